/*
 * Drives DetailArticleActivity under Robolectric against the inherited test server. Articles are
 * fetched and parsed the way a feed gets them, then handed to the activity in its intent under the
 * key NewsFeedData. The tests cover the title, date and HTML body, the favourite toggle and where
 * it is saved, the share chooser, and the video header with its HD choice. They also cover
 * resizing on rotation, leaving full screen, and the path where an article without contents is
 * fetched by id. An @After hook releases the video players after each test.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.Tools.Parser;
import com.whitebeard.datamanager.DataObjects.Descriptors.ResponseDescriptor;
import com.whitebeard.datamanager.DataObjects.Handlers.RemoteResourceHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

public class DetailArticleActivityTest extends ServerTestBase {

    /** The htmlPrepend / htmlAppend of the stand-in's replies. */
    static final String PREPEND = "<html dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body>";
    /**
     * The body loaded into the web view is PREPEND, then the article contents, then APPEND, with
     * nothing in between.
     */
    static final String APPEND = "</body></html>";

    @After
    public void releasePlayer() {
        // The player library keeps its players in statics and ignores a release within 300 ms of
        // a full-screen change.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        JZVideoPlayer.releaseAllVideos();
    }

    /** An article as a feed gets it from the server; the parsed reply also saves its HTML frame. */
    private NewsFeedData fetch(int id) throws Exception {
        // A one-slot array lets the anonymous handler pass the reply back to the enclosing method.
        final ResponseDescriptor[] reply = new ResponseDescriptor[1];
        RemoteResourceHandler handler = new RemoteResourceHandler();
        // The handler runs on the main looper, so the reply arrives later, which is why the next
        // steps wait for reply[0] instead of reading it at once.
        handler.setDidFinish(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (ResponseDescriptor) msg.obj;
            }
        });
        UIApplication.dataManager.GetDetailArticle(handler, String.valueOf(id));
        waitUntil(() -> reply[0] != null);
        // The parsed response object is a list, and its first element is the one requested
        // article.
        return (NewsFeedData) ((ArrayList) Parser.parseArticles(reply[0].getResponseDictionary(), app).getResponseObject()).get(0);
    }

    /**
     * Robolectric's setup drives the activity through create, start and resume, so its views are
     * filled when this returns.
     */
    private ActivityController<DetailArticleActivity> open(NewsFeedData article) {
        return Robolectric.buildActivity(DetailArticleActivity.class,
                new Intent(app, DetailArticleActivity.class).putExtra("NewsFeedData", article)).setup();
    }

    private static NewsFeedData idOnly(int id) {
        NewsFeedData article = new NewsFeedData();
        article.setId(id);
        return article;
    }

    @Test
    public void showsTheArticleAndItsFavouriteAndShareButtonsWork() throws Exception {
        // Saving 19 before opening shows that the web view's default font size comes from the
        // textSize preference.
        Configuration.SaveToSharedPreferences(app, "textSize", "19");
        NewsFeedData article = fetch(1);
        DetailArticleActivity activity = open(article).get();

        assertEquals("الحكومة تعقد جلستها الأسبوعية في السراي", activity.titleTextView.getText().toString());
        assertEquals("2019-03-05 10:20:00", activity.dateTextView.getText().toString());
        assertEquals(PREPEND + article.getContents() + APPEND, shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
        assertEquals(19, activity.webView.getSettings().getDefaultFontSize());
        assertEquals(View.VISIBLE, activity.header.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, activity.header.findViewById(R.id.videoPlayer).getVisibility());

        // The first click saves the article and switches to the filled icon. The second click
        // removes it from both the data manager's list and preferences.
        activity.favoriteImageButton.performClick();
        assertEquals(Collections.singletonList(article), Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY));
        assertEquals(R.drawable.favorite_black_icon, shadowOf(activity.favoriteImageButton.getDrawable()).getCreatedFromResId());
        activity.favoriteImageButton.performClick();
        assertTrue(UIApplication.dataManager.getSavedArticle().isEmpty());
        assertTrue(Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY).isEmpty());

        // Share starts a chooser that wraps a send intent, and the intent's text is the article's
        // link.
        activity.findViewById(R.id.shareImageButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news-portal.example/1-article", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoPlaysTheFileTheHdSettingPicksAndStopsOnPause() throws Exception {
        // Article 3 carries a video, so the header shows the player and hides the image.
        NewsFeedData video = fetch(3);
        ActivityController<DetailArticleActivity> controller = open(video);
        JZVideoPlayerStandard player = controller.get().header.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, controller.get().header.findViewById(R.id.imageView).getVisibility());
        // Without HdVideo set in this test, the 720 file is picked, and the player starts
        // preparing as soon as the activity opens.
        assertEquals("https://videos.news-portal.example/5-720.mp4", player.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Pausing the activity returns the player to its normal state.
        controller.pause();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // Setting HdVideo to "0" makes a newly opened activity pick the 360 file.
        Configuration.SaveToSharedPreferences(app, "HdVideo", "0");
        JZVideoPlayerStandard normal = open(video).get().header.findViewById(R.id.videoPlayer);
        assertEquals("https://videos.news-portal.example/5-360.mp4", normal.getCurrentUrl());
    }

    @Test
    public void videoResizesOnRotationAndBackLeavesFullScreenFirst() throws Exception {
        ActivityController<DetailArticleActivity> controller = open(fetch(3));
        DetailArticleActivity activity = controller.get();
        JZVideoPlayerStandard player = activity.header.findViewById(R.id.videoPlayer);
        ViewGroup.LayoutParams size = player.getLayoutParams();
        // The same layout params object is read after each configuration change, so the activity
        // must resize it in place.
        assertEquals("320x164", size.width + "x" + size.height);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The activity is not recreated on rotation, so it handles the resize itself.
        assertEquals("kept across rotation", activity, controller.get());
        assertEquals("470x320", size.width + "x" + size.height);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals("320x164", size.width + "x" + size.height);

        player.startWindowFullscreen();
        Thread.sleep(350); // the player ignores a back press within 300 ms of going full screen
        // The first back press only leaves full screen: the second-floor player is gone and the
        // activity does not finish.
        activity.onBackPressed();
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.backImageButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleWithoutContentsIsFetchedByIdElseNothingOrAnErrorShows() throws Exception {
        // An article with only an id has no contents, so the activity requests it by id and fills
        // the views when the reply comes.
        DetailArticleActivity fetched = open(idOnly(12)).get();
        waitUntil(() -> fetched.titleTextView.length() > 0);
        assertEquals("ورشة لتأهيل مرفأ بيروت", fetched.titleTextView.getText().toString());
        assertEquals("2019-03-04 20:46:00", fetched.dateTextView.getText().toString());
        // The paragraph text is not checked exactly. \Q and \E quote the frame so its characters
        // match literally around one or more paragraphs.
        assertTrue(shadowOf(fetched.webView).getLastLoadDataWithBaseURL().data.matches("\\Q" + PREPEND + "\\E<p>.+</p>\\Q" + APPEND + "\\E"));
        assertEquals(View.GONE, fetched.loader.getVisibility());

        // An unknown id hides the loader but fills nothing and shows no error dialog.
        DetailArticleActivity unknown = open(idOnly(999)).get();
        waitUntil(() -> unknown.loader.getVisibility() == View.GONE);
        assertEquals("", unknown.titleTextView.getText().toString());
        assertNull(shadowOf(unknown.webView).getLastLoadDataWithBaseURL());
        assertNull(ShadowDialog.getLatestDialog());

        // Once the server is stopped the request fails, and the failure is shown in a dialog.
        server.stop();
        DetailArticleActivity failed = open(idOnly(12)).get();
        waitUntil(() -> failed.loader.getVisibility() == View.GONE);
        assertTrue("error dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
