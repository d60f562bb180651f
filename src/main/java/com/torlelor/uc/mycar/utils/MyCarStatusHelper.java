package com.torlelor.uc.mycar.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.ModelCodes;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.LiveStatus;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.enums.LastDataUpdatePage;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.models.VehicleStatus;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.torlelor.uc.mycar.utils.MyCarStringBuilder.buildString;

/**
 * All methods added in this class has the purpose to parse and create data used in Live Status and Last Event view.
 * <p>
 *     <ul>
 *         <li>Add to this class methods used to map data received from parameters to Live Status and Last Event views and return a list of {@link LiveStatus}.</li>
 *         <li>Methods format data by formatting (if necessary) or by transforming data to match UI model.</li>
 *         <li>Keep in mind that models names and measure unity are different between LS and LE screens.</li>
 *     </ul>
 * </p>
 */
public class MyCarStatusHelper {

    /**
     * Shows yellow when either service value is zero or negative, green when both are positive,
     * and gray with "-" when the bean is null or either value fails to parse.
     */
    public void showMyCarLightCurrentStatus(ImageView userIndexImageView, TextView userIndexStatusText, VehicleLiveStatusBean vehicleLiveStatusBean) {
        float nextCarServiceValueEu2Float = 0, nextCarServiceValueEu1Float = 0;
        boolean parsableNumber = false;
        try {
            if (vehicleLiveStatusBean != null) {
                nextCarServiceValueEu2Float = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2());
                nextCarServiceValueEu1Float = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                // Set only after both parses succeed, so a failure on the second value still gives
                // the gray state.
                parsableNumber = true;
            }
        } catch (NumberFormatException | NullPointerException e) {
            MessageUtility.printStackTrace(e);
        }

        if (parsableNumber) {
            // Zero counts as due, so "0" for either value gives yellow.
            if (nextCarServiceValueEu1Float <= 0 || nextCarServiceValueEu2Float <= 0) {
                userIndexImageView.setImageResource(R.drawable.mycar_userindex_yellow);
                userIndexStatusText.setText(R.string.mycar_light_user_info_index1);
                return;
            }
            userIndexImageView.setImageResource(R.drawable.mycar_userindex_green);
            userIndexStatusText.setText(R.string.mycar_light_user_info_index2);
        } else {
            userIndexImageView.setImageResource(R.drawable.mycar_userindex_gray);
            userIndexStatusText.setText("-");
        }
    }

    /**
     * Leaves both views untouched when the bean is null. userDataBean must be non-null here.
     */
    public void showCurrentCarStatus(Context context, ImageView userIndexImageView, TextView userIndexStatusText, VehicleLiveStatusBean vehicleLiveStatusBean, UserDataBean userDataBean) {
        if (vehicleLiveStatusBean == null)
            return;

        int userIndex = vehicleLiveStatusBean.getUserIndex();
        showCurrentCarStatus(context, userIndexImageView, userIndexStatusText, userIndex, userDataBean.getBrandDescription());
    }

    /**
     * Only 0, 50 and 100 are mapped. Any other index leaves the image and text as they were.
     */
    public void showCurrentCarStatus(Context context, ImageView userIndexImageView, TextView userIndexStatusText, int userIndex, String brandDesc) {
        switch (userIndex) {
            case 0:
                userIndexImageView.setImageResource(R.drawable.mycar_userindex_red);

                String text = context.getResources().getString(R.string.mycar_user_info_index1);
                // With no brand description the placeholder replaces itself, so the text still
                // shows "[BRAND]".
                text = text.replace("[BRAND]", TextUtils.isEmpty(brandDesc) ? "[BRAND]" : brandDesc);
                userIndexStatusText.setText(text);
                break;
            case 50:
                userIndexImageView.setImageResource(R.drawable.mycar_userindex_yellow);
                userIndexStatusText.setText(context.getString(R.string.mycar_user_info_index2));
                break;
            case 100:
                userIndexImageView.setImageResource(R.drawable.my_car_green_status_icon);
                userIndexStatusText.setText(context.getString(R.string.mycar_user_info_index3));
                break;
        }
    }

    /**
     * Builds the rows for the TSP last event. CCAN models get model and odometer, then the TBOX
     * rows. Other models get model, odometer, autonomy, the TBOX rows, then next service. Without
     * a VIN on the event, every row shows the not-available text and no TBOX rows are added.
     */
    public List<LiveStatus> createCarInfoListFromTSP(final Context context, String modelCode, String modelFamily, final MyCarLastEvent lastEvent) {
        List<LiveStatus> responses = new ArrayList<>();

        // Get not available static text.
        String notAvailable = context.getString(R.string.mycar_not_available);
        // Get if measures are km or mi.
        boolean isKm = ((SettingsManager.getGeneralUnitMeasurement(context) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C));
        // Get km or mi label from String.xml.
        String labelUnit = context.getString(isKm ? R.string.unit_km : R.string.mycar_mi);
        // Check if model is ccan.
        boolean isVehicleCCAN = ModelCodes.isCCANVehicle(modelCode);
        // Get VIN object.
        VINObject currentVehicle = null;
        // No login data leaves currentVehicle null, which makes isCurrentActiveServiceNone false
        // below.
        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            currentVehicle = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        }
        // Init Subscription Catalogue Manager.
        SubscriptionCatalogueManager subscriptionManager = SubscriptionCatalogueManager.getInstance();
        if (currentVehicle != null) {
            // The return value is not used here. The call is made before the isServiceAvailable
            // check.
            subscriptionManager.getSubscriptionCatalogue(currentVehicle.vin);
        }
        // The three condition state:
        // get flag if current active user service is null (Not available, Available or Active).
        boolean isCurrentActiveServiceNone = currentVehicle != null && currentVehicle.getHasActiveService() == VINObject.ServiceType.NONE;
        // get flag for ECtrl service enabled. (Available + Active).
        boolean isECtrlServiceAvailable = subscriptionManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEControl, isCurrentActiveServiceNone);
        // LiveStatus String values (static).
        String[] mainLiveStatusFields = {
                // Model (CCAN?).
                context.getString(R.string.mycar_model),
                // Odometer (Km/MI).
                String.format(context.getString(R.string.mycar_km_total), labelUnit)
        };
        // If vehicle is EV add two LiveStatus String elements.
        if (!isVehicleCCAN) {
            // new Array of values.
            String[] evLiveStatusFields = new String[4];
            // copy previous static values.
            evLiveStatusFields[0] = mainLiveStatusFields[0];
            evLiveStatusFields[1] = mainLiveStatusFields[1];
            // Autonomy EV (Km/MI).
            evLiveStatusFields[2] =
                    // check if ECtrl is elegible for the current vehicle.
                    isECtrlServiceAvailable
                            // show discharge distance.
                            ? context.getString(R.string.mycar_distance_to_discharge)
                            // show autonomy.
                            : context.getString(R.string.mycar_autonomy);
            // Next car service (Km/MI + Days)
            evLiveStatusFields[3] = context.getString(R.string.mycar_next_car_service);
            // assign values to array.
            mainLiveStatusFields = evLiveStatusFields;
        }
        // Formatter use according to locale.
        NumberFormat numberFormatter = NumberFormat.getInstance(Locale.getDefault());
        // For each display field add a LiveStatus to list.
        for (int index = 0; index < mainLiveStatusFields.length; index++) {
            // init LiveStatus.
            LiveStatus liveStatus = new LiveStatus();
            // Check Vin.
            if (lastEvent != null && !TextUtils.isEmpty(lastEvent.getVin())) {
                // index follows the field order built above, so cases 2 and 3 are reached only for
                // non-CCAN models.
                switch (index) {
                    case 0:
                        // Field text.
                        liveStatus.setField(mainLiveStatusFields[index]);
                        // Value text.
                        liveStatus.setValue(!TextUtils.isEmpty(modelFamily) ? modelFamily : notAvailable);
                        break;
                    case 1:
                        // Odometer value.
                        // Title label.
                        liveStatus.setField(String.format(mainLiveStatusFields[index], labelUnit));
                        // Check if odometer is null.
                        String odoValueCarString = notAvailable;
                        if (lastEvent.getOdometer() != null) {
                            // get raw value.
                            int odoValueCar = lastEvent.getOdometer();
                            // if current set brand is not km already get mi using a ratio of KM to MI. Also this conversion is only done if raw data is not null.
                            odoValueCarString = numberFormatter.format(isKm ? odoValueCar : convertFromKilometersToMi(odoValueCar));
                        }
                        // set value as string.
                        liveStatus.setValue(buildString(odoValueCarString, " ", labelUnit));
                        break;
                    case 2:
                        liveStatus.setField(mainLiveStatusFields[index]);
                        VehicleStatus vehicleStatus = lastEvent.getVehicleStatus();
                        // Stays 0 when no reading is found, and the checks below show 0 as not
                        // available.
                        int autonomyValue = 0;
                        String autonomyValueString = notAvailable;
                        // autonomy
                        if (vehicleStatus != null) {
                            // ECtrl type of service.
                            if (isECtrlServiceAvailable) {
                                // Get received EV data.
                                ElectricVehicle ev = vehicleStatus.getEv();
                                // Check it not null.
                                if (ev != null) {
                                    // get raw autonomy.
                                    autonomyValue = ev.getAutonomyEV();
                                    // if today EU units are not km then calculate to miles.
                                    autonomyValue = isKm ? autonomyValue : convertFromKilometersToMi(autonomyValue);
                                    // Format number based on locale.
                                    autonomyValueString = numberFormatter.format(autonomyValue);
                                }
                            }
                            // AS_IS SERVICE.
                            else {
                                // check current data for autonomy.
                                if (vehicleStatus.getAutonomy() != null) {
                                    // get raw value.
                                    autonomyValue = lastEvent.getVehicleStatus().getAutonomy();
                                    // if today EU units are not km then calculate to miles.
                                    autonomyValue = isKm ? autonomyValue : convertFromKilometersToMi(autonomyValue);
                                    // Format number based on locale.
                                    autonomyValueString = numberFormatter.format(autonomyValue);
                                }
                            }
                        }
                        // Ok autonomy is retrieved check value to show a unique string.
                        // if not null (-- string if null).
                        if (autonomyValue == 0) {
                            // The checks run on the converted value. 0, and 1900 or more, show not
                            // available. 1 to 49 show the low-range message. Anything else shows
                            // the number with the unit. In miles, 60 km becomes 37 mi and so shows
                            // the low-range message.
                            liveStatus.setValue(context.getString(R.string.mycar_not_available));
                        }
                        // less than 50 km.
                        else if (autonomyValue > 0 && autonomyValue < 50) {
                            // set discharge string according to type of service active.
                            liveStatus.setValue(context.getString(isECtrlServiceAvailable ? R.string.my_car_dcr_446_ec : R.string.my_car_dcr_446));
                        }
                        // more than 1900 km. is same of null.
                        else if (autonomyValue >= 1900) {
                            liveStatus.setValue(context.getString(R.string.mycar_not_available));
                        }
                        // more the 50 km.
                        else {
                            liveStatus.setValue(buildString(autonomyValueString, " ", labelUnit));
                        }
                        break;
                    case 3:
                        // next car service
                        // Title label, if ICE or EV (UK/EU/FR etc..).
                        liveStatus.setField(mainLiveStatusFields[index]);
                        String dayString;
                        // Check if distanceToService and daysToService are != null.
                        if (lastEvent.getDistanceToService() != null && lastEvent.getDayToService() != null) {
                            // get raw distance. (format does not apply grouping symbol).
                            int distanceToService = lastEvent.getDistanceToService();
                            // check unit.
                            distanceToService = isKm ? distanceToService : convertFromKilometersToMi(distanceToService);
                            // transform to string according to locale.
                            String distanceToServiceString = numberFormatter.format(distanceToService);
                            // get day as string.
                            dayString = Integer.toString(lastEvent.getDayToService());
                            // Distance is locale-formatted but days are not: 12000 km and 30 days
                            // give "12,000 km/30 " followed by the days text in an English locale.
                            liveStatus.setValue(buildString(distanceToServiceString, " ", labelUnit, "/", dayString, " ", context.getString(R.string.mycar_days)));
                        } else if (lastEvent.getDistanceToService() != null) {
                            // get raw distance. (format does not apply grouping symbol).
                            int distanceToService = lastEvent.getDistanceToService();
                            //check unit.
                            distanceToService = isKm ? distanceToService : convertFromKilometersToMi(distanceToService);
                            // transform to string according to locale.
                            String distanceToServiceString = numberFormatter.format(distanceToService);
                            liveStatus.setValue(buildString(distanceToServiceString, " ", labelUnit));
                        } else if (lastEvent.getDayToService() != null) {
                            // get day as string.
                            dayString = Integer.toString(lastEvent.getDayToService());
                            liveStatus.setValue(buildString(dayString, " ", context.getString(R.string.mycar_days)));
                        } else {
                            // Reached only when both distance and days are null.
                            liveStatus.setValue(notAvailable);
                        }
                        break;
                }
            }
            // last event not available show not available values.
            else {
                // Field text.
                liveStatus.setField(mainLiveStatusFields[index]);
                // Value text.
                liveStatus.setValue(notAvailable);
            }
            // Add ll data to responses list.
            responses.add(liveStatus);
            // Add tbox dynamic data if all above data is received.
            // add view if current visible field index is ..
            if (lastEvent != null && !TextUtils.isEmpty(lastEvent.getVin())
                    && ((isVehicleCCAN && index == 1) || (!isVehicleCCAN && index == 2))) {
                // Add additional fields.
                responses.addAll(getAdditionalTBOXFields(context, lastEvent));
            }
        }
        return responses;
    }

    /**
     * Get a list of LiveStatus to be displayed in live status list. Add data to a fixed voices and model to dynamic voices,
     * the list of Tbox dynamic additional voices are declared below.
     *
     * @param context the context.
     * @return the list of dynamic TBOX statuses.
     */
    private List<LiveStatus> getAdditionalTBOXFields(Context context, MyCarLastEvent myCarLastEvent) {
        // Returns an empty list when the event has no vehicle status. Rows follow the label arrays
        // below: temperature then fuel level, or, with ECtrl, temperature, battery level and plug
        // status.
        List<LiveStatus> additionalFields = new ArrayList<>();
        VehicleStatus vehicleStatus = myCarLastEvent.getVehicleStatus();
        if (vehicleStatus == null) {
            return additionalFields;
        }

        // get VIN object.
        VINObject currentVIN = null;
        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            currentVIN = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        }

        boolean isECtrlServiceAvailable = false;
        // Stays false without a default VIN, while the caller still queries the manager in that
        // case. So the caller's autonomy label and these rows can follow different flags.
        if (currentVIN != null) {
            // Init subscrition manager.
            SubscriptionCatalogueManager subscriptionCatalogueManager = SubscriptionCatalogueManager.getInstance();
            // get if current active user service is null.
            boolean isCurrentActiveServiceNone = currentVIN.getHasActiveService() == VINObject.ServiceType.NONE;
            // get flag for ECtrl service enabled. (Available + Active).
            isECtrlServiceAvailable = subscriptionCatalogueManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEControl, isCurrentActiveServiceNone);
        }

        String[] additionalLiveStatusFields;
        // get LiveStatus array fields list if ICE or EV
        if (isECtrlServiceAvailable) {
            additionalLiveStatusFields = new String[]{
                    com.torlelor.common.util.Utils.toTitleCase(context.getString(R.string.mycar_temperature_level)),
                    context.getString(R.string.BEV_MC_03),
                    context.getString(R.string.BEV_MC_08)
            };
        } else {
            additionalLiveStatusFields = new String[]{
                    com.torlelor.common.util.Utils.toTitleCase(context.getString(R.string.mycar_temperature_level)),
                    com.torlelor.common.util.Utils.toTitleCase(context.getString(R.string.mycar_fuel_level))
            };
        }

        for (int index = 0; index < additionalLiveStatusFields.length; index++) {
            LiveStatus additionalLiveStatus = new LiveStatus();
            /*
            get label for additional voices.
             */
            additionalLiveStatus.setField(additionalLiveStatusFields[index]);
            switch (index) {
                case 0:
                    // check temperature is available.
                    if (vehicleStatus.getExternalTemperature() != Double.NEGATIVE_INFINITY) {
                        float tempDegree = (float) myCarLastEvent.getVehicleStatus().getExternalTemperature();
                        // check brand to set correct measurement unit.
                        if (SettingsManager.getGeneralUnitMeasurement(context) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C) {
                            // %.0f rounds to whole degrees, so 21.6 shows as "22".
                            additionalLiveStatus.setValue(String.format(Locale.getDefault(), "%.0f %s", tempDegree, context.getString(R.string.mycar_degree)));
                        } else {
                            tempDegree = Utils.convertTempCtoF(tempDegree);
                            additionalLiveStatus.setValue(String.format(Locale.getDefault(), "%.0f %s", tempDegree, context.getString(R.string.mycar_fahrenheit)));
                        }
                    } else {
                        additionalLiveStatus.setValue(context.getString(R.string.mycar_not_available));
                    }
                    break;
                case 1:
                    if (isECtrlServiceAvailable && vehicleStatus.getEv() == null) {
                        additionalLiveStatus.setValue(context.getString(R.string.mycar_not_available));
                    } else if (isECtrlServiceAvailable) {
                        // Battery level is a fraction truncated to a whole percent: 0.857 shows
                        // "85%". In ECtrl mode a missing EV block shows the not-available text
                        // here and in case 2.
                        additionalLiveStatus.setValue(String.format(Locale.getDefault(), "%d%%", (int) (vehicleStatus.getEv().getBatteryLevelHV() * 100.0)));
                        // Only a charging status of 1 adds the remaining time. A null description
                        // leaves the row without one.
                        if (vehicleStatus.getEv().getChargingStatus() == 1) {
                            String remaningTime = com.torlelor.uc.mycar.utils.Utils.getRemainingDescriptionForCharging(context, vehicleStatus.getEv().getEstimatedTimeToFullCharge());
                            if (remaningTime != null) {
                                additionalLiveStatus.setDescription(remaningTime);
                            }
                        }
                    } else {
                        if (myCarLastEvent.getVehicleStatus().getFuelLevel() != Double.NEGATIVE_INFINITY) {
                            float value = (float) myCarLastEvent.getVehicleStatus().getFuelLevel();
                            // Uses the same fraction scaling as the battery, truncated, but with a
                            // space before the sign: 0.5 shows "50 %".
                            additionalLiveStatus.setValue((int) (value * 100) + " %");
                        } else {
                            additionalLiveStatus.setValue(context.getString(R.string.mycar_not_available));
                        }
                    }
                    break;

                case 2:
                    if (vehicleStatus.getEv() == null) {
                        additionalLiveStatus.setValue(context.getString(R.string.mycar_not_available));
                        break;
                    }
                    // Plug status 0 picks BEV_MC_09_02. Any other value picks BEV_MC_09_01.
                    additionalLiveStatus.setValue(context.getString(vehicleStatus.getEv().getPlugStatus() == 0 ? R.string.BEV_MC_09_02 : R.string.BEV_MC_09_01));
                    if (vehicleStatus.getEv().getChargingStatus() == 1) {
                        additionalLiveStatus.setDescription(context.getString(R.string.BEV_MC_10));
                    }
                    break;

                // Not reached with the label arrays above, which have at most three entries.
                default:
                    additionalLiveStatus.setValue(context.getString(R.string.mycar_not_available));
                    break;
            }
            additionalFields.add(additionalLiveStatus);
        }
        return additionalFields;
    }

    /**
     * Builds the five rows from the live status bean. On success it also updates the warnings
     * bubble and the last-update text, and stores the next-service text in the bean. A null bean
     * or any NumberFormatException gives the default list instead.
     */
    public List<LiveStatus> createCarInfoList(Context context, String modelNameFamilyString, VehicleLiveStatusBean vehicleLiveStatusBean, ImageView warningImageIndicator, TextView numberOfWarnings, ImageView dateUpdateIndicator, TextView dateUpdateText) {
        // Get not available static text.
        String notAvailable = context.getString(R.string.mycar_not_available);

        List<LiveStatus> responses = new ArrayList<>();
        // get VIN object.
        VINObject currentVIN = null;
        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            currentVIN = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        }

        // init subscrition manager.
        SubscriptionCatalogueManager subscriptionCatalogueManager = SubscriptionCatalogueManager.getInstance();

        // get if current active user service is null.
        boolean isCurrentActiveServiceNone = currentVIN != null && currentVIN.getHasActiveService() == VINObject.ServiceType.NONE;

        // get flag for ECtrl service enabled. (Available + Active).
        boolean isECtrlServiceAvailable = subscriptionCatalogueManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEControl, isCurrentActiveServiceNone);

        // LiveStatus String values (static).
        String[] mainLiveStatusFields = {
                // Model (CCAN?)
                context.getString(R.string.mycar_model),
                // Odometer (Km/MI).
                context.getString(R.string.mycar_km_total),
                // Autonomy EV (Km/MI).
                isECtrlServiceAvailable ? context.getString(R.string.mycar_distance_to_discharge) : context.getString(R.string.mycar_autonomy),
                // Tank (% add unit later) (ICE Only).
                Utils.toTitleCase(context.getString(R.string.mycar_fuel_level)),
                // Next car service (Km/MI + Days).
                context.getString(R.string.mycar_next_car_service)
        };
        if (vehicleLiveStatusBean != null) {
            try {
                LiveStatus modelNameFamilyLiveStatus = new LiveStatus();
                // Set model name field title.
                modelNameFamilyLiveStatus.setField(mainLiveStatusFields[0]);
                // set model name family.
                modelNameFamilyLiveStatus.setValue(!TextUtils.isEmpty(modelNameFamilyString) ? modelNameFamilyString : context.getString(R.string.mycar_not_available));

                // LiveStatus that set field with odometer value.
                LiveStatus odoLiveStatus = new LiveStatus();
                // Odometer value.
                // Get odometer source from vehicle data.
                String odoUnitInEUString = !TextUtils.isEmpty(vehicleLiveStatusBean.getKmLabelEu()) ? vehicleLiveStatusBean.getKmLabelEu() : context.getString(R.string.mycar_km);
                // Set odometer label.
                odoLiveStatus.setField(String.format(mainLiveStatusFields[1], odoUnitInEUString.toUpperCase()));
                NumberFormat numberFormatter = NumberFormat.getInstance(Locale.getDefault());
                // Check null.
                if (!TextUtils.isEmpty(vehicleLiveStatusBean.getKmValueEu())) {
                    // get raw value.
                    int odoValueCar = (int) Float.parseFloat(vehicleLiveStatusBean.getKmValueEu());
                    // transform to string according to locale.
                    String odoValueCarString = numberFormatter.format(odoValueCar);
                    // set value as string.
                    odoLiveStatus.setValue(buildString(odoValueCarString, " ", vehicleLiveStatusBean.getKmLabelEu()));
                } else {
                    odoLiveStatus.setValue(notAvailable);
                }

                // LiveStatus that sets field to autonomy EV.
                LiveStatus autonomyLiveStatus = new LiveStatus();
                // Set Autonomy field value.
                autonomyLiveStatus.setField(mainLiveStatusFields[2]);
                // Set the value.
                if (!TextUtils.isEmpty(vehicleLiveStatusBean.getFuelValue())) {
                    // get raw value.
                    int autonomyValue = (int) Float.parseFloat(vehicleLiveStatusBean.getFuelValue());
                    // transform to string according to locale.
                    String autonomyValueString = numberFormatter.format(autonomyValue);
                    // set value.
                    autonomyLiveStatus.setValue(buildString(autonomyValueString, " ", vehicleLiveStatusBean.getFuelUnit()));
                } else {
                    autonomyLiveStatus.setValue(notAvailable);
                }
                // Fuel level.
                LiveStatus fuelLiveStatus = new LiveStatus();
                // Set the fuel field.
                fuelLiveStatus.setField(mainLiveStatusFields[3]);
                if (!TextUtils.isEmpty(vehicleLiveStatusBean.getFuelLevel())) {
                    // get raw value.
                    int fuelLevel = (int) Float.parseFloat(vehicleLiveStatusBean.getFuelLevel());
                    // transform to string according to locale.
                    String fuelLevelString = numberFormatter.format(fuelLevel);
                    // set fuel unit.
                    fuelLiveStatus.setValue(buildString(fuelLevelString, " ", vehicleLiveStatusBean.getFuelLevelUnit()));
                } else {
                    fuelLiveStatus.setValue(notAvailable);
                }
                // Vehicle next car service.
                // This object need to be added to live status if null check return true.
                boolean isNextCarServiceValueNull = true;
                // String with next service value to display.
                String nextCarServiceValue = notAvailable;
                // Next car service unit info.
                String nextCarServiceUnit = vehicleLiveStatusBean.getNextCarServiceUnitEu1();
                // Next calendar service info.
                String daysToService = vehicleLiveStatusBean.getNextCarServiceValueEu2();
                // Check null.
                if (!TextUtils.isEmpty(vehicleLiveStatusBean.getNextCarServiceValueEu1())) {
                    // raw value distance.
                    float kmToService = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                    // raw value calendar day.
                    float daysToServiceValue = Float.parseFloat(daysToService != null ? daysToService : "");
                    // Check if both distance to service and days to service are >= 0.
                    if (kmToService >= 0 && daysToServiceValue >= 0) {
                        // get distance and days as formatted strings.
                        String kmToServiceString = numberFormatter.format((int) kmToService);
                        // An empty days value makes Float.parseFloat throw, which switches the
                        // whole list to the default rows. Here the days text is shown as received,
                        // not locale-formatted.
                        nextCarServiceValue = buildString(kmToServiceString, " ", nextCarServiceUnit, "/", daysToService, " ", context.getString(R.string.mycar_days));
                    }
                    // else if kmToService is > 0 but dayToService is not available or is < 0.
                    else if (kmToService > 0 && daysToServiceValue < 0) {
                        // get distance to service only as string.
                        String kmToServiceString = numberFormatter.format((int) kmToService);
                        // Zero distance with negative days fails this branch and the first one, so
                        // the row is hidden.
                        nextCarServiceValue = buildString(kmToServiceString, " ", nextCarServiceUnit);
                    }
                    // else if kmToService is < 0 but dayToService is > 0.
                    else if (kmToService < 0 && daysToServiceValue > 0) {
                        // get days to service only as string.
                        String daysToServiceString = numberFormatter.format((int) daysToServiceValue);
                        // Days are formatted from the parsed float here, so "30.5" shows "30".
                        nextCarServiceValue = buildString(daysToServiceString, " ", context.getString(R.string.mycar_days));
                    }
                    // else kmToService and dayToService are unavailable.
                    else {
                        // Hide li.
                        isNextCarServiceValueNull = false;
                    }
                }
                // set value for later use. (bubble messages).
                vehicleLiveStatusBean.setNextCarServiceValueUsaEu(nextCarServiceValue);
                // Rows are added only after every parse above has passed. A NumberFormatException
                // therefore leaves the list empty before the default rows are added. The stored
                // next-service text is the not-available text when the row is hidden or the
                // distance is empty.
                responses.add(modelNameFamilyLiveStatus);
                responses.add(odoLiveStatus);
                responses.add(autonomyLiveStatus);
                responses.add(fuelLiveStatus);
                if (isNextCarServiceValueNull) {
                    LiveStatus nextCarServiceLiveStatus = new LiveStatus();
                    nextCarServiceLiveStatus.setField(mainLiveStatusFields[4]);
                    nextCarServiceLiveStatus.setValue(nextCarServiceValue);
                    responses.add(nextCarServiceLiveStatus);
                }

                showBubbleIfHasWarnings(vehicleLiveStatusBean, warningImageIndicator, numberOfWarnings);
                SimpleDateFormat bariSdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
                // The date is shown as day/month/year plus hour and minute, using the device
                // locale.
                String dateUpdated = bariSdf.format(Utils.fromTimestampStringToDate(vehicleLiveStatusBean.getLastUpdateTimestamp()));
                dateUpdateText.setText(buildString(context.getString(R.string.mycar_last_update), " ", dateUpdated));
                // The indicator is only made visible here. Neither the default path nor this
                // method hides it.
                dateUpdateIndicator.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                // Create default status fields.
                mainLiveStatusFields[1] = String.format(mainLiveStatusFields[1], context.getString(R.string.mycar_km).toUpperCase());
                responses.addAll(generateDefaultStatus(mainLiveStatusFields, notAvailable, modelNameFamilyString));
            }
        } else {
            // Create default status fields.
            mainLiveStatusFields[1] = String.format(mainLiveStatusFields[1], context.getString(R.string.mycar_km).toUpperCase());
            responses.addAll(generateDefaultStatus(mainLiveStatusFields, notAvailable, modelNameFamilyString));
        }
        return responses;
    }

    /**
     * Shows the bubble and count only when at least one warning exists. It never hides them.
     */
    public void showBubbleIfHasWarnings(VehicleLiveStatusBean vehicleLiveStatusBean, View liveStatusNotificationLayout, TextView numberOfWarnings){
        if(vehicleLiveStatusBean != null && vehicleLiveStatusBean.getWarnings() != null && vehicleLiveStatusBean.getWarnings().size() > 0){
            liveStatusNotificationLayout.setVisibility(View.VISIBLE);
            numberOfWarnings.setText(String.valueOf(vehicleLiveStatusBean.getWarnings().size()));
            numberOfWarnings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A 25-character value is checked on its first 19 characters without a fraction. Any other
     * length is checked on its first 23 characters with a fraction. Values shorter than 23
     * characters fail through IndexOutOfBoundsException. dateEvent must be non-null.
     */
    private boolean isValidDateString(String dateEvent){
        try {
            SimpleDateFormat simpleDateFormat;
            String dateString;
            if(dateEvent.length() == 25){
                dateString = dateEvent.substring(0, 19);
                simpleDateFormat = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
            }else{
                dateString = dateEvent.substring(0, 23);
                simpleDateFormat = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.S");
            }
            simpleDateFormat.parse(dateString);
        }catch (ParseException | IndexOutOfBoundsException ex){
            return false;
        }
        return true;
    }

    /**
     * A null event or page returns the bare not-available text. Otherwise MC_MYCAR_01 is filled
     * with the date, or with " --" when the date is missing or invalid.
     */
    public String getTBoxLastDataUpdate(Context context, MyCarLastEvent myCarLastEvent, LastDataUpdatePage lastDataUpdatePage){

        if(myCarLastEvent == null){
            return context.getString(R.string.mycar_not_available);
        }

        if(lastDataUpdatePage == null){
            return context.getString(R.string.mycar_not_available);
        }

        String dateUpdateString = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
        switch (lastDataUpdatePage){
            case LIVE_STATUS:
                if(myCarLastEvent.getVehicleStatus() == null){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }
                else if(TextUtils.isEmpty(myCarLastEvent.getVehicleStatus().getBatteryDateEvent())){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }else if(! isValidDateString(myCarLastEvent.getVehicleStatus().getBatteryDateEvent())){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }
                else{
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01),
                            simpleDateFormat.format(Utils.fromTimestampStringToDate(myCarLastEvent.getVehicleStatus().getBatteryDateEvent())));
                }
                break;
            // Unlike the other pages, this date is checked only for emptiness, not with
            // isValidDateString.
            case TIRE_PRESSURE:
                // get special dateEvent.
                if(TextUtils.isEmpty(myCarLastEvent.getDateEvent())){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }else{
                    // transform data to fixed date format.
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01),
                            simpleDateFormat.format(Utils.fromTimestampStringToDate(myCarLastEvent.getDateEvent())));
                }
                break;
            case DOORS:
                if(myCarLastEvent.getVehicleStatus() == null){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }else if(myCarLastEvent.getVehicleStatus().getDoors() == null){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }
                else if(TextUtils.isEmpty(myCarLastEvent.getVehicleStatus().getDoors().getDoorsDateEvent())){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }else if(! isValidDateString(myCarLastEvent.getVehicleStatus().getDoors().getDoorsDateEvent())){
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), " --");
                }else{
                    dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01),
                            simpleDateFormat.format(Utils.fromTimestampStringToDate(myCarLastEvent.getVehicleStatus().getDoors().getDoorsDateEvent())));
                }
                break;
            default:
                // Pages without a case fill the template with an empty string.
                dateUpdateString = String.format(Locale.getDefault(), context.getString(R.string.MC_MYCAR_01), "");
                break;
        }
        return dateUpdateString;
    }


    /**
     * In case data is not available a default status list is sent to the system. This LiveStatus fields includes model family
     * as current available data. Additional voices are formatted by default "not available" message.
     *
     * @param modelNameFieldsArray additional LiveStatus list hardcoded fields.
     * @param defaultValue         default value for LiveStatus.value.
     * @param modelNameFamily      model name field family value.
     * @return the default LiveStatus list.
     */
    private List<LiveStatus> generateDefaultStatus(String[] modelNameFieldsArray, String defaultValue, String modelNameFamily) {
        // The first row gets modelNameFamily as passed, even when null or empty. The normal path
        // shows the not-available text instead.
        List<LiveStatus> liveStatusList = new ArrayList<>();
        for (int index = 0; index < modelNameFieldsArray.length; index++) {
            LiveStatus liveStatus = new LiveStatus();
            liveStatus.setField(modelNameFieldsArray[index]);
            if (index == 0) {
                liveStatus.setValue(modelNameFamily);
            } else {
                liveStatus.setValue(defaultValue);
            }
            liveStatusList.add(liveStatus);
        }
        return liveStatusList;
    }

    /**
     * Converts value from Km to Mi with a fixed conversion parameter.
     *
     * @param kmValue the distance in Km.
     * @return the distance in Mi.
     */
    private int convertFromKilometersToMi(int kmValue) {
        final double kilometersMilesRatio = 0.621371;
        // The cast truncates toward zero: 100 km gives 62 mi, and 1 km gives 0, which the autonomy
        // row then shows as not available.
        return (int) (kmValue * kilometersMilesRatio);
    }
}
