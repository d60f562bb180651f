package com.torlelor.uc.mycar.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.adapters.UCLPagerAdapter;
import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.fragments.MCContactsFragment;
import com.torlelor.uc.mycar.fragments.MCHistoryFragment;
import com.torlelor.uc.mycar.fragments.MCPaginatedStatusFragment;

/**
 * ViewPager that displays screen for MyCar, based on the user data conditions (TBox/UConnect only)
 */
@SuppressWarnings("FieldCanBeLocal")
public class MyCarPagerAdapter extends UCLPagerAdapter {

    /**
     * With TBox only, the history page is skipped.
     */
    private boolean isTBoxOnly;
    private boolean isUConnectOnly;
    private UserDataBean userDataBean;
    private VehicleLiveStatusBean vehicleLiveStatusBean;

    /**
     * Default constructor
     *
     * @param fm          the fm
     * @param pageTitles  the page title
     * @param isTBoxOnly  checks if user has TBox only
     * @param isUConnectOnly if user has UConnect only
     * @param user_data {@link UserDataBean} for user
     * @param vehicle_status {@link VehicleLiveStatusBean} for user
     */
    public MyCarPagerAdapter(FragmentManager fm, String[] pageTitles,
                             boolean isTBoxOnly, boolean isUConnectOnly,
                             UserDataBean user_data, VehicleLiveStatusBean vehicle_status) {
        super(fm, pageTitles);
        this.isTBoxOnly = isTBoxOnly;
        this.isUConnectOnly = isUConnectOnly;
        userDataBean = user_data;
        vehicleLiveStatusBean = vehicle_status;
    }

    @Override
    public Fragment getItem(int pos) {

        @SuppressWarnings("UnnecessaryLocalVariable")
        int position = pos;

        //Shift position for single screen adjustment...
        if(isTBoxOnly){
            // Maps page 0 to the status page and page 1 to contacts. For example, pos 1 becomes
            // case 2.
            position++;
        }

        switch (position) {
            case 0:
                return MCHistoryFragment.newInstance(userDataBean, vehicleLiveStatusBean);
            case 1:
                return MCPaginatedStatusFragment.newInstance(isTBoxOnly, isUConnectOnly, userDataBean, vehicleLiveStatusBean);
            case 2:
                return MCContactsFragment.newInstance(isUConnectOnly);
            // Any position beyond the known pages gets a blank fragment instead of failing.
            default:
                break;
        }
        return BlankFragment.newInstance();

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so new
        // constructor data can never leave stale fragments.
        return POSITION_NONE;
    }
}
