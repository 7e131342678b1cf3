package com.garrilix.mustaqbalWeb.Fragments;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Views.PopupDialogError;

import java.util.ArrayList;

/**
 * Shared parts of the feed fragments: the error dialog, the up-button indicator and the banner
 * rows. They mirror BaseActivity's, since a fragment's host need not be a BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Holds the requested state of the indicator, as in BaseActivity.
     */
    public boolean indicatorShown;

    /**
     * Subclasses reload their data here and call through super first.
     */
    public void refreshDataSet() {
    }

    /**
     * Puts one banner row at the head of a further page. A banner row is an Integer that is not
     * FeedListAdapter's header code.
     */
    public ArrayList refreshDataWithBanners(ArrayList page) {
        page.add(0, LayoutType.BANNERVIEW.getCode());
        return page;
    }

    /**
     * An empty message shows nothing, and any failure while showing the dialog is dropped.
     */
    public void loadDialog(String msg) {
        if (msg.equals("")) {
            return;
        }
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            PopupDialogError dialog = new PopupDialogError(getActivity(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            dialog.loadErrorMSG(msg);
        } catch (Exception e) {
        }
    }

    void showIndicator(final View imageButton) {
        indicatorShown = true;
        imageButton.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        animation.setDuration(1000);
        imageButton.startAnimation(animation);
    }

    /**
     * The view becomes GONE only when the animation ends.
     */
    void hideIndicator(final View imageButton) {
        indicatorShown = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageButton.startAnimation(animation);
    }
}
