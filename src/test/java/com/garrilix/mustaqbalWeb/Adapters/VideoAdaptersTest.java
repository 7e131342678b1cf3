/*
 * Robolectric tests for the two video list adapters, run inside a real MainActivity so that
 * tapping a row starts DetailArticleActivity, which the test can inspect. Helpers build numbered
 * video items, create and bind one row through the adapter's own calls, read a row's title, and
 * tap a row to read the id of the article it opened.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class VideoAdaptersTest extends ServerTestBase {

    private MainActivity host;
    private FrameLayout parent;

    @Before
    public void openHost() { // after ServerTestBase has pointed ServerURL at the stand-in
        // MainActivity is the host because it handles feed callbacks and records the activities it
        // starts, which opened reads.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        parent = new FrameLayout(host);
    }

    private static ArrayList<NewsFeedData> videos(int from, int to) {
        ArrayList<NewsFeedData> list = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            NewsFeedData data = new NewsFeedData();
            data.setId(id);
            data.setTitle("video " + id);
            data.setLayoutType(LayoutType.VIDEOWIDEVIEW);
            list.add(data);
        }
        return list;
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.title_text_view)).getText().toString();
    }

    /**
     * Reads the "NewsFeedData" extra of the next started activity, so its id shows which item the
     * tapped row opened.
     */
    private int opened(View item) {
        item.performClick();
        return ((NewsFeedData) shadowOf(host).getNextStartedActivity().getSerializableExtra("NewsFeedData")).getId();
    }

    private <T extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<T> adapter, int position) {
        // The holder is created with the view type for that position, as RecyclerView would create
        // it, so banner and loader rows get their own layouts.
        T holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void videoFeedRowsAlternateOneAndTwoVideos() {
        VideoFeedListAdapter adapter = new VideoFeedListAdapter(host);
        // Videos 1 to 4 make three rows: row 0 holds video 1, row 1 holds videos 2 and 3, and row
        // 2 holds video 4.
        adapter.loadData(videos(1, 4), new ArrayList());
        assertEquals(3, adapter.getItemCount());
        View second = ((ViewGroup) row(adapter, 1)).getChildAt(1);
        assertEquals("video 3", title(second));
        assertEquals("video 4", title(row(adapter, 2)));
        assertEquals(3, opened(second));

        // Video 5 starts a new two-video row 3, and its empty second slot is made invisible.
        adapter.addData(videos(5, 5));
        ViewGroup cut = (ViewGroup) row(adapter, 3);
        assertEquals("last pair has one video", View.INVISIBLE, cut.getChildAt(1).getVisibility());
    }

    @Test
    public void customVideoListShowsVideoBannerAndLoaderRows() {
        // The rows are video 7, a banner row made from the banner code, and video 8 shown as a
        // horizontal news row.
        ArrayList items = videos(7, 8);
        items.add(1, LayoutType.BANNERVIEW.getCode());
        ((NewsFeedData) items.get(2)).setLayoutType(LayoutType.DEFAULTFEEDHORIZONTALVIEW);
        CustomVideoListAdapter adapter = new CustomVideoListAdapter(host, items, 1000, 2000);
        // The loader is added as row 3 and removed again by hideLoader, which brings the count
        // from four back to three.
        adapter.showLoader();
        View video = row(adapter, 0);
        assertEquals("video 7", title(video));
        assertEquals(7, opened(video));
        assertEquals(LayoutType.BANNERVIEW.getCode(), adapter.getItemViewType(1));
        assertEquals("a news row shows its item", "video 8", title(((ViewGroup) row(adapter, 2)).getChildAt(0)));
        assertEquals(90, row(adapter, 3).findViewById(R.id.gifImageView).getLayoutParams().width);
        adapter.hideLoader();
        assertEquals(3, adapter.getItemCount());
    }
}
