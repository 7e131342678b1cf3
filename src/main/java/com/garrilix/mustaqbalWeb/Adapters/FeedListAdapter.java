/*
 * Drives a news feed RecyclerView from one untyped list, choosing each row's view from the
 * element's class. News items carry their own layout code, and obituaries, publications and
 * authors get fixed codes. Integers become banners, or the header pager when they equal
 * HEADER_CODE, and anything else is a loading spinner. onCreateViewHolder builds a view for each
 * code, with heights set as fixed percentages of the height passed in. onBindViewHolder loads the
 * item, sets the saved-article star from UIApplication.dataManager and routes taps to the
 * listener. showLoader, hideLoader and enableHeader all edit the caller's list in place and then
 * notify the adapter.
 */
package com.garrilix.mustaqbalWeb.Adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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
import com.garrilix.mustaqbalWeb.UIApplication;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.BannerView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemFeedDefaultHeaderImageView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemFeedDefaultHeaderView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemFeedDefaultHorizontalView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemHorizontalVideoView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemVideoView;

import java.util.ArrayList;
import java.util.Collections;

public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * enableHeader stores this marker as an Integer at index 0; a banner Integer with the same
     * value would be read as the header.
     */
    private static final int HEADER_CODE = 132;
    FeedAdapterListener mListener;
    ArrayList mDataSet;
    Context context;
    ArrayList headerList;
    private View progressView;
    private int width;
    private int height;

    public FeedListAdapter(Context context, ArrayList list, int width, int height) {
        // The listener is set only when the context implements FeedAdapterListener; otherwise it
        // stays null and taps are ignored.
        if (context instanceof FeedAdapterListener) {
            mListener = (FeedAdapterListener) context;
        }
        // Kept by reference, so showLoader, hideLoader and enableHeader change the caller's own
        // list.
        this.mDataSet = list;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LayoutType.DEFAULTFEEDHEADERVIEW.getCode()) {
            // Multiplying before dividing keeps integer precision; a height of 2000 gives a header
            // 940 tall.
            ItemFeedDefaultHeaderView itemFeedDefaultHeaderView = new ItemFeedDefaultHeaderView(context, width, 47 * height / 100);
            return new ViewHolder(itemFeedDefaultHeaderView);
        } else if (viewType == LayoutType.LOADERVIEW.getCode()) {
            progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(progressView);
        }

        if (viewType == LayoutType.BANNERVIEW.getCode()) {
            BannerView bannerView = new BannerView(context);
            return new ViewHolder(bannerView);
        }

        if (viewType == LayoutType.DEFAULTFEEDHEADERIMAGEVIEW.getCode()) {
            ItemFeedDefaultHeaderImageView itemFeedDefaultHeaderImageView = new ItemFeedDefaultHeaderImageView(context, width, 47 * height / 100);
            // Wrapped size with a bottom margin of 20 and no other margins;
            // ConstraintLayout.LayoutParams margins are in pixels.
            ConstraintLayout.LayoutParams llp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = 0;
            llp.leftMargin = 0;
            llp.rightMargin = 0;
            llp.bottomMargin = 20;
            itemFeedDefaultHeaderImageView.setLayoutParams(llp);
            return new ViewHolder(itemFeedDefaultHeaderImageView);
        }

        if (viewType == LayoutType.VIDEOWIDEVIEW.getCode()) {
            // 45 percent of the height, e.g. 900 for a height of 2000.
            ItemVideoView itemVideoView = new ItemVideoView(context, width, 45 * height / 100);
            return new ViewHolder(itemVideoView);
        }

        if (viewType == LayoutType.VIDEOFEEDHORIZONTALCOLLECTIONVIEW.getCode()) {
            // 18 percent of the height, e.g. 360 for 2000, the same height as the default
            // horizontal row below.
            ItemHorizontalVideoView itemHorizontalVideoView = new ItemHorizontalVideoView(context, width, 18 * height / 100);
            return new ViewHolder(itemHorizontalVideoView);
        }

        // Any code not matched above, including DEFAULTFEEDHORIZONTALVIEW and the header pager,
        // obituary, publication and author codes, falls back to the horizontal news row.
        ItemFeedDefaultHorizontalView itemFeedDefaultHorizontalView = new ItemFeedDefaultHorizontalView(context, width, 18 * height / 100);
        return new ViewHolder(itemFeedDefaultHorizontalView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loader rows have nothing to bind and get no click handler.
        if (getItemViewType(position) == LayoutType.LOADERVIEW.getCode()) {
            return;
        }

        if (getItemViewType(position) == LayoutType.DEFAULTFEEDHEADERVIEW.getCode()) {
            ((ItemFeedDefaultHeaderView) holder.itemView).load((NewsFeedData) mDataSet.get(position));

            // The star is set on every bind, selected or not, because a recycled view would
            // otherwise keep the star of the item it showed before; contains compares with the
            // items' equals.
            if (UIApplication.dataManager.getSavedArticle().contains(mDataSet.get(position))) {
                ((ItemFeedDefaultHeaderView) holder.itemView).selectFavorite();
            } else {
                ((ItemFeedDefaultHeaderView) holder.itemView).deselectFavorite();
            }
        } else if (getItemViewType(position) == LayoutType.DEFAULTFEEDHORIZONTALVIEW.getCode()) {
            ((ItemFeedDefaultHorizontalView) holder.itemView).load(mDataSet.get(position));

            // Same saved-article check as for the header row, applied to the horizontal row.
            if (UIApplication.dataManager.getSavedArticle().contains(mDataSet.get(position))) {
                ((ItemFeedDefaultHorizontalView) holder.itemView).selectFavorite();
            } else {
                ((ItemFeedDefaultHorizontalView) holder.itemView).deselectFavorite();
            }
        } else if (getItemViewType(position) == LayoutType.VIDEOWIDEVIEW.getCode()) {

            ((ItemVideoView) holder.itemView).load(mDataSet.get(position));

        } else if (getItemViewType(position) == LayoutType.DEFAULTFEEDHEADERIMAGEVIEW.getCode()) {
            ((ItemFeedDefaultHeaderImageView) holder.itemView).load(mDataSet.get(position));
        } else if (getItemViewType(position) == LayoutType.VIDEOFEEDHORIZONTALCOLLECTIONVIEW.getCode()) {
            ((ItemHorizontalVideoView) holder.itemView).load(mDataSet.get(position));

            // Same saved-article check, applied to the horizontal video row.
            if (UIApplication.dataManager.getSavedArticle().contains(mDataSet.get(position))) {
                ((ItemHorizontalVideoView) holder.itemView).selectFavorite();
            } else {
                ((ItemHorizontalVideoView) holder.itemView).deselectFavorite();
            }
        } else if (getItemViewType(position) == LayoutType.BANNERVIEW.getCode()) {
            // Banner rows return before the click listener is attached, so tapping a banner does
            // nothing here.
            return;
        }

        // Types with no branch above, such as the header pager code, get only this listener, which
        // reads the item at the position captured at bind time.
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
        if (mDataSet.get(position) instanceof NewsFeedData) {
            return ((NewsFeedData) mDataSet.get(position)).getLayoutType().getCode();
        } else if (mDataSet.get(position) instanceof Obituary) {
            return LayoutType.OBITUARYVIEW.getCode();
        } else if (mDataSet.get(position) instanceof PDFPublication) {
            return LayoutType.PUBLICATIONVIEW.getCode();
        } else if (mDataSet.get(position) instanceof Author) {
            return LayoutType.AUTHORVIEW.getCode();
        } else if (mDataSet.get(position) instanceof Integer) {
            // The Integer is unboxed and compared by value, so only 132 means the header and every
            // other Integer is a banner.
            return ((Integer) mDataSet.get(position) == (HEADER_CODE)) ? LayoutType.DEFAULTFEEDHEADERPAGER.getCode() : LayoutType.BANNERVIEW.getCode();
        }
        // Anything else, such as the empty String added by showLoader, becomes the loader row.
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

    public void enableHeader(ArrayList headerList) {
        // Calling twice does nothing the second time, because index 0 already holds HEADER_CODE;
        // the list must not be empty, since get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException.
        if (mDataSet.get(0) instanceof Integer && (int) mDataSet.get(0) == HEADER_CODE) return;

        // Inserting at 0 shifts every existing item down one position, and notifyDataSetChanged
        // below makes the RecyclerView rebind them all.
        mDataSet.add(0, HEADER_CODE);
        // Clears the list kept from an earlier call, which is the caller's own object because it
        // is stored by reference.
        if (this.headerList != null)
            this.headerList.clear();

        this.headerList = headerList;
        if (this.headerList != null)
            Collections.reverse(this.headerList);
        notifyDataSetChanged();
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
            // A square 9 percent of the adapter's width, e.g. 97 for a width of 1080.
            gifImageView.getLayoutParams().width = 9 * width / 100;
            gifImageView.getLayoutParams().height = 9 * width / 100;
        }
    }
}
