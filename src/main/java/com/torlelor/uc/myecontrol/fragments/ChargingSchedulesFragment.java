/*
 * Shows the charging schedules in two expandable sections, one for interval schedules and one for
 * all other types, loaded by GetChargingSchedulesExecutor and sent by
 * PostChargingSchedulesExecutor. Loaded schedules are bound to ScheduleViews taken from the
 * layouts by position and kept in scheduleViews by schedule id. Tapping a view opens
 * ChargingScheduleActivity to edit it, and toggling it posts its enabled state. After an edit
 * result or a successful post, that schedule's view shows a progress banner, every view stops
 * taking touches, and an alarm is set for its id. On the first fill after a load, a schedule id
 * stored in secure preferences brings back its banner and opens its section.
 */
package com.torlelor.uc.myecontrol.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.MyEControlView;
import com.torlelor.uc.myecontrol.activities.ChargingScheduleActivity;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.GetChargingSchedulesExecutor;
import com.torlelor.uc.myecontrol.executors.PostChargingSchedulesExecutor;
import com.torlelor.uc.myecontrol.helpers.EControlAlarmManager;
import com.torlelor.uc.myecontrol.helpers.EControlNotificationPublisher;
import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.views.expandablelayout.ExpandableLayout;
import com.torlelor.uc.myecontrol.views.schedule.ScheduleView;
import com.torlelor.uc.myecontrol.views.switchbutton.SwitchButton;
import com.securepreferences.SecurePreferences;

import java.util.List;
import java.util.Objects;

public class ChargingSchedulesFragment extends Fragment implements PageView {
    /**
     * Matches the result of the edit activity started from a schedule view.
     */
    private static final int REQUEST_CODE_SETTING_SCHEDULE = 1425;
    /**
     * True from getSchedules until setSchedules finishes; it stops onViewCreated from loading
     * again and limits the stored-banner restore to the fill that follows a load.
     */
    private boolean isFirstSettingSchedules = false;
    /**
     * Set by setSchedules and cleared when a schedule view is tapped; while true, onActivityResult
     * drops the result.
     */
    private boolean isSetSchedules = false;

    private ExpandableLayout departureLayout, intervalLayout;

    /**
     * Keyed by schedule id, not by position in a layout, so banner and alarm code can look views
     * up by id.
     */
    private SparseArray<ScheduleView> scheduleViews;

    private GetChargingSchedulesExecutor getChargingSchedulesExecutor;
    private PostChargingSchedulesExecutor postChargingSchedulesExecutor;

    private View pageContent;
    private ProgressBar progress;

    /**
     * The last list that was loaded; null until the first success, yet findSchedule and
     * setExistingSchedules use it.
     */
    private List<ChargingSchedule> schedules;

    /**
     * Read once at creation and changed by the dialog's checkbox, but written back only when the
     * dialog's OK is pressed.
     */
    private boolean neverShowAgainWaitingDialog;
    private SecurePreferences securePreferences;

    /**
     * Id of the schedule being edited or last posted; the banner and alarm helpers without
     * arguments use it.
     */
    private int selectedScheduleId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myecontrol_fragment_charging_schedules, container, false);
        // scheduleViews must exist before any executor callback can fill it.
        scheduleViews = new SparseArray<>();
        findViews(view);
        // initExecutors needs an attached activity, because it calls requireNonNull on it.
        initExecutors();
        securePreferences = SecurePreferencesHelper.getInstance().getSecurePrefs();
        neverShowAgainWaitingDialog = securePreferences.getBoolean("NEVER_SHOW_SCHEDULE_WAITING_DIALOG", false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load is skipped while an earlier one is still running.
        if (!isFirstSettingSchedules)
            getSchedules();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isSetSchedules)
            return;
        if (requestCode == REQUEST_CODE_SETTING_SCHEDULE && resultCode == Activity.RESULT_OK) {
            ChargingSchedule result = data.getParcelableExtra("CHARGING_SCHEDULE");
            // The view takes the edited schedule from the result; if no view is stored for
            // selectedScheduleId, get returns null here.
            scheduleViews.get(selectedScheduleId).setSchedule(result);
            showProgressBanner();
            setScheduleAlarm();
        }
    }

    private void initExecutors() {
        FragmentActivity context = Objects.requireNonNull(getActivity());
        // The fragment itself is the PageView, so the load swaps the content for the spinner; a
        // failure leaves the page unchanged.
        getChargingSchedulesExecutor = new GetChargingSchedulesExecutor(context, this, new BaseExecutor.SuccessListener<List<ChargingSchedule>>() {
            @Override
            public void onSuccess(List<ChargingSchedule> result) {
                setSchedules(result);
            }

            @Override
            public void onFailure() {
            }
        });
        postChargingSchedulesExecutor = new PostChargingSchedulesExecutor(context, (MyEControlView) context, new BaseExecutor.SuccessListener<ChargingSchedule>() {
            @Override
            public void onSuccess(ChargingSchedule result) {
                // The returned id becomes the selection, so the banner and alarm below refer to
                // the posted schedule.
                selectedScheduleId = result.getScheduleId();
                showProgressBanner(result.getScheduleId());
                setScheduleAlarm();
                if (!neverShowAgainWaitingDialog)
                    showWaitingDialog();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void findViews(View view) {
        pageContent = view.findViewById(R.id.page_content);
        progress = view.findViewById(R.id.progress);

        intervalLayout = view.findViewById(R.id.layout_charging_interval);
        departureLayout = view.findViewById(R.id.layout_departure_and_climate);
    }

    private void showProgressBanner() {
        showProgressBanner(selectedScheduleId);
    }

    /**
     * This parameter hides the field of the same name; the overload without arguments passes the
     * field.
     */
    private void showProgressBanner(int selectedScheduleId) {
        ScheduleView scheduleView = scheduleViews.get(selectedScheduleId);
        // The target view is enabled to show its banner, and then every view, including this one,
        // is made untouchable.
        scheduleView.setEnabled(true);
        scheduleView.showProgressBanner();
        disableScheduleViewInteraction();
    }

    private void disableScheduleViewInteraction() {
        for (int i = 0; i < scheduleViews.size(); i++)
            scheduleViews.valueAt(i).setTouchable(false);
    }

    private void setScheduleAlarm() {
        EControlAlarmManager.setScheduleAlarm(getContext(), selectedScheduleId);
    }

    /**
     * Before onCreateView has built the executor, this does nothing and leaves the flag false.
     */
    public void getSchedules() {
        if (getChargingSchedulesExecutor != null) {
            isFirstSettingSchedules = true;
            getChargingSchedulesExecutor.execute();
        }
    }

    /**
     * Views are filled by position within each type. For example, the types [INTERVAL, DEPARTURE,
     * INTERVAL] fill interval child 0, departure child 0 and interval child 1.
     */
    private void setSchedules(List<ChargingSchedule> schedules) {
        isSetSchedules = true;
        this.schedules = schedules;
        int schedulesCount = 0;
        int intervalCount = 0;
        for (ChargingSchedule schedule : schedules) {
            if (schedule.getType().equals(ScheduleView.Type.INTERVAL.name())) {
                setScheduleView(intervalCount, schedule, intervalLayout);
                intervalCount++;
            } else {
                setScheduleView(schedulesCount, schedule, departureLayout);
                schedulesCount++;
            }
        }

        if (isFirstSettingSchedules) {
            // 0 means no schedule id is stored. A stored id that has a view gets its banner back
            // and its section expanded.
            final int scheduleId = securePreferences.getInt(EControlNotificationPublisher.SCHEDULE_ID, 0);
            if (scheduleId != 0 && scheduleViews.get(scheduleId) != null) {
                selectedScheduleId = scheduleId;
                showProgressBanner(scheduleId);
                expandSelectedMenu();
            }
        }
        // Cleared so that later fills, such as setExistingSchedules, do not restore the stored
        // banner again.
        isFirstSettingSchedules = false;
    }

    private void expandSelectedMenu() {
        ChargingSchedule schedule = findSchedule(selectedScheduleId);
        // An unknown id, or any type other than INTERVAL, opens the departure section instead.
        if (schedule != null && schedule.getType().equals(ScheduleView.Type.INTERVAL.name())) {
            intervalLayout.expand();
            departureLayout.collapse();
        } else {
            intervalLayout.collapse();
            departureLayout.expand();
        }
    }

    /**
     * Returns the first schedule with that id, or null; it needs schedules to have been loaded.
     */
    private ChargingSchedule findSchedule(int selectedScheduleId) {
        for (ChargingSchedule chargingSchedule : schedules)
            if (chargingSchedule.getScheduleId() == selectedScheduleId)
                return chargingSchedule;
        return null;
    }

    private void setScheduleView(final int index, final ChargingSchedule schedule, ExpandableLayout layout) {
        final ScheduleView scheduleView = (ScheduleView) layout.getViewInContainer(index);
        // If the layout has no child at this position, the schedule is skipped and never added to
        // scheduleViews.
        if (scheduleView == null) {
            return;
        }
        scheduleView.hideProgressBanner();
        scheduleView.setSchedule(schedule);
        scheduleView.setScheduleId(schedule.getScheduleId());
        scheduleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag lets onActivityResult apply the result of this edit.
                isSetSchedules = false;
                selectedScheduleId = schedule.getScheduleId();
                Intent intent = new Intent(getActivity(), ChargingScheduleActivity.class);
                intent.putExtra("CHARGING_SCHEDULE", schedule);
                intent.putExtra("IS_INTERVAL", schedule.getType().equals(ScheduleView.Type.INTERVAL.name()));
                startActivityForResult(intent, REQUEST_CODE_SETTING_SCHEDULE);
            }
        });
        scheduleView.setOnToggleListener(new SwitchButton.OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // The switch hands over its state from before the tap: toggling on stores 1,
                // toggling off stores 0.
                schedule.setEnabled(!on ? 1 : 0);
                // The schedule posted is the same object held in the schedules list, so the new
                // enabled value is kept there as well.
                postSchedule(schedule);
            }
        });
        scheduleViews.append(schedule.getScheduleId(), scheduleView);
    }

    /**
     * The executor holds the schedule as state, so setSchedule must come before execute.
     */
    private void postSchedule(ChargingSchedule schedule) {
        postChargingSchedulesExecutor.setSchedule(schedule);
        postChargingSchedulesExecutor.execute();
    }

    private void showWaitingDialog() {
        PositiveDialogListener listener = new PositiveDialogListener() {
            @Override
            public void ok(DialogInterface dialogInterface) {
                // Only this OK path saves the checkbox choice; the stored preference stays as it
                // was unless OK is pressed.
                securePreferences.edit().putBoolean("NEVER_SHOW_SCHEDULE_WAITING_DIALOG", neverShowAgainWaitingDialog).apply();
            }
        };
        CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                neverShowAgainWaitingDialog = isChecked;
            }
        };
        DialogHelper.getSingleChoiceAlertDialog(getContext(), getString(R.string.BEV_CI_26), null, getString(R.string.BEV_CI_27), getString(R.string.BEV_CI_29), listener, getString(R.string.BEV_CI_28), checkChangeListener).show();
    }

    /**
     * Called by the load executor through PageView: the content and the spinner are shown
     * alternately.
     */
    @Override
    public void showProgress() {
        pageContent.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pageContent.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public static ChargingSchedulesFragment newInstance() {
        return new ChargingSchedulesFragment();
    }

    /**
     * Binds the last loaded list again without loading; it needs an earlier successful load.
     */
    public void setExistingSchedules() {
        setSchedules(schedules);
    }
}
