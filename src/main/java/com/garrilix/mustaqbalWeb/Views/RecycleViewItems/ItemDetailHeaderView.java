/*
 * A header for an item's detail screen that shows either a still image or an inline video player
 * in the same slot, sized to 35% of the given height. load() shows one of the two views and hides
 * the other. For video, it picks the HD or standard stream from a stored preference, uses the item
 * image as the thumbnail and starts playback. stopVideo(), backPressVideo() and the user-action
 * setter go through static calls of the player library rather than through this view's player
 * alone.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Views.Draw.ProportionalImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemDetailHeaderView extends RelativeLayout {

    private ProportionalImageView imageView;
    private JZVideoPlayerStandard videoPlayer;
    private DisplayImageOptions options;
    private String videoUrl="";

    /**
     * Holds an empty placeholder until load() stores the item being shown.
     */
    NewsFeedData mNewsFeedData = new NewsFeedData();

    /**
     * These are pixel sizes passed in by the creator; setup() derives the slot size from them, so
     * the constructor assigns them before calling it.
     */
    int mWidth;
    int mHeight;

    public ItemDetailHeaderView(Context context , int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        setup();
    }

    private void setup(){

        inflate(getContext(), R.layout.item_detail_header_view,this);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageOnFail(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.place_holder)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageView = findViewById(R.id.imageView);
        // Worked example: a height of 1920 gives a slot 1920*35/100 = 672 px tall, and the video
        // player below gets the same size so both views occupy identical space.
        imageView.getLayoutParams().width = mWidth;
        //here, i set hieght 35%
        imageView.getLayoutParams().height = mHeight * 35 / 100;


        videoPlayer = findViewById(R.id.videoPlayer);
        videoPlayer.setVisibility(View.GONE);

        //here, i set hieght 35%
        videoPlayer.getLayoutParams().width = mWidth;
        videoPlayer.getLayoutParams().height = mHeight * 35 / 100;
    }

    private void initializeVideoView(NewsFeedData newsFeedData){


        // A stored value of "1", which is also the default when nothing is stored, selects the
        // getMp4_720 stream; any other value selects getMp4.
        if(Configuration
                .ReadSharedPreferences(getContext(),Configuration.PlayHdVideoFileName,"1")
                .equals("1")){
            videoUrl=newsFeedData.getMp4_720();
        }else{
            videoUrl=newsFeedData.getMp4();
        }

        videoPlayer.setUp(videoUrl,
                JZVideoPlayer.SCREEN_WINDOW_LIST, "");


        ImageLoader.getInstance().displayImage(
                newsFeedData.getImage(),
                videoPlayer.thumbImageView, options);

        // Registers a listener whose onEvent does nothing; the setter is static, so the listener
        // is shared by every player.
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard());
    }


    class MyUserActionStandard implements JZUserActionStandard {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
        }
    }

    public void stopVideo(){
        try{
            // releaseAllVideos is static and releases every player the library tracks, not only
            // this view's; any exception it throws is swallowed.
            if (videoPlayer!=null)
                JZVideoPlayerStandard.releaseAllVideos();
        }catch (Exception e){
        }
    }

    private void startVideo(){
        // Skipping playback when this player is already the current one avoids restarting the
        // video when load() runs again on the same view.
        if (!videoPlayer.isCurrentJZVD())
            videoPlayer.startVideo();
    }

    /**
     * The video takes heightPixels as its width and widthPixels as its full height instead of 35%,
     * and only the image's width changes.
     */
    public void  changeVideoSizeLandscape(int heightPixels, int widthPixels){
        videoPlayer.getLayoutParams().width = heightPixels;
        videoPlayer.getLayoutParams().height = widthPixels;
        imageView.getLayoutParams().width = heightPixels;
    }

    public void changeVideoSizeToPortrait(int widthPixels, int heightPixels){
        videoPlayer.getLayoutParams().width = widthPixels;
        // This restores the 35% slot, so 1920 px of height gives a 672 px video.
        videoPlayer.getLayoutParams().height = heightPixels * 35 / 100;
        imageView.getLayoutParams().width = widthPixels;
    }


    public boolean backPressVideo(){
        // Returns the library's answer to whether it consumed the back press.
        return JZVideoPlayer.backPress();
    }

    public void load(NewsFeedData newsFeedData){

        mNewsFeedData = newsFeedData ;


        // Exactly one of the two views is visible after each load, so a header reused for a
        // different item never shows both.
        if (newsFeedData.hasVideo()){
            imageView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            initializeVideoView(newsFeedData);
            startVideo();
        }else{
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(newsFeedData.getImage(),imageView,options);
        }


    }



    /**
     * Converts text in the form day-month-year with a 24-hour time into an Arabic weekday, day,
     * month name, year and time. The input pattern is parsed with the default locale.
     */
    String toArabicDate(String input){
        Locale arabicLocale = new Locale("ar");
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = null;
        try {
            date = inputFormat.parse(input);
        } catch (Exception e) {
        }
        SimpleDateFormat arabicFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy - HH:mm", arabicLocale);
        return arabicFormat.format(date) ;
    }
}
