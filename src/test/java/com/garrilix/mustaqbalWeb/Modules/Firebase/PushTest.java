/*
 * Feeds Firebase RemoteMessages, built from key/value pairs, straight into
 * MyFirebaseMessagingService and inspects what the shadow NotificationManager then holds. `sound`
 * reads the tone from the notification's channel. `opened` replays the notification's saved
 * content intent into a fresh MainActivity and returns the activity MainActivity starts next, so a
 * test can follow a push to its article or web page.
 */
package com.garrilix.mustaqbalWeb.Modules.Firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.*;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PushTest extends ServerTestBase {

    /**
     * TONE is saved as the notification tone; URL is sent as a push's "url" field.
     */
    private static final String TONE = "content://media/internal/audio/media/7", URL = "https://news-portal.example/3-article";

    /**
     * Data comes in key/value pairs like the settings test seeds. The returned list is every
     * notification the manager currently holds, not only the one from this call.
     */
    private List<Notification> push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm");
        for (int i = 0; i < data.length; i += 2)
            message.addData(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Uri sound(Notification notification) {
        // The sound is read from the channel the notification names, not from the Notification
        // object itself.
        return app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()).getSound();
    }

    private static Intent opened(Notification notification) {
        // A null notification stands for a plain launch with an empty intent.
        Intent start = notification == null ? new Intent() : shadowOf(notification.contentIntent).getSavedIntent();
        return shadowOf(Robolectric.buildActivity(MainActivity.class, start).setup().get()).getNextStartedActivity();
    }

    @Test
    public void messageBecomesNotificationThatOpensItsArticle() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-9");
        assertEquals("token-9", Configuration.ReadSharedPreferences(app, "PushToken", ""));

        Notification notification = push("ArticleId", "12", "message", "خبر عاجل").get(0);
        // No tone has been saved, so the channel is expected to use the system default
        // notification sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, sound(notification));
        Intent detail = opened(notification);
        assertEquals(DetailArticleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, ((NewsFeedData) detail.getSerializableExtra("NewsFeedData")).getId());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        // Takes the detail intent from the first launch off the queue, so the null check below
        // only sees what the recreated activity starts.
        shadowOf(home.get()).getNextStartedActivity();
        assertNull("rebuilt, as on a rotation, it opens nothing again", shadowOf(home.recreate().get()).getNextStartedActivity());
    }

    @Test
    public void urlPushRingsTheSavedToneAndOpensTheWebPage() {
        push("ArticleId", "2", "message", "m");
        // Written after a first push has already run, which the assertion message refers to.
        Configuration.SaveToPreferences(app, Configuration.NotificationTonesFile, TONE);
        Notification notification = push("ArticleId", "3", "message", "m", "url", URL).get(0);
        assertEquals("also after earlier pushes", Uri.parse(TONE), sound(notification));
        Intent web = opened(notification);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("url"));
    }

    @Test
    public void switchedOffPushesShowNothingAndPlainStartsOpenNothing() {
        // With text pushes set to "0", a push posts nothing.
        Configuration.SaveToSharedPreferences(app, "ShowTextPushNotification", "0");
        assertTrue(push("ArticleId", "1", "message", "m").isEmpty());
        assertNull(opened(null));
    }
}
