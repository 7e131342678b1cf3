/*
 * Shows the user's saved articles in a vertical list with pull-to-refresh, a scroll-to-top button
 * and analytics reporting. onCreate reads the screen size, finds the views in setup, gets the
 * analytics tracker and then loads the list in initData, which copies the data manager's saved
 * articles, sets each one's layout type and hands them to a new FeedListAdapter. Tapping a row's
 * favourite button toggles that article in the data manager's shared list and writes the list to
 * preferences, while the displayed copy keeps the row until the next load. Tapping a row opens
 * DetailArticleActivity with that article.
 */
package com.garrilix.mustaqbalWeb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.Adapters.FeedListAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.Controllers.DataManager;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.PurchaseSource;
import com.garrilix.mustaqbalWeb.Views.PopupSubscribeDialog;

import java.util.ArrayList;

public class FavoritesActivity  extends BaseActivity implements FeedAdapterListener,GoogleAnalyticsListener,PopupSubscribeDialog.DialogListener{

    DataManager dataManager;

    FeedListAdapter articleListAdapter;

    /**
     * Raw list handed to the adapter; initData fills it with a copy, so saving or removing
     * favourites leaves it unchanged until the next load.
     */
    ArrayList feedList;
    RecyclerView recyclerView;
    TextView errorTextView;

    SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton backImageButton,upImageButton;
    TextView titleTextView;
    ConstraintLayout toolbarLayout;

    /**
     * Screen size in pixels, read once in onCreate and passed to the adapter and to the subscribe
     * dialog.
     */
    int width,height;
    /**
     * Null when initialize fails; screenName and sendTrackerEvent catch the resulting exception,
     * so analytics is then skipped without any error shown.
     */
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        DisplayMetrics displayMetrics = FavoritesActivity.this.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        dataManager = UIApplication.dataManager;
        // setup must run before initData, which uses errorTextView, recyclerView and
        // swipeRefreshLayout, and mTracker must be set before screenName reads it.
        setup();
        mTracker = initialize();
        initData();
        screenName("Section Page - "+ getString(Section.Favorites.getmNameResId()));
    }

    /**
     * Rebuilds the list on each call, from onCreate and from pull-to-refresh, so articles removed
     * since the last load disappear and newly saved ones appear.
     */
    private void initData() {
        // A copy of the data manager's list, so a removed row stays in place to be re-added; the
        // articles themselves are shared, so setting layout types here changes them. Every item
        // must be a NewsFeedData or the cast throws.
        feedList = new ArrayList(UIApplication.dataManager.getSavedArticle());
        if(feedList!=null && feedList.size()>0) {
            for (int i =0;i< feedList.size();i++) {
                // The row layout is chosen per article from hasVideo, overwriting any earlier type
                // on the shared object.
                if (((NewsFeedData) feedList.get(i)).hasVideo()) {
                    ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.VIDEOFEEDHORIZONTALCOLLECTIONVIEW);
                } else {
                    ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.DEFAULTFEEDHORIZONTALVIEW);
                }
            }
            errorTextView.setVisibility(View.GONE);
        }else{
            // An empty list is replaced by a new local list, and the error text is shown.
            feedList = new ArrayList();
            errorTextView.setVisibility(View.VISIBLE);
        }


        articleListAdapter = new FeedListAdapter(this, feedList,width,height);
        recyclerView.setAdapter(articleListAdapter);

        // Ends the refresh spinner after a pull-down; the load above runs synchronously, so the
        // list is already in place when it stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setup(){
        toolbarLayout =  findViewById(R.id.toolbarLayout);
        backImageButton = findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16.0f);
        titleTextView.setTypeface(UIApplication.DefaultBoldTypeFace);
        titleTextView.setText(getString(Section.Favorites.getmNameResId()));

        errorTextView = findViewById(R.id.errorTextView);
        errorTextView.setTypeface(UIApplication.DefaultTypeFace);
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16.0f);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int verticalExtent = recyclerView.computeVerticalScrollExtent();

                int verticalRange = recyclerView.computeVerticalScrollRange();
                // Share of the scrollable distance covered: offset 150 with range 1000 and extent
                // 400 gives 150*100/600 = 25, while offset 3 gives 0.5, which truncates to 0 and
                // counts as the top. If range equals extent and offset is 0, the division is
                // 0.0/0.0, which is NaN, and the int cast turns it into 0.
                double percentage = verticalOffset * 100.0 / (float) (verticalRange - verticalExtent);
                int result = (int)percentage;
                // Only a switch between the top (0) and anywhere else starts a fade;
                // indicatorShown keeps repeated scroll events from restarting the same animation.
                if(result == 0 && indicatorShown){
                    hideIndicator(upImageButton);
                }
                else if(result != 0 && !indicatorShown){
                    showIndicator(upImageButton);
                }

            }
        });

        //region pull down to Reload
        swipeRefreshLayout = findViewById(R.id.swipe_view);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        //  Handling swipe actions
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        //endregion
        upImageButton = findViewById(R.id.upImageButton);
        upImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted to the main thread's queue, so it runs after the click
                // handler returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });

            }
        });

    }


    @Override
    public void onFeedShare(Object data) {

    }
    /**
     * Toggles the article in the data manager's shared list rather than in feedList, so the row
     * stays on screen with its icon switched and can be saved again; a re-save puts it at index 0,
     * and the next refresh drops removed rows. Membership is tested with contains, which relies on
     * the article's equals.
     */
    @Override
    public void addToFavorites(View view, Object data) {
        if (UIApplication.dataManager.getSavedArticle().contains(data)) {
            UIApplication.dataManager.getSavedArticle().remove(data);
            ((ImageButton) view).setImageResource(R.drawable.favorite_black_icon_unclick);
            // The whole list is written to preferences after each toggle, so stored favourites
            // track every change.
            Configuration.SaveArrayListToPreferences(getApplicationContext(), Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
            NewsFeedData article = (NewsFeedData)data;
            // The label joins id and title with a dash: id 42 with title Budget gives 42-Budget.
            sendTrackerEvent("User Interactions", "Remove Article", String.valueOf(article.getId()) + "-" + article.getTitle());
        } else {
            ((ImageButton) view).setImageResource(R.drawable.favorite_black_icon);
            UIApplication.dataManager.getSavedArticle().add(0, data);
            Configuration.SaveArrayListToPreferences(getApplicationContext(), Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
            NewsFeedData article = (NewsFeedData)data;
            sendTrackerEvent("User Interactions", "Save Article", String.valueOf(article.getId()) + "-" + article.getTitle());
        }
    }

    @Override
    public void removeFromFavorites(View view, Object data) {

    }
    @Override
    public void onFeedCopy(Object data) {

    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onSubscribe(Object object) {
    }

    @Override
    public void onFeedDetailIntent(final Object data) {
        // A value that is not a NewsFeedData throws ClassCastException here; putExtra accepts the
        // article only because NewsFeedData is Serializable or Parcelable.
        NewsFeedData feedData = (NewsFeedData) data;
        Intent detailIntent = new Intent();
        detailIntent.setClass(FavoritesActivity.this, DetailArticleActivity.class);
        detailIntent.putExtra("NewsFeedData", feedData);
        startActivity(detailIntent);

    }
    @Override
    public Tracker initialize() {
        try {
            return ((UIApplication) getApplication()).getDefaultTracker();
        }catch (Exception ex){}

        return null;
    }
    @Override
    public void screenName(String screenName) {
        try {
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception ex){}
    }
    @Override
    public void sendTrackerEvent(String cat, String action, String label) {
        try{
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(cat)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }catch (Exception ex){}
    }
    /**
     * Builds a subscribe dialog sized to the screen, passes it the purchase source and registers
     * this activity as its listener.
     */
    void showSubscribeDialog(PurchaseSource purchaseSource){
        PopupSubscribeDialog dialog = new PopupSubscribeDialog(this, width, height);
        dialog.setExtras(purchaseSource);
        dialog.setOnDialogListener(this);
    }
}
