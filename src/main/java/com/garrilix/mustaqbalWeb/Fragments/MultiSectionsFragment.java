/*
 * Shows a set of sections as swipeable pages with a matching tab strip. The sections come either
 * from a list passed in or, failing that, from the subsections of one section, looked up through
 * SectionsController. onCreateView inflates and mirrors the pager. onActivityCreated then fills
 * the tabs, styles them and attaches the adapter, so it needs the views that onCreateView set up.
 */
package com.garrilix.mustaqbalWeb.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.SectionPagerAdapter;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

import java.util.ArrayList;

public class MultiSectionsFragment extends BaseFragment {

    ArrayList subSections;
    Section mSection;
    int width;
    int height;

    /**
     * The list is stored under "SECTIONS"; when present it is used directly and no subsection
     * lookup happens.
     */
    public static MultiSectionsFragment newInstance(ArrayList subSections) {
        MultiSectionsFragment fragment = new MultiSectionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("SECTIONS", subSections);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the parent section is stored; its subsections are fetched in setupPagerView because the
     * list argument is null.
     */
    public static MultiSectionsFragment newInstance(Section section) {
        MultiSectionsFragment fragment = new MultiSectionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("SECTION", section);
        fragment.setArguments(args);

        return fragment;
    }


    public MultiSectionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen width is cached here so loadSections can split the tab strip into thirds.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        if (getArguments() != null) {
            this.subSections = (ArrayList) getArguments().getSerializable("SECTIONS");
            this.mSection = (Section) getArguments().getSerializable("SECTION");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView in the fragment lifecycle, so mViewPager and tabLayout are
        // already assigned.
        setupPagerView();
    }


    ViewPager mViewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_sub_sections, container, false);

        // Mirror the pager and its pages so paging runs right-to-left
        mViewPager = rootView.findViewById(R.id.container);
        mViewPager.setRotationY(180);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View view, float position) {
                // Each page is flipped back so its content reads normally inside the mirrored
                // pager; only the swipe direction stays reversed.
                view.setRotationY(180);
            }
        });

        tabLayout = rootView.findViewById(R.id.tabs);


        return rootView;
    }

    private void setupPagerView() {
        if (subSections == null) {
            subSections = SectionsController.GetSubsections(mSection);
        }
        loadSections(subSections);
        mViewPager.setCurrentItem(0);

    }


    void loadSections(ArrayList<Section> secs) {

        tabLayout.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // The tab strip is sized to 7% of the screen height; for example, 1920 px gives 1920*7/100
        // = 134 px.
        tabLayout.getLayoutParams().height = (height * 7) / 100;
        for (int i = 0; i < secs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(secs.get(i).getmNameResId())));
        }

        // Child 0 of the TabLayout is the strip holding one view per tab, so walking it reaches
        // each tab's TextView for styling.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            // Only with exactly three sections is each tab fixed to a third of the screen width;
            // for example, 1080 px gives 360 px per tab.
            if (secs.size() == 3) {
                vgTab.getLayoutParams().width = width / 3;
            }
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {

                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    ((TextView) tabViewChild).setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
                }
            }
        }


        // These two listeners keep the tab selection and the pager in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // The adapter gets the same list as the tabs, so tab i and page i show the same section.
        mSectionsPagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), secs);
        mViewPager.setAdapter(mSectionsPagerAdapter);

    }

    SectionPagerAdapter mSectionsPagerAdapter;

}
