/*
 * Shows one news section full-screen. It reads the Section passed under the "Section" extra,
 * titles and colours the toolbar, and then either fills a tab strip and pager with the section's
 * subsections or shows a single page when there are none. Through its feed-listener callbacks it
 * handles favourites, opening an article, sharing and copying links, and each of these casts the
 * item to NewsFeedData. Favourites live in the app-wide DataManager list and are written to
 * preferences after every change. User actions are reported through the analytics tracker obtained
 * at the end of onCreate.
 */
package com.garrilix.mustaqbalWeb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Adapters.AdapterListeners.FeedAdapterListener;
import com.garrilix.mustaqbalWeb.Adapters.SectionPagerAdapter;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.Controllers.DataManager;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.SectionsController;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.PurchaseSource;
import com.garrilix.mustaqbalWeb.Views.PopupSubscribeDialog;

import java.util.ArrayList;

public class SectionActivity extends AppCompatActivity implements FeedAdapterListener,GoogleAnalyticsListener, PopupSubscribeDialog.DialogListener {

    DataManager dataManager;
    //////////////// Layout /////////////////

    private SectionPagerAdapter mSectionsPagerAdapter;
    Section mainSection;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ConstraintLayout toolbarLayout;
    private ImageButton backImageButton;
    private ImageButton rightBackImageButton;
    private TextView titleTextView;
    ImageView mainImageView;
    Tracker mTracker;
    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_sections);

        // Screen size in pixels is kept so three tabs can each take a third of the width, and so
        // the subscribe popup can be sized.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        dataManager = UIApplication.dataManager;
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry a Section under the "Section" key; with no extras at
        // all, getExtras() returns null and this line throws.
        mainSection = (Section) bundle.getSerializable("Section");

        // The toolbar setup must come first because it looks up the pager, tab and title views
        // that setupPagerView uses.
        setupToolbar();
        setupPagerView();

        // mTracker stays null if the lookup fails; screenName and sendTrackerEvent then catch the
        // resulting exception and send nothing.
        mTracker = initialize();
    }

    /**
     * Binds the views and wires both back buttons to the same system back behaviour; it also looks
     * up the pager and tab views that the pager setup depends on.
     */
    private void setupToolbar(){

        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        toolbarLayout = findViewById(R.id.toolbarLayout);
        backImageButton = findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionActivity.this.onBackPressed();
            }
        });
        mainImageView = findViewById(R.id.mainIconImageView);
        rightBackImageButton = findViewById(R.id.rightBackImageButton);
        rightBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionActivity.this.onBackPressed();
            }
        });
        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);


    }

    private void setupPagerView(){

        // The section colour must be a string that Color.parseColor accepts, such as "#0097D6";
        // otherwise it throws IllegalArgumentException.
        titleTextView.setText (getString(mainSection.getmNameResId()));
        toolbarLayout.setBackgroundColor(Color.parseColor(mainSection.getColor()));
        ArrayList<Section> subSections = SectionsController.GetSubsections(mainSection);
        if (subSections.isEmpty()){
            this.loadSingleSection(mainSection);
        }else{
            this.loadRegularSection(subSections);
        }
        // ViewPager clamps an index past the end to the last page, so with three subsections index
        // 3 selects page 2, the last tab; with no subsections index 0 is the only page.
        mViewPager.setCurrentItem(subSections.size());

    }

    /**
     * Builds one tab per subsection in list order, styles the tabs, links tabs and pager in both
     * directions and hands the same list to the adapter, so tab i and page i show the same
     * subsection.
     */
    void loadRegularSection(ArrayList<Section> items){
        tabLayout.setVisibility(View.VISIBLE);
        // The tab strip height is 7% of the screen height with integer division, e.g. 1920 px
        // gives 13440 / 100 = 134 px.
        tabLayout.getLayoutParams().height =  (7 * (getResources().getDisplayMetrics().heightPixels))/100;

        // The TAYYAR section swaps the text title for its icon and uses a blue strip with white
        // tab text.
        if (mainSection == Section.TAYYAR) {
            tabLayout.setBackgroundColor(Color.parseColor("#0097D6"));
            titleTextView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < items.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(items.get(i).getmNameResId())));
        }

        // Child 0 of the TabLayout is treated as the strip holding one ViewGroup per tab, and the
        // loops below style the TextView inside each tab.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            // Tabs are forced to equal widths only when there are exactly three subsections, e.g.
            // a 1080 px wide screen gives 360 px each.
            if (items.size() == 3)
                vgTab.getLayoutParams().width = width / 3;
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    if (mainSection == Section.TAYYAR)
                        ((TextView) tabViewChild).setTextColor(Color.WHITE);
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    ((TextView) tabViewChild).setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
                }
            }
        }

        // The two listeners keep selection in sync both ways: swiping moves the tab indicator, and
        // tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mSectionsPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(),items);
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * Hides the tabs and shows the section itself as the pager's only page.
     */
    void loadSingleSection(Section section){
        tabLayout.setVisibility(View.GONE);
        ArrayList<Section> items = new ArrayList<>();
        items.add(section);
        mSectionsPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(),items);
        mViewPager.setAdapter(mSectionsPagerAdapter);

    }

    /**
     * Toggles the article in the shared saved list. If contains() finds an equal element, that
     * element is removed; otherwise the article is inserted at index 0, so the newest save comes
     * first. The button icon is switched to match, blue for TAYYAR and black otherwise, and the
     * whole list is written to preferences after each change so a restart sees it.
     */
    @Override
    public void addToFavorites(View rootView, Object object) {
        if (UIApplication.dataManager.getSavedArticle().contains(object)) {
            UIApplication.dataManager.getSavedArticle().remove(object);
            if ( mainSection == Section.TAYYAR)
                ((ImageButton) rootView).setImageResource(R.drawable.favorites_blue_unclicked);
            else
                ((ImageButton) rootView).setImageResource(R.drawable.favorite_black_icon_unclick);

            Configuration.SaveArrayListToPreferences(getApplicationContext(), Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
            // The cast happens after the list has already been changed and saved, so a
            // non-NewsFeedData object throws only after it has been persisted.
            NewsFeedData newsFeedData = (NewsFeedData) object;
            // The label joins id and title with a dash, e.g. id 42 and title "News" give
            // "42-News".
            sendTrackerEvent("User Interactions", "Remove Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        }
        else
            {
            if (mainSection == Section.TAYYAR)
                ((ImageButton) rootView).setImageResource(R.drawable.favorites_blue);
            else
                ((ImageButton) rootView).setImageResource(R.drawable.favorite_black_icon);

            UIApplication.dataManager.getSavedArticle().add(0,object);


            Configuration.SaveArrayListToPreferences(getApplicationContext(), Configuration.Favorite_Article_KEY, UIApplication.dataManager.getSavedArticle());
            NewsFeedData newsFeedData = (NewsFeedData) object;
            sendTrackerEvent("User Interactions", "Save Article", String.valueOf(newsFeedData.getId()) + "-" + newsFeedData.getTitle());
        }

    }

    @Override
    public void removeFromFavorites(View rootView, Object object) {

    }

    @Override
    public void onSubscribe(Object object) {

    }

    @Override
    public void onCancel() {

    }


    @Override
    public void onFeedDetailIntent(Object newsFeedData) {
        // The article travels to the detail screen as an intent extra, so NewsFeedData must be
        // Serializable or Parcelable for this putExtra overload to apply.
        NewsFeedData newfeed = (NewsFeedData) newsFeedData;
        Intent intent = new Intent();
        intent.setClass(this,DetailArticleActivity.class);

        intent.putExtra("NewsFeedData" ,newfeed);
        startActivity(intent);
    }

    @Override
    public void onFeedShare(Object newsFeedData) {
        // Sends only the article URL as plain text through the system chooser; the analytics label
        // carries just the id, while favourite events also add the title.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        NewsFeedData newsFeed = (NewsFeedData) newsFeedData;
        String url = newsFeed.getUrl();
        sendIntent.putExtra(Intent.EXTRA_TEXT,  url );
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"Share via"));
        sendTrackerEvent("User Interactions", "Share Article", String.valueOf(newsFeed.getId()));

    }

    @Override
    public void onFeedCopy(Object newsFeedData) {


        // Puts the article URL on the system clipboard, replacing whatever was there, and logs the
        // URL itself as the event label.
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        NewsFeedData newsFeed = (NewsFeedData) newsFeedData;
        String url = newsFeed.getUrl();
        ClipData clip = ClipData.newPlainText("", url);
        clipboard.setPrimaryClip(clip);
        //////// Tracking
        sendTrackerEvent("User Interactions", "Copy Article URL",url);
    }


    @Override
    public Tracker initialize() {
        Tracker tracker=null;
        try {
            UIApplication application = (UIApplication) getApplication();
            tracker = application.getDefaultTracker();
        }catch (Exception e){

        }
        return  tracker;
    }

    @Override
    public void screenName(String name) {
        try {
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }

    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }catch (Exception e){

        }
    }


    /**
     * Creates the subscribe popup sized from the stored screen dimensions, passes it the purchase
     * source and registers this activity as its listener.
     */
    void  showSubscribeDialog(PurchaseSource purchaseSource){
        PopupSubscribeDialog popupDialog = new PopupSubscribeDialog(SectionActivity.this, width, height);
        popupDialog.setExtras(purchaseSource);
        popupDialog.setOnDialogListener(SectionActivity.this);
    }
}
