/*
 * Creates a new fragment for each tab position of the profile pager, chosen by login type and by
 * the default vehicle. Position 0 is the data screen. Position 1 is the password screen for
 * non-social logins and the PIN screen for social ones. Position 2 gives a split-PIN screen only
 * when both the brand code and the model code match, and the PIN screen otherwise. Any other
 * position gives a BlankFragment.
 */
package com.torlelor.uc.profilemanagement.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.adapters.UCLPagerAdapter;
import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.profilemanagement.fragments.MyDataFragment;
import com.torlelor.uc.profilemanagement.fragments.PasswordProfileFragment;
import com.torlelor.uc.profilemanagement.fragments.PinProfileFragment;
import com.torlelor.uc.profilemanagement.fragments.SplitPinFragment;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.util.Arrays;
import java.util.List;

public class ProfilePagerAdapter extends UCLPagerAdapter {
    private SharedPreferencesHelper sharedPreferencesHelper;

    public ProfilePagerAdapter(FragmentManager fm, String[] tabsNames) {
        super(fm, tabsNames);
        sharedPreferencesHelper = new SharedPreferencesHelper();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return MyDataFragment.newInstance();
            }
            case 1: {
                // A social login has only two titles in ProfileActivity, so there position 1 is
                // the PIN tab.
                if (!sharedPreferencesHelper.isLoginTypeSocial())
                    return PasswordProfileFragment.newInstance();
                else
                    return PinProfileFragment.newInstance();
            }
            case 2: {
                // Both lists must match, compared as exact strings. For example, brandCode "001"
                // with modelType "330" gives SplitPinFragment, while "001" with "999" gives
                // PinProfileFragment.
                final List<String> splitPinBrandList = Arrays.asList("00", "001");
                final List<String> splitPinModelList = Arrays.asList("150", "334", "330", "351", "350", "530");
                VINObject defaultVINObj = null;
                // When there is no login data or no default vehicle, defaultVINObj stays null and
                // the code falls back to PinProfileFragment.
                if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
                    defaultVINObj = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
                }
                if (defaultVINObj != null && splitPinBrandList.contains(defaultVINObj.brandCode) && splitPinModelList.contains(defaultVINObj.modelType)) {
                    return SplitPinFragment.newInstance();
                } else {
                    return PinProfileFragment.newInstance();
                }

            }
            default: {
                return BlankFragment.newInstance();
            }
        }

    }
}
