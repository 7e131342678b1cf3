/*
 * Drives the settings screen under Robolectric against the local news server that ServerTestBase
 * starts. `open` seeds shared preferences before the activity is built. `tap` clicks a view, lets
 * queued main-looper work run and returns whatever fragment now fills the container. The tests
 * then check the saved preferences, which drawable each toggle shows, the intents the screen
 * starts, and whether the server holds the push token.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings;

import static org.junit.Assert.*;
import static android.media.RingtoneManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments.*;
import com.garrilix.mustaqbalWeb.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;

public class SettingsTest extends ServerTestBase {

    /**
     * `image` compares against these drawable resource ids, so a toggle's state is read from the
     * resource its button was created from rather than from pixels.
     */
    private static final int ON = R.drawable.notification_button_on, OFF = R.drawable.notification_button_off;
    private SettingsBaseActivity activity;

    /**
     * Arguments come in key/value pairs: index i is a key and i + 1 its value, so an odd count
     * throws ArrayIndexOutOfBoundsException on the last key. They are written before
     * buildActivity(...).setup() so the screen sees them when it creates its views.
     */
    private void open(String... preferences) {
        for (int i = 0; i < preferences.length; i += 2)
            Configuration.SaveToSharedPreferences(app, preferences[i], preferences[i + 1]);
        activity = Robolectric.buildActivity(SettingsBaseActivity.class).setup().get();
    }

    /**
     * A null default lets a test tell a setting that was never written from one saved as "0".
     */
    private String pref(String key) {
        return Configuration.ReadSharedPreferences(app, key, null);
    }

    private int image(int id) {
        // Robolectric's drawable shadow reports the resource id the button's current drawable came
        // from; the cast throws ClassCastException if the id is not an ImageButton.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean registered(String token) {
        // Until a registration reaches the server there is no set under "7", so get returns null
        // and the null check is needed.
        Set<String> tokens = server.registrations().get("7");
        return tokens != null && tokens.contains(token);
    }

    /** Returns the screen shown over the list after the tap. */
    private Object tap(int id) {
        activity.findViewById(id).performClick();
        // performClick runs the listener at once, but fragment transactions are posted; without
        // idling, findFragmentById could still return the previous fragment or null.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void togglesSaveTheirSettingAndBreakingNewsRegistersThePushToken() throws Exception {
        // With text pushes seeded as "0", the breaking-news toggle starts off, which the OFF check
        // below relies on.
        open("PushToken", "token-1", "ShowTextPushNotification", "0");
        tap(R.id.hd_video_image_button);
        assertEquals("0", pref("HdVideo"));
        assertEquals(OFF, image(R.id.hd_video_image_button));

        assertEquals(OFF, image(R.id.breaking_news_image_button));
        tap(R.id.breaking_news_image_button);
        assertEquals(ON, image(R.id.breaking_news_image_button));
        // Registration goes over the network and its reply arrives on the main looper, so the test
        // polls instead of asserting at once.
        waitUntil(() -> registered("token-1"));
        tap(R.id.breaking_news_image_button);
        assertEquals("0", pref("ShowImagePushNotification"));
        waitUntil(() -> !registered("token-1"));

        // The same switches on the notification screen, opened from the label.
        assertTrue(tap(R.id.breaking_news_text_view) instanceof NotificationSettingsFragment);
        assertEquals("text off shows images off", OFF, image(R.id.showImagesImageButton));
        // Turning the text switch on also lights the images switch and registers the token again.
        // Turning images off afterwards leaves text at "1", so only the first direction pulls the
        // other switch along.
        tap(R.id.notificationImageButton);
        assertEquals(ON, image(R.id.showImagesImageButton));
        waitUntil(() -> registered("token-1"));
        tap(R.id.showImagesImageButton);
        assertEquals("0", pref("ShowImagePushNotification"));
        assertEquals("1", pref("ShowTextPushNotification"));
    }

    @Test
    public void rowsOpenTheirScreensAndBackRestoresTheTitle() {
        // No seeds, so only the "ServerURL" written by the base class is set.
        open();
        int[] rows = {R.id.team_layout_bar, R.id.privacy_policy_layout_bar, R.id.contact_us_layout_bar, R.id.subscriptions_layout_bar};
        String[] pages = {"team", "privacy-policy", "contact", null};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // getNextStartedActivity removes the intent from the shadow's queue, so each pass of
            // the loop sees only the intent its own tap started.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i] == null ? "" : "https://newsportal.example/" + pages[i], web.getStringExtra("DefaultURL"));
        }

        TextView title = activity.findViewById(R.id.titleTextView);
        assertTrue(tap(R.id.font_size_layout_bar) instanceof TextSizeSettingsFragment);
        assertEquals(activity.getText(R.string.settings_text_size_title), title.getText());
        ((SeekBar) activity.findViewById(R.id.textSizeSeekBar)).setProgress(6);
        // The seek bar saves on each change without leaving the screen; progress 6 is stored as
        // the string "18".
        assertEquals("18", pref(Configuration.textSizeKey));
        // Popping the text-size screen must put back the main settings title, so the title is
        // restored and not left at the child screen's value.
        activity.onBackPressed();
        assertEquals(activity.getText(R.string.settings_title), title.getText());
        assertTrue(tap(R.id.about_layout_bar) instanceof HelpSettingsFragment);
    }

    @Test
    public void tonePickerResultIsSavedAndOfferedNextTime() {
        open();
        ShadowActivity shadow = shadowOf(activity);
        tap(R.id.show_tones_layout_bar);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // Request code 255 is what the screen's result handling is matched against, and the intent
        // must use the system ringtone picker action.
        assertTrue(picker.requestCode == 255 && ACTION_RINGTONE_PICKER.equals(picker.intent.getAction()));
        // With no tone saved yet, no existing pick is passed to the picker.
        assertNull(picker.intent.getParcelableExtra(EXTRA_RINGTONE_EXISTING_URI));

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(EXTRA_RINGTONE_PICKED_URI, tone));
        // A later cancelled result with null data must not clear the tone; the next assertion
        // checks that the first pick survives.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(tone.toString(), pref(Configuration.NotificationTonesFile));
        tap(R.id.show_tones_layout_bar);
        // The reopened picker is handed the saved tone as its current pick.
        assertEquals(tone, shadow.getNextStartedActivityForResult().intent.getParcelableExtra(EXTRA_RINGTONE_EXISTING_URI));
    }
}
