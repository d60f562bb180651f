/*
 * Edits one charging schedule passed in through the launching intent, either as an interval (start
 * time, end time, until full charge) or as a departure (departure time plus climate mode), with
 * IS_INTERVAL choosing the layout. onCreate picks the layout, looks up the views and fills them
 * from the original schedule. The check icon and the back press both pull the view state into a
 * working copy through hasChanges and compare it with the original. When they differ, the check
 * icon posts the copy through PostChargingSchedulesExecutor. On success the copy is returned to
 * the caller as RESULT_OK, after a waiting dialog that the user can choose to suppress on later
 * visits.
 */
package com.torlelor.uc.myecontrol.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.myecontrol.adapters.DayPickerAdapter;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.PostChargingSchedulesExecutor;
import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.views.switchbutton.SwitchButton;
import com.torlelor.uc.myecontrol.views.switchtextbutton.SwitchTextButton;
import com.torlelor.uc.myecontrol.views.timepicker.TimePicker;
import com.securepreferences.SecurePreferences;

public class ChargingScheduleActivity extends UCLActivity implements PageView {

    /**
     * Secure-preferences key that stores the "never show again" choice made in the waiting dialog.
     */
    public static final String NEVER_SHOW_SCHEDULE_WAITING_DIALOG = "NEVER_SHOW_SCHEDULE_WAITING_DIALOG";
    /**
     * Intent extra naming the page type; when it is absent, onCreate treats the schedule as an
     * interval.
     */
    public static final String IS_INTERVAL = "IS_INTERVAL";
    /**
     * Used both for the schedule received in the launching intent and for the edited schedule
     * handed back in the result intent.
     */
    public static final String CHARGING_SCHEDULE = "CHARGING_SCHEDULE";

    private boolean isInterval;
    private boolean neverShowAgainWaitingDialog;
    private RecyclerView repeatDaysList;
    private DayPickerAdapter dayPickerAdapter;
    /**
     * Original schedule, left as received so that hasChanges has a baseline to compare against.
     */
    private ChargingSchedule schedule;
    /**
     * Working copy that setSchedule overwrites from the views; it is the object posted and
     * returned.
     */
    private ChargingSchedule newSchedule;
    private UCLTextView scheduleTitle;
    private SwitchButton climate;
    private SwitchTextButton airType;
    private SwitchButton fullCharge;
    private TimePicker startTime;
    private TimePicker endTime;
    private TimePicker departureTime;
    private SecurePreferences securePreferences;
    private UCProgressDialog progressDialog;
    private PostChargingSchedulesExecutor postChargingSchedulesExecutor;
    private VINObject vinObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent       = getIntent();
        // Defaults to true, so a caller that sends no flag gets the interval page.
        isInterval          = intent.getBooleanExtra(IS_INTERVAL, true);
        schedule            = intent.getParcelableExtra(CHARGING_SCHEDULE);
        // Built from the original so that fields the current page does not edit keep their
        // received values when compared or posted.
        newSchedule         = new ChargingSchedule(schedule);

        // Must run before initActionBar, setFooter and initSchedule, because they use views that
        // exist only after setContentView and findViews.
        setPage();

        // Stays null when there is no login data, and setFooter then skips the brand footer.
        vinObject = CommonLoginDataInterface.getInstance().getLoginData() != null ?
                CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() : null;
        progressDialog = UCProgressDialog.getFullScreenColoredProgressDialog(this, null, null);
        initActionBar();
        setFooter();
        initSchedule();

        postChargingSchedulesExecutor = new PostChargingSchedulesExecutor(this, this, new BaseExecutor.SuccessListener<ChargingSchedule>() {
            @Override
            public void onSuccess(ChargingSchedule data) {
                // The flag is loaded from preferences further down in onCreate, before any click
                // can start a post, so it reflects the saved choice here.
                if (neverShowAgainWaitingDialog) {
                    completeActivity();
                    return;
                }

                showWaitingDialog();
            }

            @Override
            public void onFailure() {

            }
        });

        securePreferences = SecurePreferencesHelper.getInstance().getSecurePrefs();
        neverShowAgainWaitingDialog = securePreferences.getBoolean(NEVER_SHOW_SCHEDULE_WAITING_DIALOG, false);
        // The check icon is the only trigger for posting; postSchedule does nothing when no field
        // differs.
        getRightIcon().setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                postSchedule();
            }
        });
    }

    /**
     * Returns the working copy so the caller can show the edited schedule without reloading it.
     */
    private void completeActivity() {
        Intent intent = new Intent();
        intent.putExtra(CHARGING_SCHEDULE, newSchedule);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void postSchedule() {
        // hasChanges also writes the current view state into newSchedule, so the executor always
        // gets what is on screen; with no changes nothing is sent and the screen stays open.
        if (hasChanges()) {
            postChargingSchedulesExecutor.setSchedule(newSchedule);
            postChargingSchedulesExecutor.execute();
        }
    }

    private void setPage() {
        if (isInterval) {
            setIntervalPage();
        } else {
            setDeparturePage();
        }

        // The view IDs differ per layout, so this lookup has to follow the setContentView call
        // made for the chosen page.
        findViews();
    }

    private void setIntervalPage() {
        setContentView(R.layout.myecontrol_activity_charging_schedule_interval);
    }

    private void setDeparturePage() {
        setContentView(R.layout.myecontrol_activity_charging_schedule_departure);
    }

    private void initRepeatDays() {
        dayPickerAdapter = new DayPickerAdapter(this, schedule.getDaysAsStringArray());
        // The span count equals the item count (seven days), which lays every day out in a single
        // row.
        repeatDaysList.setLayoutManager(new GridLayoutManager(this, dayPickerAdapter.getItemCount()));
        repeatDaysList.setAdapter(dayPickerAdapter);
    }

    private void initActionBar() {
        initializeActionBar(getString(isInterval ? R.string.BEV_CI_01 : R.string.BEV_DC_01),
                true, R.drawable.check_icon_white, R.layout.base_action_bar_layout);
        // The inflated action bar may lack a back icon, so the listener is attached only when one
        // is found.
        ImageView backButton = actionBarView.findViewById(R.id.action_bar_back_icon);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setFooter() {
        if (vinObject != null) {
            RelativeLayout logoLayout = findViewById(R.id.footer_logo);
            BrandManager.setBrandFooterUI(vinObject.brandCode, logoLayout, this);
        }
    }

    private void findViews() {
        repeatDaysList = findViewById(R.id.list_repeat_days);
        scheduleTitle = findViewById(R.id.charging_schedule_title);

        if (isInterval) {
            startTime = findViewById(R.id.time_picker_start);
            endTime = findViewById(R.id.time_picker_end);
            fullCharge = findViewById(R.id.switch_button_full_charge);
        } else {
            departureTime = findViewById(R.id.time_picker_departure);
            climate = findViewById(R.id.switch_button_climate);
            airType = findViewById(R.id.switch_text_button_air_type);
        }
    }

    private String[] getCheckedDays() {
        return dayPickerAdapter.getCheckedDays();
    }

    private void initSchedule() {
        initRepeatDays();
        // The title string is formatted with the schedule ID, for example schedule 2 fills the
        // placeholder in BEV_CI_03 with 2.
        scheduleTitle.setText(String.format(getString(R.string.BEV_CI_03), schedule.getScheduleId()));

        if (isInterval) {
            startTime.setTime(schedule.getStartTime());
            endTime.setTime(schedule.getEndTime());
            // The end time can only be edited while "until full charge" is off.
            endTime.setEnabled(!schedule.getUntilFullCharge());
            fullCharge.setChecked(schedule.getUntilFullCharge());
            fullCharge.setOnToggleListener(new SwitchButton.OnToggleListener() {
                @Override
                public void onToggle(boolean on) {
                    fullCharge.setChecked(!on);
                    endTime.setEnabled(on);
                }
            });
        } else {
            // The departure time is kept in the schedule's end-time field, so both pages read and
            // write getEndTime/setEndTime.
            departureTime.setTime(schedule.getEndTime());
            climate.setChecked(schedule.getAirConditionStatus() != ChargingSchedule.AirConditionStatus.OFF);
            climate.setOnToggleListener(new SwitchButton.OnToggleListener() {
                @Override
                public void onToggle(boolean on) {
                    climate.setChecked(!on);
                    airType.setEnabled(!on);
                }
            });
            // The air-type choice is enabled only when climate is on; its first option stands for
            // anything but HEATING, matching setSchedule, which maps the first option to COOLING.
            airType.setEnabled(schedule.getAirConditionStatus() != ChargingSchedule.AirConditionStatus.OFF);
            airType.setOption(schedule.getAirConditionStatus() != ChargingSchedule.AirConditionStatus.HEATING);
        }
    }

    /**
     * Only the fields of the active page are written, so a departure edit leaves the start time
     * and full-charge values from the original untouched.
     */
    private void setSchedule() {
        newSchedule.setDays(dayPickerAdapter.getCheckedDays());

        if (isInterval) {
            newSchedule.setStartTime(startTime.getTime());
            newSchedule.setEndTime(endTime.getTime());
            newSchedule.setFullCharge(fullCharge.isChecked());
        } else {
            newSchedule.setEndTime(departureTime.getTime());

            // When climate is off, OFF is stored whatever the air-type switch shows.
            if (!climate.isChecked()) {
                newSchedule.setAirConditionStatus(ChargingSchedule.AirConditionStatus.OFF);
            } else {
                if (airType.isFirstOption()) {
                    newSchedule.setAirConditionStatus(ChargingSchedule.AirConditionStatus.COOLING);
                } else {
                    newSchedule.setAirConditionStatus(ChargingSchedule.AirConditionStatus.HEATING);
                }
            }
        }

        // The repeat flag follows the day list: Monday and Friday checked gives 1, and no day
        // checked gives 0.
        newSchedule.setRepeat(newSchedule.getDaysOfWeek().size() == 0 ? 0 : 1);
        // Every schedule saved from this screen is marked enabled, whatever its earlier state was.
        newSchedule.setEnabled(1);
    }

    private boolean hasChanges() {
        setSchedule();
        // The comparison receives the page type, along with the working copy that setSchedule has
        // just refreshed.
        return !schedule.equals(newSchedule, isInterval);
    }

    /**
     * Shown when leaving with unsaved edits: the positive choice finishes without setting a
     * result, which drops the edits, and the other choice has no listener.
     */
    private void showWarningDialog() {
        DialogHelper.getTwoChoicesDialog(this, getString(R.string.RM_28_01), getString(R.string.RM_28_02),
                getString(R.string.RM_28_04), new PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialog) {
                        finish();
                    }
                },
                getString(R.string.RM_28_03), null).show();
    }

    private void showWaitingDialog() {
       DialogHelper.getSingleChoiceAlertDialog(this, getString(R.string.BEV_CI_26), null,
               getString(R.string.BEV_CI_27), getString(R.string.BEV_CI_29),
               new PositiveDialogListener() {
                   @Override
                   public void ok(DialogInterface dialog) {
                       // The checkbox only updates the field; the choice is persisted only when
                       // this button is pressed, and then the result is returned.
                       securePreferences.edit().putBoolean(NEVER_SHOW_SCHEDULE_WAITING_DIALOG, neverShowAgainWaitingDialog).apply();
                       completeActivity();
                   }
               },
               getString(R.string.BEV_CI_28), new CompoundButton.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                       neverShowAgainWaitingDialog = isChecked;
                   }
               })
               .show();
    }

    @Override
    public void onBackPressed() {
        // This runs setSchedule as a side effect, so the working copy reflects the views even when
        // the user backs out.
        if (hasChanges()) {
            showWarningDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * PageView callbacks that show and hide the full-screen progress dialog created in onCreate.
     */
    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hideDialog();
    }
}
