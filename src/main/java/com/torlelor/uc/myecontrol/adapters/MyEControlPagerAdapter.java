/*
 * Supplies the three pages of the e-control pager: charge now, charging schedules and charging
 * settings. The fragments are created once in the constructor and kept in public fields, so
 * getItem returns the same instances and other code can reach them directly. A position above 2
 * gets a new blank fragment on each call.
 */
package com.torlelor.uc.myecontrol.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.adapters.UCLPagerAdapter;
import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.uc.myecontrol.fragments.ChargeNowFragment;
import com.torlelor.uc.myecontrol.fragments.ChargingSchedulesFragment;
import com.torlelor.uc.myecontrol.fragments.ChargingSettingsFragment;

public class MyEControlPagerAdapter extends UCLPagerAdapter {

    public ChargeNowFragment chargeNowFragment;
    public ChargingSchedulesFragment chargingSchedulesFragment;
    public ChargingSettingsFragment chargingSettingsFragment;

    public MyEControlPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager,  titles);
        chargeNowFragment = ChargeNowFragment.newInstance();
        chargingSchedulesFragment = ChargingSchedulesFragment.newInstance();
        chargingSettingsFragment = ChargingSettingsFragment.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0 : return chargeNowFragment;
            case 1 : return chargingSchedulesFragment;
            case 2 : return chargingSettingsFragment;
            default: return BlankFragment.newInstance();
        }
    }
}
