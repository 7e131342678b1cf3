/*
 * Runs under Robolectric to check two NewsFeedData behaviours. The first is that favourites saved
 * to shared preferences come back as new objects that still match by id. The second is that dates
 * are formatted for display, or blanked when they do not parse. The second test also pushes an
 * article through a horizontal feed row to read the date text that the row shows.
 */
package com.garrilix.mustaqbalWeb.DataObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.ItemFeedDefaultHorizontalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedDataTest {

    /**
     * Builds an article with only its id set, so any equality check against it can rest on nothing
     * but the id.
     */
    private static NewsFeedData article(int id) {
        NewsFeedData article = new NewsFeedData();
        article.setId(id);
        return article;
    }

    @Test
    public void favouritesFindAndRemoveArticlesByIdAfterAJsonRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        NewsFeedData saved = article(7);
        saved.setTitle("saved");
        // Nothing has been saved under the favourites key yet, so the read gives null rather than
        // an empty list.
        assertNull(Configuration.GetArrayListFromPreferences(context, Configuration.Favorite_Article_KEY));
        Configuration.SaveArrayListToPreferences(context, Configuration.Favorite_Article_KEY, new ArrayList<>(Collections.singletonList(saved)));

        ArrayList restored = Configuration.GetArrayListFromPreferences(context, Configuration.Favorite_Article_KEY);
        // The restored element is a different object, so the contains and remove checks below pass
        // only if equality is not by reference.
        assertNotSame(saved, restored.get(0));
        assertEquals("saved", ((NewsFeedData) restored.get(0)).getTitle());
        assertFalse(restored.contains(article(8)));
        // article(7) lacks the title "saved" yet is still found, so equality does not compare
        // titles.
        assertTrue(restored.contains(article(7)));
        assertTrue(restored.remove(article(7)));
        assertTrue(restored.isEmpty());
    }

    @Test
    public void datesAreConvertedOrLeftEmpty() {
        NewsFeedData article = article(1);
        // Only the hour and minute of a yyyy-MM-dd HH:mm:ss string are kept. A day-first string or
        // null gives an empty string instead of throwing.
        assertEquals("10:20", article.convertTime("2019-03-05 10:20:00"));
        assertEquals("", article.convertTime("05-03-2019 10:20"));
        assertEquals("", article.convertTime(null));

        ItemFeedDefaultHorizontalView row = new ItemFeedDefaultHorizontalView(RuntimeEnvironment.getApplication(), 320, 80);
        TextView date = row.findViewById(R.id.timeTextView);
        article.setLastUpdate("2019-03-05 10:20:00");
        row.load(article);
        // The row shows the localized day, month and year, not the time that convertTime returns.
        assertEquals("٠٥ مارس ٢٠١٩", date.getText().toString());
        article.setLastUpdate("05/03/2019");
        row.load(article);
        // A date that does not parse clears the text instead of leaving the earlier value on
        // screen.
        assertEquals("", date.getText().toString());
    }
}
