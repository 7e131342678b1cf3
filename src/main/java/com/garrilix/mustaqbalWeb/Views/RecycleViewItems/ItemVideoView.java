/*
 * Builds a video tile: an image of caller-chosen height above a title and a category label.
 * Tapping the tile asks the hosting context to open the item's detail. The main constructor stores
 * the size and the listener before setup inflates and styles the views. load then binds a
 * NewsFeedData and installs the tap handler. RowItemsHolderView creates these tiles and fills them
 * through load.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ItemVideoView extends RelativeLayout{

    ImageView mainImageView;
    LinearLayout contentLayout;
    TextView titleTextView;
    TextView sourceTextView;
    TextView timeTextView;
    int mWidth;
    int mHeight;
    FeedAdapterListener mListener;

    DisplayImageOptions options;

    public ItemVideoView(Context context, int width, int height) {
        super(context);
        // The height must be stored before setup, which applies it to the image.
        mHeight = height;
        mWidth = width;

        // mListener stays null when the context does not implement FeedAdapterListener.
        if (context instanceof FeedAdapterListener) {
            mListener = (FeedAdapterListener) context;
        }
        setup();
    }

    public ItemVideoView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    private void setup(){
        // Unlike the horizontal items, these options use RGB_565 bitmaps, a 300 ms fade-in and no
        // preprocessing step.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageOnFail(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.place_holder)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        inflate(getContext(), R.layout.item_video_view, this);

        contentLayout = findViewById(R.id.content_layout);

        mainImageView = findViewById(R.id.mainImageView);
        // Only the image height is set here; width comes from the layout params the parent
        // assigns.
        mainImageView.getLayoutParams().height = mHeight;

        titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTextView.setTypeface(UIApplication.DefaultBoldTypeFace, Typeface.BOLD);

        sourceTextView = findViewById(R.id.source_text_view);
        sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sourceTextView.setTypeface(UIApplication.DefaultBoldTypeFace);

        timeTextView = findViewById(R.id.video_time_text);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }

    /**
     * The argument must be a NewsFeedData. Each call replaces the tap listener, so a tap reports
     * the item from the latest load. The original argument, not the cast copy, is passed to
     * onFeedDetailIntent.
     */
    public void load(final Object object){
        final NewsFeedData data = (NewsFeedData) object;
        titleTextView.setText(data.getTitle());
        sourceTextView.setText(data.getCategory());

        String imageUrl = data.getImage();
        ImageLoader.getInstance().displayImage(imageUrl, mainImageView, options);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no listener was found at construction.
                if(mListener != null){
                    mListener.onFeedDetailIntent(object);
                }
            }
        });
    }
}
