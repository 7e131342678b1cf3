/*
 * Builds the menu's footer row, whose text link opens the website in whatever app handles an
 * ACTION_VIEW intent.
 */
package com.garrilix.mustaqbalWeb.Views.AppCustomMenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

/**
 * The menu's footer row: a link to the website.
 */
public class MenuSocialMediaView extends RelativeLayout {

    public MenuSocialMediaView(Context context) {
        super(context);
        inflate(getContext(), R.layout.menu_social_media_view, this);
        TextView webTextView = findViewById(R.id.webTextView);
        // Uses the app-wide typeface held by UIApplication, so the footer matches the rest of the
        // menu text.
        webTextView.setTypeface(UIApplication.DefaultTypeFace);
        webTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the view's own context, so the view must be attached to one that
                // can start activities.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://newssite.example")));
            }
        });
    }
}
