/*
 * Opens SectionActivity for a given Section, passed as the "Section" extra, against the local
 * server. `shownFragment` finds the page on screen through the tag FragmentPagerAdapter gives each
 * page. The tests check the tabs built from a section's subsections and the page the screen starts
 * on. They also cover row taps, favourite, share and copy callbacks, and a section with no
 * subsections whose feed is empty. Feed lists fill in asynchronously, so every list check waits
 * for its adapter first.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.SectionPagerAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SectionActivityTest extends ServerTestBase {

    SectionActivity open(Section section) {
        Intent intent = new Intent(app, SectionActivity.class).putExtra("Section", section);
        return Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
    }

    /** The page on screen. */
    static View shownPage(SectionActivity screen) {
        return shownFragment(screen).getView();
    }

    static Fragment shownFragment(SectionActivity screen) {
        ViewPager pager = screen.findViewById(R.id.container);
        long id = ((SectionPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
        // FragmentPagerAdapter tags pages as "android:switcher:<container id>:<item id>", with the
        // item id taken from getItemId for the current position. The lookup returns null if that
        // page has not been created.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + id);
    }

    @Test
    public void tayyarShowsItsSubsectionsAsTabsAndATapOpensTheArticle() throws Exception {
        SectionActivity screen = open(Section.TAYYAR);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        List<Section> subsections = SectionsController.GetSubsections(Section.TAYYAR);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++)
            assertEquals(screen.getString(subsections.get(i).getmNameResId()), tabs.getTabAt(i).getText());
        // TAYYAR opens on position 4, the last of its five tabs, and the tab strip follows the
        // pager.
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.container)).getCurrentItem());
        assertEquals(4, tabs.getSelectedTabPosition());

        RecyclerView list = shownPage(screen).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        List<Integer> ids = new ArrayList<>();
        for (NewsFeedData row : rows(screen, list))
            ids.add(row.getId());
        // `rows` taps each bound row, so these are the ids of the articles the rows open, in
        // order.
        assertEquals(Arrays.asList(27, 28), ids);
    }

    @Test
    public void feedCallbacksToggleAPersistedFavouriteAndShareOrCopyTheLink() throws Exception {
        SectionActivity screen = open(Section.TAYYAR);
        RecyclerView list = shownPage(screen).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // Creates and binds a holder for row 1 directly instead of waiting for layout, so clicks
        // go to a view bound to the second article (id 28).
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        View favourite = row.itemView.findViewById(R.id.favoriteImageButton);

        // Each click flips the favourite, and both the in-memory list and the copy saved under
        // Favorite_Article_KEY must follow.
        favourite.performClick();
        NewsFeedData article = (NewsFeedData) UIApplication.dataManager.getSavedArticle().get(0);
        assertEquals(28, article.getId());
        assertEquals(Collections.singletonList(article), Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY));
        favourite.performClick();
        assertTrue(UIApplication.dataManager.getSavedArticle().isEmpty());
        assertTrue(Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY).isEmpty());

        // Sharing starts a chooser; the article link sits in EXTRA_TEXT of the intent the chooser
        // wraps.
        screen.onFeedShare(article);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://news-portal.example/28-article",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        screen.onFeedCopy(article);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news-portal.example/28-article", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void aSectionWithoutSubsectionsShowsAloneAndAnEmptyOneItsErrorText() throws Exception {
        SectionActivity screen = open(Section.Sports);
        // With no subsections the tab strip is hidden and the pager holds a single page.
        assertEquals(View.GONE, screen.findViewById(R.id.tabs).getVisibility());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(screen.getString(R.string.sports), ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        View error = shownPage(screen).findViewById(R.id.errorTextView);
        // The server has no Sports articles, so the page shows its error text once the empty reply
        // is handled.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        // A new section list on the same pager shows its own page, not the old list's first.
        SectionActivity tayyar = open(Section.TAYYAR);
        ((ViewPager) tayyar.findViewById(R.id.container)).setCurrentItem(0, false);
        tayyar.loadSingleSection(Section.Sports);
        // The fragment on screen must be built for Sports, read from its "SECTION" argument.
        assertEquals(Section.Sports, shownFragment(tayyar).getArguments().getSerializable("SECTION"));
    }
}
