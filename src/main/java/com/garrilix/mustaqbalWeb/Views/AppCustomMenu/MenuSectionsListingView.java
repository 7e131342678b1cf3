/*
 * Builds the side menu list. The constructor loads the menu sections from SectionsController,
 * appends a footer marker, inflates the layout with a top margin and attaches a MenuAdapter to the
 * RecyclerView. Taps on sections reach the hosting Context when it implements MenuListener.
 */
package com.garrilix.mustaqbalWeb.Views.AppCustomMenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.R;

import java.util.ArrayList;
import java.util.List;

public class MenuSectionsListingView extends RelativeLayout {
    MenuListener listener;
    private MenuAdapter adapter;
    /**
     * Row order of the menu; the -1 added in the constructor autoboxes to Integer, the type
     * MenuAdapter treats as the footer, and it stays last.
     */
    List sectionList = new ArrayList();
    int width, height, mTopMarginHeight;
    Context mContext;


    public MenuSectionsListingView(Context context, int pWidth, int pHeight, int topMarginHeight) {
        super(context);
        width = pWidth;
        height = pHeight;
        mTopMarginHeight = topMarginHeight;
        mContext = context;

        // Otherwise listener stays null and is passed to the adapter that way.
        if(context instanceof MenuListener)
            listener = (MenuListener) context;

        SectionsController sc = new SectionsController(getContext());

        sectionList.addAll(sc.GetMenuSections());
        // trailing marker entry for the social media footer
        sectionList.add(-1);
        setup();
        setupRecycleViewSections();
    }

    /**
     * Must run first, because setupRecycleViewSections finds the RecyclerView in the layout
     * inflated here.
     */
    void setup(){
        setBackgroundColor(Color.TRANSPARENT);
        inflate(getContext(), R.layout.menu_listing_view,this);
        LayoutParams layoutParams = (LayoutParams) findViewById(R.id.globalLayout).getLayoutParams();
        layoutParams.topMargin = mTopMarginHeight;
    }

    private void setupRecycleViewSections(){
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Rows are 8% of height, multiplied before dividing so integer math keeps precision: 1920
        // gives 15360 / 100 = 153 px.
        adapter =  new MenuAdapter(sectionList, listener, width, 8 * height / 100);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public interface MenuListener{
        public void onSectionSelected(Object section);
    }
}
