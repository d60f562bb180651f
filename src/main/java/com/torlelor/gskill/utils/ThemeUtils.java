/*
 * Static helpers that resolve theme attributes against
 * ApplicationContextProvider.lastActivityResumed and map a brand code string to a theme, title,
 * subtitle, icon and list of performances to remove. The recognized codes are "83", "57" and "66",
 * compared without regard to case; any other code gets the defaults.
 */
package com.torlelor.gskill.utils;

import android.content.res.ColorStateList;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

public class ThemeUtils {

    @SuppressWarnings("ResourceType")
    public static int getDataIdFromAttribute(int attrColor) {
        if (attrColor == 0) return 0;
        TypedValue tV = new TypedValue();
        ApplicationContextProvider.lastActivityResumed.getTheme().resolveAttribute(attrColor, tV, true);
        return tV.data;
    }

    public static int getResIdFromAttribute(int attrColor) {
        int resId = 0;
        // Returns 0 when the attribute is 0 or no activity is recorded; resourceId is also 0 when
        // the attribute resolves to an inline value rather than a resource.
        if(attrColor != 0 && ApplicationContextProvider.lastActivityResumed!=null) {
            TypedValue tV = new TypedValue();
            ApplicationContextProvider.lastActivityResumed.getTheme().resolveAttribute(attrColor, tV, true);
            resId = tV.resourceId;
        }
        return resId;
    }

    public static ColorStateList getColorFromAttribute(int attrColor) {
        ColorStateList color = null;
        if(attrColor != 0 && ApplicationContextProvider.lastActivityResumed!=null) {
            // The attribute is first resolved to a resource id and then loaded as a ColorStateList
            // from the same activity; the result is null when the attribute is 0 or no activity is
            // recorded.
            color = ContextCompat.getColorStateList(ApplicationContextProvider.lastActivityResumed, getResIdFromAttribute(attrColor) );
        }
        return color;
    }

    public static int getColorResFromAttribute(int attrColor) {
        // Returns the resolved data value, the same result as getDataIdFromAttribute, not a
        // resource id.
        int color = getDataIdFromAttribute(attrColor);
        return color;
    }


    public static int getThemeForVin(String vin) {

        // Default theme, kept when the VIN is null or empty, unknown to LoginDataInterface, has no
        // brand code, or has an unrecognized code.
        int style = R.style.UCApplicationTheme;
        if(!Functions.stringIsNullOrEmpty(vin)){
            VINObject vinObj = LoginDataInterface.getInstance().getVIN(vin);
            if(vinObj != null && !Functions.stringIsNullOrEmpty(vinObj.brandCode)) {
                // Codes "83" and "66" both select GSkillsDnaTheme, while "57" explicitly keeps the
                // default.
                if(vinObj.brandCode.equalsIgnoreCase("83")) {
                    style = R.style.GSkillsDnaTheme;
                } else if(vinObj.brandCode.equalsIgnoreCase("57")) {
                    style = R.style.UCApplicationTheme;
                } else if(vinObj.brandCode.equalsIgnoreCase("66")) {
                    style = R.style.GSkillsDnaTheme;
                }
            }
        }
        return style;
    }

    public static int getTitle(String brandCode) {

        // brandCode must be non-null, because equalsIgnoreCase is called on it. An unrecognized
        // code gets the same title as "57".
        if (brandCode.equalsIgnoreCase("83")) {
            return R.string.dna_title_name;
        } else if(brandCode.equalsIgnoreCase("57")) {
            return R.string.gskills_title_name;
        } else if (brandCode.equalsIgnoreCase("66")) {
            return R.string.telemetry_title_name;
        } else {
            return R.string.gskills_title_name;
        }
    }

    public static int getJeepSkillsSubtitle(String brandCode) {

        // This follows the same rule as getTitle: a non-null code is required, and unknown codes
        // share the "57" subtitle.
        if(brandCode.equalsIgnoreCase("83")) {
            return R.string.alfa_performance_service_subtitle;
        } else if(brandCode.equalsIgnoreCase("57")){
            return R.string.jeep_skills_service_subtitle;
        } else if (brandCode.equalsIgnoreCase("66")) {
            return R.string.abarth_telemetry_service_subtitle;
        } else {
            return R.string.jeep_skills_service_subtitle;
        }
    }


    public static int getIconRes(String brandCode) {

        // Unknown codes fall back to the same icon as "57", and a null code throws.
        if (brandCode.equalsIgnoreCase("83")) {
            return R.drawable.dna_icon;
        } else if (brandCode.equalsIgnoreCase("57")) {
            return R.drawable.gskill_logo_small;
        } else if (brandCode.equalsIgnoreCase("66")) {
            return R.drawable.abarth_gskills_icon;
        } else {
            return R.drawable.gskill_logo_small;
        }
    }


    public static String[] performancesToRemove(String brandCode) {

        // Only "83" yields keys, two of them; every other code returns null, so callers must
        // handle null.
        if (brandCode.equalsIgnoreCase("83")) {
           return new String[]{"peak_pitch", "peak_roll"};
        } else {
            return null;
        }
    }

}
