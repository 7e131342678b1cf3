/*
 * Turns a mixed list into menu rows, where each Section entry becomes a fixed-size MenuItemView
 * and each Integer entry becomes a MenuSocialMediaView footer. getItemViewType picks the kind for
 * each position, onCreateViewHolder builds the matching view, and onBindViewHolder fills only
 * Section rows and reports taps to the shared MenuListener.
 */
package com.garrilix.mustaqbalWeb.Views.AppCustomMenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    /**
     * Raw list of Section objects and Integer footer markers, kept by reference, so the adapter
     * reads the owner's list itself.
     */
    List mSections;
    MenuSectionsListingView.MenuListener mListener;
    int mWidth, mHeight;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MenuAdapter(List sections, MenuSectionsListingView.MenuListener pListener, int width, int height) {
        mSections = sections;
        mWidth = width;
        mHeight = height;
        mListener = pListener;
    }

    /**
     * Type 0 gets a MenuItemView sized mWidth by mHeight; any other type gets a footer view with
     * default layout params.
     */
    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType == 0){
            MenuItemView menuItemView = new MenuItemView(parent.getContext());
            menuItemView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
            return new MenuAdapter.ViewHolder(menuItemView);
        }
        else{
            MenuSocialMediaView menuSocialMediaView = new MenuSocialMediaView(parent.getContext());
            return new MenuAdapter.ViewHolder(menuSocialMediaView);
        }
    }

    /**
     * Footer rows need no binding; a Section row is loaded, and a tap on it sends that entry to
     * the listener.
     */
    @Override
    public void onBindViewHolder(MenuAdapter.ViewHolder holder,final int position) {
        if(getItemViewType(position) == 0) {
            ((MenuItemView)holder.itemView).load((Section)mSections.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSectionSelected(mSections.get(position));
                }
            });
        }
    }

    /**
     * Returns 0 or 1, and the create and bind methods both rely on 0 meaning a Section row.
     */
    @Override
    public int getItemViewType(int position) {
        // Integer entries mark the social media footer
        if(mSections.get(position) instanceof Integer)
            return 1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }
}
