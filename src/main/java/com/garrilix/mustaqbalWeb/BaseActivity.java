/*
 * Holds resource ids for two visual themes, an error popup helper and a fade pair for a floating
 * button, shared by subclass activities. A subclass calls applyRegularLayout or applyPremiumLayout
 * to fill the int fields with drawable ids and colours, then reads them when setting images; until
 * one of them runs, every field holds 0. showIndicator and hideIndicator flip indicatorShown,
 * which a caller such as a scroll listener checks so that each fade starts only when the state
 * changes.
 */
package com.garrilix.mustaqbalWeb;

import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garrilix.mustaqbalWeb.Views.PopupDialogError;

public class BaseActivity extends AppCompatActivity {

    /**
     * Drawable resource ids and two colour values assigned by the layout methods; package-private,
     * so only subclasses and classes in this package read them.
     */
    int textColor,backgroundColor,settingsIcon,menuIcon,mainIcon,notificationUnClicked,notificationClicked,videoUnClicked,videoClicked,backArrow,favoriteIconUnClicked ,favoriteIconClicked,
            detailArticleFavoriteUnClicked,detailArticleFavoriteClicked,detailArticleShareIcon,homePageChick,homePageIconUnClicked,homePageIconClicked;

    /**
     * Public counterparts readable outside the package; both layout methods assign all three, and
     * only closeButton differs between them.
     */
    public int closeButton,mostReadClick,mostReadUnclick;


    /**
     * Fields not assigned here, such as favoriteIconClicked, keep whatever value they already had,
     * so after applyPremiumLayout they stay at their premium drawables.
     */
    void applyRegularLayout(){
        closeButton = R.drawable.close_black;
        mostReadClick = R.drawable.most_read_fire_clicked;
        mostReadUnclick = R.drawable.most_read_fire_unclicked;
        textColor = this.getResources().getColor(R.color.colorAccent);
        backgroundColor = this.getResources().getColor(R.color.colorAccent);
        settingsIcon = R.drawable.settings_icon;
        menuIcon = R.drawable.menu_button;
        favoriteIconUnClicked = R.drawable.favorite_grey_navigation_bar;
        notificationUnClicked = R.drawable.latest_news_grey;
        notificationClicked = R.drawable.latest_news_black;
        videoClicked = R.drawable.play_arrow_black;
        videoUnClicked = R.drawable.play_arrow;
        backArrow = R.drawable.back_arrow;
        detailArticleFavoriteUnClicked = R.drawable.favorite_detail_black;
        detailArticleFavoriteClicked = R.drawable.favorite_black_icon;
        detailArticleShareIcon = R.drawable.share_detail_black;
        homePageIconClicked = R.drawable.home_navigation_black;
        homePageIconUnClicked = R.drawable.home_navigation_grey;
    }

    /**
     * Assigns the same fields as applyRegularLayout plus favoriteIconClicked, swapping in gold or
     * white drawables for several of them; both colours, mostReadClick, mostReadUnclick, menuIcon,
     * videoUnClicked and the unclicked notification, home and favourite icons keep the same values
     * in both layouts.
     */
    void applyPremiumLayout() {
        closeButton = R.drawable.close_gold;
        mostReadClick = R.drawable.most_read_fire_clicked;
        mostReadUnclick = R.drawable.most_read_fire_unclicked;
        textColor = this.getResources().getColor(R.color.colorAccent);
        backgroundColor = this.getResources().getColor(R.color.colorAccent);
        settingsIcon = R.drawable.settings_icon_white;
        menuIcon = R.drawable.menu_button;
        favoriteIconUnClicked = R.drawable.favorite_grey_navigation_bar;
        favoriteIconClicked = R.drawable.favorite_gold;
        notificationUnClicked = R.drawable.latest_news_grey;
        notificationClicked = R.drawable.latest_news_premium;
        videoClicked = R.drawable.play_arrow_gold;
        videoUnClicked = R.drawable.play_arrow;
        backArrow = R.drawable.back_white;
        detailArticleFavoriteUnClicked = R.drawable.favorite_detail_white;
        detailArticleFavoriteClicked = R.drawable.favorite_detail_clicked_premium;
        detailArticleShareIcon = R.drawable.share_detail_white;
        homePageIconClicked = R.drawable.home_navigation_gold;
        homePageIconUnClicked = R.drawable.home_navigation_grey;
    }

    /**
     * An empty message shows nothing. msg.equals("") runs outside the try, so a null msg throws to
     * the caller.
     */
    public void loadDialog(String msg) {
        if(msg.equals("")){
            return;
        }
        // The popup is sized from the screen's pixel dimensions, and any exception from building
        // or filling it is caught and dropped, so a failure shows nothing and never reaches the
        // caller.
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            PopupDialogError dialog = new PopupDialogError(this, width, height);
            dialog.loadErrorMSG(msg);
        }
        catch (Exception e){
        }
    }

    /**
     * Flips as soon as showIndicator or hideIndicator starts, not when the fade ends, so a scroll
     * event arriving mid-fade already sees the new state.
     */
    public boolean indicatorShown;
    void showIndicator(final View imageButton) {

        indicatorShown = true;
        // The view is made visible before the animation starts, so the fade plays on a view that
        // is shown.
        imageButton.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Overrides whatever duration the animation resource declares, so every fade lasts one
        // second.
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageButton.startAnimation(animation);
    }

    void hideIndicator(final View imageButton) {

        indicatorShown = false;
        Animation animation = AnimationUtils.loadAnimation(
                this,
                R.anim.fadein);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the end of the fade; setting GONE before starting it would
                // remove the view before any of the animation could be seen.
                imageButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageButton.startAnimation(animation);

    }
}
