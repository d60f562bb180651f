/*
 * Lets the user choose a charging level and send it to the vehicle. Two SharedPreferencesUtil
 * values hold the level: "first" is the confirmed level and "current" is the one the selector
 * shows. hasChanges compares the two, and applyChanges posts the current level through
 * PostChargingSettingsExecutor. On success both values take the posted level and an alarm is set;
 * on failure the loading flag is cleared, the selector is reset and the toolbar icon is wired to
 * applyChanges again. The host activity is cast to MyEControlTabActivity, UCLActivity and
 * MyEControlView, so it must be all three.
 */
package com.torlelor.uc.myecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.gflibrary.remotemanagement.enums.RemoteUpdateAction;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.MyEControlTabActivity;
import com.torlelor.uc.myecontrol.MyEControlView;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.PostChargingSettingsExecutor;
import com.torlelor.uc.myecontrol.helpers.EControlAlarmManager;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector.Level;

import java.util.Objects;

public class ChargingSettingsFragment extends Fragment {
    private ChargingLevelSelector chargingLevelSelector;

    private PostChargingSettingsExecutor postChargingSettingsExecutor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myecontrol_fragment_charging_settings, container, false);
        chargingLevelSelector = view.findViewById(R.id.charging_level_selector);
        FragmentActivity context = Objects.requireNonNull(getActivity());
        postChargingSettingsExecutor = new PostChargingSettingsExecutor(context, (MyEControlView) context, new BaseExecutor.ResultListener<ChargingLevelSelector.Level>() {

            @Override
            public void onSuccess(ChargingLevelSelector.Level result) {
                // Setting both values to the posted level makes hasChanges false afterwards.
                SharedPreferencesUtil.setChargeSettingCurrentLevel(result.name());
                SharedPreferencesUtil.setChargeSettingFirstLevel(result.name());
                EControlAlarmManager.setChargeSettingAlarm(context.getApplicationContext());
                if (getActivity() != null)
                    ((MyEControlTabActivity) getActivity()).updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
            }

            @Override
            public void onFailure() {
                // The flag is cleared before the icon update so that the icon stops showing the
                // loading state.
                SharedPreferencesUtil.setIsChargeSettingsLoading(false);
                chargingLevelSelector.changeDrawable(false);
                ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.check_icon_white, SharedPreferencesUtil.isChargeSettingsLoading());
                chargingLevelSelector.setCurrentLevel();
                ((UCLActivity) getActivity()).getRightIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyChanges();
                    }
                });
            }
        });
        chargingLevelSelector.setOnLevelChangedListener(new ChargingLevelSelector.OnLevelChangedListener() {
            @Override
            public void onLevelChanged(ChargingLevelSelector.Level level) {
                // Only the current level follows the selector, so a moved selector makes
                // hasChanges true until a post succeeds.
                SharedPreferencesUtil.setChargeSettingCurrentLevel(level.name());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty string means no level is stored; any other value must be a Level name, or
        // valueOf throws.
        if (!SharedPreferencesUtil.getChargeSettingCurrentLevel().equals(""))
            chargingLevelSelector.setLevel(Level.valueOf(SharedPreferencesUtil.getChargeSettingCurrentLevel()));
        if (SharedPreferencesUtil.isChargeSettingsLoading())
            updatePage();
    }

    public void updatePage() {
        chargingLevelSelector.changeDrawable(SharedPreferencesUtil.isChargeSettingsLoading());
    }

    /**
     * Shows the check icon with the loading state and makes tapping it call applyChanges.
     */
    public void updateLoadingIcon() {
        ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.check_icon_white, SharedPreferencesUtil.isChargeSettingsLoading());
        ((UCLActivity) getActivity()).getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyChanges();
            }
        });
    }

    public void setChargingLevel(String level) {
        // A null name throws NullPointerException and an unknown name throws
        // IllegalArgumentException; in both cases LOW is applied.
        try {
            setChargingLevel(ChargingLevelSelector.Level.valueOf(level));
        } catch (NullPointerException | IllegalArgumentException exception) {
            MessageUtility.printStackTrace(exception);
            setChargingLevel(Level.LOW);
        }
    }

    /**
     * Writing both values makes hasChanges false; the selector moves only if the view already
     * exists.
     */
    public void setChargingLevel(Level level) {
        SharedPreferencesUtil.setChargeSettingFirstLevel(level.name());
        SharedPreferencesUtil.setChargeSettingCurrentLevel(level.name());
        if (chargingLevelSelector != null)
            chargingLevelSelector.setLevel(level);
    }

    public boolean hasChanges() {
        return !SharedPreferencesUtil.getChargeSettingFirstLevel().equals(SharedPreferencesUtil.getChargeSettingCurrentLevel());
    }

    /**
     * The level is handed to the executor before the current value is set back to the first one.
     * So with first LOW and another level selected, that level is posted, hasChanges turns false
     * and repeated taps post nothing until a change is made again.
     */
    public void applyChanges() {
        if (hasChanges()) {
            SharedPreferencesUtil.setIsChargeSettingsLoading(true);
            ((MyEControlTabActivity) getActivity()).updateToolbarIcon(R.drawable.check_icon_white, SharedPreferencesUtil.isChargeSettingsLoading());
            chargingLevelSelector.changeDrawable(true);
            postChargingSettingsExecutor.setLevel(Level.valueOf(SharedPreferencesUtil.getChargeSettingCurrentLevel()));
            SharedPreferencesUtil.setChargeSettingCurrentLevel(SharedPreferencesUtil.getChargeSettingFirstLevel());
            postChargingSettingsExecutor.execute();
        }
    }

    /**
     * Drops a pending choice: the current value returns to the first, and setChargingLevel writes
     * both values again and moves the selector.
     */
    public void setFirstLevel() {
        SharedPreferencesUtil.setChargeSettingCurrentLevel(SharedPreferencesUtil.getChargeSettingFirstLevel());
        setChargingLevel(SharedPreferencesUtil.getChargeSettingFirstLevel());
    }

    public static ChargingSettingsFragment newInstance() {
        return new ChargingSettingsFragment();
    }
}
