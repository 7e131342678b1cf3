/*
 * Shows a single article passed in the NewsFeedData extra. setup builds the header, buttons, text
 * views and web view, and loadArticle fills them. When the extra has no contents, a detail request
 * goes through UIApplication.dataManager; its handler replaces the article with the first one in
 * the reply and then loads it. The favourite button toggles the article in the shared saved list
 * and saves the list at once, and share sends the article URL as text. Header video follows pause,
 * back and rotation, and analytics calls swallow every error.
 */
package com.garrilix.mustaqbalWeb;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.ServerDataResponse;
import com.garrilix.mustaqbalWeb.Tools.Parser;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemDetailHeaderView;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import java.util.ArrayList;

/**
 * One article: its image or video header, title, date and contents. An article that came without
 * contents, such as one from a push, is fetched by its id first.
 */
public class DetailArticleActivity extends BaseActivity implements GoogleAnalyticsListener {

    /**
     * This field is replaced by the fetched article when a detail request succeeds, so later
     * favourite and share taps act on that one.
     */
    NewsFeedData newsFeedData;
    ItemDetailHeaderView header;
    WebView webView;
    TextView titleTextView;
    TextView dateTextView;
    ImageButton favoriteImageButton;
    ProgressBar loader;
    RemoteResourceHandler detailHandler;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        applyRegularLayout();

        // Precondition: the starting intent must carry a NewsFeedData in this extra, because the
        // contents check below dereferences it.
        newsFeedData = (NewsFeedData) getIntent().getSerializableExtra("NewsFeedData");
        // setup must run before either branch, because both the loader and loadArticle use the
        // views it looks up.
        setup();
        // The tracker is set before loadArticle, which sends a screen view through it; with
        // mTracker still null, that hit would be silently lost.
        mTracker = initialize();

        // Null and empty contents both trigger a fetch by id; an article that already has text is
        // shown at once without a request.
        if (newsFeedData.getContents() == null || newsFeedData.getContents().isEmpty()) {
            loader.setVisibility(View.VISIBLE);
            // The handler must be built first, because GetDetailArticle takes the detailHandler
            // reference when the call is made, and a null handler drops the reply.
            initializeHandler();
            UIApplication.dataManager.GetDetailArticle(detailHandler, String.valueOf(newsFeedData.getId()));
        } else {
            loadArticle();
        }
    }

    private void setup() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The header is sized from the display's width and height at creation; later rotations
        // resize it in onConfigurationChanged.
        header = new ItemDetailHeaderView(this, metrics.widthPixels, metrics.heightPixels);
        ((FrameLayout) findViewById(R.id.headerLayout)).addView(header);

        ImageButton backImageButton = findViewById(R.id.backImageButton);
        backImageButton.setImageResource(backArrow);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        favoriteImageButton = findViewById(R.id.favoriteImageButton);
        favoriteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveArticleToPreferences();
            }
        });

        ImageButton shareImageButton = findViewById(R.id.shareImageButton);
        shareImageButton.setImageResource(detailArticleShareIcon);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShare();
            }
        });

        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
        dateTextView = findViewById(R.id.date_text_view);
        dateTextView.setTypeface(UIApplication.DefaultTypeFace);
        loader = findViewById(R.id.loader);

        webView = findViewById(R.id.webView);
        // The font size is stored as text and parsed here, so a stored value that is not a whole
        // number throws NumberFormatException.
        webView.getSettings().setDefaultFontSize(Integer.valueOf(Configuration.ReadSharedPreferences(this, Configuration.textSizeKey, String.valueOf(Configuration.DEFAULT_FONT_SIZE))));
    }

    /**
     * The contents go between the saved prepend and append HTML of the last articles reply.
     */
    void loadArticle() {
        header.load(newsFeedData);
        titleTextView.setText(newsFeedData.getTitle());
        dateTextView.setText(newsFeedData.getLastUpdate());
        // Empty defaults mean a missing prepend or append just leaves the contents without that
        // wrapper.
        String html = Configuration.ReadSharedPreferences(this, Configuration.PREPEND, "")
                + newsFeedData.getContents()
                + Configuration.ReadSharedPreferences(this, Configuration.APPEND, "");
        // With a null base URL, relative links and images in the HTML resolve against about:blank.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // contains goes through NewsFeedData.equals, so a saved copy with the same id marks this
        // article as a favourite.
        if (UIApplication.dataManager.getSavedArticle().contains(newsFeedData))
            favoriteImageButton.setImageResource(detailArticleFavoriteClicked);
        else
            favoriteImageButton.setImageResource(detailArticleFavoriteUnClicked);
        // Runs on every load, including after a fetch, so the article's own id ends up in the
        // screen name.
        screenName("Article Page - " + newsFeedData.getId());
    }

    /**
     * Finish, fail and cancel all end the same way: an error shows its dialog, else the first
     * article of the reply is shown.
     */
    void initializeHandler() {
        // Created on the UI thread with the default constructor, so the Handler uses the main
        // looper and handleMessage may touch views.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // The loader is hidden first, so it clears on every outcome.
                loader.setVisibility(View.GONE);
                ResponseDescriptor result = (ResponseDescriptor) msg.obj;
                // On DataManager's finish and fail paths msg.obj holds a ResponseDescriptor, and a
                // transport failure record parses like a server error.
                ServerDataResponse serverDataResponse = Parser.parseArticles(result.getResponseDictionary(), DetailArticleActivity.this);
                ArrayList articleList = (ArrayList) serverDataResponse.getResponseObject();
                // An error with no message is ignored, leaving the screen as it was.
                if (serverDataResponse.isError()) {
                    if (serverDataResponse.getErrorMessage() != null)
                        loadDialog(serverDataResponse.getErrorMessage());
                } else if (articleList != null && articleList.size() > 0) {
                    // Only the first article is used. An empty list leaves the screen unchanged,
                    // with the loader hidden.
                    newsFeedData = (NewsFeedData) articleList.get(0);
                    loadArticle();
                }
            }
        };
        detailHandler = new RemoteResourceHandler();
        detailHandler.setDidFinish(handler);
        detailHandler.setDidFail(handler);
        detailHandler.setDidCancel(handler);
    }

    private void saveArticleToPreferences() {
        // Toggle: contains and remove both match by article id through equals.
        if (UIApplication.dataManager.getSavedArticle().contains(newsFeedData)) {
            UIApplication.dataManager.getSavedArticle().remove(newsFeedData);
            favoriteImageButton.setImageResource(detailArticleFavoriteUnClicked);
            // The label joins id and title with '-', for example "42-Some title".
            sendTrackerEvent("User Interactions", "Remove Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        } else {
            // New favourites go to index 0, so the most recently saved one comes first.
            UIApplication.dataManager.getSavedArticle().add(0, newsFeedData);
            favoriteImageButton.setImageResource(detailArticleFavoriteClicked);
            sendTrackerEvent("User Interactions", "Save Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        }
        // The whole list is written back after each toggle, so other screens and the next app
        // start see the change.
        Configuration.SaveArrayListToPreferences(this, Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
    }

    private void loadShare() {
        // ACTION_SEND with text/plain opens a chooser of apps that accept shared text; only the
        // URL is sent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, newsFeedData.getUrl());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
        sendTrackerEvent("User Interactions", "Share Article", String.valueOf(newsFeedData.getId()));
    }

    /**
     * A full-screen video leaves full screen first.
     */
    @Override
    public void onBackPressed() {
        // true means the header consumed the press, for example by leaving full-screen video, so
        // the activity stays open.
        if (header.backPressVideo())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        header.stopVideo();
    }

    /**
     * The manifest keeps this activity across rotation, so the video is resized here to the new
     * screen.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Metrics are read after the change, so they hold the new orientation's size.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // In landscape the screen's width is the portrait height that changeVideoSizeLandscape takes first.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
            header.changeVideoSizeLandscape(metrics.widthPixels, metrics.heightPixels);
        else
            header.changeVideoSizeToPortrait(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public Tracker initialize() {
        // Any failure, such as an application that is not a UIApplication, gives a null tracker,
        // which the two tracker methods below tolerate.
        try {
            return ((UIApplication) getApplication()).getDefaultTracker();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void screenName(String name) {
        // With a null tracker this throws NullPointerException inside the try, so the screen view
        // is skipped without crashing.
        try {
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {
            // Same null tolerance as screenName; each event carries only category, action and
            // label.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } catch (Exception e) {
        }
    }
}
