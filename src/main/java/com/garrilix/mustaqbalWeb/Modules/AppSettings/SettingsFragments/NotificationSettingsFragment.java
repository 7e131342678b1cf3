/*
 * Shows two on/off switches for push notifications, backed by two shared-preference values that
 * hold "1" or "0" and default to "1". onCreateView inflates the layout and installs click handlers
 * that flip the stored value and swap the button image. onActivityCreated runs after onCreateView
 * and paints both buttons from the stored values. The main switch also drives the image switch:
 * turning it on writes "1" to both keys and builds a registration request, while turning it off
 * writes "0" to both and builds an unregister request. The image switch changes only its own
 * value.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationSettingsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Both buttons are kept as fields because the main click handler and onActivityCreated repaint
     * both of them, not only the one tapped.
     */
    private ImageButton notificationImageButton;
    private ImageButton showImagesImageButton;
    private TextView notificationTextView;
    private TextView showImagesTextView;

    public NotificationSettingsFragment() {

    }

    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        // Attaches an empty argument bundle, so getArguments returns a non-null bundle for
        // instances made here.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any stored value other than "0", including the default used when the key is missing,
        // counts as on.
        String showImages = Configuration.ReadSharedPreferences(getContext(), Configuration.ShowImagePushNotificationFileName, "1");
        if (showImages.equals("0")) {
            showImagesImageButton.setImageResource(R.drawable.notification_button_off);
        } else {
            showImagesImageButton.setImageResource(R.drawable.notification_button_on);
        }

        // The main switch is checked second, so when it is off the image button is forced to the
        // off image even if the image preference still holds "1".
        String showText = Configuration.ReadSharedPreferences(getContext(), Configuration.ShowTextPushNotificationFileName, "1");
        if (showText.equals("0")) {
            notificationImageButton.setImageResource(R.drawable.notification_button_off);
            showImagesImageButton.setImageResource(R.drawable.notification_button_off);
        } else {
            notificationImageButton.setImageResource(R.drawable.notification_button_on);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_notification, container, false);

        View mainLayout = view.findViewById(R.id.globalLayout);
        // An empty listener makes the root clickable, so taps on blank space are consumed by this
        // screen.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        notificationTextView = view.findViewById(R.id.notificationTextView);
        notificationTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        notificationTextView.setTypeface(UIApplication.DefaultTypeFace);

        showImagesTextView = view.findViewById(R.id.showImagesTextView);
        showImagesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        showImagesTextView.setTypeface(UIApplication.DefaultTypeFace);

        notificationImageButton = view.findViewById(R.id.notificationImageButton);
        // This sets only the view's selected state. The on/off look comes from the image resources
        // set in onActivityCreated and in the click handlers.
        notificationImageButton.setSelected(true);
        notificationImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decision uses the stored preference at click time, not the current drawable.
                // For example, a stored "0" means the switch is off, so this tap turns it on,
                // writes "1" to both keys and registers.
                String showText = Configuration.ReadSharedPreferences(getContext(), Configuration.ShowTextPushNotificationFileName, "1");
                if (showText.equals("0")) {
                    notificationImageButton.setImageResource(R.drawable.notification_button_on);
                    showImagesImageButton.setImageResource(R.drawable.notification_button_on);

                    // Both keys are set together, so enabling the main switch also re-enables
                    // images even if they had been turned off earlier.
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName, "1");
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName, "1");

                    // Call Register Push
                    callRegisterPushRequest();
                } else {
                    notificationImageButton.setImageResource(R.drawable.notification_button_off);
                    showImagesImageButton.setImageResource(R.drawable.notification_button_off);

                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowTextPushNotificationFileName, "0");
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName, "0");

                    // Call Unregister Push
                    callUnregisterPushRequest();
                }
            }
        });

        // This field is assigned after the main button's listener is installed. That listener
        // reads the field only when clicked, and by then it is set.
        showImagesImageButton = view.findViewById(R.id.showImagesImageButton);
        showImagesImageButton.setSelected(true);
        showImagesImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the image preference is read and written here. The main switch's value is
                // not checked.
                String showImages = Configuration.ReadSharedPreferences(getContext(), Configuration.ShowImagePushNotificationFileName, "1");
                if (showImages.equals("0")) {
                    showImagesImageButton.setImageResource(R.drawable.notification_button_on);
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName, "1");
                } else {
                    showImagesImageButton.setImageResource(R.drawable.notification_button_off);
                    Configuration.SaveToSharedPreferences(getContext(),Configuration.ShowImagePushNotificationFileName, "0");
                }
            }
        });

        return view;
    }

    private void callRegisterPushRequest() {
        // The token comes from the "PushToken" preference with an empty-string fallback and is
        // stored in the shared Configuration field, so later readers of that field see this value.
        Configuration.PUSH_NOTIFICATION_TOKEN = Configuration.ReadSharedPreferences(getContext(),"PushToken", "");
        Configuration.OS_VERSION = android.os.Build.VERSION.RELEASE;
        // Falling back to "0" keeps the clientOSVersion parameter from ever being null.
        if (Configuration.OS_VERSION == null) {
            Configuration.OS_VERSION = "0";
        }

        // Six name-value pairs are built: the action "register", then the token, OS name, OS
        // version, app version from resources and channel id.
        ArrayList<NameValuePair> actionParams = new ArrayList<>();
        actionParams.add(new BasicNameValuePair("action", "register"));
        actionParams.add(new BasicNameValuePair("pushSignature", Configuration.PUSH_NOTIFICATION_TOKEN));
        actionParams.add(new BasicNameValuePair("clientOS", "Android"));
        actionParams.add(new BasicNameValuePair("clientOSVersion", Configuration.OS_VERSION));
        actionParams.add(new BasicNameValuePair("clientVersion", getString(R.string.app_version)));
        actionParams.add(new BasicNameValuePair("channelId", Configuration.PUSH_REGISTRATION_CHANNEL_ID));

        // The list is handed to the data manager held statically on the application class.
        UIApplication.dataManager.RegisterPushNotification(actionParams);
    }

    private void callUnregisterPushRequest() {
        Configuration.PUSH_NOTIFICATION_TOKEN = Configuration.ReadSharedPreferences(getContext(),"PushToken", "");
        Configuration.OS_VERSION = android.os.Build.VERSION.RELEASE;
        if (Configuration.OS_VERSION == null) {
            Configuration.OS_VERSION = "0";
        }

        ArrayList<NameValuePair> actionParams = new ArrayList<>();
        // The action value "unregister" is the only parameter that differs from
        // callRegisterPushRequest, and both methods pass their list to the same data-manager
        // method.
        actionParams.add(new BasicNameValuePair("action", "unregister"));
        actionParams.add(new BasicNameValuePair("pushSignature", Configuration.PUSH_NOTIFICATION_TOKEN));
        actionParams.add(new BasicNameValuePair("clientOS", "Android"));
        actionParams.add(new BasicNameValuePair("clientOSVersion", Configuration.OS_VERSION));
        actionParams.add(new BasicNameValuePair("clientVersion", getString(R.string.app_version)));
        actionParams.add(new BasicNameValuePair("channelId", Configuration.PUSH_REGISTRATION_CHANNEL_ID));

        UIApplication.dataManager.RegisterPushNotification(actionParams);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

    }

}
