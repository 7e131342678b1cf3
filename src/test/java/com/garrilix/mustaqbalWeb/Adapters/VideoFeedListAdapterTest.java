package com.garrilix.mustaqbalWeb.Adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedListAdapterTest {

    @Test
    public void rowsAlternateOneAndTwoItemsAndTheLastPairIsCutToOne() {
        Context context = RuntimeEnvironment.getApplication();
        VideoFeedListAdapter adapter = new VideoFeedListAdapter(context);
        int[] rowsFor = {0, 1, 2, 2, 3, 4, 4, 5};
        List<NewsFeedData> items = new ArrayList<>();
        for (int n = 0; n < rowsFor.length; n++) {
            adapter.loadData(new ArrayList<>(items), null);
            assertEquals(n + " items", rowsFor[n], adapter.getItemCount());
            NewsFeedData item = new NewsFeedData();
            item.setTitle(String.valueOf(n));
            items.add(item);
        }

        adapter.loadData(items.subList(0, 5), null);
        String[][] titles = {{"0"}, {"1", "2"}, {"3"}, {"4", null}};
        RecyclerView parent = new RecyclerView(context);
        for (int row = 0; row < titles.length; row++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(row));
            adapter.bindViewHolder((VideoFeedListAdapter.ViewHolder) holder, row);
            ViewGroup slots = (ViewGroup) holder.itemView;
            assertEquals(titles[row].length, slots.getChildCount());
            for (int i = 0; i < titles[row].length; i++) {
                View slot = slots.getChildAt(i);
                if (titles[row][i] == null)
                    assertEquals(View.INVISIBLE, slot.getVisibility());
                else
                    assertEquals(titles[row][i], ((TextView) slot.findViewById(R.id.title_text_view)).getText().toString());
            }
        }
    }
}
