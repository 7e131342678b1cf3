/*
 * Callbacks a feed list raises for sharing, copying, opening details and adding or removing
 * favorites, with untyped item data.
 */
package com.garrilix.mustaqbalWeb.Adapters.AdapterListeners;

import android.view.View;

public interface FeedAdapterListener {

    void onFeedShare(Object data);

    void addToFavorites(View view, Object data);

    void onFeedDetailIntent(Object data);
    void onFeedCopy(Object data);
    void removeFromFavorites(View view, Object data);
}
