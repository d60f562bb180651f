/*
 * Maps vehicle brand and model codes to display text and brand styling. getEnumFromBrandCode turns
 * a brand code into a Brands value, which getCustomerCarePhoneNumber uses to pick a support-number
 * string and setBrandFooterUI uses to pick footer colors and icons. getBrandName and
 * Models.getModelName turn codes straight into display text, and the latter also reads VIN
 * characters for some models. Resources come from the shared context in ContextApplication. The
 * footer reads the logged-in user's data from the CommonLoginDataInterface singleton, so it only
 * shows a brand once that data is loaded.
 */
package com.torlelor.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.R;
import com.torlelor.common.enums.Brands;
import com.torlelor.common.ucSecureStore.VINObject;

public final class BrandHelper {

    /**
     * Brand codes are compared as strings, and all of them are two digits except the three-digit
     * Fiat Professional code. getEnumFromBrandCode tests every one of them, while getBrandName
     * tests only five.
     */
    public class BrandCodes {
        public static final String FIAT = "00";
        public static final String CHRYSLER = "55";
        public static final String DODGE = "56";
        public static final String ABARTH = "66";
        public static final String LANCIA = "70";
        public static final String ALFA_ROMEO = "83";
        public static final String JEEP = "57";
        public static final String FIAT_PROFESSIONAL = "001";
    }

    /**
     * Get brand name from brand code (Alfa Romeo, Fiat, Jeep, Lancia, Abarth)
     *
     * @param brandCode brand code; returned unchanged if it is not known
     */
    public static String getBrandName(String brandCode) {
        // Starts as the input so unknown codes pass through unchanged: the Chrysler code "55"
        // returns "55", and so do the Dodge and Fiat Professional codes, since none of them is
        // tested below.
        String brandName = brandCode;

        // The call is made on brandCode, so the argument must be non-null. Matching here ignores
        // case, unlike in getEnumFromBrandCode.
        if (brandCode.equalsIgnoreCase(BrandCodes.ALFA_ROMEO))
            brandName = "Alfa Romeo";
        else if (brandCode.equalsIgnoreCase(BrandCodes.JEEP))
            brandName = "Jeep";
        else if (brandCode.equalsIgnoreCase(BrandCodes.ABARTH))
            brandName = "Abarth";
        else if (brandCode.equalsIgnoreCase(BrandCodes.LANCIA))
            brandName = "Lancia";
        else if (brandCode.equalsIgnoreCase(BrandCodes.FIAT))
            brandName = "Fiat";

        return brandName;
    }

    /**
     * Get customer care phone number from brand code
     */
    public static String getCustomerCarePhoneNumber(String brandCode) {
        // getEnumFromBrandCode never returns null, and null or unknown codes already become FIAT
        // there.
        Brands brand = getEnumFromBrandCode(brandCode);
        String customerCare;

        switch (brand) {
            // default sits above case FIAT with no break, so every other value, such as
            // FIAT_PROFESSIONAL, falls through to the Fiat support number.
            default:
            case FIAT:
                customerCare = ContextApplication.getContext().getString(R.string.contact_customer_support_fiat);
                break;
            case JEEP:
                customerCare = ContextApplication.getContext().getString(R.string.contact_customer_support_jeep);
                break;
            case ALFA_ROMEO:
                customerCare = ContextApplication.getContext().getString(R.string.contact_customer_support_alfa);
                break;
            case LANCIA:
                customerCare = ContextApplication.getContext().getString(R.string.contact_customer_support_lancia);
                break;
            case ABARTH:
                customerCare = ContextApplication.getContext().getString(R.string.contact_customer_support_abarth);
                break;
        }

        return customerCare;
    }

    public static class Models {
        public static final String DEFAULT_MODEL = "FIAT 500x";

        /**
         * modelCode must be non-null because it is switched on. The brand code is read only for
         * code 150, and the VIN only for codes 150, 263 and 357. Codes not listed, including 620
         * and 630 from ModelCodes, give DEFAULT_MODEL.
         */
        public static String getModelName(String modelCode, String vin, String brandCode) {
            String model;
            // A code-263 vehicle whose VIN starts with any of these characters is named Doblò
            // Cargo.
            String[] plantCodeForDobloVan = {"1", "2", "9", "A", "B", "C", "D", "G", "H"};
            // A Fiat 500 whose VIN has any of these as its second character is named 500S.
            String[] variantCodeForUConnect = {"S", "5", "8"};
            Boolean stopCar = false;
            Boolean premium = false;

            switch (modelCode) {
                case "145":
                    model = "ALFA ROMEO MITO";
                    break;
                case "191":
                    model = "GIULIETTA";
                    break;
                case "150":
                    model = "FIAT 500";
                    // These literals equal BrandCodes.ABARTH and BrandCodes.FIAT. Any other brand
                    // keeps "FIAT 500".
                    if (brandCode.equalsIgnoreCase("66")) {
                        model = "Abarth 595";
                    } else if (brandCode.equalsIgnoreCase("00")) {
                        // The length check guards substring(1, 2). For example, a VIN with "5" as
                        // its second character sets premium and gives "FIAT 500S", while a
                        // one-character VIN keeps "FIAT 500".
                        if (vin != null && vin.length() > 1) {
                            for (int i = 0; i < variantCodeForUConnect.length; i++) {
                                String uConnect = variantCodeForUConnect[i];
                                if (uConnect.equalsIgnoreCase(vin.substring(1, 2))) {
                                    premium = true;
                                    break;
                                }
                            }
                        }
                        if (premium)
                            model = "FIAT 500S";
                    }
                    break;
                case "152":
                    model = "DOBLÒ PANORAMA";
                    break;
                case "225":
                    model = "FIORINO";
                    break;
                case "263":
                    // Sets stopCar when the VIN's first character is in plantCodeForDobloVan. For
                    // example, a VIN starting with "A" gives Cargo and one starting with "Z" gives
                    // Combi.
                    for (int i = 0; i < plantCodeForDobloVan.length; i++) {
                        String plantCode = plantCodeForDobloVan[i];
                        if (vin != null && vin.length() > 0)
                            if (plantCode.equalsIgnoreCase(vin.substring(0, 1))) {
                                stopCar = true;
                                break;
                            }
                    }
                    // A null or empty VIN also ends in Cargo, so only a VIN whose first character
                    // is outside the plant list gives Combi.
                    if (!stopCar && vin != null && !vin.equals("")) {
                        model = "DOBLÒ COMBI";
                    } else {
                        model = "DOBLÒ CARGO";
                    }
                    break;
                case "290":
                case "295":
                    model = "FIAT PRO DUCATO";
                    break;
                case "296":
                    model = "TALENTO";
                    break;
                case "300":
                    model = "FIAT QUBO";
                    break;
                case "330":
                case "351":
                    model = "FIAT 500L";
                    break;
                case "530":
                    model = "500L PRO";
                    break;
                case "350":
                    model = "FIAT 500L PRO";
                    break;
                case "503":
                case "502":
                    model = "FULLBACK";
                    break;
                case "334":
                    model = "FIAT 500X";
                    break;
                case "356":
                    model = "FIAT TIPO";
                    break;
                case "557":
                    model = "FIAT PRO TIPO SW";
                    break;
                case "357":
                    // Branches on the VIN's second character: "3" gives Sedan and "4" gives SW.
                    // Anything else, a null VIN or a VIN shorter than two characters gives plain
                    // Tipo.
                    if (vin != null && vin.length() > 1 && !vin.substring(1, 2).equalsIgnoreCase("2")) {
                        if (vin.substring(1, 2).equalsIgnoreCase("3")) {
                            model = "FIAT TIPO SEDAN";
                        } else if (vin.substring(1, 2).equalsIgnoreCase("4")) {
                            model = "FIAT TIPO SW";
                        } else {
                            model = "FIAT TIPO";
                        }
                    } else {
                        model = "FIAT TIPO";
                    }
                    break;
                case "319":
                    model = "PANDA";
                    break;
                case "519":
                    model = "PANDA VAN";
                    break;
                case "402":
                    model = "LANCIA YPSILON";
                    break;
                case "199":
                    model = "FIAT PUNTO";
                    break;
                case "348":
                    model = "124 SPIDER";
                    break;
                case "505":
                    model = "E-DUCATO";
                    break;
                case "643":
                    model = "ALFA ROMEO 4C";
                    break;
                case "674":
                case "680":
                    model = "JEEP COMPASS";
                    break;
                case "684":
                case "685":
                    model = "JEEP WRANGLER";
                    break;
                case "520":
                case "609":
                case "610":
                case "611":
                    model = "JEEP RENEGADE";
                    break;
                case "603":
                    model = "JEEP CHEROKEE";
                    break;
                case "604":
                    model = "JEEP GRAND CHEROKEE";
                    break;
                default:
                    model = DEFAULT_MODEL;
                    break;
            }

            return model;
        }
    }

    /**
     * Comparison is exact and case-sensitive. Null, unrecognized, Chrysler and Dodge codes all map
     * to FIAT, so the result is never null and never DEMO or UNKNOWN.
     */
    public static Brands getEnumFromBrandCode(@Nullable String brandCode) {
        Brands brand;

        if (brandCode == null) {
            brand = Brands.FIAT;
        } else if (brandCode.equals(BrandCodes.FIAT)) {
            brand = Brands.FIAT;
        } else if (brandCode.equals(BrandCodes.ALFA_ROMEO)) {
            brand = Brands.ALFA_ROMEO;
        } else if (brandCode.equals(BrandCodes.JEEP)) {
            brand = Brands.JEEP;
        } else if (brandCode.equals(BrandCodes.CHRYSLER)) {
            brand = Brands.FIAT;
        } else if (brandCode.equals(BrandCodes.DODGE)) {
            brand = Brands.FIAT;
        } else if (brandCode.equals(BrandCodes.ABARTH)) {
            brand = Brands.ABARTH;
        } else if (brandCode.equals(BrandCodes.LANCIA)) {
            brand = Brands.LANCIA;
        } else if (brandCode.equals(BrandCodes.FIAT_PROFESSIONAL)) {
            brand = Brands.FIAT_PROFESSIONAL;
        } else {
            // Unknown codes fall back to Fiat
            brand = Brands.FIAT;
        }

        return brand;
    }

    /**
     * Set the footer UI with the current logged in brand
     *
     * @param backgroundLayout non-null RelativeLayout background
     * @param lockIcon         non-null ImageView lock
     * @param demoTextView     non-null TextView demo
     */
    public static void setBrandFooterUI(@NonNull final RelativeLayout backgroundLayout, @NonNull ImageView lockIcon, @NonNull TextView demoTextView) {
        // UNKNOWN remains when there is no login data, or when a non-demo account has no
        // resolvable default VIN. In that case the default branch leaves all three views as they
        // were.
        Brands brand = Brands.UNKNOWN;

        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            //Demo user
            if (CommonLoginDataInterface.getInstance().getLoginData().isDemo()) {
                brand = Brands.DEMO;
            }

            // This check runs after the demo flag, so a demo user whose default VIN resolves to a
            // VINObject is styled with that VIN's brand instead of the demo footer.
            if (CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN() != null) {
                //other user (Fiat, Alfa, Jeep...)
                VINObject model = CommonLoginDataInterface.getInstance().getLoginData().getVIN(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN());

                if (model != null) {
                    // Through getEnumFromBrandCode, a null or unknown brand code on the record is
                    // styled as Fiat.
                    brand = getEnumFromBrandCode(model.realmGet$brandCode());
                }
            }
        }

        // If any of the three views is null, nothing is changed.
        if (lockIcon != null && backgroundLayout != null && demoTextView != null) {
            switch (brand) {
                // Each brand case sets that brand's background color and lock drawable, shows the
                // lock and hides the demo label.
                case ALFA_ROMEO:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_alpha_red));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.lock_alfa_mopar_small));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                case ABARTH:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_abarth_red));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.lock_abarth_mopar_small));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                case FIAT:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_fiat_red));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.fiat_mopar));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                case FIAT_PROFESSIONAL:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_fiat_professional));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.fiat_professional_mopar));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                case JEEP:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_jeep_red));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.lock_jeep_mopar_small));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                case LANCIA:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_lancia));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.lock_lancia_mopar_small));
                    lockIcon.setVisibility(View.VISIBLE);
                    demoTextView.setVisibility(View.GONE);
                    break;
                // Demo makes the lock INVISIBLE rather than GONE, so it keeps its layout space,
                // and shows the DEMO text instead.
                case DEMO:
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(ContextApplication.getContext(), R.color.brand_color_demo));
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(ContextApplication.getContext(), R.drawable.fiat_mopar));
                    lockIcon.setVisibility(View.INVISIBLE);
                    demoTextView.setText(R.string.DEMO);
                    demoTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
