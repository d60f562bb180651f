/*
 * Home-screen tile for the community section, placed at the bottom-right of its parent. When the
 * session reports community available, it shows the number of groups in the session; otherwise it
 * shows "--". A tap always opens the community screen, with no GPS check. Any observer
 * notification, whatever its argument, refreshes the tile on the UI thread while the activity is
 * alive and a session exists.
 */
package com.torlelor.gskill.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlelor.uc.R;

import java.util.Observable;

public class HomeCommunityFragment extends HomeSectionFragment {

    public HomeCommunityFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Adds nothing of its own; the base section fragment builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemSelected() {

        // Unlike the badges and circuits tiles, this opens without checking the GPS flag.
        launchNewIntent(this.getString(R.string.gskills_community).toUpperCase(), false, false, 8);
    }

    @Override
    protected int[] getInitialLayoutRules() {
        int[] rules = {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM};
        return rules;
    }

    @Override
    protected boolean isAvailable()
    {
        return session.isCommunityAvailable();
    }

    @Override
    protected void updateUI(){

        boolean available = isAvailable();

        setAvailable(available);
        section.setText(this.getString(R.string.gskills_community).toUpperCase());
        icon.setImageResource(R.drawable.gskills_icn_home_community);
        if (available)
            number.setText(String.valueOf(session.getGroups().size()));
        else
            number.setText("--");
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
                    if (session != null)
                        updateUI();
                }
            });
        }
    }
}
