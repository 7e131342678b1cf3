/*
 * Pages one SectionFragment for each entry of a caller-supplied list of sections, keyed by section
 * rather than position. Every page is reported as changed, so a new order or set of sections takes
 * effect on notifyDataSetChanged.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Fragments.SectionFragment;

import java.util.ArrayList;

public class SectionPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Section> mDataset = new ArrayList<>();
    FragmentManager fragmentManager;
    private SectionFragment defaultArticleFragment;

    public SectionPagerAdapter(FragmentManager fm, ArrayList<Section> list) {
        super(fm);
        // Replaces the empty default with the caller's list by reference, so later edits to that
        // list show after notifyDataSetChanged.
        mDataset = list;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Holds only the most recently created fragment, which need not be the one on screen.
        defaultArticleFragment = SectionFragment.newInstance(mDataset.get(position));
        return defaultArticleFragment;
    }

    /**
     * Pages are tagged by their section, not their position, so a reordered or replaced list never
     * reattaches a cached fragment of another section.
     */
    @Override
    public long getItemId(int position) {
        return mDataset.get(position).ordinal();
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on each notifyDataSetChanged;
        // because ids come from getItemId, a section that is still present is found again by its
        // tag and reattached.
        return POSITION_NONE;
    }

}
