/*
 * Receives Firebase push messages, stores each refreshed token, and turns a message's data payload
 * into a system notification that opens MainActivity. onMessageReceived checks two preference
 * switches and then hands the data map to generateNotification. That method builds the launch
 * intent, tries to fetch an image named in the nested JSON "data" field, and picks the sound from
 * the stored tone. On Android O and later it also registers a channel before posting. Errors while
 * building are swallowed, so a malformed message shows nothing instead of crashing the service.
 */
package com.garrilix.mustaqbalWeb.Modules.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.MainActivity;
import com.garrilix.mustaqbalWeb.R;
import com.whitebeard.datamanager.Parser.JsonConverter;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String CHANNEL_NAME = "Mustaqbal";
    /**
     * Base channel ID, used as is when no tone is stored and with a suffix otherwise.
     */
    private final String CHANNEL_ID = "1101";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is kept in memory for this process and persisted under "PushToken" so later
        // launches can read it.
        Configuration.PUSH_NOTIFICATION_TOKEN = token;
        Configuration.SaveToPreferences(getApplicationContext(), "PushToken", Configuration.PUSH_NOTIFICATION_TOKEN);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The image is loaded synchronously while building the notification.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            // Both switches default to "1", so missing preferences let notifications through; if
            // reading throws, the catch falls through and the notification is still shown.
            if (!Configuration.ReadSharedPreferences(getApplicationContext(), "notifications", "1").equals("1"))
                return;
            if (!Configuration.ReadSharedPreferences(getApplicationContext(), Configuration.ShowTextPushNotificationFileName, "1").equals("1"))
                return;
        } catch (Exception ignored) {

        }

        try {
            generateNotification(remoteMessage.getData());
        } catch (Exception ignored) {
        }
    }

    // Builds and shows a notification from the push payload.
    private void generateNotification(Map<String, String> data) {
        // Intent that opens MainActivity with the push details.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ArticleId", data.get("ArticleId"));
        intent.putExtra("Message", data.get("message"));
        // Using ArticleId as the action makes intents for different articles differ under
        // Intent.filterEquals, which ignores extras, so each article keeps its own PendingIntent.
        intent.setAction(data.get("ArticleId"));
        intent.putExtra("Push", true);
        // Only "url" is skipped when absent; the other extras are put even when their value is
        // null.
        if(data.get("url") != null){
            intent.putExtra("url", data.get("url"));
        }
        intent.putExtra("SectionId", data.get("SectionId"));

        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity is brought forward and receives
        // this intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String imageUrl = "";
        Bitmap bitmap = null;
        FutureTarget<Bitmap> target = null;
        try {
            // A missing "data" field, an empty list or a missing "attachment-url" throws here,
            // leaving imageUrl empty and bitmap null, which selects the text style below.
            HashMap<String, Object> m = (HashMap<String, Object>) JsonConverter.Parse(data.get("data")).get(0);
            imageUrl = m.get("attachment-url").toString();

            // submit().get() blocks this thread until the image has loaded or failed. The target is
            // cleared once the notification holds its own copy of the bitmap.
            target = Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .submit();
            bitmap = target.get();
        } catch (Exception ignored) {
        }
        // Only the string is checked, so the URL is still passed on when the image load itself
        // failed.
        if (!imageUrl.isEmpty())
            intent.putExtra("imageURL", imageUrl);

        // Pending intent that replaces any previous one for the same intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // The tone picked in the settings, or the default one when none was picked.
        String tone = Configuration.ReadSharedPreferences(getApplicationContext(), Configuration.NotificationTonesFile, "");
        // The stored tone is a URI string.
        Uri sound = tone.isEmpty() ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(tone);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher).setColor(getResources().getColor(R.color.backgroundLightColor));
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent);

        // With an image, the picture fills the expanded view and the app icon takes its place as
        // the large icon; without one, the full message is shown as big text.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                    .bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)));
        } else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From O on the sound is the channel's, not the notification's. Recreating a channel
            // with an existing ID leaves its settings, sound included, unchanged, so this is safe
            // on every message and each picked tone gets a channel of its own.
            String channelId = tone.isEmpty() ? CHANNEL_ID : CHANNEL_ID + "-" + tone.hashCode();
            NotificationChannel channel = new NotificationChannel(channelId, CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationBuilder.setChannelId(channelId);

            notificationManager.createNotificationChannel(channel);
        }

        int notificationId = 0;
        try {
            // A missing or non-numeric "ID" leaves 0, so such messages share one ID and each
            // replaces the previous notification.
            notificationId = Integer.parseInt(data.get("ID"));
        } catch (Exception ignored) {
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
        // Target is null when parsing failed before the load was submitted; it is cleared only
        // after notify has taken the bitmap.
        if (target != null)
            Glide.with(this).clear(target);
    }
}
