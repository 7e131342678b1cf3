/*
 * Supplies a fixed five-page tab pager in which each page is a SectionFragment for one section:
 * positions 0 to 4 map in order to FEATURED, LEBANONNEWS, International, JUDGE and SPECIAL.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Fragments.SectionFragment;

public class FragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Equals the number of positions getItem handles; a position past 4 would get null.
     */
    private final int tabCount = 5;
    private Context mContext;
    private SectionFragment currentFragment;


    public FragmentPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position, so each section's fragment is normally created once and then reattached.
        if (position == 0) {
            return SectionFragment.newInstance(Section.FEATURED);
        } else if (position == 1) {
            return SectionFragment.newInstance(Section.LEBANONNEWS);
        } else if (position == 2) {
            return SectionFragment.newInstance(Section.International);
        } else if (position == 3) {
            return SectionFragment.newInstance(Section.JUDGE);
        } else if (position == 4) {
            return SectionFragment.newInstance(Section.SPECIAL);
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
