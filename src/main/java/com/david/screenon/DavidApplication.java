/*
 * On each process start, starts a Mint session, initialises settings and Flurry analytics, starts
 * ScreenOnOffService, then detects a first install or an upgrade by comparing the stored version
 * code with the installed one. It writes the installation time and current version to the default
 * SharedPreferences before calling onUpgrade, so the analytics events fired there already see the
 * stored installation time. Static helpers let activities share the app, open its store page or
 * the publisher's listing, and restart the service from anywhere once SettingsManager holds the
 * application context.
 */
package com.david.screenon;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.splunk.mint.Mint;

import java.util.TreeMap;

public class DavidApplication extends Application {

    /**
     * A stored version of 0 means no version has been recorded yet, which is the first launch
     * after install.
     */
    protected static final long VERSION_CODE_FIRST_RUN = 0;
    
    public static final String PREF_INSTALLATION_TIME = "installation_time";
    public static final String PREF_RUNNING_CODE_VERSION = "running_code_version";
    public static final String PREF_UPGRADES_COUNTER = "upgrades_counter";

    @Override
    public void onCreate() {
        super.onCreate();

        // Instantiate the Mint
        Mint.initAndStartSession(this, this.getString(R.string.conf_bugsense_id));
        // SettingsManager must be initialised before DavidFlurryAgent.init and
        // startScreenOnService, because both read its configuration strings or application
        // context.
        SettingsManager.initWithContext(this);
        DavidFlurryAgent.init(this);

        startScreenOnService();
        if (LogTag.RUN_MEMORY_TRACKER_THREAD) {
            LogTag.startMemoTracker();
        }
        
        long verNow = getVersionCode();
        // Until this runs LogTag keeps its default level 0, so any earlier LogTag call prints at
        // every level.
        LogTag.initLogTag(verNow, getResources().getInteger(R.integer.conf_logging_level));
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long verOld = prefs.getLong(PREF_RUNNING_CODE_VERSION, VERSION_CODE_FIRST_RUN);
        // Runs on the first launch or when the installed version is higher than the recorded one.
        // The same or a lower version skips the block. Example: stored 12 and installed 13 runs
        // onUpgrade(12, 13).
        if (verOld < verNow || verOld == VERSION_CODE_FIRST_RUN) {
            // The installation time is written only once, so an upgrade keeps the original install
            // date used for days-in-service.
            if (prefs.getLong(PREF_INSTALLATION_TIME, 0) <= 0) {
                prefs.edit().putLong(PREF_INSTALLATION_TIME, System.currentTimeMillis()).commit();
            }
            // commit writes synchronously, so the new version is stored before the events are
            // logged.
            prefs.edit().putLong(PREF_RUNNING_CODE_VERSION, verNow).commit();
            onUpgrade(verOld, verNow);
        }

    }

    /**
     * A first install logs FIRST_INSTALLATION with the installed version; an upgrade logs UPGRADE
     * with the from and to versions and a running count.
     */
    private void onUpgrade(long verOld, long verNow) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (verOld == VERSION_CODE_FIRST_RUN) {
            params.put(DavidFlurryAgent.Events.PARAM_VERSION_NUMBER, Long.toString(verNow));
            DavidFlurryAgent.logBackgroundEvent(DavidFlurryAgent.Events.FIRST_INSTALLATION, params);
        } else {
            // This counter lives in SettingsManager prefs and counts only upgrades, not the first
            // install.
            int upgradesCounter = SettingsManager.getPrefInt(PREF_UPGRADES_COUNTER, 0);
            upgradesCounter++;

            SettingsManager.setPrefInt(PREF_UPGRADES_COUNTER, upgradesCounter);
            params.put(DavidFlurryAgent.Events.PARAM_UPGRADE_FROM, Long.toString(verOld));
            params.put(DavidFlurryAgent.Events.PARAM_UPGRADE_TO, Long.toString(verNow));
            params.put(DavidFlurryAgent.Events.PARAM_UPGRADE_NUMBER, Integer.toString(upgradesCounter));
            DavidFlurryAgent.logBackgroundEvent(DavidFlurryAgent.Events.UPGRADE, params);
        }
    }

    /**
     * Reads versionCode from the package manager. If its own package is not found, it prints the
     * stack trace and returns 0.
     */
    protected final long getVersionCode() {
        String pkgName = this.getPackageName();
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
            return 0;
        }

        return info.versionCode;
    }

    public static void shareThisApp(Activity activity) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, SettingsManager.getConfString(R.string.share_subject));
        // The shared body is the share text, a space, then the website link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, SettingsManager.getConfString(R.string.share_text) + " " + SettingsManager.getConfString(R.string.website_link));
        sendIntent.setType("text/plain");
        // createChooser shows the app picker every time instead of going straight to a default
        // sender.
        activity.startActivity(Intent.createChooser(sendIntent, SettingsManager.getConfString(R.string.share_chooser_title)));

    }

    public static void rateUs(Activity activity) {
        String appName = SettingsManager.getApplicationContext().getApplicationInfo().packageName;
        try {
            // Tries the market: scheme first. If no activity handles it, the catch opens the same
            // details page over http instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    public static void getMorePublisherApps(Activity activity) {
        try {
            // Uses the same market-then-web fallback as rateUs, but for a publisher search.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio")));
        }
    }

    /**
     * Static so settings UI can call it. It relies on SettingsManager already holding the
     * application context, so it must not run before initWithContext.
     */
    public static void startScreenOnService() {
        Context context = SettingsManager.getApplicationContext();
        context.startService(new Intent(context, ScreenOnOffService.class));
    }

}
