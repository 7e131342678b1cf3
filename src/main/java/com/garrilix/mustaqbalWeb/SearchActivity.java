/*
 * Runs the article search screen: a query goes in from the keyboard's search action or the search
 * icon, and search() resets paging and asks the data manager for page 1 through a new
 * RemoteResourceHandler. Its finish, fail and cancel callbacks share one body: they stop the
 * spinner, parse the reply, then either replace the list with page 1 and build a new adapter, or
 * append a later page. The scroll listener asks for the next page when the end of the list shows,
 * guarded by the loading flag and the refresh spinner, and toggles a back-to-top button. Back
 * first clears the results, then on an empty query animates the bar out and finishes. Favorites
 * are kept in the data manager's shared saved list and written to preferences on each change.
 */
package com.garrilix.mustaqbalWeb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Adapters.FeedListAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.PurchaseSource;
import com.garrilix.mustaqbalWeb.DataObject.ServerDataResponse;
import com.garrilix.mustaqbalWeb.Tools.Parser;
import com.garrilix.mustaqbalWeb.Views.PopupSubscribeDialog;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.RecycleViewItemDecoration.SpacesItemDecoration;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity  implements  GoogleAnalyticsListener, FeedAdapterListener,PopupSubscribeDialog.DialogListener  {

    Tracker mTracker;

    ConstraintLayout searchResultLayout;
    ImageView searchIconImageView;
    EditText searchEditText;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True from a next-page request until one of the handler callbacks runs; while true the scroll
     * listener sends no further request.
     */
    private boolean loading = false;
    /**
     * Rows shown by the adapter: a page 1 reply replaces it, later pages are appended to it in
     * place.
     */
    private ArrayList feedList = new ArrayList();
    /**
     * Item count seen the last time the end of the list was reached; a next page is asked for only
     * when the count has changed since then. search() puts it back to 1.
     */
    private int preLast = 1;
    /**
     * Page last asked for; 1 marks a fresh query, whose reply replaces the list instead of
     * extending it.
     */
    private int pageIndex = 1;

    String searchText = "";

    ConstraintLayout topLayout;

    ImageButton upImageButton;

    FeedListAdapter articleListAdapter;

    /**
     * Screen size in pixels, read in onCreate; used for item spacing and passed to the adapter and
     * the subscribe dialog.
     */
    int mWidth;
    int mHeight;

    RemoteResourceHandler handler;
    /**
     * Builds a fresh RemoteResourceHandler and fills its three callbacks with the same body, so a
     * failed or cancelled request is parsed just like a finished one and can still show the
     * server's error message. Each callback checks that it is still the one held by the field,
     * since search() calls this again for every query.
     */
    void initializeHandler ()
    {
        handler = new RemoteResourceHandler();
        handler.setDidFinish(new Handler() {
            public void handleMessage(Message msg)
            {
                // A reply for an earlier query reaches the handlers search() has replaced: dropped.
                if (handler.getDidFinish() != this)
                    return;
                ResponseDescriptor descriptor = (ResponseDescriptor)msg.obj;


                // Stopping the spinner that search() turned on also lets the scroll listener ask
                // for further pages again.
                swipeRefreshLayout.setRefreshing(false);

                // Removes the footer loader the scroll listener showed for a next-page request.
                if(articleListAdapter!=null)
                {
                    if(loading) {
                        articleListAdapter.hideLoader();
                    }
                    loading = false;
                }

                // Errors only show a dialog when the message is not empty; a null message makes
                // equals throw, and that is caught, so nothing shows.
                ServerDataResponse serverDataResponse = Parser.parseArticles(descriptor.getResponseDictionary(),SearchActivity.this);

                if (serverDataResponse.isError())
                {
                    try
                    {
                        if(!serverDataResponse.getErrorMessage().equals(""))
                            loadDialog(serverDataResponse.getErrorMessage());
                    }
                    catch (Exception ex)
                    {

                    }
                }
                else
                {
                    if (serverDataResponse.getResponseObject()!=null)
                    {
                        // A page 1 reply, the answer to search(): the list is swapped for the new
                        // results and a new adapter is built, so rows from a previous query
                        // disappear.
                        if(pageIndex==1)
                        {
                            feedList = new ArrayList();
                            feedList = (ArrayList) serverDataResponse.getResponseObject();
                            launchArticleList();
                        }
                        else
                        {
                            // An empty later page leaves the list as it is; e.g. page 3 with 10
                            // items on top of 20 rows gives 30 rows and one refresh.
                            if(((ArrayList) serverDataResponse.getResponseObject()).size()>0)
                            {
                                feedList.addAll((ArrayList) serverDataResponse.getResponseObject());
                                articleListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });


        // Same body as the finish callback.
        handler.setDidFail(new Handler() {
            public void handleMessage(Message msg)
            {
                // A reply for an earlier query reaches the handlers search() has replaced: dropped.
                if (handler.getDidFail() != this)
                    return;
                ResponseDescriptor descriptor = (ResponseDescriptor)msg.obj;


                swipeRefreshLayout.setRefreshing(false);

                if(articleListAdapter!=null)
                {
                    if(loading) {
                        articleListAdapter.hideLoader();
                    }
                    loading = false;
                }

                ServerDataResponse serverDataResponse = Parser.parseArticles(descriptor.getResponseDictionary(),SearchActivity.this);

                if (serverDataResponse.isError())
                {
                    try
                    {
                        if(!serverDataResponse.getErrorMessage().equals(""))
                            loadDialog(serverDataResponse.getErrorMessage());
                    }
                    catch (Exception ex)
                    {

                    }
                }
                else
                {
                    if (serverDataResponse.getResponseObject()!=null)
                    {
                        if(pageIndex==1)
                        {
                            feedList = new ArrayList();
                            feedList = (ArrayList) serverDataResponse.getResponseObject();
                            launchArticleList();
                        }
                        else
                        {
                            if(((ArrayList) serverDataResponse.getResponseObject()).size()>0)
                            {
                                feedList.addAll((ArrayList) serverDataResponse.getResponseObject());
                                articleListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });


        // Same body as the finish callback.
        handler.setDidCancel(new Handler() {
            public void handleMessage(Message msg)
            {
                // A reply for an earlier query reaches the handlers search() has replaced: dropped.
                if (handler.getDidCancel() != this)
                    return;
                ResponseDescriptor descriptor = (ResponseDescriptor)msg.obj;


                swipeRefreshLayout.setRefreshing(false);

                if(articleListAdapter!=null)
                {
                    if(loading) {
                        articleListAdapter.hideLoader();
                    }
                    loading = false;
                }

                ServerDataResponse serverDataResponse = Parser.parseArticles(descriptor.getResponseDictionary(),SearchActivity.this);

                if (serverDataResponse.isError())
                {
                    try
                    {
                        if(!serverDataResponse.getErrorMessage().equals(""))
                            loadDialog(serverDataResponse.getErrorMessage());
                    }
                    catch (Exception ex)
                    {

                    }
                }
                else
                {
                    if (serverDataResponse.getResponseObject()!=null)
                    {
                        if(pageIndex==1)
                        {
                            feedList = new ArrayList();
                            feedList = (ArrayList) serverDataResponse.getResponseObject();
                            launchArticleList();
                        }
                        else
                        {
                            if(((ArrayList) serverDataResponse.getResponseObject()).size()>0)
                            {
                                feedList.addAll((ArrayList) serverDataResponse.getResponseObject());
                                articleListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Screen size is read before setup() because the item spacing there is derived from mHeight;
     * initializeHandler() runs first so the handler field is set before any scroll can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;

        initializeHandler();
        setup();
        final Animation animEnter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        animEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // As the search bar animation starts, the icon slides 20 pixels right and turns
                // fully opaque over 400 ms.
                searchIconImageView.animate().translationX(20F).alpha(1.0f).setDuration(400).start();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        topLayout.startAnimation(animEnter);

        // The tracker must be fetched before screenName(), which uses it; if it is null, the send
        // fails and is swallowed.
        mTracker = initialize();
        screenName("Search Page");
    }

    /**
     * Binds the views and wires their listeners; it needs the content view set and mHeight already
     * read.
     */
    void setup()
    {
        topLayout = findViewById(R.id.search_bar_layout);
        searchEditText = findViewById(R.id.search_edit_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f);
        searchEditText.setTypeface(UIApplication.DefaultTypeFace);
        // Returning true consumes the IME search action; other actions return false and keep their
        // default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search(searchEditText.getText().toString());

                    return true;
                }
                return false;
            }
        });

        searchIconImageView = findViewById(R.id.search_icon_image_view);
        searchIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(searchEditText.getText().toString());
            }
        });

        ImageButton backImageButton = findViewById(R.id.back_button);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Spacing is 1% of the screen height with integer division, e.g. 1920 px gives 19 px
        // between items.
        int spacing = mHeight * 1 / 100;
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));

        searchResultLayout = findViewById(R.id.search_result_layout);

        swipeRefreshLayout = findViewById(R.id.swipe_view);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pulling is disabled, so the refresh layout only serves as a busy spinner driven by
        // search() and the callbacks.
        swipeRefreshLayout.setEnabled(false);

        upImageButton = findViewById(R.id.upImageButton);
        upImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local Handler on the main looper, distinct from the RemoteResourceHandler
                // field of the same name.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Any change of scroll state hides the keyboard, so scrolling the results
                // dismisses it.
                Configuration.hideKeyboardFrom(SearchActivity.this, recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);


                // Scroll position as a percentage of the scrollable distance, e.g. offset 300,
                // range 2000, extent 1000 gives 30. When the list fits the screen, range minus
                // extent is 0 and 0/0 gives NaN, which the int cast turns into 0, so the button
                // stays hidden.
                int offset = recyclerView.computeVerticalScrollOffset();
                int extent = recyclerView.computeVerticalScrollExtent();
                int range = recyclerView.computeVerticalScrollRange();
                int percentage = (int)(100.0 * offset / (float)(range - extent));

                // The indicator is shown or hidden only when its state must change, not on every
                // scroll event.
                if(percentage == 0 && indicatorShown)
                {
                    hideIndicator(upImageButton);
                }
                else if (percentage != 0 && !indicatorShown)
                {
                    showIndicator(upImageButton);
                }



                // The end counts as reached when first visible position plus visible child count
                // reaches the total, e.g. first visible 15 with 5 children and 20 items gives 20
                // >= 20.
                int visibleItemCount =   linearLayoutManager.getChildCount();
                int totalItemCount =     linearLayoutManager.getItemCount();
                int pastVisibleItems =   linearLayoutManager.findFirstVisibleItemPosition();


                // Not while a page 1 is on its way: it replaces the list, and would be taken for
                // the next page.
                if (!loading && !swipeRefreshLayout.isRefreshing())
                {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                        // After an empty page the total stays equal to preLast, so reaching the
                        // end again asks for nothing more. Since preLast starts at 1, a first page
                        // of exactly one item asks for no second page.
                        if (preLast != totalItemCount) { //to avoid multiple calls for last item

                            loading = true;
                            pageIndex++;

                            if(articleListAdapter!=null)
                                articleListAdapter.showLoader();

                            // Uses the query stored by search(), not the edit text, so typing
                            // without submitting does not change which query is paged.
                            UIApplication.dataManager.SearchArticles(handler,searchText,pageIndex);

                            preLast = totalItemCount;
                        }else{
                            preLast = totalItemCount;
                        }

                    }
                }

            }
        });
    }

    /**
     * Starts a new query from page 1; the empty string is not rejected and is sent as it is.
     */
    public void search(String text)
    {
        Configuration.hideKeyboardFrom(SearchActivity.this, swipeRefreshLayout );
        // While the spinner shows, the scroll listener requests no next page until the reply
        // arrives.
        swipeRefreshLayout.setRefreshing( true );
        preLast = 1;
        pageIndex = 1;
        // kept so that further pages load results for the same query
        searchText = text;
        // New handlers, so a page still pending for the previous query is ignored when it comes.
        initializeHandler();
        UIApplication.dataManager.SearchArticles(handler,text,pageIndex);

        // The raw query text is sent as the event label.
        sendTrackerEvent("User Interactions","Search Article",text);
    }

    /**
     * Called for each page 1 reply; the new adapter wraps the current feedList, which later pages
     * then extend, and the background change is undone in onBackPressed().
     */
    private void launchArticleList()
    {
        searchResultLayout.setBackgroundColor(getResources().getColor(R.color.separatorColor));
        articleListAdapter = new FeedListAdapter(this, feedList, mWidth,mHeight);
        recyclerView.setAdapter(articleListAdapter);

    }

    /**
     * Returns null when the application is not a UIApplication or the call throws; later tracker
     * calls on null then throw inside their own try blocks and are swallowed.
     */
    @Override
    public Tracker initialize()
    {
        try {
            UIApplication application = (UIApplication) getApplication();
            return application.getDefaultTracker();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Any failure in sending, a null tracker included, is swallowed.
     */
    @Override
    public void screenName(String name) {
        try
        {
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Sends one analytics event; any failure, a null tracker included, is swallowed.
     */
    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
        catch (Exception ex)
        {

        }

    }


    /**
     * Back works in two steps: with text in the field it clears the query, detaches the adapter
     * and restores the background; with an empty field it plays the exit animation and closes.
     * feedList and the paging state are left as they are until the next search() resets them.
     */
    @Override
    public void onBackPressed()
    {
        if(searchEditText.getText().toString().isEmpty())
        {
            final Animation animExit = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

            animExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // The icon slides 150 pixels left over 250 ms as the bar animates out.
                    searchIconImageView.animate().translationX(-150F).setDuration(250).start();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    overridePendingTransition(R.anim.no_change, R.anim.fadein);


                    // finish() waits for the end of the animation so the exit animation is seen.
                    finish();
                }
            });

            topLayout.startAnimation(animExit);
        }
        else
        {
            searchEditText.setText("");
            // With no adapter the list is empty, so no scroll events ask for pages of the cleared
            // query.
            recyclerView.setAdapter(null);

            searchResultLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Toggles the item in the data manager's shared saved list, matched by the item's equals, and
     * writes the whole list to preferences under the favorites key after either change. The view
     * must be an ImageButton, because its icon is swapped to show the new state.
     */
    @Override
    public void addToFavorites(final View view, final Object item)
    {

        if(UIApplication.dataManager.getSavedArticle().contains(item))
        {
            UIApplication.dataManager.getSavedArticle().remove(item);

            ((ImageButton)view).setImageResource(R.drawable.favorite_black_icon_unclick);

            Configuration.SaveArrayListToPreferences(SearchActivity.this,Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
        }
        else
        {
            ((ImageButton)view).setImageResource(R.drawable.favorite_black_icon);

            // Inserted at index 0, so the newest favorite comes first.
            UIApplication.dataManager.getSavedArticle().add(0 ,item);

            Configuration.SaveArrayListToPreferences(SearchActivity.this,Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
        }
    }

    @Override
    public void removeFromFavorites(View view, Object item) {

    }

    @Override
    public void onFeedCopy(Object item) {

    }

    /**
     * The item must be a NewsFeedData, or the cast throws; it is passed to DetailArticleActivity
     * under the key "NewsFeedData".
     */
    @Override
    public void onFeedDetailIntent(Object item)
    {
        NewsFeedData newsFeedData = (NewsFeedData)item;
        Intent detailIntent = new Intent(SearchActivity.this,DetailArticleActivity.class);
        detailIntent.putExtra("NewsFeedData", newsFeedData);
        startActivity(detailIntent);
    }

    @Override
    public void onFeedShare(Object item) {
    }


    /**
     * Builds the subscribe dialog with the screen size and purchase source, with this activity as
     * the listener for onSubscribe and onCancel.
     */
    void showSubscribeDialog(PurchaseSource source)
    {
        PopupSubscribeDialog subscribeDialog = new PopupSubscribeDialog(SearchActivity.this, mWidth, mHeight);
        subscribeDialog.setExtras(source);
        subscribeDialog.setOnDialogListener(this);
    }

    @Override
    public void onSubscribe(Object extra)
    {
    }


    @Override
    public void onCancel()
    {

    }
}
