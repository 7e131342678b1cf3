/*
 * A menu row that shows a section's localized name and an optional icon. setup inflates the layout
 * and caches the two child views, and load refills them so a recycled row shows only the new
 * section's state.
 */
package com.garrilix.mustaqbalWeb.Views.AppCustomMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class MenuItemView extends RelativeLayout{

    TextView sectionName;
    ImageView sectionIcon;

    public MenuItemView(Context context) {
        super(context);
        setup();
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Called from both constructors, so the fields are set before load can run.
     */
    void setup(){
        inflate(getContext(), R.layout.menu_item_view,this);
        sectionName = findViewById(R.id.menu_section_name);
        sectionName.setTextColor(Color.WHITE);
        sectionName.setTypeface(UIApplication.DefaultTypeFace);
        sectionIcon = findViewById(R.id.menu_section_icon);
    }

    /**
     * The section supplies a string resource id for the name and an icon resource id, where -1
     * means no icon.
     */
    public void load(Section section){
        sectionName.setText(getContext().getString(section.getmNameResId()));
        // These four sections get a distinct background; all others none, as a recycled row may
        // have shown one of the four.
        if(section == Section.Favorites || section == Section.Settings || section == Section.CONTACTUS || section== Section.PRIVACYPOLICY)
            setBackgroundColor(Color.parseColor("#383A75"));
        else
            setBackground(null);
        // GONE rather than INVISIBLE frees the icon's space, and the explicit VISIBLE undoes a
        // GONE left by an earlier section on a reused row.
        if(section.getIconResId() != -1){
            sectionIcon.setImageResource(section.getIconResId());
            sectionIcon.setVisibility(VISIBLE);
        }
        else
        {
            sectionIcon.setVisibility(GONE);
        }

    }
}
