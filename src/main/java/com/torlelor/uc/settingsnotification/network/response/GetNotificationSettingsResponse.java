/*
 * Parses a vehicle's notification-settings JSON into its VIN, the available language entries, the
 * selected language and one preference per notification category. The constructor does all the
 * parsing and the getters return the built lists directly. A malformed language entry or a missing
 * or malformed category is logged and skipped, so the lists can come out shorter than the input
 * suggests.
 */
package com.torlelor.uc.settingsnotification.network.response;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.settingsnotification.enums.NotificationType;
import com.torlelor.uc.settingsnotification.models.NotificationLanguage;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationSettingsResponse {

    private String vin;
    private List<NotificationLanguage> languages;
    private String selectedLanguages;
    private List<NotificationPreference> preferenceList;


    public GetNotificationSettingsResponse(JSONObject response) {

        // optString yields an empty string rather than throwing when "vin" is absent, and the same
        // holds for "selectedLanguage" below.
        vin = response.optString("vin");

        languages = new ArrayList<NotificationLanguage>();
        JSONArray languagesJsonArray = response.optJSONArray("languages");
        // Never changed, so every preference built below gets setCollapse(false).
        Boolean collapse = false;

        // A missing or non-array "languages" key leaves the languages list empty rather than
        // failing.
        if(languagesJsonArray != null) {

                for (int index = 0; index < languagesJsonArray.length(); index++) {

                    try {

                        NotificationLanguage notificationLanguage = new NotificationLanguage(languagesJsonArray.getJSONObject(index));
                        languages.add(notificationLanguage);

                    } catch (JSONException e) {
                        // Only the failing element is skipped; the loop goes on with the next
                        // index.
                        MessageUtility.printStackTrace(e);

                    }
                }


        }

        selectedLanguages = response.optString("selectedLanguage");

        preferenceList = new ArrayList<NotificationPreference>();

        // Keys and itemsRepresentation are parallel arrays matched by position, so both must be
        // edited together and keep the same length.
        String[] itemTypes = {"languages", "doors", "geofenceInfringement", "speedfenceInfringement", "volumetricAlarm",
                "trunk", "reminder", "theftSuspension", "blinkLights", "vehicleHealthReport"};
        int size = itemTypes.length;
        NotificationType[] itemsRepresentation =  {NotificationType.LANGUAGE,NotificationType.DOOR,NotificationType.GEOFENCE,NotificationType.SPEED_FENCE,NotificationType.VOLUMETRIC,NotificationType.TRUCK,NotificationType.REMINDER,NotificationType.THEFT_SUSPENSION,NotificationType.BLINK_LIGHTS,NotificationType.VEHICLE_HEALTH_REPORT};

        for (int index = 0; index < size; index++) {

            try {

                if(itemTypes[index].contentEquals("languages")){
                    // "languages" sits at position 0 of itemTypes, so index is 0 here and this
                    // takes only the first object of the languages array as the language
                    // preference.
                    JSONObject object = response.getJSONArray(itemTypes[index]).getJSONObject(index);
                    NotificationPreference notificationPreference = new NotificationPreference(itemsRepresentation[index], itemTypes[index],object );
                    notificationPreference.setCollapse(collapse);
                    preferenceList.add(notificationPreference);

                } else{
                    JSONObject object = response.getJSONObject(itemTypes[index]);
                    NotificationPreference notificationPreference = new NotificationPreference(itemsRepresentation[index], itemTypes[index],object );
                    notificationPreference.setCollapse(collapse);
                    preferenceList.add(notificationPreference);
                }


            } catch (JSONException e) {
                // A key that is absent or of the wrong JSON kind throws here, so that category is
                // left out of preferenceList and the loop goes on with the next key.
                MessageUtility.printStackTrace(e);

            }
        }

    }

    public String getVin() {
        return vin;
    }

    public List<NotificationLanguage> getLanguages() {
        return languages;
    }

    public String getSelectedLanguages() {
        return selectedLanguages;
    }

    public List<NotificationPreference> getPreferenceList() {
        return preferenceList;
    }
}
