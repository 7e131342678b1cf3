/*
 * Shows the main settings list. onCreateView builds its views, gives each row the shared typeface
 * at 14dip and forwards row taps to a listener that the host sets. Two image buttons act as on/off
 * toggles, stored as "1"/"0" strings in shared preferences through Configuration: one for HD video
 * and one for push notifications. onActivityCreated runs after the views exist and paints each
 * button from its stored value. Turning notifications on or off also writes both the text and
 * image push flags, sends a parameter list to UIApplication.dataManager and logs an analytics
 * event.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsFragment extends Fragment implements GoogleAnalyticsListener {

    /**
     * Assigned in onActivityCreated; it stays null before then or when the application tracker
     * could not be obtained.
     */
    Tracker mTracker;
    /**
     * Main layout
     */
    private ConstraintLayout globalLayout;

    private ConstraintLayout privateSectionLayout;
    private TextView privateSectionTextView;

    private ConstraintLayout helpLayout;
    private TextView helpTextView;

    private ConstraintLayout adsLayout;

    private ConstraintLayout teamLayout;
    private TextView teamTextView;

    private ConstraintLayout textSizeLayout;
    private TextView textSizeTextView;

    private ConstraintLayout contactUsLayout;
    private TextView contactUsTextView;

    private ConstraintLayout subscriptionLayout;

    private ConstraintLayout showTonesLayout;
    private TextView showTonesTextView;

    private TextView notificationTextView;
    private ImageButton notificationImageButton;

    private TextView videoTextView;
    private ImageButton videoImageButton;

    private ConstraintLayout profileLayout;

    private TextView dateTitleTextView;

    /**
     * Set by the host through setOnSettingsFragmentInteractionListener and cleared in onDetach;
     * every row handler checks it for null.
     */
    private OnSettingsFragmentInteractionListener listener;
    /**
     * Image loading options that show the avatar drawable while loading, on failure and for an
     * empty URI, with disk caching, RGB_565 bitmaps and a 300 ms fade.
     */
    private DisplayImageOptions optionsUser;

    View userInfoLayout;

    public SettingsFragment() {
        // Required empty public constructor
    }


    /**
     * Returns a fragment with an empty argument bundle; rows respond only after the host also
     * calls setOnSettingsFragmentInteractionListener.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        optionsUser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // Video counts as on only when the stored value is exactly "1"; a missing key defaults to
        // "1", so HD is on by default.
        if (Configuration.ReadSharedPreferences(getContext(),Configuration.PlayHdVideoFileName,"1").equals("1")) {
            videoImageButton.setImageResource(R.drawable.notification_button_on);
        } else {
            videoImageButton.setImageResource(R.drawable.notification_button_off);
        }

        // Notifications count as off only when the stored value is exactly "0"; any other value,
        // including the default "1", shows the on image. For example, a stored "x" would show
        // video off but notifications on.
        if (Configuration.ReadSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName,"1").equals("0")) {
            notificationImageButton.setImageResource(R.drawable.notification_button_off);
        } else {
            notificationImageButton.setImageResource(R.drawable.notification_button_on);
        }

        //GA initialize

        mTracker = initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        globalLayout = view.findViewById(R.id.globalLayout);
        // The empty listener makes the root clickable, so taps on empty areas are consumed by it
        // and do not pass to views behind.
        globalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //Hd Video
        videoTextView = view.findViewById(R.id.hd_video_text_view);
        videoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        videoTextView.setTypeface(UIApplication.DefaultTypeFace);


        textSizeLayout = view.findViewById(R.id.font_size_layout_bar);
        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the host sets a listener, or after onDetach, are
                // ignored.
                if (listener != null)
                {
                    listener.textSizeClick();
                }
            }
        });

        textSizeTextView = view.findViewById(R.id.font_size_text_view);
        textSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textSizeTextView.setTypeface(UIApplication.DefaultTypeFace);

        notificationTextView = view.findViewById(R.id.breaking_news_text_view);
        notificationTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        notificationTextView.setTypeface(UIApplication.DefaultTypeFace);
        // The label opens the notification settings; the button beside it stays the toggle.
        notificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.notificationClick();
                }
            }
        });

        notificationImageButton = view.findViewById(R.id.breaking_news_image_button);
        // The selected state stays true; the image resource swap is what shows on or off.
        notificationImageButton.setSelected(true);
        notificationImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag at tap time rather than caching it, using the same rule as
                // onActivityCreated: only "0" means off.
                if (Configuration.ReadSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName,"1").equals("0")) {
                    notificationImageButton.setImageResource(R.drawable.notification_button_on);
                    // The text and image push flags are always written together, so both follow
                    // this single button.
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName,"1");
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName,"1");

                    sendTrackerEvent("User Preferences","Notification","enabled");

                    // On enable the preferences are saved and the event sent before registering;
                    // on disable the unregister request goes out before the event.
                    callRegisterPushRequest();
                } else {
                    notificationImageButton.setImageResource(R.drawable.notification_button_off);
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName,"0");
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName,"0");

                    callUnregisterPushRequest();

                    sendTrackerEvent("User Preferences","Notification","disabled");
                }
            }
        });

        helpLayout = view.findViewById(R.id.about_layout_bar);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.helpClick();
                }
            }
        });

        helpTextView = view.findViewById(R.id.about_text_view);
        helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        helpTextView.setTypeface(UIApplication.DefaultTypeFace);

        teamLayout = view.findViewById(R.id.team_layout_bar);
        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.teamClick();
                }
            }
        });

        teamTextView = view.findViewById(R.id.team_text_view);
        teamTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        teamTextView.setTypeface(UIApplication.DefaultTypeFace);

        privateSectionLayout = view.findViewById(R.id.privacy_policy_layout_bar);
        privateSectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.privateSectionClick();
                }
            }
        });

        privateSectionTextView = view.findViewById(R.id.privacy_policy_text_view);
        privateSectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        privateSectionTextView.setTypeface(UIApplication.DefaultTypeFace);

        contactUsLayout = view.findViewById(R.id.contact_us_layout_bar);
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.contactUsClick();
                }
            }
        });

        contactUsTextView = view.findViewById(R.id.contact_us_text_view);
        contactUsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contactUsTextView.setTypeface(UIApplication.DefaultTypeFace);

        subscriptionLayout = view.findViewById(R.id.subscriptions_layout_bar);
        subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.subscriptionClick();
                }
            }
        });

        showTonesLayout = view.findViewById(R.id.show_tones_layout_bar);
        showTonesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.showNotificationTones();
                }
            }
        });

        showTonesTextView = view.findViewById(R.id.show_tones_text_view);
        showTonesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        showTonesTextView.setTypeface(UIApplication.DefaultTypeFace);

        videoImageButton = view.findViewById(R.id.hd_video_image_button);
        videoImageButton.setSelected(true);
        videoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This test is the inverse of the notification toggle: only an exact "1" counts as
                // on, so any other stored value becomes "1" on the next tap.
                if (Configuration.ReadSharedPreferences(getContext(),Configuration.PlayHdVideoFileName,"1").equals("1")) {
                    videoImageButton.setImageResource(R.drawable.notification_button_off);
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.PlayHdVideoFileName,"0");

                    sendTrackerEvent("User Preferences","Video Quality","disabled");

                } else {
                    videoImageButton.setImageResource(R.drawable.notification_button_on);
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.PlayHdVideoFileName,"1");

                    sendTrackerEvent("User Preferences","Video Quality","enabled");
                }
            }
        });

        return view;
    }

    /**
     * Builds the parameter list from the push token saved under "PushToken" (empty if none), the
     * OS release, the app version string and the registration channel id, and hands it to
     * dataManager.RegisterPushNotification.
     */
    private void callRegisterPushRequest()
    {
        //Call push notification registration service
        Configuration.PUSH_NOTIFICATION_TOKEN = Configuration.ReadSharedPreferences(getContext(),"PushToken","");
        // Writes into shared static fields of Configuration, so any code reading
        // PUSH_NOTIFICATION_TOKEN or OS_VERSION sees these values; a null release is replaced by
        // "0".
        Configuration.OS_VERSION = android.os.Build.VERSION.RELEASE;
        if (Configuration.OS_VERSION == null)
            Configuration.OS_VERSION = "0";

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("action", "register"));
        parameters.add(new BasicNameValuePair("pushSignature", Configuration.PUSH_NOTIFICATION_TOKEN));
        parameters.add(new BasicNameValuePair("clientOS", "Android"));
        parameters.add(new BasicNameValuePair("clientOSVersion", Configuration.OS_VERSION));
        parameters.add(new BasicNameValuePair("clientVersion", getString(R.string.app_version)));
        parameters.add(new BasicNameValuePair("channelId", Configuration.PUSH_REGISTRATION_CHANNEL_ID));

        UIApplication.dataManager.RegisterPushNotification(parameters);
    }

    /**
     * Sends the same parameters as callRegisterPushRequest through the same
     * RegisterPushNotification call; the only difference in the list is the action value
     * "unregister".
     */
    private void callUnregisterPushRequest()
    {
        //Call push notification service to unregister
        Configuration.PUSH_NOTIFICATION_TOKEN = Configuration.ReadSharedPreferences(getContext(),"PushToken","");
        Configuration.OS_VERSION = android.os.Build.VERSION.RELEASE;
        if (Configuration.OS_VERSION == null)
            Configuration.OS_VERSION = "0";

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("action", "unregister"));
        parameters.add(new BasicNameValuePair("pushSignature", Configuration.PUSH_NOTIFICATION_TOKEN));
        parameters.add(new BasicNameValuePair("clientOS", "Android"));
        parameters.add(new BasicNameValuePair("clientOSVersion", Configuration.OS_VERSION));
        parameters.add(new BasicNameValuePair("clientVersion", getString(R.string.app_version)));
        parameters.add(new BasicNameValuePair("channelId", Configuration.PUSH_REGISTRATION_CHANNEL_ID));

        UIApplication.dataManager.RegisterPushNotification(parameters);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops row taps from calling into an activity the fragment has
        // left.
        listener = null;
    }

    public void setOnSettingsFragmentInteractionListener(OnSettingsFragmentInteractionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Tracker initialize() {
        try {

            // getActivity() returns null once the fragment is detached; the resulting exception is
            // caught and null is returned.
            return ((UIApplication) getActivity().getApplication()).getDefaultTracker();

        }catch(Exception ex)
        {
            return null;
        }
    }

    @Override
    public void screenName(String screenName) {
        try {

            // Any exception, including one from a null mTracker, is caught and discarded.
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch(Exception ex)
        {

        }
    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {

            // Called by both toggles after their preference writes; if mTracker is null the
            // exception is swallowed, the event is lost, and the enable handler still goes on to
            // its push request.
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        }catch(Exception ex)
        {

        }
    }


    /**
     * Callbacks the host implements; the fragment fires them from its row taps, and each tap
     * handler checks for a null listener first.
     */
    public interface OnSettingsFragmentInteractionListener {
        void login();
        void textSizeClick();
        void notificationClick();
        void helpClick();
        void teamClick();
        void privateSectionClick();
        void contactUsClick();
        void adsClick();
        void subscriptionClick();
        void showNotificationTones();
    }
}
