/*
 * Lays out one horizontal row holding a fixed number of ItemVideoView tiles, sized from the
 * screen. setup creates the tiles once, and loadData refills them by position.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

public class RowItemsHolderView extends LinearLayout {

    private int size;

    public RowItemsHolderView(Context context, int size) {
        super(context);
        this.size = size;
        setup();
    }

    public RowItemsHolderView(Context context, AttributeSet attrs, int size) {
        super(context, attrs);
        this.size = size;
        setup();
    }

    private void setup(){
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        setOrientation(LinearLayout.HORIZONTAL);
        // Margins are raw pixels: 10 on the left and right, 5 on the top and bottom.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,5,10,5);
        setLayoutParams(layoutParams);

        ItemVideoView videoView;
        for(int i = 0; i < size; i++){
            // A lone tile gets an image 45 percent of screen height, otherwise 25 percent; e.g. a
            // height of 1920 gives 864 or 480.
            if(size == 1){
                videoView = new ItemVideoView(getContext(), screenWidth , (45 * screenHeight)/100);
            }else{
                videoView = new ItemVideoView(getContext(), screenWidth , (25 * screenHeight)/100);
            }

            // Tiles split the screen width equally, e.g. 1080 / 2 = 540 each. With size 0 the loop
            // never runs, so this division is never reached.
            videoView.setLayoutParams(new ViewGroup.LayoutParams(
                    screenWidth / size,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(videoView);
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Fewer values than tiles leaves the extra tiles INVISIBLE, so they still take up space;
     * values beyond size are ignored. Each child is cast to ItemVideoView, so the row must hold
     * only the tiles that setup added.
     */
    public void loadData(NewsFeedData ... values){

        for (int i = 0; i<size; i++){
            ItemVideoView item = (ItemVideoView) getChildAt(i);
            item.setVisibility(View.VISIBLE);
            if(i >= values.length){
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            item.load(values[i]);
        }
    }
}
