/*
 * Drives the SectionFragment pages of MainActivity's pager against the inherited test server.
 * Scrolling past the end appends page 2 behind a loader and a banner, and a pull or an author
 * choice starts again at page 1. A next page still pending when a pull starts is dropped. The
 * author filter dialog lists the authors and reloads by author or by section, and error replies
 * and failed requests show dialogs. Helpers open a tab, read the row ids, choose an author through
 * the dialog and fire the refresh listener.
 */
package com.garrilix.mustaqbalWeb.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.MainActivity;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.ServerTestBase;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionFragmentTest extends ServerTestBase {

    MainActivity main;

    /** Opens the home screen on the tab at position and waits for its first page. */
    SectionFragment open(int position) throws Exception {
        // The activity is kept in a field because ids reads its rows through it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(position);
        // The tag is the one FragmentPagerAdapter gives each page, built from the pager id and the
        // position.
        SectionFragment fragment = (SectionFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        // The page counts as ready once its adapter is set and its three authors have loaded,
        // which the filter dialog checks depend on.
        waitUntil(() -> list(fragment).getAdapter() != null && fragment.authorsList.size() == 3);
        return fragment;
    }

    static RecyclerView list(SectionFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    List<Integer> ids(SectionFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (NewsFeedData row : rows(main, list(fragment)))
            ids.add(row == null ? 0 : row.getId());
        return ids;
    }

    @Test
    public void pagingAppendsPage2WithABannerAndRestartsAtPage1OnAPullOrAnAuthorChoice() throws Exception {
        SectionFragment fragment = open(1);
        RecyclerView list = list(fragment);
        RecyclerView.Adapter first = list.getAdapter();
        // Page 1 fills 15 rows.
        assertEquals(15, first.getItemCount());
        List<Integer> inserted = new ArrayList<>();
        first.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { inserted.add(start); }
        });

        // Scrolling far past the end asks for the next page. A loader row first goes in at 15.
        // When page 2 arrives, a banner takes position 15 and articles 16 and 17 follow, for 18
        // rows in all.
        list.scrollBy(0, 100000);
        assertEquals(16, first.getItemCount());
        assertEquals(LayoutType.LOADERVIEW.getCode(), first.getItemViewType(15));
        waitUntil(() -> first.getItemCount() == 18);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0, 16, 17), ids(fragment));
        assertEquals(LayoutType.BANNERVIEW.getCode(), first.getItemViewType(15));
        assertEquals("the loader, then the banner and the two articles where they stand", Arrays.asList(15, 15, 16, 17), inserted);

        // A pull builds a new adapter with page 1's 15 rows, and scrolling again pages it the same
        // way.
        pull(fragment);
        waitUntil(() -> list.getAdapter() != first && list.getAdapter().getItemCount() == 15);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);

        // Chooses the author at index 1 and confirms, so the list shows only that author's
        // articles.
        chooseAuthor(fragment, 1, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ids(fragment).equals(AUTHOR_2));
        // A pull with an author chosen reloads that author's page 1, as the next pages are hers.
        pull(fragment);
        // Waits for the spinner to stop, then checks the list still holds that author's page
        // rather than the section's.
        waitUntil(() -> !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_view)).isRefreshing());
        assertEquals(AUTHOR_2, ids(fragment));
    }

    @Test
    public void aNextPageStillPendingWhenThePageIsPulledIsDroppedWhenItComes() throws Exception {
        SectionFragment fragment = open(1);
        // The fragment's private handler is read by reflection so that a page 2 reply can be
        // delivered to it after the pull.
        Field field = SectionFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        RemoteResourceHandler previous = (RemoteResourceHandler) field.get(fragment);
        Object[] page2 = new Object[1];
        RemoteResourceHandler capture = new RemoteResourceHandler();
        capture.setDidFinish(new Handler() {
            public void handleMessage(Message msg) { page2[0] = msg.obj; }
        });
        // Page 2 is requested with a separate handler, so its reply is held back until after the
        // pull.
        UIApplication.dataManager.GetArticlesStream(capture, (Section) fragment.getArguments().getSerializable("SECTION"), 2);

        pull(fragment);
        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipe_view);
        waitUntil(() -> page2[0] != null && !refresh.isRefreshing());
        // Delivering that stale page 2 to the earlier handler, once the new page 1 is in, must
        // leave the list at 15 rows.
        previous.getDidFinish().sendMessage(Message.obtain(previous.getDidFinish(), 0, page2[0]));
        idle();
        assertEquals(15, list(fragment).getAdapter().getItemCount());

        RecyclerView.Adapter before = list(fragment).getAdapter();
        pull(fragment);
        // Reaching the end of the list while a pull is pending must not stop the new page 1 from
        // replacing the adapter.
        list(fragment).scrollBy(0, 100000); // the end of the list, before the new page 1 comes
        waitUntil(() -> !refresh.isRefreshing());
        assertTrue("page 1 replaces the list", list(fragment).getAdapter() != before);
    }

    /**
     * Ids of the second author's articles, in the order the list shows them after she is chosen.
     */
    static final List<Integer> AUTHOR_2 = Arrays.asList(2, 5, 20, 23, 26, 8, 11, 14, 17);

    @Test
    public void filterListsTheAuthorsLoadsTheChosenOnesArticlesAndCancelReloadsTheSection() throws Exception {
        SectionFragment fragment = open(0);
        AlertDialog dialog = chooseAuthor(fragment, 1, DialogInterface.BUTTON_POSITIVE);
        // The dialog lists three authors. The name at index 1 is the one chosen, and it then shows
        // in the search text.
        ListAdapter names = dialog.getListView().getAdapter();
        assertEquals(3, names.getCount());
        assertEquals("ليلى حداد", names.getItem(1).toString());
        waitUntil(() -> ids(fragment).equals(AUTHOR_2));
        assertEquals("ليلى حداد", fragment.searchTextView.getText().toString());
        // Reopening the filter must show the chosen author as the checked item.
        fragment.filterLayout.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("the author in force is the checked one", 1, again.getListView().getCheckedItemPosition());
        again.dismiss();

        // Cancel reloads the whole section, bringing back the section's ids and its default label
        // in the search text.
        chooseAuthor(fragment, 0, DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> ids(fragment).equals(Arrays.asList(1, 18, 21, 24)));
        assertEquals("إسم القسم", fragment.searchTextView.getText().toString());
    }

    @Test
    public void anErrorReplyShowsItsMappedMessageAndAFailedRequestItsCause() throws Exception {
        // The URL is saved so the finally block can put it back. FEATURED is an enum constant, so
        // a changed URL would carry into later tests in the same process.
        String url = Section.FEATURED.getUrl();
        // Without the signature parameter the server replies with an error, shown as the message
        // mapped to missing fields.
        Section.FEATURED.setUrl(url.replaceAll("&signature=[^&]*", ""));
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            Section.FEATURED.setUrl(url);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.missinfields), text(dialog));
        dialog.dismiss();

        // With the server stopped, a pull fails, its dialog shows the connection cause, and the
        // spinner stops.
        server.stop();
        SectionFragment fragment = (SectionFragment) main.getSupportFragmentManager().getFragments().get(0);
        pull(fragment);
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("Connection refused"));
        assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_view)).isRefreshing());
    }

    static String text(Dialog dialog) {
        // The dialogs put their message in the view with id textView.
        return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    /** Opens the author filter, taps the author at position and presses button. */
    static AlertDialog chooseAuthor(SectionFragment fragment, int position, int button) {
        // Clicking the filter layout opens the author dialog, which is then taken as the latest
        // dialog.
        fragment.filterLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
        dialog.getButton(button).performClick();
        return dialog;
    }

    /**
     * Calls the listener that a pull on the page's refresh layout reaches (Robolectric never ends
     * the spinner's view animation, after which the layout calls it).
     */
    static void pull(SectionFragment fragment) throws Exception {
        // mListener is the support library's private field that holds the refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swipe_view))).onRefresh();
    }
}
