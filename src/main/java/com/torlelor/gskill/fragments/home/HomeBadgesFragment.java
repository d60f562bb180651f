/*
 * Home-screen tile for badges, placed at the top-left of its parent. updateUI shows the session's
 * badge count when badges are available and "--" otherwise, and dims the tile when the user's GPS
 * flag is off. A tap opens the badges screen only when that flag is on; otherwise it shows a
 * GPS-disabled popup. Every observer notification refreshes the tile on the UI thread while the
 * activity is alive.
 */
package com.torlelor.gskill.fragments.home;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.torlelor.uc.R;

import java.util.Observable;

public class HomeBadgesFragment extends HomeSectionFragment {

    public HomeBadgesFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onItemSelected() {
        if (session.getUser().isFlagGPS()) {
            launchNewIntent(this.getString(R.string.gskills_badges).toUpperCase(), false, false, 5);
        }
        else
        {
            showGpsDisabledPopUp();
        }
    }

    @Override
    protected void updateUI(){

        boolean available = isAvailable();

        setAvailable(available);
        section.setText(this.getString(R.string.gskills_badges).toUpperCase());
        if (available)
            number.setText(String.valueOf(session.getBadges().size()));
        else
            number.setText("--");
        icon.setImageResource(R.drawable.gskills_icn_home_badges);

        // Half opacity marks the tile whose tap is blocked by the GPS flag.
        if (!session.getUser().isFlagGPS())
            container.setAlpha(0.5f);
    }

    @Override
    protected int[] getInitialLayoutRules() {

        int[] rules = {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP};

        return rules;
    }

    @Override
    protected boolean isAvailable()
    {
        return session.isBadgeAvailable();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Views are touched only through runOnUiThread, and only while the activity exists and is
        // not finishing.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    }
}
