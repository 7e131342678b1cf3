/*
 * Robolectric tests of the app's custom views and popup dialogs, each run against a plain
 * activity. The test class is itself the listener for both dialog types, so their callbacks write
 * into the shared field called, which the tests then compare. Dialog content is read through
 * shown(), which takes the dialog opened last. Members of BannerView and ItemLatestNewsView are
 * reached by reflection to fake an ad reply and to switch a row to English.
 */
package com.garrilix.mustaqbalWeb.Views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.Views.Draw.ProportionalImageView;
import com.garrilix.mustaqbalWeb.Views.RecycleViewItems.*;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest implements PopupDialogMessage.PopUpDialogErrorMSGListener, PopupSubscribeDialog.DialogListener {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity,
     * already taken through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the last dialog callback's value: "close" from closeClicked, or the extras object from
     * onSubscribe; it stays null when no callback ran.
     */
    private Object called;

    public void confirmClick() { }
    public void closeClicked() { called = "close"; }
    public void onSubscribe(Object extra) { called = extra; }
    public void onCancel() { }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Fetched anew on each call, so once a later dialog opens it returns that dialog's view rather
     * than an earlier one's.
     */
    private static View shown() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void bannerStaysEmptyWithoutAnAdServer() throws Exception {
        BannerView banner = new BannerView(activity);
        // Runs the tasks queued on the main looper, so any work the banner posted has happened
        // before the child count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());

        // As if the ad server answered, and then again when the banner refreshes.
        Field adView = BannerView.class.getDeclaredField("mPublisherAdView");
        adView.setAccessible(true);
        AdListener listener = ((PublisherAdView) adView.get(banner)).getAdListener();
        listener.onAdLoaded();
        // A second load, as on a refresh, must not add the ad view again: the count has to stay at
        // 1.
        listener.onAdLoaded();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void latestNewsRowShowsTitleAndTime() throws Exception {
        NewsFeedData data = new NewsFeedData();
        data.setTitle("عنوان");
        data.setLastUpdate("2019-03-05 10:20:00");
        ItemLatestNewsView row = new ItemLatestNewsView(activity, 300, 40);
        row.load(data);
        assertEquals("عنوان", text(row, R.id.textView));
        // Only the hours and minutes of the update time are expected, so "2019-03-05 10:20:00"
        // shows as "10:20".
        assertEquals("10:20", text(row, R.id.timeTextView));

        Method english = ItemLatestNewsView.class.getDeclaredMethod("setEnglishMode");
        english.setAccessible(true);
        english.invoke(row);
        // The raw value: the app declares no RTL support, so the resolved direction is always LTR.
        assertEquals(View.LAYOUT_DIRECTION_LTR, row.getRawLayoutDirection());
    }

    @Test
    public void messageDialogShowsTextAndClosesOnOk() {
        PopupDialogMessage message = new PopupDialogMessage(activity, 1000, 800);
        message.setPopUpDialogErrorMSGListener(this);
        message.loadErrorMSG("Saved");
        assertEquals("Saved", text(shown(), R.id.textView));
        shown().findViewById(R.id.okButton).performClick();
        // One assertion covers both the callback and the dismissal, so a failure does not say
        // which of the two went wrong.
        assertTrue("close".equals(called) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscribeDialogHandsTheExtrasToTheListener() {
        PopupSubscribeDialog subscribe = new PopupSubscribeDialog(activity, 1000, 800);
        subscribe.setOnDialogListener(this);
        subscribe.setExtras("article 24");
        assertEquals(activity.getString(R.string.subscribe_to_premium_error), text(shown(), R.id.message_text));
        shown().findViewById(R.id.subscribe_button).performClick();
        // The object passed to setExtras is expected back unchanged in onSubscribe, and the dialog
        // is expected to be closed.
        assertTrue("article 24".equals(called) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errorDialogMapsServerKeys() {
        PopupDialogError error = new PopupDialogError(activity, 1000, 800);
        // Keys match case-sensitively or not; later checks test the text as already replaced.
        String[] messages = {"MISSING_FIELDS", "missing_fields", "Your Account Has Locked Out", "Error purchasing",
                "USED_EMAIL: authentication", "Timeout"};
        // Aligned by index with messages; 0 means the message should be shown exactly as given, so
        // "missing_fields" and "Timeout" stay as they are.
        int[] texts = {R.string.missinfields, 0, R.string.accountlocked, R.string.errorpurchase, R.string.usedemail, 0};
        for (int i = 0; i < texts.length; i++) {
            error.loadErrorMSG(messages[i]);
            assertEquals(texts[i] == 0 ? messages[i] : activity.getString(texts[i]), text(shown(), R.id.textView));
        }
    }

    @Test
    public void proportionalImageFollowsTheDrawableRatio() {
        ProportionalImageView image = new ProportionalImageView(activity);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(400);
        drawable.setIntrinsicHeight(300);
        image.setImageDrawable(drawable);
        // A height spec of 0 is UNSPECIFIED with size 0, which leaves the height to the view: 1080
        // × 300 / 400 = 810.
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        assertEquals(810, image.getMeasuredHeight());
    }
}
