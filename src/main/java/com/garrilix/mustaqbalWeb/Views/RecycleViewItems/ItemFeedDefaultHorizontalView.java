/*
 * Builds one news-feed card. The card shows a feed item's image, title, section or author label
 * and an Arabic-formatted date, with the date and a favorite button sharing one slot. The
 * constructor stores the size and runs setup, which inflates and styles the views; load then binds
 * a NewsFeedData. The show, hide, select and deselect methods only toggle views and icons.
 * Favorite taps go to the hosting context when it implements FeedAdapterListener, carrying
 * whichever item load bound last.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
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
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemFeedDefaultHorizontalView extends RelativeLayout{

    private ConstraintLayout globalLayout;
    private ImageView mainImageView;
    private TextView sectionTextView;
    private TextView titleTextView;
    private TextView timeTextView;
    private ImageView videoImageView;
    private ImageButton favoriteImageButton;

    int mWidth;
    int mHeight;
    /**
     * Item bound by the latest load call. The favorite click handler and the favorite icon methods
     * read it, so it is null until load runs.
     */
    NewsFeedData feedData;


    private DisplayImageOptions options;
    /**
     * Null unless the constructing context implements FeedAdapterListener; favorite taps are then
     * ignored.
     */
    FeedAdapterListener listener;

    public ItemFeedDefaultHorizontalView(Context context, int width, int height) {
        super(context);

        if (context instanceof FeedAdapterListener) {
            listener = (FeedAdapterListener) context;
        }

        // Width and height must be stored before setup, which reads them to size the card.
        this.mWidth = width;
        this.mHeight = height;
        setup();
    }

    void setup(){
        inflate(getContext(), R.layout.item_news_feed_view, this);
        globalLayout = findViewById(R.id.globalLayout);
        // The card gets 20 pixels more than the requested height, e.g. a height of 300 gives 320;
        // the width is used as passed.
        globalLayout.getLayoutParams().height = mHeight + 20;
        globalLayout.getLayoutParams().width = mWidth;

        // The placeholder covers loading, failure and empty URLs. Images are cached on disk,
        // scaled to fit the view exactly and faded in over 150 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageOnFail(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.place_holder)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(150))
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Re-encodes each loaded bitmap as JPEG at quality 90 and decodes it
                        // again, so the shown bitmap carries JPEG compression. The input bitmap is
                        // recycled because only the decoded copy is returned.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageInByte = stream.toByteArray();
                        // convert byte array to Bitmap
                        Bitmap bm = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                        bmp.recycle();
                        return bm;
                    }
                })
                .build();

        mainImageView = findViewById(R.id.mainImageView);

        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

        sectionTextView = findViewById(R.id.section_text_view);
        sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sectionTextView.setTypeface(UIApplication.DefaultBoldTypeFace);

        favoriteImageButton = findViewById(R.id.favoriteImageButton);
        // feedData is read at click time, so the item reported is the one from the latest load,
        // not one captured during setup.
        favoriteImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.addToFavorites(v, feedData);
                }
            }
        });

        timeTextView = findViewById(R.id.timeTextView);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timeTextView.setTypeface(UIApplication.DefaultTypeFace);

        videoImageView = findViewById(R.id.videoImageView);
        // The video badge starts hidden; showVideo must be called for items that need it.
        videoImageView.setVisibility(GONE);

    }

    /**
     * The time text and the favorite button share one slot: this method and showFavorite each show
     * one and hide the other.
     */
    public void showTime(){
        timeTextView.setVisibility(VISIBLE);
        favoriteImageButton.setVisibility(GONE);
    }

    public void showFavorite(){
        timeTextView.setVisibility(GONE);
        favoriteImageButton.setVisibility(VISIBLE);
    }

    public void load(Object object){
        // The argument must be a NewsFeedData; any other type fails the cast with
        // ClassCastException.
        feedData = (NewsFeedData) object;
        String imageUrl = feedData.getImage();
        ImageLoader.getInstance().displayImage(imageUrl, mainImageView, options);
        titleTextView.setText(feedData.getTitle());

        timeTextView.setText(toArabicDate(feedData.getLastUpdate()));

        // Category id 17 shows the author name in the label; every other id shows the category
        // name.
        if(feedData.getCategoryId() != 17){
            sectionTextView.setText(feedData.getCategory());
        }
        else{
            sectionTextView.setText(feedData.getAuthor());
        }

    }

    public void showVideo(){
        videoImageView.setVisibility(VISIBLE);
        // The icon is assigned here, not in setup, so the badge shows this image whenever it is
        // made visible.
        videoImageView.setImageResource(R.drawable.video_icon_premium);
    }

    public void hideVideo(){
        videoImageView.setVisibility(GONE);
    }

    /**
     * Needs a prior load, since it reads feedData's category id. The blue icon set is used when
     * SectionsController.isTayyarSection accepts that id, the black set otherwise;
     * deselectFavorite picks the unclicked counterpart the same way.
     */
    public void selectFavorite(){
        if (SectionsController.isTayyarSection(feedData.getCategoryId())) {
            favoriteImageButton.setImageResource(R.drawable.favorites_blue);
        } else {
            favoriteImageButton.setImageResource(R.drawable.favorite_black_icon);
        }
    }

    public void deselectFavorite(){
        if (SectionsController.isTayyarSection(feedData.getCategoryId())) {
            favoriteImageButton.setImageResource(R.drawable.favorites_blue_unclicked);
        } else {
            favoriteImageButton.setImageResource(R.drawable.favorite_black_icon_unclick);
        }
    }

    /**
     * Rounds dp times the screen density, e.g. 10 dp at density 2.75 is 27.5, which rounds to 28
     * pixels.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Parses a year-month-day hour:minute:second string in the default locale, then formats it in
     * the Arabic locale as a two-digit day, full month name and four-digit year. Any failure,
     * including a null or malformed input, returns the empty string.
     */
    String toArabicDate(String datetTime){
        Locale locale = new Locale("ar");
        String  s = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date mDate = sdf.parse(datetTime);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM yyyy", locale);
            s = postFormater.format(mDate);
        } catch (Exception e) {
            // unparseable dates are shown as empty text
        }
        return s;
    }
}
