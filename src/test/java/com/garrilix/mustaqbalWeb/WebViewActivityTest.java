/*
 * Robolectric tests of which URL WebViewActivity's web view loads for each kind of starting
 * intent, and of what its favourite and share buttons do. Article URLs are expected to go through
 * the REDIRECT prefix in encoded form, while a DefaultURL extra is loaded unchanged. The helpers
 * app and waitUntil are inherited from ServerTestBase.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebViewActivityTest extends ServerTestBase {

    static final String REDIRECT = "https://publisher.example/cmsapi/redirect.php?app&redirect=";

    private ActivityController<WebViewActivity> start(Intent intent) {
        // setClass changes the given intent itself and returns it; setup takes the activity
        // through create, start and resume.
        return Robolectric.buildActivity(WebViewActivity.class, intent.setClass(app, WebViewActivity.class)).setup();
    }

    private static String loaded(WebViewActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheDefaultUrlAsIsAndArticleUrlsThroughTheRedirect() {
        WebViewActivity page = start(new Intent().putExtra("DefaultURL", "https://news-portal.example/contact")).get();
        assertEquals("https://news-portal.example/contact", loaded(page));
        assertEquals(View.GONE, page.favoriteImageButton.getVisibility());
        assertEquals(View.GONE, page.shareImageButton.getVisibility());

        ActivityController<WebViewActivity> article = start(new Intent().putExtra("url", "https://news-portal.example/12-article"));
        assertEquals(REDIRECT + "https%3A%2F%2Fnews-portal.example%2F12-article", loaded(article.get()));
        assertEquals(View.VISIBLE, article.get().favoriteImageButton.getVisibility());
        // newIntent hands a second intent to the same running activity, which must load the new
        // article; "?" and "=" encode as %3F and %3D.
        article.newIntent(new Intent().putExtra("url", "https://news-portal.example/3-article?x=1"));
        assertEquals(REDIRECT + "https%3A%2F%2Fnews-portal.example%2F3-article%3Fx%3D1", loaded(article.get()));
        article.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news-portal.example/31-article")));
        assertEquals(REDIRECT + "https%3A%2F%2Fnews-portal.example%2F31-article", loaded(article.get()));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news-portal.example/27-article"));
        // Checks that the manifest routes a plain https article link to this activity before the
        // activity is started that way.
        assertEquals(WebViewActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        WebViewActivity link = start(view).get();
        assertEquals(REDIRECT + "https%3A%2F%2Fnews-portal.example%2F27-article", loaded(link));
    }

    @Test
    public void favouriteTogglesTheArticleTheUrlLeadsToAndShareSendsThePage() throws Exception {
        WebViewActivity activity = start(new Intent().putExtra("url", "https://news-portal.example/12-article")).get();

        activity.favoriteImageButton.performClick();
        // The toggle's result is awaited rather than read at once after the click.
        waitUntil(() -> !UIApplication.dataManager.getSavedArticle().isEmpty());
        NewsFeedData saved = (NewsFeedData) UIApplication.dataManager.getSavedArticle().get(0);
        // 12 is the number that starts the URL's last path segment, and the title is expected from
        // the article data for that id.
        assertEquals(12, saved.getId());
        assertEquals("ورشة لتأهيل مرفأ بيروت", saved.getTitle());
        assertEquals(1, Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY).size());
        assertEquals(View.GONE, activity.loader.getVisibility());

        // A second click must undo the first, emptying both the saved list and the preferences
        // entry.
        activity.favoriteImageButton.performClick();
        waitUntil(() -> UIApplication.dataManager.getSavedArticle().isEmpty());
        assertTrue(Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY).isEmpty());

        activity.shareImageButton.performClick();
        // The next started intent is expected to wrap the share intent in its EXTRA_INTENT, as a
        // chooser does, and that intent carries the redirect URL rather than the raw article URL.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(REDIRECT + "https%3A%2F%2Fnews-portal.example%2F12-article", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
