/*
 * Lets the user create or edit a speed fence for the default vehicle. An optional id extra loads
 * an existing fence from Realm, and a picker offers speeds in the user's unit. The action-bar
 * check icon sends the fence, in km/h, to a create executor. On success the fence list is fetched
 * again and returned to the caller with the success code; if that fetch fails the edited fence
 * alone is returned. A failed save keeps the screen open and marks it so the next tap sends again.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.enums.Environments;
import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.CreateSpeedFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveSpeedFenceExecutor;
import com.torlelor.gflibrary.utils.Constants;
import com.lantouzi.library.pickerview.PickerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedFencingPickerActivity extends UCLActivity implements CreateFenceListener, RetrieveAlertProfileListener {

    @BindView(R2.id.speed_picker)
    protected PickerView picker;

    @BindView(R2.id.fence_profile_name)
    protected UCLEditText fenceProfileName;

    /**
     * Picker labels and their numeric speeds, matched index for index, in the display unit.
     */
    private List<String> speedList;
    private List<Integer> speedNumList;
    private SpeedFence fence;
    /**
     * Index into speedNumList of the chosen speed.
     */
    private int selectedSpeedIndex;
    private UCProgressDialog progressDialog;
    /**
     * Set after a failed create so the unchanged-input shortcut cannot skip a retry.
     */
    private boolean saveFailed;

    private static final String SPACE_KMH_SPEED = " km/h";
    private static final String SPACE_MPH_SPEED = " mph";

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.speed_fencing_picker_activity_layout);
        initializeActionBar(getString(R.string.RM_18_01), true, R.drawable.check_icon_white);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // -1 means no id was passed, so a new fence will be created.
        int fenceId = getIntent().getIntExtra("id", -1);
        if (fenceId != -1) {
            final Realm realm = Realm.getDefaultInstance();

            SpeedFence realmResult = realm.where(SpeedFence.class)
                    .equalTo("vin", CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN())
                    .equalTo("id", fenceId).findFirst();
            if (realmResult != null) {
                // The detached copy stays usable after the Realm is closed below. If no row
                // matches both vin and id, fence stays null and the screen behaves as for a new
                // fence.
                fence = realm.copyFromRealm(realmResult);
            }
            realm.close();
        }

        // Must run before getIndexOfCurrentSpeed and setSelections, which both read these lists.
        generateSpeedList();

        // Selection starts at 0, the lowest speed, for a new fence, or at the current speed when
        // editing, until the picker reports a pick.
        picker.setBlankStr("");
        picker.setOnPickChangeListener(new PickerView.OnPickerListener() {
            @Override
            public void onPicked(int pickedIndex) {
                selectedSpeedIndex = pickedIndex;
            }

            @Override
            public void onPicking(int pickingIndex) {

            }
        });

        if (fence == null) {
            fenceProfileName.setHint(getString(R.string.RM_18_03));
            picker.setSelections(speedList);
        } else {
            fenceProfileName.setText(fence.getName());
            selectedSpeedIndex = getIndexOfCurrentSpeed(fence.getSpeed());
            picker.setSelections(speedList, selectedSpeedIndex);

        }
    }

    // Returns the index of the list entry closest to the given km/h speed
    private int getIndexOfCurrentSpeed(int currentSpeed) {
        int currentIndex = 0;

        // Stored speeds are km/h; in the miles setting the value is converted and rounded up
        // before the search. Strict less-than keeps the earlier index on a tie, so 95 km/h against
        // 90 and 100 gives index 4 (90). A speed past either end maps to that end's entry.
        int unit = SettingsManager.getGeneralUnitMeasurement(this);
        if (unit == SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F) {
            currentSpeed = (int) Math.ceil(MeasureConverter.convertKmToMiles(currentSpeed));
        }

        int gap;
        int lastGap = Integer.MAX_VALUE;
        for (int i = 0; i < speedNumList.size(); i++) {
            gap = Math.abs(speedNumList.get(i) - currentSpeed);
            if (gap < lastGap) {
                lastGap = gap;
                currentIndex = i;
            }
        }
        return currentIndex;

    }

    /**
     * Fills both lists from a fixed range: km/h from 50 to 130 in steps of 10 gives 9 entries,
     * otherwise mph from 30 to 80 in steps of 5 gives 11. Any unit other than the litre/km setting
     * gets the mph list.
     */
    private void generateSpeedList() {
        speedList = new ArrayList<>();
        speedNumList = new ArrayList<>();
        int lowRange;
        int highRange;
        int step;
        String spaceSpeedUnit;

        int unit = SettingsManager.getGeneralUnitMeasurement(this);
        if (unit == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C) {
            lowRange = 50;
            highRange = 130;
            step = 10;
            spaceSpeedUnit = SPACE_KMH_SPEED;
        } else {
            lowRange = 30;
            highRange = 80;
            step = 5;
            spaceSpeedUnit = SPACE_MPH_SPEED;
        }

        // The bound is inclusive so the top speed is listed: (130 - 50) / 10 = 8 gives i from 0 to
        // 8.
        for (int i = 0; i <= (highRange - lowRange) / step; i++) {
            int speed = (i * step) + lowRange;
            speedNumList.add(speed);
            speedList.add(speed + spaceSpeedUnit);
        }
    }

    @Override
    protected void onActionBarRightIconClicked() {
        super.onActionBarRightIconClicked();
        // Only an empty field falls back to the default label; a name of spaces is kept as typed.
        String name = fenceProfileName.getText().toString().isEmpty() ? getString(R.string.RM_15_02) : fenceProfileName.getText().toString();
        int speed = speedNumList.get(selectedSpeedIndex);

        int unit = SettingsManager.getGeneralUnitMeasurement(this);
        if (unit == SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F) {
            // Converted back to km/h and rounded up, so the fence holds km/h, as
            // getIndexOfCurrentSpeed expects when the screen is opened again.
            speed = (int) Math.ceil(MeasureConverter.convertMilesToKm(speed));
        }

        if (fence == null) {
            fence = new SpeedFence();
            fence.setVin(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN());
            // A new fence gets id -1 and status enabled; that id is what the caller receives if
            // the follow-up fetch fails.
            fence.setId(-1);
            fence.setStatus("enabled");

        } else {
            // If nothing changed (name compared ignoring case) and no earlier save failed, the
            // screen closes with no request and no result set.
            if (!saveFailed && name.equalsIgnoreCase(fence.getName()) && speed == fence.getSpeed()) {
                finish();
                return;
            }
        }

        fence.setName(name);
        fence.setSpeed(speed);

        // The executor reports back through onFenceCreated or onFenceCreationFailed. The progress
        // dialog opened next is closed in setFenceListAsResult or in the failure callback.
        final CreateSpeedFenceExecutor creatorExecutor = new CreateSpeedFenceExecutor(SpeedFencingPickerActivity.this);
        creatorExecutor.setCreateFenceListener(SpeedFencingPickerActivity.this);
        creatorExecutor.run(fence);

        progressDialog = new UCProgressDialog(SpeedFencingPickerActivity.this, "");
        progressDialog.show();
    }

    @Override
    public void onFenceCreated() {
        // After a successful create the list is downloaded again, so the result carries the
        // fetched fences rather than the local one.
        final RetrieveSpeedFenceExecutor retrieveExecutor = new RetrieveSpeedFenceExecutor(SpeedFencingPickerActivity.this);
        retrieveExecutor.setRetrieveAlertProfileListener(SpeedFencingPickerActivity.this);
        if (Configuration.getInstance().getEnvironmentGapFiller() == Environments.ENV_MOCK) {
            // In the mock environment the fetch is answered with a one-item list built from the
            // local fence.
            retrieveExecutor.setSuccessfulResponse(generateDummyResponseFromCreatedFence());
        }
        retrieveExecutor.run(true);
    }

    /**
     * Builds a JSON array with one object holding the fence's name, status, speed and a fixed id.
     * A JSON error is logged, and the array is returned as filled so far, possibly empty.
     */
    private String generateDummyResponseFromCreatedFence() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", fence.getName());
            jsonObject.put("status", fence.getStatus());
            jsonObject.put("id", 123);
            jsonObject.put("speed", fence.getSpeed());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonArray.toString();
    }

    @Override
    public void onFenceCreationFailed(int errorCode) {
        progressDialog.hideDialog();
        // Marks the failure so that tapping save again with the same name and speed still sends
        // the request.
        saveFailed = true;

        // The dialog only informs; the screen stays open for another try.
        DialogHelper.getSingleChoiceAlertDialog(SpeedFencingPickerActivity.this, getString(R.string.PU_04_01), getString(R.string.PU_04_02), getString(R.string.PU_04_03), null).show();
    }

    @Override
    public void onAlertProfileRetrieved(String response, ArrayList<? extends AlertInterface> fenceList) {
        // The list is cast to SpeedFence without checking its elements.
        setFenceListAsResult((ArrayList<SpeedFence>) fenceList);
    }

    @Override
    public void onAlertProfileRetrieveFailed(String response, int errorCode) {
        // Removes this account's stored last-download date for speed fences, then returns only the
        // local fence so the caller still receives the change.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().remove(CommonLoginDataInterface.getInstance().getLoginData().getFiatId() + "_speedFenceLastDownloadDate").commit();

        ArrayList<SpeedFence> speedFenceArrayList = new ArrayList<>();
        speedFenceArrayList.add(fence);

        setFenceListAsResult(speedFenceArrayList);
    }

    /**
     * Closes the dialog if one was shown, returns the list under alertList with the success code,
     * and ends the activity.
     */
    private void setFenceListAsResult(ArrayList<SpeedFence> fenceList) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("alertList", fenceList);
        setResult(Constants.CHANGE_SPEEDFENCE_SUCCESS_RESULT, intent);
        finish();
    }
}
