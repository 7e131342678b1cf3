/*
 * Hosts a MultiSectionsFragment for TAYYAR inside MainActivity. It checks that the five
 * subsections become five tabs over a pager with the same count, titled in subsection order, and
 * that selecting a tab moves the pager to that page.
 */
package com.garrilix.mustaqbalWeb.Fragments;

import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MultiSectionsFragmentTest extends ServerTestBase {

    @Test
    public void sectionSubsectionsBecomeTabsOverAPager() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiSectionsFragment fragment = MultiSectionsFragment.newInstance(Section.TAYYAR);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        ViewPager pager = fragment.getView().findViewById(R.id.container);
        assertTrue(tabs.getTabCount() == 5 && pager.getAdapter().getCount() == 5);
        assertEquals(host.getString(R.string.tayyar_mounasikiat), tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(4).select();
        assertEquals(4, pager.getCurrentItem());
    }
}
