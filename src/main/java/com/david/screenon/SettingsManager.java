/*
 * Holds one application-wide SettingsManager, created by initWithContext, and gives static access
 * to its Context for resources, assets and the default SharedPreferences. The static resource,
 * asset and preference helpers dereference the shared instance without a null check, so
 * initWithContext must run before any of them. reportApplicationOpen combines these helpers: it
 * reads and bumps an open counter in preferences, logs the open, and posts a more-apps
 * notification on a fixed cycle.
 */
package com.david.screenon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.TreeMap;

public class SettingsManager {
    private static final String TAG = "SettingsManager";

    public static final int MINUTE_IN_MILLISEC = 60 * 1000;

    public static final String PREF_APP_OPEN_COUNTER = "app_open count";
    public static final String PREF_SENT_INVITATION_WITH_REPLY_REQUEST = "pref_sent_invitation_with_reply_request";
    public static final String SCREEN_ON_COUNTER = "screen_on_counter";
    public static final String SHOW_NOTIFICATION = "show_notification";

    private Context mContext;

    /**
     * Set once by initWithContext and never replaced; null until then.
     */
    private static SettingsManager sSharedInstance;

    /**
     * Later calls are ignored, so the first Context passed is kept for as long as the class stays
     * loaded.
     */
    public static synchronized void initWithContext(Context context) {
        if (sSharedInstance == null) {
            sSharedInstance = new SettingsManager(context);
        }
    }

    /**
     * Unlike the other static helpers, this returns null rather than throwing when initWithContext
     * has not run.
     */
    public static Context getApplicationContext() {
        SettingsManager sm = getSharedInstance();
        return (sm != null ? sm.mContext : null);
    }

    private SettingsManager(Context context) {
        mContext = context;
    }

    public static synchronized SettingsManager getSharedInstance() {
        return sSharedInstance;
    }

    public static String getConfString(int ID) {
        return getSharedInstance().mContext.getResources().getString(ID);
    }

    public String getRateUrl() {
        return "market://details?id=" + mContext.getPackageName();
    }

    /**
     * A market search URL for the publisher's listings, which UpdateNotification opens from the
     * more-apps notification.
     */
    public String getPublisherAppsUrl() {
        return "market://search?q=pub:Example Apps";
    }

    public static int getConfInt(int ID) {
        return getSharedInstance().mContext.getResources().getInteger(ID);
    }

    public static boolean getConfBoolean(int ID) {
        return getSharedInstance().mContext.getResources().getBoolean(ID);
    }

    public static void setPrefString(String key, String value) {
        setPrefString(key, value, true);
    }

    /**
     * With checkIfEmptyBeforeSaving true, a null or empty key or value skips the write and leaves
     * any stored value unchanged. With false, the write always happens.
     */
    public static void setPrefString(String key, String value, boolean checkIfEmptyBeforeSaving) {
        if (!checkIfEmptyBeforeSaving || !(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            // commit writes synchronously on the calling thread, and its success result is
            // discarded here and in the other setters.
            PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).edit().putString(key, value).commit();
        }
    }

    public static String getPrefString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).getString(key, defaultValue);
    }

    public static void setPrefInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).edit().putInt(key, value).commit();
    }

    public static int getPrefInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).getInt(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).edit().putBoolean(key, value).commit();
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).getBoolean(key, defaultValue);
    }

    public static void setPrefLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).edit().putLong(key, value).commit();
    }

    public static long getPrefLong(String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(getSharedInstance().mContext).getLong(key, defaultValue);
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static AssetManager getAssets() {
        return getSharedInstance().mContext.getAssets();
    }

    /**
     * The logged count is the number of earlier opens: with nothing stored, the first open logs 0
     * and stores 1.
     */
    public static void reportApplicationOpen(String path) {
        int appOpenCount = getPrefInt(PREF_APP_OPEN_COUNTER, 0);

        TreeMap<String, String> map = new TreeMap<>();
        map.put(DavidFlurryAgent.Events.PARAM_APP_OPENED_PATH, path);
        map.put(DavidFlurryAgent.Events.PARAM_APP_OPENED_COUNT, Integer.toString(appOpenCount));
        map.put(DavidFlurryAgent.Events.PARAM_APP_OPENED_DAYS_IN_SERVICE, Long.toString(DavidFlurryAgent.getNumOfDaysInService()));
        DavidFlurryAgent.logBackgroundEvent(DavidFlurryAgent.Events.APP_OPENED, map);
        ++appOpenCount;
        SettingsManager.setPrefInt(SettingsManager.PREF_APP_OPEN_COUNTER, appOpenCount);

        // The check uses the incremented value, so the notification is posted when the count
        // reaches 100, 300, 500 and so on, which is the 100th, 300th and 500th open.
        if (appOpenCount % 200 == 100) {
            // download get more apps notification every 200 times
            UpdateNotification.downloadMoreAppsNotification();
        }
    }
}
