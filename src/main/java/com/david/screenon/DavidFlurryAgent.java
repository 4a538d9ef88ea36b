/*
 * Every analytics event passes through this static wrapper around the Flurry agent, which also
 * holds the event-name and parameter-key constants. Before each event is logged, it makes sure a
 * user id exists, either loaded from prefs or a new random UUID stored for later launches. It then
 * adds the app-open count and the whole weeks since installation, and passes the event to
 * FlurryAgent and the debug log. logBackgroundEvent opens and closes its own Flurry session around
 * one event for callers with no activity session, such as the Application's upgrade check, while
 * foreground code pairs onStartSession and onEndSession itself. Errors go to Flurry and, when an
 * exception is given, to Mint as well.
 */
package com.david.screenon;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.splunk.mint.Mint;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DavidFlurryAgent {
	private static final String TAG = DavidFlurryAgent.class.getSimpleName();
	private static final String FLURRY_PARAM_UNIQUE_ID="user_id";
	private static final String FLURRY_PARAM_WEEKS_IN_SERVICE="weeks_in_service";

	/**
	 * 86,400,000 ms. MainActivityFragment also uses it for its per-day average.
	 */
	public static final long NUM_OF_MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Null until the first logEvent or setAndGenerateUserId call. After that it holds the id
	 * already handed to FlurryAgent.setUserId.
	 */
	private static String sUserID; //cache to make the code more efficient.

	/**
	 * These strings are the exact event names and parameter keys sent to Flurry, so editing one
	 * reports the event or value under a new name.
	 */
	public static class Events {
		public static final String FIRST_INSTALLATION = "first install";
		public static final String REFERRER = "referrer install";
		public static final String UPGRADE = "upgrade";

		public static final String PARAM_VERSION_NUMBER = "version";
		public static final String PARAM_UPGRADE_FROM = "from";
		public static final String PARAM_UPGRADE_TO = "to";
		public static final String PARAM_UPGRADE_NUMBER = "upgrads number";


		public static final String APP_OPENED = "application opened";
		public static final String PARAM_APP_OPENED_PATH = "application opened path";
		public static final String PARAM_APP_OPENED_COUNT = "application opened count";
		public static final String PARAM_APP_OPENED_DAYS_IN_SERVICE = "days in service";
		
		public static final String VALUE_APP_OPENED_PATH_NOTIFICATION = "notification";
		public static final String VALUE_APP_OPENED_PATH_LAUNCHER = "launcher";

		public static final String ABOUT_US = "about us pressed";
		public static final String CLEAR_ALL_EVENT_INFORMATION_AFTER_DATE_PASSED = "clear all event information after date passed";
		public static final String CLEAR_ALL_EVENT_INFORMATION_APPROVED = "clear all event information approved";
		public static final String CLEAR_ALL_EVENT_INFORMATION_PRESSED = "clear all event information pressed";
		public static final String CLEAR_GUESTS_LIST = "clear guests list pressed";
		public static final String CLEAR_INVITATIONS_SEND_REPORTS = "clear invitations reports pressed";
		public static final String DONATION = "donation pressed";
		public static final String DONATION_RESPONSE = "donation response";
		public static final String ERROR_SENDING_EXCEPTION = "sending exception";
		public static final String FULL_SCREEN_AD_SHOWN = "full screen ad shown";
		public static final String GIVE_US_FEEDBACK = "feedback pressed";
		public static final String INCOMING_RESPONE = "incoming response";
		public static final String MESSAGE_DELIVERED = "message delivered";
		public static final String MESSAGE_SENDING_FAILED = "message sending failed";
		public static final String MESSAGE_SENT = "message sent";
		public static final String PARAM_DONATION_RESULT = "donation result";
		public static final String PARAM_ERROR_TYPE = "error type";
		public static final String PARAM_FROM = "from where";
		public static final String PARAM_FROM_VALUE_PROMO = "event promo";
		public static final String PARAM_FROM_VALUE_SETTINGS = "settings";
		public static final String PARAM_IS_INITIALIZED = "is initialized successfully";
		public static final String PARAM_IS_INVITATION_SENT = "is invite sent";
		public static final String PARAM_IS_SENT_BY_CHECKED = "is sent by checked";
		public static final String PARAM_MESSAGES_SEGMENTS_COUNT = "messages segments count";
		public static final String PARAM_MESSAGE_LENGTH = "message length";
		public static final String PARAM_MESSAGE_TEXT = "message text";
		public static final String PARAM_NUMBER_OF_GUESTS = "number of guests";
		public static final String PARAM_NUMBER_OF_RECIPIENTS = "number of recipients";
		public static final String PARAM_PAGE_END_NUMBER = "page end number";
		public static final String PARAM_PAGE_START_NUMBER = "page start number";
		public static final String PARAM_PATH = "tutorial started from";
		public static final String PARAM_PATH_VALUE_ACTIONBAR = "actionbar";
		public static final String PARAM_PATH_VALUE_PROMO = "promo";
		public static final String PARAM_PLEASE_REPLY_TEXT = "please reply text";
		public static final String PARAM_RECIPIENT_NUMBER = "recipient number";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_NEW_USER_APPROVE_STATE = "new user approve state";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_RESPONE_1 = "response 1";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_RESPONE_2 = "response 2";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_RESPONE_3 = "response 3";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_SENT_MESSAGE = "sent message";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_SMS_APPROVE_STATE = "sms approve state";
		public static final String PARAM_REPORT_LIST_ITEM_CLICKED_USER_APPROVE_STATE = "user approve state";
		public static final String PARAM_RESPONSE_INVITATION_TEXT = "invitation text";
		public static final String PARAM_RESPONSE_NUMBER = "response number";
		public static final String PARAM_RESPONSE_TEXT = "response text";
		public static final String PARAM_RESPONSE_TYPE = "response type";
		public static final String PARAM_SELECTED_PROMO_DONATION = "donation button";
		public static final String PARAM_SELECTED_PROMO_NOTHING = "nothing";
		public static final String PARAM_SELECTED_PROMO_RATE_US_BUTTON = "rate us button";
		public static final String PARAM_SELECTED_PROMO_RATE_US_POPUP = "rate us popup";
		public static final String PARAM_SELECTED_PROMO_RESTART = "restart button";
		public static final String PARAM_SELECTED_PROMO_TUTORIAL_BUTTON = "show tutorial button";
		public static final String PARAM_SENDING_PATH = "path";
		public static final String PARAM_SORT_BY_CHANGED_FROM = "change from";
		public static final String PARAM_SORT_BY_CHANGED_TO = "change to";
		public static final String PICK_DATE_CLICKED = "pick date clicked";
		public static final String PICK_TIME_CLICKED = "pick time clicked";
		public static final String RATE_US = "rate us pressed";
		public static final String RATE_US_FROM_ABOUT = "rate us from about popup pressed";
		public static final String REPORT_LIST_ITEM_CLICKED = "report list item clicked";
		public static final String REPORT_LIST_ITEM_CLICKED_USER_APPROVE_CHANGED = "user approve changed";
		public static final String SELECTED_PROMO = "selected promo";
		public static final String SENDING_INVITATIONS_CONFIRMED = "sending confirmed";
		public static final String SHARE_THIS_APP_ACTIONBAR = "share this app pressed - actionbar";
		public static final String SHARE_THIS_APP_SETTINGS = "share this app pressed - settings";
		public static final String SORT_BY_CHANGED = "sort by changed";
		public static final String TUTORIAL_SHOWN = "tutorial shown";
		public static final String VALUE_NO_TEXT = "no text";
		public static final String VISIT_OUR_WEBSITE = "visit website pressed";

	}
	/**
	 * Adds two entries to the caller's map, so the map must be mutable, and a map reused across
	 * calls carries them along. Example: an open counter of 15 and an install 20 days ago add
	 * count "15" and weeks_in_service "2".
	 */
	private static void logEvent(String event, Map<String, String> params, boolean timed) {
		// The user id is set lazily here, once per process, so every event carries it.
		if (sUserID == null) {
			setAndGenerateUserId();
		}

		params.put(Events.PARAM_APP_OPENED_COUNT, Integer.toString(SettingsManager.getPrefInt(SettingsManager.PREF_APP_OPEN_COUNTER, 0)));
		// Integer division truncates, so 13 days in service report as week 1.
		params.put(FLURRY_PARAM_WEEKS_IN_SERVICE, Long.toString(getNumOfDaysInService() / 7));

		FlurryAgent.logEvent(event, params, timed);
		LogTag.d(TAG,"Flurry Event: ",event,params);
	}

	public static void init(Context context) {
		// Flurry's own logcat output is turned off, and events are echoed through LogTag.d
		// instead.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(context, SettingsManager.getConfString(R.string.conf_flurry_id));
	}

	/**
	 * Returns true only when no id was stored, which is the first run on this install. An empty
	 * stored string counts as missing through TextUtils.isEmpty. Either way the id ends up in both
	 * sUserID and FlurryAgent.
	 */
	public static boolean setAndGenerateUserId() {

		//the first thing needed to be done is identify our client
		boolean isFirstInit = false;
		sUserID = getUserID();

		if (TextUtils.isEmpty(sUserID)) { //if we didn't have in
			isFirstInit = true;
			// A random UUID is persisted under user_id, so later launches report the same id.
			sUserID = UUID.randomUUID().toString();
			FlurryAgent.setUserId(sUserID);
			SettingsManager.setPrefString(FLURRY_PARAM_UNIQUE_ID, sUserID);
		} else {
			FlurryAgent.setUserId(sUserID);
		}
		return isFirstInit;
	}

	private static String getUserID() {
		return SettingsManager.getPrefString(FLURRY_PARAM_UNIQUE_ID, null);
	}

	public static void logBackgroundEvent(String event) {
		// A fresh TreeMap is created per call, so the entries logEvent adds don't carry over
		// between events.
		logBackgroundEvent(event, new TreeMap<String, String>());
	}
	
	/**
	 * Synchronized on the class, so the start, log and end steps of two threads never interleave.
	 * Each call uses the application context and counts no page view.
	 */
	public static synchronized  void logBackgroundEvent(String event, TreeMap<String, String> params){
		DavidFlurryAgent.onStartSession(SettingsManager.getApplicationContext(), false);
		DavidFlurryAgent.logEvent(event, params, false);
		DavidFlurryAgent.onEndSession(SettingsManager.getApplicationContext());
	}

	public static void logEvent(String event) {
		logEvent(event, new TreeMap<String, String>(), false);
	}

	/**
	 * The event stays open as a timed event until endTimedEvent is called with the same name.
	 */
	public static void logTimedEvent(String event) {
		logEvent(event, new TreeMap<String, String>(), true);
	}

	public static void logEvent(String event, Map<String, String> params) {
		logEvent(event, params, false);
	}

	public static void logTimedEvent(String event, Map<String, String> params) {
		logEvent(event, params, true);
	}

	public static void endTimedEvent(String event) {
		FlurryAgent.endTimedEvent(event);
	}

	public static void endTimedEvent(String event, Map<String, String> parameters) {
		FlurryAgent.endTimedEvent(event, parameters);
	}

	public static void onStartSession(Context context, boolean countPage) {
		LogTag.d(TAG,"onStartSession",context);
		// The same Flurry key that init used is read again and passed for the session.
		String flurryKey = SettingsManager.getConfString(R.string.conf_flurry_id);
		FlurryAgent.onStartSession(context, flurryKey);

		// countPage also records a page view, for callers that treat the session as a screen
		// visit.
		if (countPage)
			FlurryAgent.onPageView();
	}

	public static void onEndSession(Context context) {
		LogTag.d(TAG,"onEndSession",context);
		FlurryAgent.onEndSession(context);
	}

	public static void onError(String errorId, String message, String errorClass) {
		LogTag.d(TAG,"onError",errorId,message,errorClass);
		FlurryAgent.onError(errorId, message, errorClass);
	}

	public static void onError(String errorId, String message, Exception exception) {
		LogTag.d(TAG,"onError",errorId,message,exception);
		FlurryAgent.onError(errorId, message, exception);
		// Besides going to Flurry, the exception is also passed to Mint.logException.
		Mint.logException(exception);
	}

	/**
	 * Returns whole days since PREF_INSTALLATION_TIME, truncated. Example: an install 2 days and
	 * 23 hours ago returns 2.
	 */
	public static long getNumOfDaysInService() {
		final long NOW = System.currentTimeMillis();
		final long INSTALLATIONTIME = 
				SettingsManager.getPrefLong(DavidApplication.PREF_INSTALLATION_TIME,0);
		// A clock set earlier than the stored install time gives 0 rather than a negative count.
		if (NOW >= INSTALLATIONTIME) {
			return (NOW - INSTALLATIONTIME) / NUM_OF_MILLISECONDS_IN_DAY; 
		} else { //should never get here
			return 0;
		}
	}

}
