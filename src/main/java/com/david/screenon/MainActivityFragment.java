/*
 * Main screen fragment that shows the screen-on counter, the install date, a per-day average and a
 * checkbox for the notification setting. A ScreenOnOffReceiver is registered in onCreate and
 * unregistered in onDestroy. Its callback bumps the in-memory counter and redraws the count and
 * the average. onViewCreated loads the starting count and setting from SettingsManager and binds
 * the views that the callback writes to. Toggling the checkbox stores the setting and then starts
 * ScreenOnOffService again.
 */
package com.david.screenon;

import android.content.BroadcastReceiver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class MainActivityFragment extends Fragment {

    private CheckBox mShowNotificationCheckBox;
    private TextView mCounterTextView;
    private TextView mAverageTextView;
    private TextView mSubtitleTextView;
    /**
     * A marker in the main_screen_subtitle string that is replaced by the formatted install date.
     */
    private static final String REPLACE_TEMPLATE = "#REPLACE_TEMPLATE#";
    /**
     * Starts from the stored counter in onViewCreated and grows by one per receiver callback. Only
     * this in-memory copy is incremented here.
     */
    private long mCounter;
    BroadcastReceiver mReceiver;

    public MainActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mReceiver = new ScreenOnOffReceiver(new Runnable() {
            @Override
            public void run() {
                ++mCounter;
                mCounterTextView.setText(Long.toString(mCounter));
                calculateAverage();
            }
        });
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(mReceiver, new ScreenOnOffReceiver.ScreenOnOffIntentFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mShowNotificationCheckBox = view.findViewById(R.id.show_notification_checkBox);
        mCounterTextView = view.findViewById(R.id.screen_on_counter);
        mAverageTextView = view.findViewById(R.id.average_textview);
        mSubtitleTextView = view.findViewById(R.id.subtitle_textview);

        // Defaults to 1 when nothing is stored.
        mCounter = SettingsManager.getPrefLong(SettingsManager.SCREEN_ON_COUNTER, 1L);
        mCounterTextView.setText(Long.toString(mCounter));

        // If no installation time is stored, the subtitle shows the current date.
        final long time = SettingsManager.getPrefLong(DavidApplication.PREF_INSTALLATION_TIME,
                System.currentTimeMillis());
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        mSubtitleTextView.setText(getString(R.string.main_screen_subtitle).replace(REPLACE_TEMPLATE, dateFormat.format(new Date(time))));
        final boolean showNotificationEnabled = SettingsManager.getPrefBoolean(SettingsManager.SHOW_NOTIFICATION, false);
        mShowNotificationCheckBox.setChecked(showNotificationEnabled);

        mShowNotificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is saved before the service is started, so the service is started
                // with the new value already in prefs.
                SettingsManager.setPrefBoolean(SettingsManager.SHOW_NOTIFICATION, isChecked);
                DavidApplication.startScreenOnService();
            }
        });

        calculateAverage();
    }

    private void calculateAverage() {
        final long numberOfDaysInService = DavidFlurryAgent.getNumOfDaysInService();

        // Under two whole days in service, a fixed message is shown instead of a number.
        if (numberOfDaysInService < 2) {
            mAverageTextView.setText(R.string.average_textview_short_time);
        } else {
            final long timeAfterInstallation = System.currentTimeMillis() - SettingsManager.getPrefLong(DavidApplication.PREF_INSTALLATION_TIME,0);
            // Counts per day from the exact elapsed milliseconds, using integer math. Multiplying
            // before dividing keeps fractional days. Example: 30 counts over 3 days (259,200,000
            // ms) gives 30 × 86,400,000 / 259,200,000 = 10.
            final long counterPerDate = mCounter * DavidFlurryAgent.NUM_OF_MILLISECONDS_IN_DAY / timeAfterInstallation;
            final String averageText = getString(R.string.average_textview_start) + '\n' + counterPerDate + '\n' + getString(R.string.average_textview_end);

            SpannableString spannableString = new SpannableString(averageText);
            // The number sits between the first and second newline. Example: a 7-character start
            // text puts it at index 8, ending at the next newline, and only that range is coloured
            // and bolded.
            final int counterStart = getString(R.string.average_textview_start).length() + 1;
            final int counterEnd = averageText.indexOf('\n', counterStart);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), counterStart, counterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), counterStart, counterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mAverageTextView.setText(spannableString);

        }
    }
}
