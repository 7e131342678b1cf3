/*
 * Seeds a saved favourite and a push token, then launches the splash screen. The test checks that
 * the splash loads both into Configuration and the data manager, finishes, and starts
 * MainActivity. It then runs MainActivity with that intent and reads, through `rows`, the titles
 * of the articles its first fragment's feed opens.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashScreenActivityTest extends ServerTestBase {

    @Test
    public void startLoadsTokenAndFavouritesThenOpensHomeWithFeaturedTitles() throws Exception {
        NewsFeedData saved = new NewsFeedData();
        saved.setId(5);
        saved.setTitle("saved");
        ArrayList<NewsFeedData> list = new ArrayList<>(Arrays.asList(saved));
        // Seeded before the splash is built, since the assertions below expect it to have been
        // loaded by the end of setup.
        Configuration.SaveArrayListToPreferences(app, Configuration.Favorite_Article_KEY, list);
        Configuration.SaveToSharedPreferences(app, "PushToken", "token-1");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals("token-1", Configuration.PUSH_NOTIFICATION_TOKEN);
        assertEquals(list, UIApplication.dataManager.getSavedArticle());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first fragment MainActivity holds is the one whose feed is checked here.
        final RecyclerView list0 = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list0.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (NewsFeedData row : rows(main, list0))
            titles.add(row.getTitle());
        // Loader rows are skipped by `rows`, so these are the four article rows in feed order.
        assertEquals(Arrays.asList("الحكومة تعقد جلستها الأسبوعية في السراي", "قمة أوروبية لبحث أزمة الهجرة",
                "المحكمة العسكرية تصدر أحكامها", "ملف خاص: مستقبل الاقتصاد اللبناني"), titles);
    }
}
