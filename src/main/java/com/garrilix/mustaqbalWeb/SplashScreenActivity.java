/*
 * Startup screen that prepares shared state and then hands off to MainActivity. It reads the
 * stored push token into Configuration and rebuilds the app-wide saved-articles list from
 * preferences. It then starts MainActivity and finishes itself with a fade transition.
 */
package com.garrilix.mustaqbalWeb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;

public class SplashScreenActivity extends AppCompatActivity{

    //////////////// Layout //////////////////////////////////
    ProgressBar progressBar;
    /////////////////////////////Layout ////////////////////////
    private int width;
    private int height;
    private TypedValue outValue;
    public static Activity splashScreenInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        overridePendingTransition(R.anim.fadeout, R.anim.fadein);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        splashScreenInstance =SplashScreenActivity.this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // Loads the token saved under "PushToken" into the static field that the rest of the app
        // reads.
        Configuration.PUSH_NOTIFICATION_TOKEN = Configuration.ReadPreferences(getApplicationContext(), "PushToken", "");

        try
        {
            // The list is cleared first so it mirrors the stored favourites exactly instead of
            // adding to old entries; an exception part-way leaves it empty or partly filled.
            UIApplication.dataManager.getSavedArticle().clear();
            if (Configuration.GetArrayListFromPreferences(this, Configuration.Favorite_Article_KEY) != null)
                UIApplication.dataManager.getSavedArticle().addAll(Configuration.GetArrayListFromPreferences(this, Configuration.Favorite_Article_KEY));
        }catch (Exception e)
        {

        }

        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    /**
     * Overridden so that finishing also plays the fade animations.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadeout, R.anim.fadein);
    }

}
