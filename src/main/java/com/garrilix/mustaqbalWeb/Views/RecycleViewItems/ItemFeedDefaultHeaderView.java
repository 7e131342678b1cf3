/*
 * A card-style header row for a news feed: an image over 90% of the given height, and a card
 * holding the title, category, date and a favourite button. Clicks on the row or the button go to
 * the hosting context when it implements the feed listener, passing the item stored by the last
 * load(). load() also sets margins depending on whether the item's category is a tayyar section.
 * selectFavorite() and deselectFavorite() choose icon sets by the same test, so they need load()
 * to have run first.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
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

public class ItemFeedDefaultHeaderView extends RelativeLayout {


    private ImageView mainImageView;
    private TextView titleTextView;
    private TextView sourceTextView;
    private TextView dateTextView;

    private ConstraintLayout globalLayout;

    private DisplayImageOptions options;

    /**
     * Set by load(); selectFavorite and deselectFavorite read its category, so calling them before
     * load() throws a NullPointerException.
     */
    NewsFeedData feedData = null;

    FeedAdapterListener listener;

    /**
     * These are pixel sizes passed in by the creator; setup() reads height for the row, the image
     * and the card.
     */
    int width ,  height;

    private ImageButton favoriteImageButton;

    public ItemFeedDefaultHeaderView(Context context, int width, int height) {
        super(context);

        // Views created with a context that does not implement the listener ignore every click.
        if (context instanceof FeedAdapterListener)
            listener = (FeedAdapterListener) context;

        this.width = width;
        this.height = height;
        setup();
    }

    private void setup() {
        inflate(getContext(), R.layout.item_feed_default_header_view, this);


        globalLayout = findViewById(R.id.globalLayout);
        globalLayout.getLayoutParams().height=height;
        globalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onFeedDetailIntent(feedData);
                }
            }
        });


        // One placeholder serves loading, failure and an empty URI. Bitmaps are cached on disk,
        // scaled exactly, decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageOnFail(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.place_holder)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mainImageView = findViewById(R.id.mainImageView);
        // Worked example: a 600 px row gives a 540 px image and a 180 px card, together 120% of
        // the given height. Each percentage is multiplied before the integer division.
        mainImageView.getLayoutParams().height =(height*90)/100;



        CardView cardView = findViewById(R.id.cardView);
        cardView.getLayoutParams().height=height*30/100;

        titleTextView = findViewById(R.id.titleTextView);

        // The title is 16 dip here, and dip sizes ignore the user's font-scale setting.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

        dateTextView=findViewById(R.id.date_text_view);
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dateTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

        sourceTextView = findViewById(R.id.sourceTextView);
        sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sourceTextView.setTypeface(UIApplication.DefaultBoldTypeFace);

        favoriteImageButton = findViewById(R.id.favoriteImageButton);

        favoriteImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The clicked button is passed as the view argument together with the stored
                    // item, which is null if load() has not run.
                    listener.addToFavorites(v, feedData);
                }

            }
        });
    }

    /**
     * If the date cannot be shown, the date view is emptied.
     */
    public void load(NewsFeedData feedData) {

        this.feedData = feedData;

        ImageLoader.getInstance().displayImage(feedData.getImage(), mainImageView, options);
        titleTextView.setText(feedData.getTitle());
        sourceTextView.setText(feedData.getCategory());
        try {
            // A missing or unparsable timestamp ends in the catch below, so one bad item does not
            // stop the rest of the row from filling.
            dateTextView.setText(toArabicDate(this.feedData.getLastUpdate()));
        }catch (Exception ne){
            dateTextView.setText("");
        }

        // items of a tayyar section get margins around them
        if (SectionsController.isTayyarSection(this.feedData.getCategoryId())) {
            // These params replace any set earlier and the 20 margins are raw pixels; a later
            // load() for another section takes the margins away again.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            params.topMargin = 20;
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.bottomMargin = 20;

            // Width and height also become WRAP_CONTENT here, replacing whatever size the parent
            // had assigned to this view.
            setLayoutParams(params);
        } else if (getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }


    /**
     * Tayyar-section items get the blue icon and all others the black one, matching the
     * section-dependent margins in load().
     */
    public void selectFavorite(){
        if (SectionsController.isTayyarSection(feedData.getCategoryId())) {
            favoriteImageButton.setImageResource(R.drawable.favorites_blue);
        }else{
            favoriteImageButton.setImageResource(R.drawable.favorite_black_icon);
        }
    }

    /**
     * This mirrors selectFavorite with the unclicked icons; the view keeps no favourite state of
     * its own, so the caller decides which method applies.
     */
    public void deselectFavorite(){
        if (SectionsController.isTayyarSection(feedData.getCategoryId())) {
            favoriteImageButton.setImageResource(R.drawable.favorites_blue_unclicked);
        }else{
            favoriteImageButton.setImageResource(R.drawable.favorite_black_icon_unclick);
        }
    }


    /**
     * This parses and formats exactly as the image header does: a 12-hour hh field in a
     * default-locale input, and Arabic day, month name and year output without the time.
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
