/*
 * Checks MainActivity's home screen and menu. Five tabs follow the pager, and each page lists its
 * own section, with a header first row and video articles in their own layout. The menu lists the
 * sections plus a social-media footer and routes each choice either to a pager page or to another
 * activity. Helpers find a page's list by its fragment tag and open the menu to tap a section's
 * row.
 */
package com.garrilix.mustaqbalWeb;

import static com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsBaseActivity;
import com.garrilix.mustaqbalWeb.Views.AppCustomMenu.MenuSocialMediaView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends ServerTestBase {

    static RecyclerView page(MainActivity main, int position) {
        // Pager pages carry the FragmentPagerAdapter tag built from the pager id and the position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void homeTabsFollowThePagerAndEachPageListsItsSection() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.container);
        Section[] sections = {FEATURED, LEBANONNEWS, International, JUDGE, SPECIAL};
        // The first article id expected on each page, in tab order. FEATURED and LEBANONNEWS both
        // start with 1.
        int[] firstIds = {1, 1, 18, 21, 24};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(main.getString(sections[i].getmNameResId()), tabs.getTabAt(i).getText());
            // Selecting a tab moves the pager, and that page's list fills once its reply arrives.
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            RecyclerView list = page(main, i);
            waitUntil(() -> list.getAdapter() != null);
            assertEquals(firstIds[i], rows(main, list).get(0).getId());
        }
        // The link works both ways: moving the pager selects the matching tab.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        RecyclerView list = page(main, 1);
        waitUntil(() -> list.getAdapter() != null);
        List<NewsFeedData> rows = rows(main, list);
        assertEquals(15, rows.size());
        for (int i = 0; i < 15; i++) {
            assertEquals(i + 1, rows.get(i).getId());
            // Row 0 uses the header layout. After it, a row with a video uses the video layout and
            // any other row the default horizontal one. Row 2 must be a video so the video branch
            // is exercised.
            LayoutType type = i == 0 ? LayoutType.DEFAULTFEEDHEADERVIEW
                    : rows.get(i).hasVideo() ? LayoutType.VIDEOFEEDHORIZONTALCOLLECTIONVIEW : LayoutType.DEFAULTFEEDHORIZONTALVIEW;
            assertEquals("row " + i, type.getCode(), list.getAdapter().getItemViewType(i));
        }
        assertTrue(rows.get(2).hasVideo());
    }

    @Test
    public void menuListsSectionsWithFooterAndRoutesEachChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = main.findViewById(R.id.menuLayout);
        View menuButton = main.findViewById(R.id.menuImageButton);
        List sections = new SectionsController(main).GetMenuSections();

        menuButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        RecyclerView.Adapter adapter = ((RecyclerView) menu.getChildAt(0).findViewById(R.id.recyclerView)).getAdapter();
        // The adapter has one row more than there are sections, and the last row is the
        // social-media footer.
        assertEquals(sections.size() + 1, adapter.getItemCount());
        assertTrue(adapter.createViewHolder(menu, adapter.getItemViewType(sections.size())).itemView instanceof MenuSocialMediaView);
        // Closing the menu hides it and removes its child view, so the list is built again on each
        // open.
        menuButton.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(0, menu.getChildCount());

        // JUDGE is a main section, so choosing it moves the pager to page 3 and closes the menu.
        choose(main, JUDGE);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertEquals(View.GONE, menu.getVisibility());

        // TAYYAR has subsections, so choosing it opens SectionActivity with the section as an
        // extra.
        choose(main, TAYYAR);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TAYYAR, intent.getSerializableExtra("Section"));

        // Each row holds the section chosen, the activity it must start, and the expected
        // DefaultURL extra, which is null for sections without one.
        Object[][] routes = {{Favorites, FavoritesActivity.class, null}, {Settings, SettingsBaseActivity.class, null},
                {CONTACTUS, WebViewActivity.class, "https://newsportal.example/contact"},
                {PRIVACYPOLICY, WebViewActivity.class, "https://newsportal.example/privacy-policy"}};
        for (Object[] route : routes) {
            choose(main, (Section) route[0]);
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class) route[1]).getName(), intent.getComponent().getClassName());
            assertEquals(route[2], intent.getStringExtra("DefaultURL"));
        }

        main.findViewById(R.id.searchImageButton).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.settingsImageButton).performClick();
        assertEquals(SettingsBaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the menu and taps the row of the section, checking that it shows its name. */
    private static void choose(MainActivity main, Section section) {
        main.findViewById(R.id.menuImageButton).performClick();
        ViewGroup menu = main.findViewById(R.id.menuLayout);
        RecyclerView list = menu.getChildAt(0).findViewById(R.id.recyclerView);
        // The position is the section's index in the menu list, so the bound row matches the
        // section.
        int position = new SectionsController(main).GetMenuSections().indexOf(section);
        // A view-type-0 holder is created and bound by hand instead of being looked up on screen,
        // so a row exists whatever is laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        assertEquals(main.getString(section.getmNameResId()),
                ((TextView) row.itemView.findViewById(R.id.menu_section_name)).getText().toString());
        row.itemView.performClick();
    }
}
