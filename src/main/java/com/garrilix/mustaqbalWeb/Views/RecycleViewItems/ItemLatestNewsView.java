/*
 * Shows one latest-news line: a title and a time string, both in the app's default typeface at 13
 * sp, inside a layout whose width the caller fixes. All view lookups happen in the constructor, so
 * load only sets text and setEnglishMode only changes direction.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class ItemLatestNewsView extends ConstraintLayout{

    private final ConstraintLayout globalLayout;
    private final TextView textView;
    private final TextView timeTextView;

    public ItemLatestNewsView(Context context , int width, int height) {
        super(context);

        // Inflated without a parent and then added, so the lookups below search the added view's
        // tree through this container.
        View view = inflate(context, R.layout.item_latest_news_view, null);
        addView(view);
        globalLayout = findViewById(R.id.globalLayout);
        // Only the width is applied here; the height is left to the layout.
        globalLayout.getLayoutParams().width = width;

        textView = findViewById(R.id.textView);
        textView.setTypeface(UIApplication.DefaultTypeFace);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        timeTextView = findViewById(R.id.timeTextView);
        timeTextView.setTypeface(UIApplication.DefaultTypeFace);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

    }

    /**
     * Switches both this view and its inner layout to left-to-right layout and text direction.
     */
    void setEnglishMode(){
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setTextDirection(View.TEXT_DIRECTION_LTR);
        globalLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        globalLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    public void load(NewsFeedData feedData){

        textView.setText(feedData.getTitle());
        // The time text is the item's last-update string passed through NewsFeedData.convertTime.
        timeTextView.setText(feedData.convertTime(feedData.getLastUpdate()));
    }
}
