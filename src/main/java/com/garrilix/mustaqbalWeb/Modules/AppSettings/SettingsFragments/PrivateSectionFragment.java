/*
 * Shows the privacy policy as a web page inside the settings screen, loading it again each time
 * the fragment's view is created.
 */
package com.garrilix.mustaqbalWeb.Modules.AppSettings.SettingsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garrilix.mustaqbalWeb.R;

/**
 * Shows the privacy policy page.
 */
public class PrivateSectionFragment extends Fragment {

    public static PrivateSectionFragment newInstance() {
        return new PrivateSectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_private_section, container, false);
        // Consumes taps so they do not reach the settings list underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        WebView webView = view.findViewById(R.id.webView);
        // The page is loaded on every view creation, so no earlier page state is kept.
        webView.loadUrl("https://newsportal.example/privacy-policy");
        return view;
    }
}
