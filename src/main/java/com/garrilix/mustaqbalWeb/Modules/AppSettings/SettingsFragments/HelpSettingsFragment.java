/*
 * Builds the help and about screen. onCreate records the display width and height in pixels.
 * onCreateView inflates the layout, styles the version line and two link labels with the shared
 * typeface at 14dp, and wires those labels and the developer image to open web pages through an
 * ACTION_VIEW intent. The listener field is cleared in onDetach.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class HelpSettingsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    int mWidth;
    int mHeight;

    public static HelpSettingsFragment newInstance() {
        return new HelpSettingsFragment();
    }

    public HelpSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics are read in onCreate, before any view exists, so these values are the display
        // size in raw pixels, not dp and not the size of the fragment's container.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing the container still lets the layout's root parameters resolve.
        View view = inflater.inflate(R.layout.fragment_settings_help, container, false);

        View mainLayout = view.findViewById(R.id.globalLayout);
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here instead of falling through to views behind this fragment.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        TextView versionTextView = view.findViewById(R.id.versionTextView);
        // A size in dip scales with screen density but ignores the user's system font-scale
        // setting.
        versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        versionTextView.setTypeface(UIApplication.DefaultTypeFace);
        // The version text comes from a string resource, so it shows whatever that resource holds
        // rather than anything read from the installed package.
        String version = getString(R.string.app_version);
        versionTextView.setText(version);

        TextView whiteBeardTextView = view.findViewById(R.id.whiteBeardTextView);
        whiteBeardTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        whiteBeardTextView.setTypeface(UIApplication.DefaultTypeFace);
        whiteBeardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URI goes to the system, which picks an app that handles ACTION_VIEW for it;
                // the fragment leaves the screen only if such an app opens.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/"));
                startActivity(browserIntent);
            }
        });

        TextView webTextView = view.findViewById(R.id.webTextView);
        webTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        webTextView.setTypeface(UIApplication.DefaultTypeFace);
        webTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://newssite.example"));
                startActivity(browserIntent);
            }
        });

        ImageView developedByImageView = view.findViewById(R.id.developedByImageView);
        developedByImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same target as the developer text label, so either tap opens one
                // page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/"));
                startActivity(browserIntent);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding the reference once it
        // has left its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

    }

}
