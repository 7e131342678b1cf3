/*
 * Shows one section's article feed in a RecyclerView with pull-to-refresh, endless paging and an
 * author filter. refreshDataSet resets the paging counters, rebuilds the page handlers through
 * initializeHandler, and asks UIApplication.dataManager for page 1 of either the section stream or
 * the selected author's articles. Each reply reaches a Handler callback that parses it with
 * Parser.parseArticles, then either rebuilds the adapter through refreshFeedList (page 1) or
 * appends through addFeedList (later pages). The scroll listener requests the next page, gated by
 * the loading flag, preLast and the refresh spinner. The author list loads once into authorsList
 * for the filter dialog, and analytics screen views are sent while the fragment is visible.
 */
package com.garrilix.mustaqbalWeb.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.Adapters.FeedListAdapter;
import com.garrilix.mustaqbalWeb.Adapters.VideoFeedListAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.DataObject.Author;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.ServerDataResponse;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Tools.Parser;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import java.util.ArrayList;

/**
 * The page handlers touch recyclerView and swipeRefreshLayout, so onCreateView must have run
 * before any request made through them is answered.
 */
public class SectionFragment extends BaseFragment implements GoogleAnalyticsListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * handler receives article page replies and is replaced on every initializeHandler call;
     * featuredHandler fills featuredList and the adapter header.
     */
    private RemoteResourceHandler handler, featuredHandler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Screen size in pixels, read in onCreate and passed to each new FeedListAdapter.
     */
    private int width, height;

    private FeedListAdapter articleListAdapter;
    VideoFeedListAdapter videoListAdapter;

    TextView errorTextView;
    TextView searchTextView;
    ConstraintLayout filterLayout;
    private Section mSection;
    /**
     * Items behind the adapter: a page 1 reply replaces this list, and later pages are appended to
     * it.
     */
    private ArrayList feedList = new ArrayList();
    private ArrayList featuredList = new ArrayList();
    /**
     * Last parsed article reply; addFeedList reads the next page's items from here rather than
     * from a parameter.
     */
    private ServerDataResponse response;
    /**
     * True from a next-page request (made while an adapter exists) until any reply reaches the
     * current handler; it blocks further next-page requests in the meantime.
     */
    private boolean loading = false;
    /**
     * preLast holds the item count seen at the last end-of-list trigger, and pageIndex the page
     * last requested; both go back to 1 whenever page 1 is requested.
     */
    private int preLast = 1, pageIndex = 1;
    private ImageButton upImageButton;
    /**
     * Null means the section stream is shown; otherwise that author's articles are paged instead.
     */
    Author selectedAuthor;
    RemoteResourceHandler authorsHandler;
    ArrayList<Author> authorsList = new ArrayList<>();

    Tracker mTracker;
    /**
     * Last value given to setUserVisibleHint; onActivityCreated reads it to send the screen view
     * that an earlier call could not send without a tracker.
     */
    boolean m_iAmVisible;

    /**
     * Makes a new page handler whose finish, fail and cancel callbacks run the same steps, so a
     * failed or cancelled reply is parsed the same way and may still show a server message or
     * list.
     */
    void initializeHandler() {
        this.handler = new RemoteResourceHandler();
        this.handler.setDidFinish(new Handler() {
            public void handleMessage(Message msg) {
                // Replies to requests made before the last page 1 request come to replaced
                // handlers and are dropped.
                if (handler.getDidFinish() != this)
                    return;
                // Any reply ends the pull-to-refresh spinner, including an error reply.
                swipeRefreshLayout.setRefreshing(false);

                // loading is only ever set to true while an adapter exists, so it is cleared under
                // the same condition; the loader row is removed only if it was shown.
                if (articleListAdapter != null) {
                    if (loading)
                        articleListAdapter.hideLoader();
                    loading = false;
                }


                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                // Kept in the field because addFeedList reads the page from response.
                SectionFragment.this.response = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (SectionFragment.this.response.isError()) {

                    // An empty message shows no dialog; a null message makes equals throw, and the
                    // catch absorbs that as well as any failure to show the dialog.
                    try {
                        if (!SectionFragment.this.response.getErrorMessage().equals(""))
                            loadDialog(SectionFragment.this.response.getErrorMessage());
                    } catch (Exception e) {
                    }

                } else {
                    // A reply with no parsed object leaves the list and adapter as they were.
                    if (SectionFragment.this.response.getResponseObject() != null) {
                        // pageIndex is still 1 only for a page 1 reply, because page 1 requests
                        // turn the spinner on and the scroll listener does not advance pages while
                        // it spins.
                        if (pageIndex == 1) {
                            feedList = new ArrayList<>();
                            // feedList becomes the parsed list object itself, so later pages are
                            // appended to it.
                            feedList = (ArrayList) SectionFragment.this.response.getResponseObject();
                            refreshFeedList();
                        } else {
                            // Later pages are appended to the current list rather than replacing
                            // it.
                            addFeedList();
                        }
                    }
                }
            }
        });

        // Same steps as the finish callback above.
        this.handler.setDidFail(new Handler() {
            public void handleMessage(Message msg) {
                // Replies to requests made before the last page 1 request come to replaced
                // handlers and are dropped.
                if (handler.getDidFail() != this)
                    return;
                swipeRefreshLayout.setRefreshing(false);

                if (articleListAdapter != null) {
                    if (loading)
                        articleListAdapter.hideLoader();
                    loading = false;
                }


                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                SectionFragment.this.response = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (SectionFragment.this.response.isError()) {
                    try {
                        if (!SectionFragment.this.response.getErrorMessage().equals(""))
                            loadDialog(SectionFragment.this.response.getErrorMessage());
                    } catch (Exception e) {
                    }

                } else {
                    if (SectionFragment.this.response.getResponseObject() != null) {
                        if (pageIndex == 1) {
                            feedList = new ArrayList<>();
                            feedList = (ArrayList) SectionFragment.this.response.getResponseObject();
                            refreshFeedList();
                        } else {
                            addFeedList();
                        }
                    }
                }
            }
        });

        // Same steps as the finish callback above.
        this.handler.setDidCancel(new Handler() {
            public void handleMessage(Message msg) {
                // Replies to requests made before the last page 1 request come to replaced
                // handlers and are dropped.
                if (handler.getDidCancel() != this)
                    return;
                swipeRefreshLayout.setRefreshing(false);

                if (articleListAdapter != null) {
                    if (loading)
                        articleListAdapter.hideLoader();
                    loading = false;
                }


                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                SectionFragment.this.response = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (SectionFragment.this.response.isError()) {
                    try {
                        if (!SectionFragment.this.response.getErrorMessage().equals(""))
                            loadDialog(SectionFragment.this.response.getErrorMessage());
                    } catch (Exception e) {
                    }

                } else {
                    if (SectionFragment.this.response.getResponseObject() != null) {
                        if (pageIndex == 1) {
                            feedList = new ArrayList<>();
                            feedList = (ArrayList) SectionFragment.this.response.getResponseObject();
                            refreshFeedList();
                        } else {
                            addFeedList();
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes the handler for the featured items shown as the list header. These callbacks leave the
     * spinner alone and do not check whether they are still current.
     */
    void initializeFeaturedHandler() {
        this.featuredHandler = new RemoteResourceHandler();
        this.featuredHandler.setDidFinish(new Handler() {
            public void handleMessage(Message msg) {

                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                ServerDataResponse r = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (r.isError()) {
                    try {
                        if (!r.getErrorMessage().equals(""))
                            loadDialog(r.getErrorMessage());
                    } catch (Exception e) {
                    }
                } else {
                    if (r.getResponseObject() != null) {
                        featuredList = new ArrayList<>();
                        featuredList = (ArrayList) r.getResponseObject();

                        // With no adapter yet, the featured list is only stored.
                        if (articleListAdapter != null) {
                            articleListAdapter.enableHeader(featuredList);
                        }
                    }
                }
            }
        });

        this.featuredHandler.setDidFail(new Handler() {
            public void handleMessage(Message msg) {

                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                ServerDataResponse r = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (r.isError()) {
                    try {
                        if (!r.getErrorMessage().equals(""))
                            loadDialog(r.getErrorMessage());
                    } catch (Exception e) {
                    }
                } else {
                    // A fail or cancel reply stores the featured list but does not pass it to the
                    // adapter header.
                    if (r.getResponseObject() != null) {
                        featuredList = new ArrayList<>();
                        featuredList = (ArrayList) r.getResponseObject();
                    }
                }
            }
        });

        this.featuredHandler.setDidCancel(new Handler() {
            public void handleMessage(Message msg) {

                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                ServerDataResponse r = Parser.parseArticles(response.getResponseDictionary(), getContext());

                if (r.isError()) {
                    try {
                        if (!r.getErrorMessage().equals(""))
                            loadDialog(r.getErrorMessage());
                    } catch (Exception e) {
                    }
                } else {
                    if (r.getResponseObject() != null) {
                        featuredList = new ArrayList<>();
                        featuredList = (ArrayList) r.getResponseObject();
                    }
                }
            }
        });
    }

    /**
     * Makes the handler that fills authorsList for the filter dialog, parsing with
     * Parser.parseAuthors; only finish and fail callbacks are set.
     */
    void initializeAuthorHandler() {
        this.authorsHandler = new RemoteResourceHandler();
        this.authorsHandler.setDidFinish(new Handler() {
            public void handleMessage(Message msg) {
                swipeRefreshLayout.setRefreshing(false);
                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                ServerDataResponse r = Parser.parseAuthors(response.getResponseDictionary());

                if (r.isError()) {

                    try {
                        if (!r.getErrorMessage().equals(""))
                            loadDialog(r.getErrorMessage());
                    } catch (Exception e) {
                    }

                } else {
                    // A reply without a parsed object keeps the previous list, which starts empty,
                    // so the dialog then has no rows.
                    if (r.getResponseObject() != null) {
                        authorsList = new ArrayList<>();
                        authorsList = (ArrayList<Author>) r.getResponseObject();
                    }
                }
            }
        });

        this.authorsHandler.setDidFail(new Handler() {
            public void handleMessage(Message msg) {

                swipeRefreshLayout.setRefreshing(false);

                ResponseDescriptor response = (ResponseDescriptor) msg.obj;

                ServerDataResponse r = Parser.parseAuthors(response.getResponseDictionary());

                if (r.isError()) {
                    try {
                        if (!r.getErrorMessage().equals(""))
                            loadDialog(r.getErrorMessage());
                    } catch (Exception e) {
                    }
                } else {
                    if (r.getResponseObject() != null) {

                        authorsList = new ArrayList<>();
                        authorsList = (ArrayList<Author>) r.getResponseObject();

                    }
                }
            }
        });
    }

    /**
     * The section travels in the arguments bundle under "SECTION", so it must be Serializable;
     * onCreate reads it back.
     */
    public static SectionFragment newInstance(Section sectionItem) {
        SectionFragment sectionFragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("SECTION", sectionItem);
        sectionFragment.setArguments(args);
        return sectionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Size in pixels of the whole display, not of this fragment's view.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        // Without arguments mSection stays null, and the section stream request and screen names
        // then get no section.
        if (getArguments() != null)
            mSection = (Section) getArguments().getSerializable("SECTION");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The handlers must exist before refreshDataSet, which makes the page handlers anew and
        // hands them to the data manager. onCreateView has already run, so the RecyclerView and
        // refresh layout are set.
        initializeHandler();
        initializeFeaturedHandler();
        initializeAuthorHandler();
        refreshDataSet();

        // Drives the up-button indicator and the next-page requests from the scroll position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the soft keyboard.
                Configuration.hideKeyboardFrom(getContext(), getView());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeVerticalScrollOffset();
                int extent = recyclerView.computeVerticalScrollExtent();
                int range = recyclerView.computeVerticalScrollRange();

                // Share of the scrollable distance already scrolled, e.g. offset 500, range 3000,
                // extent 1000 gives 25. When the content fits, range equals extent and offset is
                // 0, so 0.0/0 is NaN, which the int cast turns into 0.
                int percentage = (int) (100.0 * offset / (float) (range - extent));

                // The indicator is toggled only when its state must change.
                if (percentage == 0 && indicatorShown)
                    hideIndicator(upImageButton);
                else if (percentage != 0 && !indicatorShown)
                    showIndicator(upImageButton);

                // End of list means the last visible row reaches the item count, e.g. first
                // visible 17 plus 3 visible rows against 20 items gives 20 >= 20.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemIndex = linearLayoutManager.findFirstVisibleItemPosition();


                // Load the next page once the end of the list is reached, but not while a page 1
                // is on its way: it replaces the list, and would be taken for the next page.
                if (!loading && !swipeRefreshLayout.isRefreshing() && (firstVisibleItemIndex + visibleItemCount) >= totalItemCount) {

                    // An unchanged item count since the last trigger means the last page added
                    // nothing, so no new page is requested; e.g. after page 2 returns empty the
                    // count stays 20 and scrolling at the bottom asks for no page 3. A list of
                    // exactly one item also matches the starting preLast of 1.
                    if (preLast != totalItemCount) {
                        pageIndex++;

                        if (articleListAdapter != null) {
                            // The loader row and the loading flag are set only once an adapter
                            // exists.
                            articleListAdapter.showLoader();
                            loading = true;
                        }

                        // Pages come from the same source as page 1: the selected author, or else
                        // the section.
                        if (selectedAuthor != null)
                            UIApplication.dataManager.GetAuthorArticle(handler, String.valueOf(selectedAuthor.getId()), pageIndex);
                        else
                            UIApplication.dataManager.GetArticlesStream(handler, mSection, pageIndex);

                        preLast = totalItemCount;
                    } else {
                        preLast = totalItemCount;
                    }
                }
            }
        });

        // The tracker needs the activity, so it is fetched here; if the fragment was already
        // visible the screen view is sent now.
        mTracker = initialize();
        if (m_iAmVisible)
            screenName("Section Page - " + getString(mSection.getmNameResId()));

        // Authors are requested each time onActivityCreated runs, for the filter dialog.
        UIApplication.dataManager.GetAuthors(authorsHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the views and wires the refresh, up-button and author filter listeners; the data
        // requests start later in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_default_article_section, container, false);
        errorTextView = view.findViewById(R.id.errorTextView);
        errorTextView.setTypeface(UIApplication.DefaultTypeFace);
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipe_view);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh reloads page 1 of whichever source is current, the selected author or
        // the section.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                preLast = 1;
                refreshDataSet();
            }
        });


        upImageButton = view.findViewById(R.id.upImageButton);

        upImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll to the top is posted to run on a later pass of the main loop rather
                // than inside the click.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        });

        searchTextView = view.findViewById(R.id.search_text_view);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        searchTextView.setTypeface(UIApplication.DefaultTypeFace);
        filterLayout = view.findViewById(R.id.filter_layout);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (authorsList == null)
                    return;

                // Names are filled in authorsList order, so the dialog's which index is also the
                // list position.
                CharSequence[] cs = new CharSequence[authorsList.size()];

                int idx = 0;
                for (Author author : authorsList) {
                    cs[idx] = author.getName();
                    idx++;
                }

                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(getActivity());
                alertdialogbuilder.setTitle("إختر");
                // The author in force is shown as checked, none before the first choice.
                // selectedAuthor changes only when a row is tapped, so confirming without a tap
                // keeps the earlier choice, or does nothing if there was none.
                alertdialogbuilder.setSingleChoiceItems(cs, authorsList.indexOf(selectedAuthor), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        selectedAuthor = authorsList.get(which);
                    }
                })
                        .setCancelable(false)
                        .setPositiveButton("إختر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // With no author chosen, confirming does nothing. Otherwise the
                                // spinner is turned on before the request, which stops the scroll
                                // listener from paging until page 1 arrives, and a new handler
                                // makes replies for the earlier list be ignored.
                                if(selectedAuthor != null) {
                                    searchTextView.setText(selectedAuthor.getName());
                                    swipeRefreshLayout.setRefreshing(true);
                                    pageIndex = 1;
                                    preLast = 1;
                                    initializeHandler();

                                    UIApplication.dataManager.GetAuthorArticle(handler, String.valueOf(selectedAuthor.getId()), pageIndex);
                                }
                            }
                        })
                        .setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling clears the filter, restores the default label, and
                                // reloads page 1 of the section stream.
                                selectedAuthor = null;
                                searchTextView.setText("إسم القسم");
                                refreshDataSet();
                            }
                        });

                AlertDialog dialog = alertdialogbuilder.create();
                dialog.show();
            }
        });
        return view;
    }

    /**
     * Assigns each item a layout type and shows the list through a new adapter; an empty or null
     * list only shows the error text and leaves the previous adapter in place. For items in a
     * category that SectionsController.isTayyarSection accepts, the first item gets
     * DEFAULTFEEDHEADERIMAGEVIEW and the rest get DEFAULTFEEDHEADERVIEW. For other items, the
     * first gets DEFAULTFEEDHEADERVIEW, video items get VIDEOFEEDHORIZONTALCOLLECTIONVIEW and the
     * rest get DEFAULTFEEDHORIZONTALVIEW.
     */
    private void refreshFeedList() {
        if (feedList == null || feedList.size() == 0) {
            errorTextView.setVisibility(View.VISIBLE);
            return;
        }

        errorTextView.setVisibility(View.GONE);

        for (int i = 0; i < feedList.size(); i++) {

            NewsFeedData newsFeedData = (NewsFeedData) feedList.get(i);

            // The test is made per item on its own category id, so e.g. [plain, video, plain]
            // gives header, video collection, horizontal.
            if (SectionsController.isTayyarSection(((NewsFeedData) feedList.get(i)).getCategoryId())) {

                if (i == 0)
                    ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.DEFAULTFEEDHEADERIMAGEVIEW);
                else
                    ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.DEFAULTFEEDHEADERVIEW);

            } else if (i == 0) {
                ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.DEFAULTFEEDHEADERVIEW);
            } else if (newsFeedData.hasVideo()) {
                ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.VIDEOFEEDHORIZONTALCOLLECTIONVIEW);
            } else {
                ((NewsFeedData) feedList.get(i)).setLayoutType(LayoutType.DEFAULTFEEDHORIZONTALVIEW);
            }
        }
        // Each page 1 reply builds a new adapter, which drops any header set on the previous one.
        articleListAdapter = new FeedListAdapter(getContext(), feedList, width, height);
        recyclerView.setAdapter(articleListAdapter);
    }

    /**
     * Appends the page held in response to feedList, one item and one insert notification at a
     * time, at the position the item just took. Before appending, the page passes through the base
     * class's refreshDataWithBanners, and the result is written back into response. An empty page
     * adds nothing, which leaves the item count unchanged so the preLast check stops further
     * paging. It expects articleListAdapter to have been made by an earlier refreshFeedList.
     */
    public void addFeedList() {
        if (((ArrayList) response.getResponseObject()).size() > 0) {
            response.setResponseObject(super.refreshDataWithBanners((ArrayList) response.getResponseObject()));

            for (int i = 0; i < ((ArrayList) response.getResponseObject()).size(); i++) {
                feedList.add(((ArrayList) response.getResponseObject()).get(i));
                articleListAdapter.notifyItemInserted(feedList.size() - 1);
            }
        }
    }

    /**
     * Returns the application's default tracker, or null when there is no activity or the
     * application is not a UIApplication, since the exception is caught.
     */
    @Override
    public Tracker initialize() {
        try {
            UIApplication application = (UIApplication) getActivity().getApplication();
            return application.getDefaultTracker();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Names the screen on the tracker and sends a screen view; exceptions are swallowed, so a null
     * tracker makes this do nothing.
     */
    @Override
    public void screenName(String value) {
        try {
            mTracker.setScreenName(value);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends one event hit; as with screenName, any exception, including a null tracker, is
     * swallowed.
     */
    @Override
    public void sendTrackerEvent(String category, String action, String label) {

        try {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Called with the fragment's visibility, possibly before onActivityCreated; the flag is kept
     * for that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        m_iAmVisible = isVisibleToUser;

        // Each time the fragment becomes visible with a section whose id is not -1, it sends a
        // screen view and reloads page 1.
        if (mSection != null && isVisibleToUser && mSection.getId() != -1) {
            screenName("Section Page - " + getString(mSection.getmNameResId()));
            refreshDataSet();
        }
    }

    /**
     * Redraws one row; an index at or past the item count is ignored, e.g. with 10 items index 10
     * does nothing.
     */
    public void updateList(int index) {
        if (articleListAdapter != null && articleListAdapter.getItemCount() > index)
            articleListAdapter.notifyItemChanged(index);
    }

    @Override
    public void refreshDataSet() {
        super.refreshDataSet();
        // Requests page 1 of the selected author's articles, or of the section stream when no
        // author is selected, as the next pages do, and resets the paging counters to match.
        pageIndex = 1;
        preLast = 1;
        // New handlers, so a next page still pending for the earlier list is ignored when it comes.
        initializeHandler();
        // The spinner goes on before the request so the scroll listener sends no next-page request
        // until the page 1 reply stops it.
        swipeRefreshLayout.setRefreshing(true);
        if (selectedAuthor != null)
            UIApplication.dataManager.GetAuthorArticle(handler, String.valueOf(selectedAuthor.getId()), 1);
        else
            UIApplication.dataManager.GetArticlesStream(handler, mSection, 1);
    }

    /**
     * Only calls the base class; it starts no request.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
