/*
 * Runs the "charge now" page, where the user starts or stops charging the vehicle and sees whether
 * it is charging. onCreateView builds one start executor and one stop executor. A toggle on the
 * charging view sets the shared "charge now loading" flag and runs the matching executor. On
 * success the executor's callback sets or clears an alarm; on failure it clears the flag and
 * redraws from the stored vehicle. updatePage reads that flag to draw both the toolbar icon and
 * the charging drawable, and the host activity is cast to MyEControlTabActivity throughout, so it
 * must be one.
 */
package com.torlelor.uc.myecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlelor.common.base.BaseFragment;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.remotemanagement.enums.RemoteUpdateAction;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myecontrol.MyEControlTabActivity;
import com.torlelor.uc.myecontrol.MyEControlView;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.StartChargingExecutor;
import com.torlelor.uc.myecontrol.executors.StopChargingExecutor;
import com.torlelor.uc.myecontrol.helpers.EControlAlarmManager;
import com.torlelor.uc.myecontrol.views.charging.ChargingView;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;

import java.util.Objects;

public class ChargeNowFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, which is why setElectricVehicle checks it and setChargingLevel
     * must not be called earlier.
     */
    ChargingView chargingView;
    private StartChargingExecutor startChargingExecutor;
    private StopChargingExecutor stopChargingExecutor;

    /**
     * May be filled by setElectricVehicle before the view exists; onViewCreated falls back to the
     * activity's vehicle only when this is still null.
     */
    public ElectricVehicle vehicle;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myecontrol_fragment_charge_now, container, false);
        chargingView = view.findViewById(R.id.charging_view);
        UCLTextView csLocator = view.findViewById(R.id.cs_locator);
        // Tapping the locator starts another app, identified by the package name held in a string
        // resource.
        csLocator.setOnClickListener(v -> {
            startNewActivity(Objects.requireNonNull(getActivity()), getString(R.string.my_easy_charge_package_name));
        });
        // The activity is passed both as context and as MyEControlView, so the host must implement
        // that interface.
        startChargingExecutor = new StartChargingExecutor(getActivity(), (MyEControlView) getActivity(), new BaseExecutor.SuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                EControlAlarmManager.setChargeNowAlarm(chargingView.getContext().getApplicationContext(), true);
                // The activity is checked because the result can arrive after the fragment has
                // been detached.
                if (getActivity() != null)
                    ((MyEControlTabActivity) getActivity()).updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
            }

            @Override
            public void onFailure() {
                // The flag is cleared first, so the setElectricVehicle call below updates the
                // charging view but skips updatePage; the toolbar icon is therefore refreshed
                // explicitly on the next line.
                SharedPreferencesUtil.setIsChargeNowLoading(false);
                setElectricVehicle(vehicle);
                ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.refresh_button, SharedPreferencesUtil.isChargeNowLoading());

            }
        });
        stopChargingExecutor = new StopChargingExecutor(getActivity(), (MyEControlView) getActivity(), new BaseExecutor.SuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                EControlAlarmManager.setChargeNowAlarm(chargingView.getContext().getApplicationContext(), false);
                if (getActivity() != null)
                    ((MyEControlTabActivity) getActivity()).updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
            }

            @Override
            public void onFailure() {
                SharedPreferencesUtil.setIsChargeNowLoading(false);
                setElectricVehicle(vehicle);
                ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.refresh_button, SharedPreferencesUtil.isChargeNowLoading());
            }
        });

        // The flag is set before changeChargingStatus so that the toolbar icon and drawable it
        // draws already show the loading state.
        chargingView.setOnChargingStatusChangedListener(isCharging -> {
            SharedPreferencesUtil.setIsChargeNowLoading(true);
            changeChargingStatus(isCharging);
        });

        // The user counts as prepaid when the default VIN has no active service
        // (ServiceType.NONE); the locator is shown only if the MyEasyCharge service is available
        // for that case.
        boolean isPrepaid = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()).getHasActiveService() == VINObject.ServiceType.NONE;
        boolean isChargingStationServiceEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEasyCharge, isPrepaid);
        csLocator.setVisibility(isChargingStationServiceEnabled ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (vehicle == null)
            vehicle = ((MyEControlTabActivity) getActivity()).getElectricVehicle();
        chargingView.setElectricVehicle(vehicle);
        updatePage();
    }

    public void updatePage() {
        ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.refresh_button, SharedPreferencesUtil.isChargeNowLoading());
        // A null vehicle gives the light off; otherwise any charging status other than 1 turns it
        // on.
        boolean isLightOn = vehicle != null && vehicle.getChargingStatus() != 1;
        chargingView.changeDrawable(isLightOn, SharedPreferencesUtil.isChargeNowLoading());
    }

    private void changeChargingStatus(boolean chargingOn) {
        ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.refresh_button, SharedPreferencesUtil.isChargeNowLoading());
        // The drawable is switched to the requested state before the request runs; a failure puts
        // it back through setElectricVehicle.
        chargingView.changeDrawable(chargingOn, SharedPreferencesUtil.isChargeNowLoading());
        if (chargingOn)
            startChargingExecutor.execute();
        else
            stopChargingExecutor.execute();
    }

    /**
     * This may run before onCreateView, so chargingView is null-checked. The page is redrawn only
     * while a request is loading.
     */
    public void setElectricVehicle(ElectricVehicle electricVehicle) {
        vehicle = electricVehicle;
        if (chargingView != null)
            chargingView.setElectricVehicle(electricVehicle);
        if (SharedPreferencesUtil.isChargeNowLoading())
            updatePage();
    }

    /**
     * chargingView is not null-checked here, so this needs onCreateView to have run.
     */
    public void setChargingLevel(ChargingLevelSelector.Level level) {
        chargingView.setChargingLevel(level);
    }

    public static ChargeNowFragment newInstance() {
        return new ChargeNowFragment();
    }
}
