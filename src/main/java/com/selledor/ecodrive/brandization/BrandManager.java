package com.selledor.ecodrive.brandization;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.util.BrandHelper;
import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.enums.Brands;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Manager for brands and models.<br>
 * Model related values (image resources and string values) are defined in {@link BrandValues}.
 */
public class BrandManager {

    /**
     * NB brand is initialized to FIAT, not to Demo
     */
    public static Brands brand = Brands.FIAT;

    /**
     * Do not forget to initialize <code>activity</code> before using any method
     */
    private static Activity activity;

    /**
     * Overwrites the shared static brand. It is reached only through setBrandFooterUI, after
     * activity has been set.
     */
    private static void setBrandByCode(String brandCode) {
        brand = getEnumFromBrandCode(brandCode);
    }

    /**
     * Maps a brand code to Brands by exact, case-sensitive comparison with the brand_code_* string
     * resources. Null gives DEMO before activity is used. Any other code needs activity to be set
     * and falls back to FIAT when unmatched.
     */
    public static Brands getEnumFromBrandCode(String brandCode) {
        if (brandCode == null) {
            return Brands.DEMO;
        }

        if (brandCode.equals(activity.getString(R.string.brand_code_fiat))) {
            return Brands.FIAT;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_fiat_professional))) {
            return Brands.FIAT_PROFESSIONAL;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_abarth))) {
            return Brands.ABARTH;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_lancia))) {
            return Brands.LANCIA;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_alfa))) {
            return Brands.ALFA_ROMEO;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_jeep))) {
            return Brands.JEEP;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_chrysler))) {
            return Brands.CHRYSLER;
        } else if (brandCode.equals(activity.getString(R.string.brand_code_dodge))) {
            return Brands.DODGE;
        }

        // Default is Fiat
        return Brands.FIAT;
    }

    /**
     * Set the footer logo according to brand
     */
    public static void setBrandFooterUI(String brandCode, View customActivity, Activity activity) {
        // Must be assigned before setBrandByCode, which reads the code strings through this
        // activity. It stays set for later static calls.
        BrandManager.activity = activity;
        setBrandByCode(brandCode);

        RelativeLayout contentFooterLayout = (RelativeLayout) customActivity.findViewById(R.id.content_footer);
        ImageView image_logo = (ImageView) customActivity.findViewById(R.id.image_logo);
        TextView demoText = (TextView) customActivity.findViewById(R.id.brand_text);

        // Logged after setBrandByCode so it shows the brand just resolved.
        MessageUtility.inlineDebug(BrandManager.activity.getPackageName(), "demoText: " + demoText + " brand: " + brand);

        BrandHelper.setBrandFooterUI(contentFooterLayout, image_logo, demoText);
    }

    /**
     * Set the brand image of a change vehicle item
     */
    public static void setBrandLogoForChangeVehicleItem(String brandCode, ImageView carImg, int countday) {

        // Checked before activity is touched, so a null code works even if activity was never set.
        if (brandCode == null) {
            //Hide the brand logo if brandCode is null
            carImg.setVisibility(View.INVISIBLE);
            return;
        }

        Brands brand = getEnumFromBrandCode(brandCode);

        //Default tip images
        TypedArray geoEcoHints_default = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable);
        TypedArray geoEcoHints_custom = geoEcoHints_default;

        // countday indexes the chosen drawable array and must lie within its bounds.
        switch (brand) {
            case DEMO:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_demo);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case FIAT:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_fiat);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case FIAT_PROFESSIONAL:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_fiat_professional);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case ABARTH:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_abarth);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case LANCIA:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_lancia);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case ALFA_ROMEO:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_alfa_romeo);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case JEEP:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_jeep);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case CHRYSLER:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_chrysler);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            case DODGE:
                geoEcoHints_custom = activity.getResources().obtainTypedArray(R.array.ecodrive_tip_drawable_dodge);
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
            // Any other Brands value keeps the generic ecodrive_tip_drawable array loaded above.
            default:
                carImg.setImageDrawable(geoEcoHints_custom.getDrawable(countday));
                break;
        }
        if (geoEcoHints_custom != geoEcoHints_default) {
            geoEcoHints_custom.recycle();
        }
        geoEcoHints_default.recycle();
    }


    // Model methods

    /**
     * Return the model name for the given a code.
     * Use this instead of static map in {@link BrandValues}.
     * Returns the default model if the code is not known
     */
    public static String getVehicleModelName(int brand_code) {

        // An unknown code such as 999 returns DEFAULT_MODEL, while 552 returns "JEEP RENEGADE".
        if (BrandValues.Models.MODELS.containsKey(brand_code)) {
            return BrandValues.Models.MODELS.get(brand_code);
        } else {
            //Tip default model
            return BrandValues.Models.DEFAULT_MODEL;
        }
    }

    /**
     * Return the default picture linked to model from {@link BrandValues}
     */
    public static int getVehicleModelPicture() {
        return BrandValues.Models.DEFAULT_MODEL_PICTURE;
    }

    /**
     * Return the model picture for the given a code.
     * Use this instead of static map in {@link BrandValues}.
     */
    public static int getVehicleModelPicturebyCode(int brand_code) {

        // Uses the same int codes as MODELS. Unknown codes get DEFAULT_MODEL_PICTURE.
        if (BrandValues.Models.MODELS_PICTURES.containsKey(brand_code)) {
            return BrandValues.Models.MODELS_PICTURES.get(brand_code);
        } else {
            //Tip default model using default picture
            return BrandValues.Models.DEFAULT_MODEL_PICTURE;
        }
    }
}
