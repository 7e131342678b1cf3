/*
 * An image view that sizes its height from the drawable's aspect ratio at whatever width the
 * parent offers. Without a drawable it measures like a normal image view.
 */
package com.garrilix.mustaqbalWeb.Views.Draw;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ProportionalImageView extends AppCompatImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            // keep the drawable's aspect ratio at the full available width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Worked example: a spec width of 1080 px and a 400×300 drawable give 1080*300/400 =
            // 810 px. Multiplying before dividing keeps integer precision, and the incoming height
            // spec is ignored.
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
