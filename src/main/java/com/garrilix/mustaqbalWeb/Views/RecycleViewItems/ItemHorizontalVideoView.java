/*
 * Builds a horizontal video row with a thumbnail, a title and a favorite button. It switches
 * between two layouts: a single-video layout with a duration area, and a multi-video layout that
 * shows how many items were passed. Constructors store the size and run setup, which inflates the
 * layout, sizes it and caches every child view. load then binds the first item and picks a layout
 * from its argument count. Favorite taps go to the hosting context when it implements
 * FeedAdapterListener, carrying the item from the latest load.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.ByteArrayOutputStream;

public class ItemHorizontalVideoView extends ConstraintLayout {

    int mWidth;
    int mHeight;

    private ConstraintLayout globalLayout;
    private ConstraintLayout horizontalVideoLayout;
    private ConstraintLayout horizontalVideoSingleLayout;
    private ConstraintLayout horizontalVideoMultipleLayout;
    private ConstraintLayout horizontalVideoDurationLayout;
    private TextView horizontalVideoTitleTextView;
    private TextView horizontalVideoCategoryTextView;
    private TextView horizontalVideoMultipleTitleTextView;
    private TextView horizontalVideoMultipleNumberTextView;
    private ImageView horizontalVideoMultipleTagView;
    private TextView horizontalVideoDurationTextView;
    private ImageView horizontalVideoThumbnailImageView;
    private ImageButton horizontalVideoFavoriteIconImageView;
    private ImageView horizontalVideoVideoIconImageView;
    private ImageView horizontalVideoPlayIconImageView;

    FeedAdapterListener listener;
    private DisplayImageOptions options;
    /**
     * First item of the latest load call. It is null before load, and the favorite click handler
     * reads it.
     */
    NewsFeedData feedData;



    public ItemHorizontalVideoView(Context context, int width, int height) {
        super(context);

        // The listener stays null when the context does not implement FeedAdapterListener, and
        // favorite taps then do nothing.
        if (context instanceof FeedAdapterListener) {
            listener = (FeedAdapterListener) context;
        }

        this.mWidth = width;
        this.mHeight = height;
        setup();
    }



    /**
     * This constructor assigns no listener, so rows built through it ignore favorite taps.
     */
    public ItemHorizontalVideoView(Context context, AttributeSet attrs, int width, int height) {
        super(context, attrs);

        this.mWidth = width;
        this.mHeight = height;
        setup();
    }

    void setup(){
        inflate(getContext(), R.layout.item_video_horizontal_view, this);

        globalLayout = findViewById(R.id.globalLayout);
        // The row gets 20 pixels more than the requested height, e.g. 200 gives 220; the width is
        // used as passed.
        globalLayout.getLayoutParams().height = mHeight + 20;
        globalLayout.getLayoutParams().width = mWidth;

        // The placeholder covers loading, failure and empty URLs, with disk caching, exact
        // scaling, ARGB_8888 bitmaps and a 150 ms fade-in.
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
                        // Round-trips each bitmap through JPEG at quality 90. The input is
                        // recycled because only the decoded copy goes back to the loader.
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

        horizontalVideoLayout = findViewById(R.id.horizontal_video_layout);
        horizontalVideoSingleLayout = findViewById(R.id.horizontal_video_single_layout);
        horizontalVideoMultipleLayout = findViewById(R.id.horizontal_video_multiple_layout);
        horizontalVideoDurationLayout = findViewById(R.id.horizontal_video_duration_layout);

        horizontalVideoTitleTextView = findViewById(R.id.horizontal_video_title_text_view);
        horizontalVideoTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        horizontalVideoTitleTextView.setTypeface(UIApplication.DefaultTypeFace);

        horizontalVideoCategoryTextView = findViewById(R.id.horizontal_video_category_text_view);
        horizontalVideoCategoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        horizontalVideoCategoryTextView.setTypeface(UIApplication.DefaultTypeFace);

        horizontalVideoMultipleTitleTextView = findViewById(R.id.horizontal_video_multiple_title_text_view);
        horizontalVideoMultipleTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        horizontalVideoMultipleTitleTextView.setTypeface(UIApplication.DefaultTypeFace);

        horizontalVideoMultipleNumberTextView = findViewById(R.id.horizontal_video_multiple_number_text_view);
        horizontalVideoMultipleNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        horizontalVideoMultipleNumberTextView.setTypeface(UIApplication.DefaultTypeFace);

        horizontalVideoDurationTextView = findViewById(R.id.horizontal_video_duration_text_view);
        horizontalVideoDurationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        horizontalVideoDurationTextView.setTypeface(UIApplication.DefaultTypeFace);

        horizontalVideoThumbnailImageView = findViewById(R.id.horizontal_video_thumbnail_image_view);
        // The thumbnail takes 34 percent of the row width using integer division, e.g. 1080 * 34 /
        // 100 = 367 pixels.
        horizontalVideoThumbnailImageView.getLayoutParams().width = mWidth * 34 / 100;

        horizontalVideoFavoriteIconImageView = findViewById(R.id.favorite_icon_image_view);
        horizontalVideoFavoriteIconImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedData is read when the tap happens, so the reported item follows the latest
                // load.
                if(listener != null){
                    listener.addToFavorites(v, feedData);
                }
            }
        });

        horizontalVideoMultipleTagView = findViewById(R.id.horizontal_video_multiple_tag_image_view);
        horizontalVideoVideoIconImageView = findViewById(R.id.horizontal_video_video_icon_image_view);
        horizontalVideoPlayIconImageView = findViewById(R.id.horizontal_video_play_icon_image_view);
    }

    /**
     * Takes one or more NewsFeedData. Only the first one's title and image are shown; the other
     * arguments matter only through their count. An empty call fails at object[0] with
     * ArrayIndexOutOfBoundsException, and a first argument of another type fails the cast.
     */
    public void load(Object... object){
        feedData = (NewsFeedData) object[0];
        horizontalVideoTitleTextView.setText(feedData.getTitle());

        String imageUrl = feedData.getImage();
        ImageLoader.getInstance().displayImage(imageUrl, horizontalVideoThumbnailImageView, options);

        // With exactly one argument, the single layout and the duration area show and the multiple
        // layout hides. With two or more, it is the reverse, and the count is shown.
        if (object.length == 1){
            horizontalVideoSingleLayout.setVisibility(View.VISIBLE);
            horizontalVideoDurationLayout.setVisibility(View.VISIBLE);
            horizontalVideoMultipleLayout.setVisibility(View.GONE);
        } else {
            horizontalVideoSingleLayout.setVisibility(View.GONE);
            horizontalVideoDurationLayout.setVisibility(View.GONE);
            horizontalVideoMultipleLayout.setVisibility(View.VISIBLE);

            // Shows the argument count followed by a fixed Arabic word, e.g. three arguments give
            // "3" and that word.
            horizontalVideoMultipleNumberTextView
                    .setText((object.length + " فيديوهات"));

        }

    }

    /**
     * Always uses the black icon pair without checking the section, so unlike the feed card it
     * works before any load.
     */
    public void selectFavorite(){
        horizontalVideoFavoriteIconImageView.setImageResource(R.drawable.favorite_black_icon);
    }

    public void deselectFavorite(){
        horizontalVideoFavoriteIconImageView.setImageResource(R.drawable.favorite_black_icon_unclick);
    }
}
