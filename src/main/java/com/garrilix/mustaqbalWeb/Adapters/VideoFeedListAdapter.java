/*
 * Lays a flat list of news items out as RecyclerView rows that alternate between one item and two,
 * so every three items fill two rows. getItemCount and getIndex convert between row positions and
 * item indexes. Each row is a RowItemsHolderView built with its view type. loadData swaps in a new
 * list, and addData appends to it.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.RowItemsHolderView;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedListAdapter extends RecyclerView.Adapter<VideoFeedListAdapter.ViewHolder> {

    FeedAdapterListener mListener;
    private List<NewsFeedData> mValues = new ArrayList<>();
    ArrayList mSavedArticles;

    public VideoFeedListAdapter(Context context) {
        if (context instanceof FeedAdapterListener) {
            mListener = (FeedAdapterListener) context;
        }
    }

    @Override
    public VideoFeedListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        return new ViewHolder(new RowItemsHolderView(parent.getContext(), viewType));
    }

    @Override
    public int getItemViewType(int position) {
        // Rows alternate between a single item (1) and a pair of items (2)
        return (position % 2) + 1;
    }

    @Override
    public void onBindViewHolder(VideoFeedListAdapter.ViewHolder holder,
                                 final int position) {
        // Odd rows take a pair, but when the list ends after the first item of the pair only that
        // one is loaded: with five items, row 3 starts at index 4 and index 5 is out of range.
        if ((position % 2) != 0 && (getIndex(position) + 1) < mValues.size()) {
            holder.itemHolder.loadData(mValues.get(getIndex(position)), mValues.get(getIndex(position) + 1));
        } else {
            holder.itemHolder.loadData(mValues.get(getIndex(position)));
        }
    }

    private int getIndex(int position) {
        // Three items per two rows: positions 0, 1, 2, 3 and 4 start at indexes 0, 1, 3, 4 and 6.
        return position * 3 / 2;
    }

    @Override
    public int getItemCount() {
        // Two rows for every three items, rounded up: 5 items give 12 / 3 = 4 rows, 6 give 14 / 3
        // = 4, 7 give 5, and 0 give 0.
        return (mValues.size() * 2 + 2) / 3;
    }

    public void loadData(List<NewsFeedData> articles, ArrayList savedArticles) {
        // Stored by reference, so a later addData appends to the caller's own list.
        mValues = articles;
        mSavedArticles = savedArticles;
        notifyDataSetChanged();
    }

    public void addData(List<NewsFeedData> articles) {
        mValues.addAll(articles);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowItemsHolderView itemHolder;

        public ViewHolder(View v) {
            super(v);
            itemHolder = (RowItemsHolderView) v;
        }
    }
}
