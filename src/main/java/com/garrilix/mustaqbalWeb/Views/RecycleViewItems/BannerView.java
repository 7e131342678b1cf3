/*
 * Wraps an ad view in a relative layout that a list can insert as one of its rows. The constructor
 * sets the accepted ad sizes and the ad unit, requests an ad at once, and keeps the ad view hidden
 * and detached. The listener then shows and attaches the ad view when an ad arrives, and hides it
 * when loading fails.
 */
package com.garrilix.mustaqbalWeb.Views.RecycleViewItems;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;

public class BannerView extends RelativeLayout {

    private final PublisherAdView mPublisherAdView;

    public BannerView(Context context) {
        super(context);

        mPublisherAdView = new PublisherAdView(context);
        // The server may fill the slot with any of these sizes, including a fluid one that follows
        // the width; the explicit sizes are in dp.
        mPublisherAdView.setAdSizes(AdSize.BANNER, AdSize.FLUID, new AdSize(300, 250), new AdSize(320, 50), new AdSize(320, 100));
        mPublisherAdView.setAdUnitId(Configuration.ALMUSTAQBAL_ADS_LISTING_UNIT_ID);

        RelativeLayout.LayoutParams initParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        initParams.addRule(RelativeLayout.RIGHT_OF);
        // Layout margins are raw pixels, not dp.
        initParams.topMargin=10;
        initParams.bottomMargin=10;
        initParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.setLayoutParams(initParams);

        // The ad view reuses the very same params instance as the wrapper, so these margins and
        // rules apply to both views.
        mPublisherAdView.setLayoutParams(initParams);

        PublisherAdRequest.Builder reqBuilder  = new PublisherAdRequest.Builder();
        reqBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        mPublisherAdView.loadAd(reqBuilder.build());


        // the ad view is only added once an ad has been loaded
        mPublisherAdView.setVisibility(View.GONE);
        // The ad view is attached to this layout only inside onAdLoaded, so it has no parent until
        // the first ad arrives; a refreshed ad finds it attached already.
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mPublisherAdView.setVisibility(View.VISIBLE);
                if (mPublisherAdView.getParent() == null)
                    BannerView.this.addView(mPublisherAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE takes no space, so a failed load collapses the row; a view attached by an
                // earlier success stays attached.
                mPublisherAdView.setVisibility(View.GONE);
            }

        });



    }
}
