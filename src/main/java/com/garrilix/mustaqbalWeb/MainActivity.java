/*
 * Builds the home screen: a toolbar with menu, search and settings buttons, and a pager of the
 * home sections whose tabs are added here and kept in step with it. The side menu is a
 * MenuSectionsListingView that is added to menuLayout when shown and removed when hidden. Picking
 * a section either moves the pager to the matching home tab or starts another screen. A push
 * intent, from onCreate on a fresh start or from onNewIntent, opens a web page or an article. The
 * feed adapter callbacks save, share, copy and open articles, and report these actions through
 * mTracker.
 */
package com.garrilix.mustaqbalWeb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Adapters.FragmentPageAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsBaseActivity;
import com.garrilix.mustaqbalWeb.Views.AppCustomMenu.MenuSectionsListingView;

/**
 * Home screen: the five home sections of FragmentPageAdapter as tabs over a pager, the side menu,
 * and the search and settings buttons. It also opens the article of a push notification.
 */
public class MainActivity extends BaseActivity implements FeedAdapterListener, MenuSectionsListingView.MenuListener, GoogleAnalyticsListener {

    /**
     * The sections of FragmentPageAdapter's pages, in its page order.
     */
    static final Section[] HOME_SECTIONS = {Section.FEATURED, Section.LEBANONNEWS, Section.International, Section.JUDGE, Section.SPECIAL};

    /**
     * Page i of this pager shows HOME_SECTIONS[i], and onSectionSelected relies on that to turn a
     * section into a page index.
     */
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * The menu view is given this layout's height so that it sits below the toolbar.
     */
    private ConstraintLayout toolbarLayout;
    private ImageButton menuImageButton;
    /**
     * Its visibility is the menu's open or closed state, which the menu button reads to decide
     * whether to show or hide the menu.
     */
    private FrameLayout menuLayout;
    /**
     * Null when initialize fails; the tracker methods catch the resulting exception, so that hit
     * is dropped and nothing else is affected.
     */
    Tracker mTracker;
    /**
     * The screen size in pixels, read once in onCreate and passed to every menu view that showMenu
     * builds.
     */
    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyRegularLayout();

        // The size must be read before the menu can be opened, because showMenu passes width and
        // height on.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        setupToolbar();
        setupPagerView();

        // The tracker has to be set before screenName, or the screen view hit would fail on null
        // and be lost in its catch.
        mTracker = initialize();
        screenName("Home Page");
        // A screen rebuilt with saved state, as after a rotation, has opened its push already.
        if (savedInstanceState == null)
            openPushArticle(getIntent());
    }

    /**
     * A push that reaches an activity that is already running arrives here instead of in onCreate,
     * so it is handled straight from the argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushArticle(intent);
    }

    private void setupToolbar() {
        toolbarLayout = findViewById(R.id.toolbarLayout);
        menuLayout = findViewById(R.id.menuLayout);

        menuImageButton = findViewById(R.id.menuImageButton);
        menuImageButton.setImageResource(menuIcon);
        menuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no separate flag, the menu's open state is read from menuLayout's
                // visibility, so the button toggles between the two.
                if (menuLayout.getVisibility() == View.VISIBLE)
                    hideMenu();
                else
                    showMenu();
            }
        });

        ImageButton searchImageButton = findViewById(R.id.searchImageButton);
        searchImageButton.setImageResource(android.R.drawable.ic_menu_search);
        searchImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        ImageButton settingsImageButton = findViewById(R.id.settingsImageButton);
        settingsImageButton.setImageResource(settingsIcon);
        settingsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsBaseActivity.class));
            }
        });
    }

    private void setupPagerView() {
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        // Tab i gets the name of HOME_SECTIONS[i], so the tab order matches the adapter's page
        // order.
        for (Section section : HOME_SECTIONS) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(section.getmNameResId())));
        }
        // Tabs are added by hand, so both listeners keep the pager and the tabs in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.setAdapter(new FragmentPageAdapter(this, getSupportFragmentManager()));
    }

    /**
     * The menu covers the screen below the toolbar, which stays usable to close it again.
     */
    void showMenu() {
        // Each opening builds a new menu view; hideMenu's removeAllViews drops it again, so only
        // one is held at a time.
        menuLayout.addView(new MenuSectionsListingView(this, width, height, toolbarLayout.getHeight()));
        menuLayout.setVisibility(View.VISIBLE);
        // While the menu is open, the same button shows the close icon and closes it on the next
        // tap.
        menuImageButton.setImageResource(closeButton);
    }

    void hideMenu() {
        menuLayout.removeAllViews();
        menuLayout.setVisibility(View.GONE);
        menuImageButton.setImageResource(menuIcon);
    }

    /**
     * A home section opens its tab; the others open their own screens.
     */
    @Override
    public void onSectionSelected(Object section) {
        // The menu is closed before any navigation, so it is already shut when the user comes back
        // to this screen.
        hideMenu();
        // Sections are matched by identity. For example, LEBANONNEWS is at index 1, so the pager
        // moves to page 1 and the page listener selects tab 1.
        for (int i = 0; i < HOME_SECTIONS.length; i++) {
            if (HOME_SECTIONS[i] == section) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
        // Any section that is not one of the four named here must be a Section, since the last
        // branch casts it to put it in the intent.
        Intent intent = new Intent();
        if (section == Section.Favorites) {
            intent.setClass(this, FavoritesActivity.class);
        } else if (section == Section.Settings) {
            intent.setClass(this, SettingsBaseActivity.class);
        } else if (section == Section.CONTACTUS) {
            intent.setClass(this, WebViewActivity.class);
            // The two web pages are passed to the web view under the "DefaultURL" key, while a
            // push url is passed under "url".
            intent.putExtra("DefaultURL", "https://newsportal.example/contact");
        } else if (section == Section.PRIVACYPOLICY) {
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("DefaultURL", "https://newsportal.example/privacy-policy");
        } else {
            intent.setClass(this, SectionActivity.class);
            intent.putExtra("Section", (Section) section);
        }
        startActivity(intent);
    }

    /**
     * A push with a url opens it in the web view; one with an ArticleId opens that article, whose
     * contents the detail screen fetches.
     */
    void openPushArticle(Intent intent) {
        // Only intents flagged with a true "Push" extra are handled; a normal launch has no flag
        // and is ignored.
        if (!intent.getBooleanExtra("Push", false))
            return;
        // When a push carries both extras, the url takes priority and the ArticleId is not used.
        if (intent.getStringExtra("url") != null) {
            Intent webIntent = new Intent(this, WebViewActivity.class);
            webIntent.putExtra("url", intent.getStringExtra("url"));
            startActivity(webIntent);
        } else if (intent.getStringExtra("ArticleId") != null) {
            // The id arrives as a string. "123" gives an item with only id 123 set, while a
            // non-numeric id is dropped without opening anything.
            try {
                NewsFeedData newsFeedData = new NewsFeedData();
                newsFeedData.setId(Integer.parseInt(intent.getStringExtra("ArticleId")));
                onFeedDetailIntent(newsFeedData);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Toggles the item in the saved list, newest first, and writes the list back after each change.
     */
    @Override
    public void addToFavorites(View rootView, Object object) {
        // The object must be a NewsFeedData, since it is cast before it is used in the tracker
        // labels.
        NewsFeedData newsFeedData = (NewsFeedData) object;
        // Toggles by membership, using the list's own equality: a saved item is removed and its
        // icon cleared, and an unsaved item is put first and its icon filled.
        if (UIApplication.dataManager.getSavedArticle().contains(object)) {
            UIApplication.dataManager.getSavedArticle().remove(object);
            ((ImageButton) rootView).setImageResource(R.drawable.favorite_black_icon_unclick);
            // The label is the id and title joined by a hyphen, as in "42-title".
            sendTrackerEvent("User Interactions", "Remove Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        } else {
            UIApplication.dataManager.getSavedArticle().add(0, object);
            ((ImageButton) rootView).setImageResource(R.drawable.favorite_black_icon);
            sendTrackerEvent("User Interactions", "Save Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        }
        // The whole list is written back after either branch, so the stored favorites always match
        // the list in memory.
        Configuration.SaveArrayListToPreferences(getApplicationContext(), Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
    }

    /**
     * Removal is already done by addToFavorites' toggle, so this callback does nothing.
     */
    @Override
    public void removeFromFavorites(View rootView, Object object) {
    }

    @Override
    public void onFeedDetailIntent(Object newsFeedData) {
        // The detail screen receives the serialized item under "NewsFeedData", the same key that
        // the push path passes through.
        Intent intent = new Intent(this, DetailArticleActivity.class);
        intent.putExtra("NewsFeedData", (NewsFeedData) newsFeedData);
        startActivity(intent);
    }

    @Override
    public void onFeedShare(Object newsFeedData) {
        NewsFeedData newsFeed = (NewsFeedData) newsFeedData;
        // Shares only the article's url, as plain text, through the system chooser; the event
        // label holds just the id.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, newsFeed.getUrl());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
        sendTrackerEvent("User Interactions", "Share Article", String.valueOf(newsFeed.getId()));
    }

    @Override
    public void onFeedCopy(Object newsFeedData) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String url = ((NewsFeedData) newsFeedData).getUrl();
        // The clip is given an empty label, and the copied url is also used as the event's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("", url));
        sendTrackerEvent("User Interactions", "Copy Article URL", url);
    }

    @Override
    public Tracker initialize() {
        try {
            // Returns null if the application is not a UIApplication or getting the tracker
            // throws, and screenName and sendTrackerEvent allow for that.
            return ((UIApplication) getApplication()).getDefaultTracker();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void screenName(String name) {
        try {
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {
            // Any failure, including a null tracker, is caught, so analytics never interrupts the
            // user action that triggered it.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } catch (Exception e) {
        }
    }
}
