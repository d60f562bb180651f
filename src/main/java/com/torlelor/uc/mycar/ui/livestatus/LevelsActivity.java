/*
 * Hosts the home levels fragment in a container and hides a single progress bar once content is
 * shown. onCreate adds the fragment, built from the last event kept in the session. Later,
 * manageViewLevels pushes new level and signal lists into whatever fragment sits in that
 * container.
 */
package com.torlelor.uc.mycar.ui.livestatus;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.ui.livestatus.level.HomeLevelsFragment;
import com.torlelor.uc.mycar.ui.livestatus.level.LevelsFragmentInterface;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.List;

/**
 * Levels screen of the older MyCar screen (ui/TabActivity): shows the levels page of the last
 * event and refreshes it with the live status levels.
 */
public class LevelsActivity extends FragmentActivity {

    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_activity_levels);
        progressBar = findViewById(R.id.progressBar);
        // Only on a fresh start: after the activity is recreated, the fragment manager restores
        // the fragment itself, and replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            MyCarLastEvent lastEvent = SessionBean.getInstance().getMyCarLastEvent();
            // A missing extra counts as false.
            boolean ucOnly = getIntent().getBooleanExtra(Constants.IS_U_CONNECT_ONLY_KEY, false);
            // When the session has no last event, the fragment gets a null vehicle status and must
            // cope with it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.levels_container, HomeLevelsFragment.newInstance(lastEvent != null ? lastEvent.getVehicleStatus() : null, ucOnly))
                    .commit();
        }
    }

    public void homeLevelsTab(View homeLevelsView) {
        progressBar.setVisibility(View.GONE);
    }

    public void manageViewLevels(List<SignalBean> levels, List<SignalBean> signals) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.levels_container);
        // A fragment that does not implement the interface is skipped without any notice, but the
        // progress bar is still hidden below.
        if (fragment instanceof LevelsFragmentInterface) {
            ((LevelsFragmentInterface) fragment).refreshView(levels, signals, SessionBean.getInstance().getMyCarLastEvent());
        }
        disableAllProgressBar();
    }

    public void disableAllProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
