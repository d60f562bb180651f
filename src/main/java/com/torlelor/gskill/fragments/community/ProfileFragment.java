/*
 * Shows a user's profile with four tabs (badges, groups, circuits, timers) and a spinner that
 * switches between the user's vehicle couples. onCreateView reads a user identifier and an
 * optional session ID from the arguments, builds the spinner's list of couples and calls
 * selectVin, which sets currentVIN and currentVinCouple and refreshes the pager. Each tab is a
 * BackendLoaderFragment driven by one of four listeners. Each listener starts the matching
 * BackendController request with the current user identifier and VIN, judges the error state from
 * the selected couple's stored data, and builds the fragment that shows the result. The listeners
 * read the fields at call time, so they follow the latest spinner choice.
 */
package com.torlelor.gskill.fragments.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.fragments.BackendLoaderFragment;
import com.torlelor.gskill.fragments.BackendLoaderInterface;
import com.torlelor.gskill.fragments.DataDisplay;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.gskill.fragments.badges.BadgesGridFragment;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ProfileFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    /**
     * Argument key for the user identifier; it is read without a null check on the arguments.
     */
    public static final String PROFILE_FIATID_KEY = "PROFILE_FIATID_KEY";
    /**
     * Argument key for a couple's objectID; child fragments receive it too, so they load that same
     * couple.
     */
    public static final String PROFILE_SESSION_KEY = "PROFILE_SESSION_KEY";

    private Spinner changeVehicleSpinner;
    private ChangeVehicleSpinnerAdapter spinnerAdapter;

    private ImageView vinImage;

    /**
     * The user identifier from the arguments; every loader needs it to be non-null before it sends
     * a request.
     */
    private String fiatID;
    /**
     * Null when no couple is selected or the selected couple has no Vin; the loaders then send no
     * request.
     */
    private String currentVIN;

    /**
     * Set only by selectVin with a non-null couple, and never cleared after that.
     */
    private UserVinCouple currentVinCouple;

    /**
     * Badges tab: loads the badges for the current user and VIN, then shows them in a grid without
     * a header.
     */
    private BackendLoaderInterface badgeListener = new BackendLoaderInterface() {

        @Override
        public void startCallback(BackendLoaderFragment loaderFragment, boolean firstLoad) {
            // Both values must be non-null; otherwise nothing is requested.
            if (fiatID != null && currentVIN != null) {
                BackendController.defaultController().retrieveBadges(true,fiatID,currentVIN,loaderFragment);
            }
        }

        @Override
        public FragmentBase getFragmentToShow(BackendLoaderFragment loaderFragment) {
            BadgesGridFragment bgFragment = new BadgesGridFragment();
            // The child reads the user identifier and VIN under these fixed string keys, not under
            // this class's constants.
            Bundle sstBundle = new Bundle();
            sstBundle.putString("BADGES_FIAT_ID_KEY", fiatID);
            sstBundle.putString("BADGES_VIN_KEY", currentVIN);
            sstBundle.putBoolean("SHOW_HEADER_KEY", false);
            sstBundle.putBoolean("PROFILE_BADGE", true);
            bgFragment.setArguments(sstBundle);

            return bgFragment;
        }

        @Override
        public boolean showError(BackendLoaderFragment loaderFragment) {
            // Reports an error when no couple is selected or it has no badges; an exception while
            // reading them also falls through to true.
            try {
                return currentVinCouple == null || currentVinCouple.getBadges().size() == 0;
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean showRetry(BackendLoaderFragment loaderFragment) {
            // Retry is offered whenever an error is shown.
            return true;
        }

        @Override
        public boolean operationComplete(BackendController.Operation operation) {
            return false;
        }
    };

    /**
     * Groups tab: loads the couple's groups and shows them with GroupListFragment.
     */
    private BackendLoaderInterface groupListener = new BackendLoaderInterface() {

        @Override
        public void startCallback(BackendLoaderFragment loaderFragment, boolean firstLoad) {
            if (fiatID != null && currentVIN != null) {
                BackendController.defaultController().retrieveGroups(fiatID,currentVIN,loaderFragment);
            }
        }

        @Override
        public FragmentBase getFragmentToShow(BackendLoaderFragment loaderFragment) {
            GroupListFragment vcFragment = new GroupListFragment();
            Bundle sstBundle = new Bundle();
            sstBundle.putString("BADGES_FIAT_ID_KEY", fiatID);
            sstBundle.putString("BADGES_VIN_KEY", currentVIN);
            // Passes the couple's objectID under PROFILE_SESSION_KEY, which GroupListFragment uses
            // to load this couple and list its groups.
            sstBundle.putString(ProfileFragment.PROFILE_SESSION_KEY, currentVinCouple.getObjectID());
            vcFragment.setArguments(sstBundle);

            return vcFragment;
        }

        @Override
        public boolean showError(BackendLoaderFragment loaderFragment) {
            try {
                return currentVinCouple == null || currentVinCouple.getGroups().size() == 0;
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean showRetry(BackendLoaderFragment loaderFragment) {
            return true;
        }

        @Override
        public boolean operationComplete(BackendController.Operation operation) {
            return false;
        }
    };

    /**
     * Circuits tab: asks for the visited tracks of the COMMUNITY type and shows them with
     * VisitedCircuitFragment.
     */
    private BackendLoaderInterface circuitListener = new BackendLoaderInterface() {

        @Override
        public void startCallback(BackendLoaderFragment loaderFragment, boolean firstLoad) {
            if (fiatID != null && currentVIN != null) {
                BackendController.defaultController().retrieveVisitedTracks(fiatID,currentVIN, TrackUtils.VisitedCircuitType.COMMUNITY,loaderFragment);
            }
        }

        @Override
        public FragmentBase getFragmentToShow(BackendLoaderFragment loaderFragment) {
            VisitedCircuitFragment vcFragment = new VisitedCircuitFragment();
            Bundle sstBundle = new Bundle();
            sstBundle.putString("BADGES_FIAT_ID_KEY", fiatID);
            sstBundle.putString("BADGES_VIN_KEY", currentVIN);
            sstBundle.putString(ProfileFragment.PROFILE_SESSION_KEY, currentVinCouple.getObjectID());
            vcFragment.setArguments(sstBundle);

            return vcFragment;
        }

        @Override
        public boolean showError(BackendLoaderFragment loaderFragment) {
            try {
                // Same rule as the other tabs, applied to the couple's visited circuits.
                return (currentVinCouple == null || currentVinCouple.getVisitedCircuits().size() == 0);
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean showRetry(BackendLoaderFragment loaderFragment) {
            return true;
        }

        @Override
        public boolean operationComplete(BackendController.Operation operation) {
            return false;
        }
    };

    /**
     * Timers tab: asks for TIMER trend data and shows it in DataDisplay in its non-gauge list
     * mode.
     */
    private BackendLoaderInterface timersListener = new BackendLoaderInterface() {

        @Override
        public void startCallback(BackendLoaderFragment loaderFragment, boolean firstLoad) {
            if (fiatID != null && currentVIN != null) {
                BackendController.defaultController().retrieveDatas(fiatID,currentVIN, PerformanceUtils.TREND_TYPE.TIMER,loaderFragment);
            }
        }

        @Override
        public FragmentBase getFragmentToShow(BackendLoaderFragment loaderFragment) {
            DataDisplay dataDisplay = new DataDisplay();
            Bundle sstBundle = new Bundle();
            sstBundle.putString("BADGES_FIAT_ID_KEY", fiatID);
            sstBundle.putString("BADGES_VIN_KEY", currentVIN);
            sstBundle.putBoolean("LIST_MODE_GAUGE_KEY", false);
            sstBundle.putBoolean("HIDE_SELECTION_KEY ", true);
            sstBundle.putBoolean("SMALL_MODE_KEY ", true);
            sstBundle.putString(ProfileFragment.PROFILE_SESSION_KEY, currentVinCouple.getObjectID());
            dataDisplay.setArguments(sstBundle);

            return dataDisplay;
        }

        @Override
        public boolean showError(BackendLoaderFragment loaderFragment) {
            try {
                // Same rule as the other tabs, applied to the couple's stored data.
                return (currentVinCouple == null || currentVinCouple.getDatas().size() == 0);
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean showRetry(BackendLoaderFragment loaderFragment) {
            return true;
        }

        @Override
        public boolean operationComplete(BackendController.Operation operation) {
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before any couple is known; it is filled only after the whole list has been
        // built.
        spinnerAdapter = new ChangeVehicleSpinnerAdapter(getActivity(), R.layout.gskills_change_vehicle_spinner);
        // Set before initViews, so this fragment acts as the tab bar adapter when the tabs are
        // built.
        setTabBarAapter(this);

        View contentView = inflater.inflate(R.layout.gskills_profile_fragment, container, false);
        vinImage = (ImageView) contentView.findViewById(R.id.vin_image);
        super.initViews(contentView);

        // With four pages, a limit of 4 keeps every page within range of whichever page is
        // selected.
        viewPager.setOffscreenPageLimit(4);

        changeVehicleSpinner = (Spinner) contentView.findViewById(R.id.change_vehicle_spinner);

        // Requires arguments: getArguments() is dereferenced directly.
        fiatID = getArguments().getString(PROFILE_FIATID_KEY);

        String sessionID = getArguments().getString(PROFILE_SESSION_KEY);

        ArrayList<UserVinCouple> userVinCouples = new ArrayList<>();

        // An explicit session becomes the first entry and locks the spinner, but the check after
        // the merge loop can unlock it again.
        if (!Functions.stringIsNullOrEmpty(sessionID)) {
            UserVinCouple session = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID",sessionID).findFirst();
            if (session != null) {
                userVinCouples.add(session);
                changeVehicleSpinner.setEnabled(false);
                // selectVin runs only after initViews, because it dereferences the pager's
                // adapter.
                selectVin(session);
            } else {
                // An unknown session only shows a dialog; setup goes on with the user's couples.
                DialogHelper.getErrorMessageDialog(getActivity(),getString(R.string.gskills_content_unavailable),getString(R.string.HMI_TXT_1312_OK),null).show();
            }
        }

        if (!Functions.stringIsNullOrEmpty(fiatID)) {
            User user = getDefaultRealm().where(User.class).equalTo("fiatID",fiatID).findFirst();
            if (user != null) {
                TextView userNeame = (TextView) contentView.findViewById(R.id.profile_name);
                userNeame.setText(user.getName() + " " + user.getSurnname());

                // Add the user's couples that are not already in the list
                for (UserVinCouple couple : CommunityUtils.getAvailableUserVinCouples(user)) {
                    boolean found = false;
                    for (UserVinCouple storedCouple : userVinCouples) {
                        if (storedCouple.getObjectID().equalsIgnoreCase(couple.getObjectID())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        userVinCouples.add(couple);
                    }
                }
            }
            // Picks the first entry of user.getVinCouples(), not of the merged list, and replaces
            // any session selected above.
            if (user != null && user.getVinCouples().size() > 0) {
                selectVin(user.getVinCouples().get(0));
            }
        }

        // A single entry cannot be changed. For example, a session plus two more user couples
        // gives three entries, so the spinner is enabled even after the session locked it.
        if (userVinCouples.size() < 2) {
            changeVehicleSpinner.setEnabled(false);
        } else {
            changeVehicleSpinner.setEnabled(true);
        }
        spinnerAdapter.addAll(userVinCouples);
        changeVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A choice re-runs selectVin and swaps the vehicle image; a null item clears
            // currentVIN but leaves the image as it was.
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UserVinCouple vinCouple = spinnerAdapter.getItem(i);
                selectVin(vinCouple);
                if (vinCouple != null) {
                    CommunityUtils.setVehicleImageForVin(getActivity(),vinImage,vinCouple);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        changeVehicleSpinner.setAdapter(spinnerAdapter);

        return contentView;
    }

    /**
     * Trace: for a couple with no Vin, currentVIN stays null, the couple is still stored and the
     * tabs refresh; for a null couple, only currentVIN is cleared and nothing refreshes.
     */
    private void selectVin(UserVinCouple vinCouple) {
        currentVIN = null;
        if (vinCouple != null) {
            if (vinCouple.getVin() != null) {
                currentVIN = vinCouple.getVin().getVin();
            }
            currentVinCouple = vinCouple;

            // Makes the pager rebuild its pages, so the loaders pick up the new VIN.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Caches a row's child views in the row tag, so a reused row skips findViewById.
     */
    private static class ViewHolder {
        public int position;
        public TextView title;
        public TextView subtitle;
        public TextView description;
        public LinearLayout container;

    }

    /**
     * Uses one layout for the closed spinner and another for the dropdown rows, and styles both
     * from theme attributes.
     */
    private class ChangeVehicleSpinnerAdapter extends ArrayAdapter<UserVinCouple> implements SpinnerAdapter {

        LayoutInflater mInflater;


        public ChangeVehicleSpinnerAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ChangeVehicleSpinnerAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, R.layout.gskills_change_vehicle_spinner_row, convertView, parent,false);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, R.layout.gskills_change_vehicle_spinner, convertView, parent,true);
        }

        /**
         * Inflates a new row or reuses the one passed in, fills the vehicle name and nickname,
         * then chooses a background from the row's role and the item count.
         */
        public View getCustomView(int position, int layout, View convertView, ViewGroup parent, boolean isSelectedView) {
            UserVinCouple vinCouple = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(layout, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                viewHolder.description = (TextView) convertView.findViewById(R.id.description);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.position = position;
            Vin vin = vinCouple.getVin();
            if (vin != null) {
                // When there is no Vin, the title keeps the text it already had, which may come
                // from a reused row.
                viewHolder.title.setText(CommunityUtils.setVehicleNameForVin(vin));
            }
            if (!Functions.stringIsNullOrEmpty(vinCouple.getNickName())) {
                viewHolder.description.setText(vinCouple.getNickName());
            } else {
                // Cleared so a reused row does not keep a previous couple's nickname.
                viewHolder.description.setText("");
            }
            
            // Closed spinner: with a single entry the corner is hidden and a plain button
            // background is used; otherwise the corner and the spinner background are shown.
            if (isSelectedView) {
                convertView.setActivated(true);
                if (getCount() < 2) {
                    convertView.findViewById(R.id.corner).setVisibility(View.GONE);
                    // setBackground exists only from API level 16, so older devices use
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.container.setBackground(ContextCompat.getDrawable(getActivity(), ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_background)));
                    } else {
                        viewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_background)));
                    }
                } else {
                    convertView.findViewById(R.id.corner).setVisibility(View.VISIBLE);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.container.setBackground(ContextCompat.getDrawable(getActivity(), ThemeUtils.getResIdFromAttribute(R.attr.js_spinner_btn_background_drawable)));
                    } else {
                        viewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), ThemeUtils.getResIdFromAttribute(R.attr.js_spinner_btn_background_drawable)));
                    }
                }
            } else if (getCount() > 1) {
                Drawable background = null;
                if (position == 0) {
                    background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_top));
                } else if (position >= getCount() -1) {
                    background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_bottom));
                } else {
                    background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector));
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.container.setBackground(background);
                } else {
                    viewHolder.container.setBackgroundDrawable(background);
                }
            }
            return convertView;
        }
    }

    @Override
    public Fragment getViewPagerFragmentItem(int position) {
        // Each loader gets the state of the VIN at the moment its page is built.
        boolean vinIsNull = currentVIN == null;

        Bundle sstBundle = new Bundle();
        sstBundle.putBoolean("vinIsNull",vinIsNull);

        // Each call builds a new loader for its position; any position past 3 gets a bare
        // BadgesGridFragment.
        if (position == 0) {
            BackendLoaderFragment bgFragment = new BackendLoaderFragment();
            bgFragment.setListener(badgeListener);
            bgFragment.setArguments(sstBundle);
            return bgFragment;
        } else if (position == 1) {
            BackendLoaderFragment vcFragment = new BackendLoaderFragment();
            vcFragment.setListener(groupListener);
            vcFragment.setArguments(sstBundle);
            return vcFragment;
        } else if (position == 2) {
            BackendLoaderFragment vcFragment = new BackendLoaderFragment();
            vcFragment.setListener(circuitListener);
            vcFragment.setArguments(sstBundle);
            return vcFragment;
        } else if (position == 3) {
            BackendLoaderFragment vcFragment = new BackendLoaderFragment();
            vcFragment.setListener(timersListener);
            vcFragment.setArguments(sstBundle);
            return vcFragment;
        }

        return new BadgesGridFragment();
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        // Position 0 and any unmatched position get the badges title.
        if (position == 1) {
            return getString(R.string.gskills_groups).toUpperCase();
        } else if (position == 2) {
            return getString(R.string.gskills_circuits).toUpperCase();
        } else if (position == 3) {
            return getString(R.string.gskills_timers).toUpperCase();
        }

        return getString(R.string.gskills_badges).toUpperCase();
    }

    @Override
    public int getViewPagerCount() {
        // Must agree with positions 0 to 3 handled in getViewPagerFragmentItem.
        return 4;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewPagerPageSelected(int position) {

    }
}
