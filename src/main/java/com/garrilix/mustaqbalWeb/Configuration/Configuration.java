/*
 * Static helpers that store strings, a rating map and lists of NewsFeedData in SharedPreferences,
 * plus a helper that hides the soft keyboard. Plain strings go to the default preferences, the
 * rating map to a file named "RATING_FILE_NAME", and feed lists to a separate private file. Maps
 * and lists are stored as JSON with Gson, and each value is read back whole from its key. Every
 * write uses commit, so it finishes before the method returns. The mutable static fields hold
 * device, push and ad-unit values that are empty until assigned and are shared across the whole
 * process.
 */
package com.garrilix.mustaqbalWeb.Configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Configuration {
    public static final String ANALYTICS_ID = "UA-00000000";
    public static final String ShowImagePushNotificationFileName = "ShowImagePushNotification";
    public static final String ShowTextPushNotificationFileName = "ShowTextPushNotification";
    public static String NotificationTonesFile = "Notification_Tones_FILE_NAME";
    public static final String PUSH_REGISTRATION_CHANNEL_ID = "7";
    /**
     * Empty until assigned at run time.
     */
    public static String OS_VERSION = "";
    public static String DEVICE_NAME = "";
    public static String PUSH_NOTIFICATION_TOKEN = "";
    public static String DEVICE_IDENTIFIER = "";
    public static String APPEND = "AppendHTML";
    public static String PREPEND = "PrependHTML";

    public static final int DEFAULT_FONT_SIZE = 14;
    public static String textSizeKey = "textSize";
    public static final String PlayHdVideoFileName = "HdVideo";
    public static String Favorite_Article_KEY = "Article_Saved";

    /**
     * Name of the private preferences file that holds the saved NewsFeedData lists, kept apart
     * from the default preferences.
     */
    private static final String QABAS_PREFERENCE_KEY = "QABAS_KEY";


    public static String ALMUSTAQBAL_ADS_LISTING_UNIT_ID = "";
    public static String ALMUSTAQBAL_ARTICLE_DETAIL_UNIT_ID = "";


    /**
     * A null context writes nothing and returns false. The result of commit is not checked, so
     * true only means a context was given.
     */
    public static boolean SaveToSharedPreferences(Context motherActivity, String key ,String value) {

        if (motherActivity != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(motherActivity);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putString(key , value );
            prefEditor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null context returns "", not defaultValue, so callers cannot tell that case from a stored
     * empty string.
     */
    public static String ReadSharedPreferences(Context motherActivity , String key , String defaultValue) {

        if (motherActivity != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(motherActivity);
            return pref.getString(key, defaultValue);
        } else {
            return "";
        }
    }



    /**
     * Both arguments are dereferenced, so neither may be null; flag 0 requests no special hide
     * behaviour.
     */
    public static void hideKeyboardFrom(Context context, View view) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
    /**
     * The whole map is stored as one JSON string under "RATING", so each save replaces the
     * previous map.
     */
    public static void SaveRatingToPreferences(Context context, HashMap myMap){
        SharedPreferences pref = context.getSharedPreferences("RATING_FILE_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        editor.putString("RATING", gson.toJson(myMap));
        editor.commit();
    }
    /**
     * Returns null when nothing has been saved. Gson reads numeric values back as Double, so a
     * stored 3 comes back as 3.0.
     */
    @SuppressWarnings("unchecked")
    public static HashMap GetRatingFromPreferences(Context context) {

        SharedPreferences pref = context.getSharedPreferences("RATING_FILE_NAME", Context.MODE_PRIVATE);
        if (pref.contains("RATING")) {
            String jsonFavorites = pref.getString("RATING", null);
            Gson gson = new Gson();
            return gson.fromJson(jsonFavorites, HashMap.class);
        }
        return null;
    }

    /**
     * Each key holds one whole JSON list, and saving replaces it.
     */
    public static void SaveArrayListToPreferences(Context context, String key, ArrayList<NewsFeedData> favorites) {

        SharedPreferences pref = context.getSharedPreferences(QABAS_PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(key, jsonFavorites);
        editor.commit();

    }
    /**
     * Returns null rather than an empty list when the key is absent. The fixed-size list from
     * Arrays.asList is copied into an ArrayList so callers can add or remove items.
     */
    public static ArrayList GetArrayListFromPreferences(Context context, String key) {

        SharedPreferences pref = context.getSharedPreferences(QABAS_PREFERENCE_KEY, Context.MODE_PRIVATE);
        ArrayList<NewsFeedData> favorites = null;
        if (pref.contains(key)) {
            String jsonFavorites = pref.getString(key, null);
            Gson gson = new Gson();
            NewsFeedData[] favoriteItems = gson.fromJson(jsonFavorites, NewsFeedData[].class);
            List<NewsFeedData> favoriteItemList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<NewsFeedData>(favoriteItemList);
        }
        return favorites;
    }

    /**
     * Writes to the same default preferences as SaveToSharedPreferences, so both methods share one
     * key space.
     */
    public static boolean SaveToPreferences(Context motherActivity, String key ,String value) {

        if (motherActivity != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(motherActivity);
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putString(key , value );
            prefEditor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same store and null-context behaviour as ReadSharedPreferences.
     */
    public static String ReadPreferences(Context motherActivity , String key , String defaultValue) {

        if (motherActivity != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(motherActivity);
            return pref.getString(key, defaultValue);
        } else {
            return "";
        }
    }

}
