/*
 * A full-bleed header row for a news feed: the item image fills the given height, a dark gradient
 * lies over it, and the title, category and date sit on top. The constructor only lays out and
 * styles the views. load() fills them from one item and stores it, so the click handler can pass
 * that item to the hosting context when the context implements the feed listener. Without such a
 * context, clicks do nothing.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemFeedDefaultHeaderImageView extends RelativeLayout {

    private ImageView mainImageView;
    private TextView titleTextView;
    private TextView sourceTextView;
    private TextView dateTextView;

    private ConstraintLayout globalLayout;
    ConstraintLayout shadowLayout;

    private DisplayImageOptions options;

    /**
     * This stays null until load() runs, so a click before then passes null to the listener.
     */
    NewsFeedData feedData=null;
    FeedAdapterListener listener;

    int width;
    int height;

    public ItemFeedDefaultHeaderImageView(Context context,int width,int height) {
        super(context);

        // The listener is taken from the context, so the view must be created with a context that
        // implements it for clicks to be reported.
        if (context instanceof FeedAdapterListener)
            listener = (FeedAdapterListener) context;

        this.width=width;
        this.height=height;
        setup();
    }

    private void setup() {
        inflate(getContext(), R.layout.item_feed_default_header_image_view, this);

        globalLayout = findViewById(R.id.globalLayout);
        // The container, the shadow and the image all take the full given height, so the gradient
        // covers the whole image.
        globalLayout.getLayoutParams().height=height;
        globalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFeedDetailIntent(feedData);
            }
        });

        // One placeholder serves loading, failure and an empty URI. Images are cached on disk,
        // scaled exactly to the target size, decoded as RGB_565 (2 bytes per pixel instead of 4)
        // and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageOnFail(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.place_holder)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        //shadow layout
        shadowLayout = findViewById(R.id.shadow_layout);

        shadowLayout.getLayoutParams().height=height;
        // Runs from black at the bottom to fully transparent at the top, darkening the
        // image behind the text.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {Color.BLACK,  Color.TRANSPARENT});
        gradient.setCornerRadius(0f);
        shadowLayout.setBackgroundDrawable(gradient);

        mainImageView = findViewById(R.id.mainImageView);
        mainImageView.getLayoutParams().height=height;


        titleTextView = findViewById(R.id.titleTextView);

        // Sizes in dip do not follow the user's font-scale setting the way sp would.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);


        dateTextView=findViewById(R.id.date_text_view);
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dateTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

        sourceTextView = findViewById(R.id.sourceTextView);
        sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The source text uses the separate bold typeface as given, while the title and date
        // request bold style on the default typeface.
        sourceTextView.setTypeface(UIApplication.DefaultBoldTypeFace);


    }


    /**
     * data must be a NewsFeedData or the cast throws; if the date cannot be shown, the date view
     * is emptied.
     */
    public void load(Object data) {
        feedData = (NewsFeedData)data;
        ImageLoader.getInstance().displayImage(feedData.getImage(), mainImageView, options);
        titleTextView.setText(feedData.getTitle());
        sourceTextView.setText(feedData.getCategory());
        try {
            dateTextView.setText(toArabicDate(feedData.getLastUpdate()));
        }catch (Exception ne){
            dateTextView.setText("");
        }
    }

    /**
     * Reads yyyy-MM-dd hh:mm:ss, where hh is the 12-hour field, in the default locale, and returns
     * only the day, Arabic month name and year, dropping the time. If the input cannot be parsed,
     * date stays null and formatting it throws into load()'s catch.
     */
    String toArabicDate(String input){
        Locale arabicLocale = new Locale("ar");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(input);
        } catch (Exception e) {
        }
        SimpleDateFormat  arabicFormat = new SimpleDateFormat("dd MMMM yyyy", arabicLocale);
        return arabicFormat.format(date) ;
    }

}
