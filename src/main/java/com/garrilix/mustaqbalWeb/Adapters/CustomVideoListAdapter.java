/*
 * Feeds a RecyclerView from one untyped list in which each element's class decides how its row
 * looks. getItemViewType gives news items their own layout code, gives obituaries, publications
 * and authors fixed codes, turns Integers into banners and treats anything else as a loading
 * spinner. onCreateViewHolder builds a view for that code, sized from the width and height given
 * to the constructor. onBindViewHolder fills the view and routes taps to the listener. showLoader
 * and hideLoader add and remove a placeholder at the end of that same list, so the caller's list
 * is changed in place.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.DataObject.Author;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.Obituary;
import com.garrilix.mustaqbalWeb.DataObject.PDFPublication;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.BannerView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemVideoView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.RowItemsHolderView;

import java.util.ArrayList;

public class CustomVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FeedAdapterListener mListener;
    /**
     * Kept by reference, not copied, so showLoader and hideLoader edit the caller's list, and
     * every entry is typed through getItemViewType.
     */
    ArrayList mDataSet;
    Context context;
    private View progressView;
    private int width;
    private int height;

    public CustomVideoListAdapter(Context context, ArrayList list, int width, int height) {
        // The listener is set only when the context implements FeedAdapterListener; otherwise it
        // stays null and taps do nothing.
        if (context instanceof FeedAdapterListener) {
            mListener = (FeedAdapterListener) context;
        }
        this.mDataSet = list;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LayoutType.LOADERVIEW.getCode()) {
            progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(progressView);
        }

        if (viewType == LayoutType.BANNERVIEW.getCode()) {
            BannerView bannerView = new BannerView(context);
            return new ViewHolder(bannerView);
        }

        if (viewType == LayoutType.VIDEOWIDEVIEW.getCode()) {
            // Multiplying before dividing keeps integer precision: a height of 2000 gives a video
            // row 900 tall, whereas 45 / 100 alone would be 0.
            ItemVideoView itemVideoView = new ItemVideoView(context, width, 45 * height / 100);
            return new ViewHolder(itemVideoView);
        }
        // Every code not handled above, including news layout codes and the obituary, publication
        // and author codes, gets a RowItemsHolderView built with that code.
        return new ViewHolder(new RowItemsHolderView(parent.getContext(), viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loader rows have nothing to bind and get no click handler.
        if (getItemViewType(position) == LayoutType.LOADERVIEW.getCode()) {
            return;
        }

        if (getItemViewType(position) == LayoutType.VIDEOWIDEVIEW.getCode()) {
            ((ItemVideoView) holder.itemView).load(mDataSet.get(position));
        } else if (mDataSet.get(position) instanceof NewsFeedData) {
            // Other news rows are RowItemsHolderViews: the item fills the first slot.
            ((RowItemsHolderView) holder.itemView).loadData((NewsFeedData) mDataSet.get(position));
        } else if (getItemViewType(position) == LayoutType.BANNERVIEW.getCode()) {
            // Banner rows return before the click listener is attached, so tapping a banner does
            // nothing here.
            return;
        }

        // Obituary, publication and author rows reach this point with no data loaded into their
        // views; the listener reads the item at the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFeedDetailIntent(mDataSet.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so the first matching class decides the code.
        if (mDataSet.get(position) instanceof NewsFeedData) {
            return ((NewsFeedData) mDataSet.get(position)).getLayoutType().getCode();
        } else if (mDataSet.get(position) instanceof Obituary) {
            return LayoutType.OBITUARYVIEW.getCode();
        } else if (mDataSet.get(position) instanceof PDFPublication) {
            return LayoutType.PUBLICATIONVIEW.getCode();
        } else if (mDataSet.get(position) instanceof Author) {
            return LayoutType.AUTHORVIEW.getCode();
        } else if (mDataSet.get(position) instanceof Integer) {
            return LayoutType.BANNERVIEW.getCode();
        }
        // Anything that matches none of the classes above, such as the empty String from
        // showLoader, becomes the loader row.
        return LayoutType.LOADERVIEW.getCode();
    }

    public void showLoader() {
        // Any exception is caught and ignored.
        try {
            if (mDataSet == null) return;
            // An empty String serves as the placeholder because it matches none of the instanceof
            // checks in getItemViewType.
            mDataSet.add(new String());
            notifyItemInserted(mDataSet.size() - 1);
        } catch (Exception ex) {
        }
    }

    public void hideLoader() {
        try {
            if (mDataSet == null) return;
            if (mDataSet.size() > 0) {
                // Removes the last element without checking that it is the placeholder, so it
                // relies on showLoader having appended it last.
                mDataSet.remove(mDataSet.size() - 1);
                // After the removal, size() equals the old last index: with ten rows including the
                // loader, index 9 is removed and 9 is reported.
                notifyItemRemoved(mDataSet.size());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private final ImageView gifImageView;

        public ProgressViewHolder(View v) {
            super(v);

            gifImageView = v.findViewById(R.id.gifImageView);
            // This inner class reads the adapter's width, and the spinner is a square 9 percent of
            // it, e.g. 97 for a width of 1080.
            gifImageView.getLayoutParams().width = 9 * width / 100;
            gifImageView.getLayoutParams().height = 9 * width / 100;
        }
    }
}
