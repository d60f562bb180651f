/*
 * Chooses brand-specific resources for the app's screens. Each method tests whether the brand code
 * is "83" and returns the Efficient Drive layout, string, drawable or styled title if so, or the
 * Eco Drive one otherwise. Null or empty brand codes count as Eco Drive. The methods are static
 * and keep no state. Those returning int yield resource ids that the caller resolves, while
 * getEcoAppSubtitle and getEcoAppTitle resolve text themselves, through the passed Context or the
 * application context.
 */
package com.selledor.ecodrive.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.torlelor.common.util.ContextApplication;
import com.selledor.ecodrive.R;

public class EDThemeUtils {

    // Brand code "83" selects the Efficient Drive variant, anything else Eco Drive
    public static int getNavigationBarLayout(final String brand){
        int resid;
        // The emptiness check comes first, so a null brand never reaches equalsIgnoreCase.
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
        {
            resid = R.layout.efficientdrive_navigation_bar;
        }
        else
            resid = R.layout.ecodrive_navigation_bar;
        return resid;
    }

    public static boolean isEcoDrive(final String brand)
    {
        boolean res;
        // This is the inverse of the "83" test used by the other methods: null, empty or any other
        // code gives true.
        if(Functions.stringIsNullOrEmpty(brand) || !brand.equalsIgnoreCase("83"))
        {
            res = true;
        }
        else
            res = false;
        return res;
    }

    public static int getEcoAppName(final String brand)
    {
        int resid;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
        {
            resid = R.string.efficientdrive_app_name;
        }
        else
        {
            resid = R.string.ecodrive_app_name;
        }
        return resid;
    }

    public static String getEcoAppSubtitle(final Context context, final String brand)
    {
        String res;
        // The null and empty guard here uses TextUtils.isEmpty, and the resulting brand choice
        // matches the other methods.
        if(!(TextUtils.isEmpty(brand)) && brand.equalsIgnoreCase("83"))
        {
            res = context.getString(R.string.efficient_drive_service_subtitle);
        }
        else
        {
            res = context.getString(R.string.eco_drive_service_subtitle);
        }
        return res;
    }

    public static SpannableStringBuilder getEcoAppTitle(final String brand)
    {
        String txt;
        SpannableStringBuilder ssb;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
        {
            // The Efficient Drive title is returned as plain text with no spans.
            txt = ContextApplication.getContext().getString(R.string.efficientdrive_app_name);
            ssb = new SpannableStringBuilder(txt);
        }
        else
        {
        txt = ContextApplication.getContext().getString(R.string.ecodrive_app_title);
        ssb = new SpannableStringBuilder(txt);
        // The last two characters of the Eco Drive title are raised as superscript and, on the
        // next line, shrunk to 20% of normal size. The title must have at least two characters or
        // setSpan throws; a 9-character title, for example, gets spans over indices 7 to 9.
        ssb.setSpan(new SuperscriptSpan(), ssb.length()-2, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.2f), ssb.length()-2, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /**
     * Returns a string resource id rather than text; the caller resolves it.
     */
    public static int getEcoIndexName(final String brand)
    {
        int id;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
            id = R.string.efficientdrive_ecoindex_name;
        else
            id = R.string.ecodrive_ecoindex_name;
        return id;
    }

    public static int getEcoIndexNoValue(final String brand)
    {
        int id;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
            id = R.string.efficientdrive_ecoindex_no_value;
        else
            id = R.string.ecodrive_ecoindex_no_value;
        return id;
    }

    public static int getTrialActivatedTitle(final String brand)
    {
        int resid;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
            resid = R.string.efficientdrive_trial_activated_title;
        else
            resid = R.string.ecodrive_trial_activated_title;

        return resid;
    }

    /**
     * The white logo drawable id follows the same "83" rule, with Eco Drive as the fallback.
     */
    public static int getLogoWhite(final String brand)
    {
        int resid;
        if(!(Functions.stringIsNullOrEmpty(brand)) && brand.equalsIgnoreCase("83"))
            resid = R.drawable.efficientdrive_logo_white;
        else
            resid = R.drawable.ecodrive_logo_white;

        return resid;
    }

}
