/*
 * Checks that favourites written to shared preferences are read back by a newly built DataManager,
 * and that the splash screen moves on to MainActivity. It also checks that FavoritesActivity lists
 * the saved articles, with a row button that removes an article and adds it back. The second test
 * covers the case with no favourites, where the list is empty and the error text shows.
 */
package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Controllers.DataManager;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoritesActivityTest extends ServerTestBase {

    private static NewsFeedData article(int id, String title) {
        NewsFeedData article = new NewsFeedData();
        article.setId(id);
        article.setTitle(title);
        return article;
    }

    /**
     * Each title is followed by a semicolon, so an empty list gives an empty string and the
     * comparison also checks order.
     */
    private static String titles(ArrayList articles) {
        StringBuilder titles = new StringBuilder();
        for (Object article : articles)
            titles.append(((NewsFeedData) article).getTitle()).append(';');
        return titles.toString();
    }

    @Test
    public void savedArticlesSurviveARestartAndTheRowButtonRemovesAndReAddsThem() throws Exception {
        Configuration.SaveArrayListToPreferences(app, Configuration.Favorite_Article_KEY,
                new ArrayList<>(Arrays.asList(article(5, "first"), article(9, "second"))));
        // Replacing the static DataManager shows that the list is read back from preferences when
        // a new one is built.
        UIApplication.dataManager = new DataManager(app); // a new process, as a push starts it
        assertEquals("first;second;", titles(UIApplication.dataManager.getSavedArticle()));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // Rows are read only after idle() so the recycler has bound them.
        idle();
        RecyclerView list = favorites.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, favorites.errorTextView.getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("first", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());

        // Removing the first favourite leaves only the second in preferences, but its row stays on
        // screen so it can be added back.
        row.findViewById(R.id.favoriteImageButton).performClick();
        assertEquals("second;", titles(Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY)));
        // Position 1 still maps to article 9, so removing a favourite does not shift the rows.
        assertEquals("the removed row stays and the next still opens its own", 9, rows(favorites, list).get(1).getId());
        // A second click on the same row puts the article back ahead of the second one, both in
        // preferences and in the data manager.
        row.findViewById(R.id.favoriteImageButton).performClick();
        assertEquals("first;second;", titles(Configuration.GetArrayListFromPreferences(app, Configuration.Favorite_Article_KEY)));
        assertEquals("first;second;", titles(UIApplication.dataManager.getSavedArticle()));
    }

    @Test
    public void noSavedArticlesShowsTheEmptyText() {
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, favorites.errorTextView.getVisibility());
        assertEquals(0, favorites.recyclerView.getAdapter().getItemCount());
    }
}
