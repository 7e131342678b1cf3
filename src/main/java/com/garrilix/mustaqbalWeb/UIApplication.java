/*
 * Holds process-wide state that is set up once when the app starts. This covers the two Tajawal
 * typefaces and the DataManager, which activities read through static fields, plus a configured
 * image loader and a lazily created analytics tracker. Application.onCreate runs before any
 * activity is created, so these statics are already set when SplashScreenActivity or
 * SectionActivity read them. It also swaps the platform MONOSPACE typeface for a bundled font by
 * reflection.
 */
package com.garrilix.mustaqbalWeb;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Controllers.DataManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;

public class UIApplication extends Application {

    private Tracker mTracker;
    public static Typeface DefaultTypeFace;
    public static Typeface  DefaultBoldTypeFace;
    public static DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        DefaultTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Tajawal-Regular.ttf");
        DefaultBoldTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Tajawal-Bold.ttf");
        setDefaultFont(UIApplication.this, "MONOSPACE","fonts/DroidKufi-Regular.ttf");
        dataManager = new DataManager(getApplicationContext());
        UIApplication.initImageLoader(getApplicationContext());
    }

    /**
     * Configures the shared ImageLoader with a weakly held memory cache and loader threads two
     * steps below normal priority. It keeps only one cached size per image in memory and caps
     * MD5-named disk files at 50 MiB. LIFO order makes the most recently requested images load
     * first.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.memoryCache(new WeakMemoryCache());
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
            config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }


    /**
     * Synchronized so that concurrent callers create the tracker only once; later calls return the
     * same instance.
     */
    synchronized public Tracker getDefaultTracker() {

            if (mTracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                mTracker = analytics.newTracker("UA-XXXXXXXX");
            }
            return mTracker;
    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
    }

    // Replaces a static Typeface field (e.g. MONOSPACE) with a font loaded from assets.
    private void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * Sets the named static field of Typeface by reflection, passing null as the instance because
     * the field is static; an unknown name or blocked access is printed and ignored, leaving the
     * platform font in place.
     */
    private void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field StaticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            StaticField.setAccessible(true);
            StaticField.set(null, newTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
