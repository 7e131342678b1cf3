/*
 * Hosts the app's settings screens. On create it binds the toolbar, obtains the analytics tracker
 * and adds SettingsFragment to the container, wiring that fragment's listener callbacks to actions
 * here. Each callback does one of three things: it pushes a detail fragment through addFragment
 * and changes the toolbar title, it opens WebViewActivity with a page address in the "DefaultURL"
 * extra, or it launches the system notification tone picker. The picked tone comes back through
 * onActivityResult and is saved as a URI string in preferences, and showTonesList reads that
 * string to preselect the tone next time. Analytics calls swallow every exception.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments.HelpSettingsFragment;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments.NotificationSettingsFragment;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments.PrivateSectionFragment;
import com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments.TextSizeSettingsFragment;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.garrilix.mustaqbalWeb.WebViewActivity;

public class SettingsBaseActivity extends AppCompatActivity implements GoogleAnalyticsListener {

    private static final int NOTIFICATION_TONES = 255;

    /**
     * Analytics tracker from UIApplication, or null when initialize failed; screenName and
     * sendTrackerEvent both read it.
     */
    Tracker mTracker;

    private SettingsFragment settingsFragment;

    private ConstraintLayout toolbarLayout;
    private ImageButton backImageButton;
    private TextView titleTextView;

    /**
     * Checked first in onActivityResult, so results carrying this code never reach the tone
     * handling.
     */
    private static final int AuthenticationRequestCode = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_base);

        // Binds the toolbar before any fragment is shown, because the launch methods and
        // onBackPressed write to titleTextView.
        drawToolBarLayout();

        //GA initialize, before launchSettingFragment sends the first screen view

        mTracker = initialize();
        launchSettingFragment();
    }

    private void launchSettingFragment()
    {
        // A fresh fragment is created on each onCreate, and its listener is set before the add
        // transaction so its row taps reach this activity.
        settingsFragment = SettingsFragment.newInstance();
        this.settingsFragment.setOnSettingsFragmentInteractionListener(new SettingsFragment.OnSettingsFragmentInteractionListener() {
            @Override
            public void login() {
                launchAuthenticationModule();
            }

            @Override
            public void textSizeClick() {
                launchTextSizeFragment();
            }

            @Override
            public void notificationClick() {
                launchNotificationSettings();
            }

            @Override
            public void helpClick() {
                launchHelpSettings();
            }

            @Override
            public void teamClick() {
                // Web rows build an explicit intent to WebViewActivity, passing the page address
                // under the "DefaultURL" extra; the privacy, contact and subscription rows repeat
                // this pattern.
                Intent webIntent = new Intent();
                webIntent.setClass(getApplicationContext(), WebViewActivity.class);
                webIntent.putExtra("DefaultURL", "https://newsportal.example/team");
                startActivity(webIntent);
            }

            @Override
            public void privateSectionClick() {
                Intent webIntent = new Intent();
                webIntent.setClass(getApplicationContext(), WebViewActivity.class);
                webIntent.putExtra("DefaultURL", "https://newsportal.example/privacy-policy");
                startActivity(webIntent);
            }

            @Override
            public void contactUsClick() {
                Intent webIntent = new Intent();
                webIntent.setClass(getApplicationContext(), WebViewActivity.class);
                webIntent.putExtra("DefaultURL", "https://newsportal.example/contact");
                startActivity(webIntent);
            }

            @Override
            public void adsClick() {

            }

            @Override
            public void subscriptionClick() {
                Intent webIntent = new Intent();
                webIntent.setClass(getApplicationContext(), WebViewActivity.class);
                webIntent.putExtra("DefaultURL", "");
                startActivity(webIntent);
            }

            @Override
            public void showNotificationTones() {
                showTonesList();
            }
        });

        // The base list is added without addToBackStack, so it stays at the bottom; pressing back
        // on it with an empty stack finishes the activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container,this.settingsFragment,this.settingsFragment.getTag());
        ft.commit();

        //GA
        screenName("Settings Page");
    }

    private void showTonesList()
    {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        // An empty stored value means no tone is saved or silence was picked, so the picker gets a
        // null existing URI; otherwise the saved string is parsed back into the URI that
        // onActivityResult wrote.
        if (!"".equals(Configuration.ReadSharedPreferences(this,Configuration.NotificationTonesFile,""))){
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(Configuration.ReadSharedPreferences(this,Configuration.NotificationTonesFile,"")));
        }else{
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        }
        this.startActivityForResult(intent, NOTIFICATION_TONES);
    }

    private void launchPrivateSection()
    {
        titleTextView.setText("سياسة الخصوصية");
        addFragment(PrivateSectionFragment.newInstance());

        //GA
        screenName("Settings Privacy Policy Page");
    }

    private void launchHelpSettings()
    {
        // The title changes before the fragment is pushed; onBackPressed later restores the main
        // settings title.
        titleTextView.setText(this.getResources().getText(R.string.settings_help_title));
        addFragment(HelpSettingsFragment.newInstance());

        //GA
        screenName("Settings Help Page");
    }

    private void launchNotificationSettings()
    {
        // Unlike the help and text size pages, this page sends no screen view.
        titleTextView.setText(this.getResources().getText(R.string.settings_notification_title));
        addFragment(NotificationSettingsFragment.newInstance());
    }

    private void launchTextSizeFragment()
    {
        titleTextView.setText(this.getResources().getText(R.string.settings_text_size_title));
        addFragment(TextSizeSettingsFragment.newInstance());

        //GA
        screenName("Settings Text Size Page");
    }

    private void launchAuthenticationModule()
    {
    }

    private void drawToolBarLayout()
    {
        toolbarLayout = findViewById(R.id.toolbarLayout);

        backImageButton = findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTypeface(UIApplication.DefaultTypeFace);
        titleTextView.setText(this.getResources().getText(R.string.settings_title));
    }

    private void addFragment(Fragment fragment)
    {
        // Keep the back stack shallow by dropping the top entry first
        if (getSupportFragmentManager().getBackStackEntryCount() > 2)
        {
            getSupportFragmentManager().popBackStack();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adds the fragment over the current one in the same container rather than replacing it,
        // and records the transaction on the back stack so that back removes it.
        ft.add(R.id.container,fragment,fragment.getTag());
        ft.addToBackStack(fragment.getTag());
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AuthenticationRequestCode)
        {

        }else{
            // A cancelled picker returns a code other than RESULT_OK, which leaves the stored tone
            // unchanged.
            if ((resultCode == Activity.RESULT_OK) && (requestCode == NOTIFICATION_TONES))
            {
                // A null picked URI (the silent choice) is stored as an empty string, and
                // showTonesList turns that back into no preselection.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null){
                    Configuration.SaveToPreferences(this,Configuration.NotificationTonesFile, uri.toString());
                }else{
                    Configuration.SaveToPreferences(this,Configuration.NotificationTonesFile, "");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has popped the stack or finished, and resets the title to the main
        // settings title whichever page was left.
        titleTextView.setText(this.getResources().getText(R.string.settings_title));

    }

    @Override
    public Tracker initialize() {
        // The cast or getDefaultTracker may throw; in that case null is returned, and later
        // analytics calls fail inside their own catch blocks.
        try {

            return ((UIApplication) getApplication()).getDefaultTracker();

        }catch(Exception ex)
        {
            return null;
        }
    }

    @Override
    public void screenName(String screenName) {
        try {

            // With a null tracker this throws and the catch discards the error, so the screen name
            // is dropped silently.
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch(Exception ex)
        {

        }
    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {

            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        }catch(Exception ex)
        {

        }
    }
}
