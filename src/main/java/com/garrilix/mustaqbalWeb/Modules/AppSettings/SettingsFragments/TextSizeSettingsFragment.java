/*
 * Lets the user pick a text size with a seek bar whose progress is an offset from a 12dp minimum.
 * The size is stored as a string under textSizeKey and is loaded into the bar in
 * onActivityCreated, after onCreateView has created the bar. Every progress change resizes the
 * sample text and writes the new size back to preferences. Lifting the finger sends one analytics
 * event carrying the chosen size. The tracker comes from the application object, and each
 * analytics method catches its own exceptions.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Configuration.GoogleAnalyticsListener;
import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class TextSizeSettingsFragment extends Fragment implements GoogleAnalyticsListener
{
    private OnFragmentInteractionListener listener;
    private TextView textView;
    private SeekBar textSizeSeekBar;
    private int srcColor;
    Tracker mTracker;
    /**
     * Progress 0 maps to this size, so size = minTextSize + progress, and every conversion between
     * a stored size and a bar position adds or subtracts it.
     */
    private int minTextSize = 12;

    public static TextSizeSettingsFragment newInstance()
    {
        return new TextSizeSettingsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Integer.valueOf throws NumberFormatException if the stored string is not a number. For
        // example, a stored "16" gives progress 16 - 12 = 4.
        int value = Integer.valueOf(Configuration.ReadSharedPreferences(getContext(), Configuration.textSizeKey, String.valueOf(Configuration.DEFAULT_FONT_SIZE)));
        // setProgress invokes the change listener when the value differs, so this also resizes the
        // sample text and saves the same size back.
        textSizeSeekBar.setProgress(value - minTextSize);

        // The tracker is fetched here, so mTracker is null until this point. Analytics calls made
        // earlier fail inside their own catch blocks.
        mTracker = initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_text_size, container, false);

        View mainLayout = view.findViewById(R.id.globalLayout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        TextView smallATextView = view.findViewById(R.id.smallATextView);
        // The small and large A labels use fixed sizes and do not follow the seek bar.
        smallATextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        smallATextView.setTypeface(UIApplication.DefaultTypeFace);

        TextView largeATextView = view.findViewById(R.id.largeATextView);
        largeATextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
        largeATextView.setTypeface(UIApplication.DefaultTypeFace);

        textView = view.findViewById(R.id.textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setTypeface(UIApplication.DefaultTypeFace);

        textSizeSeekBar = view.findViewById(R.id.textSizeSeekBar);
        // SRC_IN colour filters replace the drawables' colours with the given ones while keeping
        // their shapes.
        textSizeSeekBar.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(Color.parseColor("#A3A3A3"), PorterDuff.Mode.SRC_IN));
        textSizeSeekBar.getThumb().setColorFilter(
                Color.parseColor("#D3AC67"), PorterDuff.Mode.SRC_IN);
        // Initial progress 2 gives 12 + 2 = 14dp, which matches the sample text's starting size
        // until onActivityCreated applies the stored value.
        textSizeSeekBar.setProgress(2);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // For example, progress 6 gives 12 + 6 = 18dp, which is applied to the sample and
                // saved as "18".
                int value = minTextSize + progress;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);

                // Saving on every change means a drag writes many times, and the last value wins.
                Configuration.SaveToSharedPreferences(getContext(), Configuration.textSizeKey, String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The event label is the chosen size.
                sendTrackerEvent("User Preferences", "Text Size Changed", String.valueOf(minTextSize + seekBar.getProgress()));
            }
        });

        return view;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener)
    {
        this.listener = listener;
    }

    public interface OnFragmentInteractionListener
    {

    }

    @Override
    public Tracker initialize() {
        Tracker tracker = null;
        try {
            // getActivity is null before attach, and the cast needs the application to be a
            // UIApplication. Any exception leaves tracker null.
            UIApplication application = (UIApplication) getActivity().getApplication();
            tracker = application.getDefaultTracker();
        } catch (Exception e) {

        }

        return (tracker);
    }

    @Override
    public void screenName(String name) {
        try {
            // If mTracker is still null, the resulting exception is caught and no screen view is
            // sent.
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    @Override
    public void sendTrackerEvent(String category, String action, String label) {
        try {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        } catch (Exception e) {

        }
    }
}
