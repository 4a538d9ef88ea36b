/*
 * Runs the app's main screen. On creation it shows the main layout and reports the open, with the
 * path it came from. Each visible stretch is bracketed by an analytics session, opened in onStart
 * and closed in onStop. The three menu entries go to DavidApplication's share, rate and more-apps
 * helpers.
 */
package com.david.screenon;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // UpdateNotification's intent says where the app was opened from; the launcher's says nothing.
        String path = getIntent().getStringExtra("from");
        LogTag.d(TAG, "onCreate from", path);
        // A missing extra is reported as the launcher path. onCreate also runs again when the
        // activity is recreated, so a recreation reports a second open.
        SettingsManager.reportApplicationOpen(path != null ? path : DavidFlurryAgent.Events.VALUE_APP_OPENED_PATH_LAUNCHER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each session spans one start-to-stop stretch of
        // this activity.
        DavidFlurryAgent.onStartSession(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DavidFlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                DavidApplication.shareThisApp(this);
                return true;
            case R.id.action_rate_us:
                DavidApplication.rateUs(this);
                return true;
            case R.id.action_more_apps:
                DavidApplication.getMorePublisherApps(this);
                return true;
            default:
                // Any other id falls back to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
