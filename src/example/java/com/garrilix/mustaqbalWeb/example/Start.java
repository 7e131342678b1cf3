/*
 * Runs the app end to end under Robolectric against a local NewsServer. The server's base URL is
 * stored as the ServerURL preference, so DataManager sends every request there. The splash
 * activity is set up, and the intent it starts opens MainActivity. The main looper is then
 * advanced until the recycler view has children, and the titles under it are printed with any
 * visible error text. The server is stopped in the finally block on every path.
 */
package com.garrilix.mustaqbalWeb.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.MainActivity;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import newsserver.NewsServer;

/**
 * Starts the app as its host would: the news-server stand-in on a free loopback port, the
 * "ServerURL" setting pointing at it, the launcher activity, then MainActivity; prints the first
 * home tab's article titles.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        NewsServer server = new NewsServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Until this grant, Robolectric's shadow application reports INTERNET as not granted.
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
            // This must be set before any activity starts, because DataManager reads the
            // preference each time it builds a request URL.
            Configuration.SaveToSharedPreferences(app, "ServerURL", server.getBaseUrl());

            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // MainActivity is built from the very intent the splash screen started, so it gets the
            // same extras.
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            RecyclerView list = null;
            // Polls up to 100 times, about 5 seconds of real time and 5 seconds of looper time.
            // The sleep lets DataManager's pool threads answer, and idling the main looper
            // delivers their Handler messages and lays out the list. The loop stops once the list
            // exists and has at least one child.
            for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                list = main.findViewById(R.id.recyclerView);
            }
            System.out.println("Screen: " + main.getClass().getSimpleName());
            // The list stays null if the layout never yields a view with the recyclerView id.
            if (list != null)
                printTitles(list);
            TextView error = main.findViewById(R.id.errorTextView);
            if (error != null && error.getVisibility() == View.VISIBLE)
                System.out.println("Error: " + error.getText());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first, so title views nested inside item layouts are found at any
     * depth.
     */
    private static void printTitles(View view) {
        if (view.getId() == R.id.titleTextView && view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTitles(((ViewGroup) view).getChildAt(i));
    }
}
