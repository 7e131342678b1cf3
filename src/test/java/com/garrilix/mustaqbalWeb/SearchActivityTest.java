/*
 * Exercises SearchActivity against the local server. A query in searchEditText is sent either by
 * the keyboard search action or by the icon. The adapter is set once the first page arrives, and
 * scrolling to the end asks for more pages. Replies land on the main looper, so the tests poll
 * with waitUntil and idle. They check result counts and titles, the detail intent a row starts,
 * that a late page from a replaced query is ignored, the error dialog for an empty query, and the
 * two-step back behaviour.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SearchActivityTest extends ServerTestBase {

    /**
     * After the adapter appears, one more idle lets the RecyclerView lay out its rows; otherwise
     * findViewHolderForAdapterPosition could return null in `row`.
     */
    private SearchActivity searchFromKeyboard(String text) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.searchEditText.setText(text);
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        idle();
        return activity;
    }

    private static View row(SearchActivity activity, int position) {
        // Only positions that are laid out have a holder; for any other position this throws
        // NullPointerException.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchFromTheKeyboardListsTheServersResultsAndOpensOne() throws Exception {
        SearchActivity activity = searchFromKeyboard("بيروت");

        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("ملف خاص: مستقبل الاقتصاد اللبناني", ((TextView) first.findViewById(R.id.titleTextView)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), detail.getComponent().getClassName());
        // 24 is the id the server gives the first result for this query.
        assertEquals(24, ((NewsFeedData) detail.getSerializableExtra("NewsFeedData")).getId());
    }

    @Test
    public void theIconSearchesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.searchEditText.setText("تفاصيل");
        activity.searchIconImageView.performClick();
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        idle();
        RecyclerView list = activity.recyclerView;
        assertEquals(15, list.getAdapter().getItemCount());
        // The test screen is 470 pixels high, so 1% in integer pixels is 470 / 100 = 4.
        assertEquals("rows spaced by 1% of the screen height", 470 / 100,
                list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));

        // Reaching the last row of the first page (15 rows) asks for page 2, and the list grows to
        // 27.
        list.scrollToPosition(14);
        waitUntil(() -> list.getAdapter().getItemCount() == 27);
        // The end of page 2 asks for page 3, which is empty: the loader row goes and the list stays.
        list.scrollToPosition(26);
        // Checking that row 26 is bound with its expected title proves the trailing loader row was
        // removed, not only that the count matches.
        waitUntil(() -> list.getAdapter().getItemCount() == 27 && list.findViewHolderForAdapterPosition(26) != null
                && "وزارة الصحة تطلق حملة تلقيح وطنية".equals(((TextView) row(activity, 26).findViewById(R.id.titleTextView)).getText().toString()));
    }

    @Test
    public void aPageStillPendingForThePreviousQueryIsDroppedWhenItComes() throws Exception {
        SearchActivity activity = searchFromKeyboard("تفاصيل");
        // The handler the activity used for the first query, kept so its finish callback can later
        // be fired with a page that arrives late.
        RemoteResourceHandler previous = activity.handler;
        Object[] page2 = new Object[1];
        RemoteResourceHandler capture = new RemoteResourceHandler();
        capture.setDidFinish(new Handler() {
            public void handleMessage(Message msg) { page2[0] = msg.obj; }
        });
        // Fetches page 2 of the old query through a separate handler, so its reply object can be
        // replayed afterwards.
        UIApplication.dataManager.SearchArticles(capture, "تفاصيل", 2);

        activity.search("بيروت");
        // Scrolling far enough reaches the end of the old list, which would ask for the old
        // query's next page.
        activity.recyclerView.scrollBy(0, 100000); // the end of the old results, before the new come
        waitUntil(() -> page2[0] != null && activity.recyclerView.getAdapter().getItemCount() == 5);
        // Delivers the old page through the old query's finish callback, as if its reply came in
        // after the new search; the list must stay at the new query's 5 rows.
        previous.getDidFinish().sendMessage(Message.obtain(previous.getDidFinish(), 0, page2[0]));
        idle();
        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyQueryStopsTheSpinnerAndShowsTheServersError() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.searchIconImageView.performClick();
        // The spinner starts as soon as the icon is clicked, before any reply.
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
        waitUntil(() -> !activity.swipeRefreshLayout.isRefreshing());
        // A failed search sets no adapter.
        assertNull(activity.recyclerView.getAdapter());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
        assertEquals(app.getString(R.string.missinfields), message.getText().toString());
    }

    @Test
    public void backClearsTheQueryThenLeavesAfterTheExitAnimation() throws Exception {
        SearchActivity activity = searchFromKeyboard("بيروت");

        // The first back press clears the query and the list but does not close the screen, even
        // after idling.
        activity.findViewById(R.id.back_button).performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        assertNull(activity.recyclerView.getAdapter());
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The screen closes only once the exit animation's time has passed on the main looper; one
        // second is enough for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
