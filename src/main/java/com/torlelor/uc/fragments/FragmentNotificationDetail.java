/*
 * Shows one notification's title and message and marks the notification read. The notification can
 * arrive through setNotification before or after the view exists: updateUI skips display without a
 * view, and onResume calls it again, so the text appears either way. Known angle-bracket title
 * keys become localized titles and have their raw message suppressed. Three failure keys also
 * reveal a button that records the key under "notificationRedirect" and opens MyCarTabActivity.
 * The notification survives recreation as JSON in the saved-state bundle.
 */
package com.torlelor.uc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.MyCarTabActivity;
import com.torlelor.uc.notification.Notification;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.utils.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that shows one Notification detail.
 */

public class FragmentNotificationDetail extends Fragment {

    /**
     * Null until set or restored; each use in updateUI checks it for null first.
     */
    public Notification notification;

    /**
     * Bundle key under which the notification's JSON is saved and restored.
     */
    private static String notification_key = "com.torlelor.uc.notificationkey";
    /**
     * Limits the read request to once per fragment instance; it is not written to the saved state.
     */
    private boolean notified = false;

    public void setNotification(Notification notification) {
        this.notification = notification;
        // Can be called before onCreateView; updateUI then does only the read marking, and
        // onResume fills in the text later.
        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification_detail, container, false);

        // Restores only a non-empty saved string and replaces any notification already set. A
        // JSONException is swallowed, leaving the field unchanged.
        if(savedInstanceState != null){
            try {
                String stringNotificationJson = savedInstanceState.getString(notification_key, "");
                if(!Functions.stringIsNullOrEmpty(stringNotificationJson)){
                    notification = new Notification(new JSONObject(stringNotificationJson));
                }
            } catch (JSONException e) {}
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(notification != null){
            // Nothing is written when notification is null, so restore then reads the default ""
            // and skips.
            outState.putString(notification_key, notification.getJSONObject().toString());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    private void updateUI() {
        // Without a view the whole display step is skipped, but the read marking at the end still
        // runs.
        if (getView() != null) {
            if (notification != null) {

                if (!Functions.stringIsNullOrEmpty(notification.getTitle())) {

                    final String titleKey = notification.getTitle();
                    String title = titleKey;

                    // A String switch compares with equals. The title passed the non-empty check
                    // above. A title not listed here goes to default and is shown unchanged; for
                    // example, "Service due" displays as is.
                    switch (titleKey) {
                        /**
                         *  here are notifications we want to display according to their <key> value
                         */
                        case "<ev_charge_start_success>":
                            title = getString(R.string.ev_charge_start_success);
                            break;
                        case "<ev_charge_start_failure>":
                            title = getString(R.string.ev_charge_start_failure);
                            break;
                        case "<ev_charge_stop_success>":
                            title = getString(R.string.ev_charge_stop_success);
                            break;
                        case "<ev_charge_stop_failure>":
                            title = getString(R.string.ev_charge_stop_failure);
                            break;
                        case "<ev_setting_success>":
                            title = getString(R.string.ev_charge_setting_success);
                            break;
                        case "<ev_setting_failure>":
                            title = getString(R.string.ev_charge_setting_failure);
                            break;
                        case "<ev_schedule_success>":
                            title = getString(R.string.success_scheduling);
                            break;
                        case "<ev_schedule_failure>":
                            title = getString(R.string.failure_scheduling);
                            break;
                        case "<ev_battery_failure>":
                            // This button is only ever made visible here, so for other keys it
                            // keeps the visibility the layout gives it. The click writes the key
                            // to secure preferences before starting MyCarTabActivity, and does
                            // nothing if the fragment has no activity by then.
                            getView().findViewById(R.id.go_to_screen).setVisibility(View.VISIBLE);
                            title = getString(R.string.ev_battery_failure);
                            getView().findViewById(R.id.go_to_screen).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getActivity() != null) {
                                        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("notificationRedirect", titleKey).apply();
                                        Intent evScreen = new Intent(getActivity(), MyCarTabActivity.class);
                                        getActivity().startActivity(evScreen);
                                    }
                                }
                            });
                            break;
                        case "<battery_failure>":
                            getView().findViewById(R.id.go_to_screen).setVisibility(View.VISIBLE);
                            title = getString(R.string.battery_failure);
                            getView().findViewById(R.id.go_to_screen).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getActivity() != null) {
                                        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("notificationRedirect", titleKey).apply();
                                        Intent evScreen = new Intent(getActivity(), MyCarTabActivity.class);
                                        getActivity().startActivity(evScreen);
                                    }
                                }
                            });
                            break;
                        case "<tirePressure_failure>":
                            getView().findViewById(R.id.go_to_screen).setVisibility(View.VISIBLE);
                            title = getString(R.string.tirePressure_failure);
                            getView().findViewById(R.id.go_to_screen).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getActivity() != null) {
                                        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("notificationRedirect", titleKey).apply();
                                        Intent myCarScreen = new Intent(getActivity(), MyCarTabActivity.class);
                                        getActivity().startActivity(myCarScreen);
                                    }
                                }
                            });
                            break;
                        default:
                            title = notification.getTitle();
                            break;

                    }

                    ((TextView) getView().findViewById(R.id.textview_title)).setText(title);
                }

                // These eleven keys must match the eleven switch cases above. A key added to the
                // switch but not here would show its raw message under the localized title.
                if (!Functions.stringIsNullOrEmpty(notification.getMessage()) && !"<ev_schedule_success>".equals(notification.getTitle()) && !"<ev_schedule_failure>".equals(notification.getTitle()) && !"<tirePressure_failure>".equals(notification.getTitle())
                        && !"<battery_failure>".equals(notification.getTitle()) && !"<ev_battery_failure>".equals(notification.getTitle()) && !"<ev_charge_start_success>".equals(notification.getTitle()) && !"<ev_charge_start_failure>".equals(notification.getTitle())
                        && !"<ev_charge_stop_success>".equals(notification.getTitle()) && !"<ev_charge_stop_failure>".equals(notification.getTitle()) && !"<ev_setting_success>".equals(notification.getTitle()) && !"<ev_setting_failure>".equals(notification.getTitle())) {
                    /**
                     *  the message is only shown for notifications without a known <key> title
                     */
                    ((TextView) getView().findViewById(R.id.textview_message)).setText(notification.getMessage());
                }
            }
        }

        /*Set the notification to read when showing the message*/

        if(!notified && notification != null && notification.getMessageStatus().equals(NotificationManager.MESSAGE_STATUS_UNREAD)){
            // Runs whether or not the view exists, and calls equals on getMessageStatus(), so the
            // status must be non-null. notified is set right away so that later onResume calls do
            // not send the READ action again.
            NotificationManager.defaultManager().requestNotificationAction(new NotificationManager.NotificationAction(notification, NotificationManager.NOTIFICATION_ACTION_READ));
            notified = true;
        }

    }
}
