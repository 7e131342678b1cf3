/*
 * Checks that screens report screen views and events to the tracker by searching the messages that
 * Robolectric captures under the "Tracker" log tag.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends ServerTestBase {

    /** True when the tracker logged a hit holding all the given parts. */
    private static boolean sent(String... parts) {
        // A hit matches only if one log entry holds every part; parts spread over different
        // entries do not count.
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Tracker")) {
            boolean all = true;
            for (String part : parts)
                all &= hit.msg.contains(part);
            if (all)
                return true;
        }
        return false;
    }

    @Test
    public void screensSendScreenViewsAndEventsToTheTracker() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(sent("screen=Search Page", "type=screenview"));
        // The search text should reach the event label unchanged.
        search.searchEditText.setText("بيروت");
        search.searchIconImageView.performClick();
        assertTrue(sent("type=event", "category=User Interactions", "action=Search Article", "label=بيروت"));

        NewsFeedData article = new NewsFeedData();
        article.setId(4);
        article.setTitle("وزير");
        article.setContents("<p>نص</p>");
        // The detail screen is started with the article in its intent, so its screen name carries
        // id 4 and saving it logs the label "id-title".
        DetailArticleActivity detail = Robolectric.buildActivity(DetailArticleActivity.class,
                new Intent(app, DetailArticleActivity.class).putExtra("NewsFeedData", article)).setup().get();
        assertTrue(sent("screen=Article Page - 4", "type=screenview"));
        detail.favoriteImageButton.performClick();
        assertTrue(sent("action=Save Article", "label=4-وزير"));
    }
}
