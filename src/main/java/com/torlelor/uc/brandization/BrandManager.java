/*
 * Chooses brand-specific values for the UI from vehicle data held by LoginDataInterface.
 * setBrandByCode stores the default VIN's brand in the static brand field, and the footer helper
 * refreshes it before use. The logo methods map a brand code to a drawable through BrandHelper,
 * with a Fiat image as fallback. The lock-screen logo prefers the VIN in the connected Bluetooth
 * device name and falls back to the default VIN. Model names, photo paths and pictures come from
 * BrandValues.Models and PhotoProcessorTask, which get a partial VINObject when only codes are
 * known.
 */
package com.torlelor.uc.brandization;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.enums.Brands;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

public class BrandManager {
    /**
     * Shared by all callers; starts as UNKNOWN and is rewritten on every setBrandByCode call.
     */
    public static Brands brand = Brands.UNKNOWN;

    /**
     * Sets the brand from the brand code of the default VIN; in demo mode the brand is DEMO.
     */
    public static void setBrandByCode() {
        if (LoginDataInterface.getInstance().demoModeOn) {
            brand = Brands.DEMO;
            return;
        }
        // Reset first, so a missing default VIN or VIN record leaves UNKNOWN rather than the brand
        // from a previous call.
        brand = Brands.UNKNOWN;
        if (LoginDataInterface.getInstance().getDefaultVIN() != null) {
            VINObject defaultVINObj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

            if (defaultVINObj != null) {
                brand = BrandHelper.getEnumFromBrandCode(defaultVINObj.brandCode);
            }
        }
    }

    @Deprecated
    public static void setBrandFooterUI(View view) {
        // Refreshes the static brand before BrandHelper draws the footer. The view must contain
        // footer_brand_logo, or the lookups below throw NullPointerException.
        setBrandByCode();
        RelativeLayout brandLayout = (RelativeLayout) view.findViewById(R.id.footer_brand_logo);
        ImageView brandImg = (ImageView) brandLayout.findViewById(R.id.brand_logo);
        TextView brandSubTxt = (TextView) brandLayout.findViewById(R.id.brand_text);
        BrandHelper.setBrandFooterUI(brandLayout, brandImg, brandSubTxt);
    }

    public static void placeLockLogoDrawable(ImageView imgView) {
        // Brand lookup order is the VIN in the connected device name, then the default VIN. For
        // example, with no current device name, vin stays null and the default VIN's brand code is
        // used.
        String deviceName = BlueToothManager.getDefaultManager().getCurrentDeviceName();
        String vin = null;
        if (deviceName != null)
            vin = Functions.getVinFromBluetoothName(deviceName);
        String brandCode = null;
        if (vin != null) {
            VINObject vinObj = LoginDataInterface.getInstance().getVIN(vin);
            if (vinObj != null)
                brandCode = vinObj.brandCode;
        }
        if (Functions.stringIsNullOrEmpty(brandCode)) {
            VINObject vinObj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
            if (vinObj != null)
                brandCode = vinObj.brandCode;
        }
        // Uses a local brand and leaves the static field untouched; a code that maps to none of
        // the listed brands falls to the default case and shows fiat_big.
        Brands brand = BrandHelper.getEnumFromBrandCode(brandCode);
        // A null image view is skipped after the lookup.
        if (imgView != null)
            switch (brand) {
                case FIAT:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat_big));
                    break;
                case FIAT_PROFESSIONAL:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_fiat_prof_big));
                    break;
                case ALFA_ROMEO:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_alfa_big));
                    break;
                case LANCIA:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_lancia_big));
                    break;
                case ABARTH:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_abarth_big));
                    break;
                case JEEP:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_jeep_big));
                    break;
                default:
                    imgView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat_big));
                    break;
            }

    }

    /**
     * A null code sets the small Fiat logo without a lookup; imageCarView is not null-checked.
     */
    public static void setBrandLogoForChangeVehicleItem(String brandCode, ImageView imageCarView) {
        if (brandCode == null) {
            imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat));
            return;
        }
        Brands brand = BrandHelper.getEnumFromBrandCode(brandCode);

        switch (brand) {
            case FIAT:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat));
                break;
            case FIAT_PROFESSIONAL:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat_professional));
                break;
            case ALFA_ROMEO:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_alfa_small));
                break;
            case LANCIA:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_lancia_small));
                break;
            case ABARTH:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_abarth_small));
                break;
            case JEEP:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.lock_jeep_small));
                break;
            default:
                imageCarView.setImageDrawable(ContextCompat.getDrawable(ApplicationContextProvider.getContext(), R.drawable.fiat));
                break;
        }
    }

    public static String getVehicleModelName(VINObject vin) {
        return BrandValues.Models.getModelName(vin);
    }

    /**
     * The VINObject gets only the model code, VIN and trim code. With an empty VIN the fixed name
     * "JEEP RENEGADE" is returned.
     */
    public static String getVehicleModelNameByCodes(String modelCode, String vin, String trimCode) {
        if (!Functions.stringIsNullOrEmpty(vin)) {
            VINObject vinObject = new VINObject(null, null, null, modelCode, null, vin,
                    null, trimCode, null, null, null, null);
            return BrandValues.Models.getModelName(vinObject);
        } else
            return "JEEP RENEGADE";
    }

    /**
     * Builds the same partial VINObject as above plus the paint code, for the photo URL; an empty
     * VIN gives an empty path.
     */
    public static String getDefaultVehicleImagePath(String modelCode, String vin, String trimCode, String paintCode) {
        if (!Functions.stringIsNullOrEmpty(vin)) {
            VINObject vinObject = new VINObject(null, null, null, modelCode, null, vin,
                    null, trimCode, paintCode, null, null, null);
            return PhotoProcessorTask.getConstructedVehiclePhotoURL(vinObject);
        } else
            return "";
    }

    /**
     * Uses the default VIN, so a missing one yields the mosaic placeholder.
     */
    public static int getVehicleModelPicture() {
        return getVehicleModelPicture(LoginDataInterface.getInstance().getDefaultVIN());
    }

    /**
     * @return the model picture for the VIN, or the default picture
     */
    public static int getVehicleModelPicture(String vin) {
        if (!Functions.stringIsNullOrEmpty(vin)) {
            VINObject vinObj = LoginDataInterface.getInstance().getVIN(vin);
            if (vinObj != null)
                return BrandValues.Models.getModelPic(vinObj);

        }

        return R.drawable.img_mosaic_vehicles;

    }

    /**
     * Has no fallback; the given object goes straight to getModelPic.
     */
    public static int getVehicleModelPicturebyVinObj(VINObject vinObj) {
        return BrandValues.Models.getModelPic(vinObj);

    }
}
