/*
 * Builds the settings menu as a vertical RecyclerView whose rows depend on the account and the
 * default vehicle. getNotificationItems decides the rows once, when the view is created; the click
 * listener maps a tapped row's position back to that list and pushes the matching screen through
 * MainActivity. The measurement row is always first, the skills row needs the service to be
 * available and demo mode off, and the notification row needs a valid catalogue for the default
 * vehicle with at least one matching service.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.settingsnotification.adapters.SettingsViewAdapter;
import com.torlelor.uc.settingsnotification.enums.SettingsType;
import com.torlelor.uc.settingsnotification.models.SettingsItem;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.List;

public class FragmentSettings extends Fragment {

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView settingsRecycler = view.findViewById(R.id.settings_recycler_view);
        final SettingsViewAdapter adapter = new SettingsViewAdapter(getNotificationItems());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position indexes the adapter's list directly, which holds because the
                // list is not changed after creation.
                int position = settingsRecycler.getChildLayoutPosition(view);
                SettingsItem item = adapter.getSettingsItemList().get(position);
                // The host activity must be a MainActivity for these casts. The skills row reuses
                // its own label, already upper-cased, as the title, while the other rows use fixed
                // strings.
                switch (item.getType()) {
                    case GSKILLS:
                        FragmentSettingsGSkills fragmentSettingsGSkills = new FragmentSettingsGSkills();
                        ((MainActivity) getActivity()).pushFragment(fragmentSettingsGSkills, item.getLabel().toUpperCase());
                        break;
                    case NOTIFICATION:
                        FragmentNotification nextFrag = new FragmentNotification();
                        ((MainActivity) getActivity()).pushFragment(nextFrag, getString(R.string.NM_01_01));
                        break;
                    case MEASUREMENT:
                        FragmentSettingsUnitMeasurement fragmentSettingsUnitMeasurement = new FragmentSettingsUnitMeasurement();
                        ((MainActivity) getActivity()).pushFragment(fragmentSettingsUnitMeasurement, getString(R.string.HMI_TXT_1700).toUpperCase());
                        break;
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        settingsRecycler.setLayoutManager(layoutManager);
        settingsRecycler.setAdapter(adapter);
    }

    /**
     * Returns the rows in display order: measurement first, then skills and notification when
     * their conditions hold.
     */
    private List<SettingsItem> getNotificationItems() {
        final List<SettingsItem> itemList = new ArrayList<>();
        itemList.add(new SettingsItem(SettingsType.MEASUREMENT, getString(R.string.HMI_TXT_1700)));
        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Gskill, true) && !LoginDataInterface.getInstance().demoModeOn) {
            final String serviceTitle;
            VINObject car = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
            // A non-empty brand code picks a brand-specific title through ThemeUtils; otherwise
            // the generic skills title is used.
            if (car != null && !Functions.stringIsNullOrEmpty(car.brandCode)) {
                serviceTitle = getString(ThemeUtils.getTitle(car.brandCode));
            } else {
                serviceTitle = getString(R.string.gskills_title_name);
            }
            itemList.add(new SettingsItem(SettingsType.GSKILLS, serviceTitle.toUpperCase()));
        }

        VINObject car = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if (car != null && !TextUtils.isEmpty(car.vin)) {
            SubscriptionCatalogue catalog =
                    SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(car.vin);
            // Without a stored catalogue there is no notification row; a catalogue that is not
            // valid leaves all three counts at 0, which also adds no row.
            if (catalog != null) {
                long myAssistantService = 0;
                long myRemoteControl = 0;
                long isSubscribedEmergencyAssistanceValue = 0;
                if (catalog.isValid()) {
                    // Each count is the number of catalogue subscriptions whose id is in that
                    // service group; the third count matches one fixed id.
                    myAssistantService = catalog.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyAssistantServices()).count();
                    myRemoteControl =
                            catalog.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyRemoteControlServices()).count();
                    isSubscribedEmergencyAssistanceValue = catalog.getSubscriptions().where().equalTo("id", "20000008").count();
                }
                final boolean isSubscribedAssistance = myAssistantService > 0;
                final boolean isSubscribedRemoteControl = myRemoteControl > 0;
                final boolean isSubscribedEmergencyAssistance = isSubscribedEmergencyAssistanceValue > 0;
                // Any one group is enough: counts of 0, 2 and 0 still add the notification row.
                if (isSubscribedAssistance || isSubscribedRemoteControl || isSubscribedEmergencyAssistance) {
                    itemList.add(new SettingsItem(SettingsType.NOTIFICATION, getString(R.string.NM_01_03).toUpperCase()));
                }
            }
        }
        return itemList;
    }

}
