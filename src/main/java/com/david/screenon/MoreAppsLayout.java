/*
 * Shows a horizontally scrolling row of app buttons and, on a tap, opens the store page of the
 * matching package. init inflates the row into this view and makes this view the click listener of
 * all eight buttons. onClick maps the tapped button's ID to a package, tries the market: link,
 * falls back to the web store link when no activity takes it, and then logs the press.
 */
package com.david.screenon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.TreeMap;

public class MoreAppsLayout extends HorizontalScrollView implements View.OnClickListener {

    public MoreAppsLayout(Context context) {
        super(context);
        init(context);
    }

    public MoreAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoreAppsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor, so the buttons are wired whether the view is created in code or
     * inflated from XML.
     */
    private void init(Context context) {
        // Passing this as the root attaches the inflated children to the scroll view and returns
        // the scroll view itself, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.more_apps_layout, this);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        view.findViewById(R.id.more_apps_button_honey).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_invite).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_modeani).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_picpicker).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_ramban).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_shma).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_tehilim).setOnClickListener(this);
        view.findViewById(R.id.more_apps_button_yo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String appName;
        switch (v.getId()) {
            case R.id.more_apps_button_yo:
                appName = "com.david.yo";
                break;
            case R.id.more_apps_button_honey:
                appName = "com.david.honey";
                break;
            case R.id.more_apps_button_picpicker:
                appName = "com.david.gallery";
                break;
            case R.id.more_apps_button_invite:
                appName = "com.david.invite";
                break;
            case R.id.more_apps_button_tehilim:
                appName = "com.david.tehilim";
                break;
            case R.id.more_apps_button_modeani:
                appName = "com.david.modeani";
                break;
            case R.id.more_apps_button_shma:
                appName = "com.david.shma";
                break;
            case R.id.more_apps_button_ramban:
                appName = "com.david.ramban";
                break;
            // Any other view ID ends the click with no navigation and no logged event.
            default:
                return;
        }

        appName += "&referrer=tehilim";
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            // no market app installed, fall back to the web store
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }

        // The logged value is the string with the referrer suffix already appended, not the bare
        // package name.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("app name", appName);
        DavidFlurryAgent.logEvent("more apps pressed", map);
    }
}
