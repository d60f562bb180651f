/*
 * Static helpers for the trip screens: alpha scaling, SHA-256 hex hashing, dp-to-pixel conversion,
 * HTML text, date formatting, end-date sorting and JSON arrays. Locale handling links them:
 * dateToString and capitalizeString pass their locale through getCurrentLocale. That method keeps
 * the locale only if a supported list, built once on first use, contains it, and otherwise
 * substitutes English.
 */
package com.torlelor.uc.myjourney.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.networking.rest.models.GenericTrip;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffDetail;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Generic MyJourney utilities
 */
public class MyJourneyUtil {

    private final static String TAG = MyJourneyUtil.class.getName();

    private static final List<Locale> telepassLocales =
            Arrays.asList(Locale.ENGLISH,
                    Locale.ITALY);

    /**
     * Null until the first call to getSupportedLanguage, which fills it; later calls reuse it.
     */
    private static List<Locale> locales;

    private MyJourneyUtil() {
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. An opaque colour (alpha 255)
     * with factor 0.5 gives round(127.5) = 128.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes of sign as lowercase hex, or null if the
     * platform lacks SHA-256.
     */
    public static String calcHashValue(String sign) {
        // Calc hash value
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, "[calcHashValue] exception: " + nsae);
            return null;
        }
        digest.update(sign.getBytes(Charset.forName("UTF-8")));
        byte[] hashBytes = digest.digest();
        // Signum 1 reads the bytes as an unsigned number. The %064x format pads to 64 hex digits,
        // so a digest starting with zero bytes keeps its full length.
        BigInteger after = new BigInteger(1, hashBytes);
        String digestStr = String.format("%064x", after);
        return digestStr;
    }

    public static String capitalizeString(String word) {
        if (word == null || word.isEmpty()) return "";
        // Upper-cases the first character under the default locale if it is supported, else
        // English, and leaves the rest as it is; "monday" becomes "Monday".
        return word.substring(0, 1).toUpperCase(getCurrentLocale(Locale.getDefault())) + word.substring(1);
    }

    /**
     * API 24 and later take the mode flag; older versions only have the one-argument form.
     */
    public static void convertToHTML(String tag, TextView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(tag, Html.FROM_HTML_MODE_LEGACY));
        } else {
            view.setText(Html.fromHtml(tag));
        }
    }

    /**
     * Formats in English unless a locale is passed through the other overload.
     */
    public static String dateToString(Date date, String formater) {
        return dateToString(date, formater, Locale.ENGLISH);
    }

    /**
     * Returns null when the pattern is empty or the date is null. Each call builds a new
     * formatter, so calls share no formatter state.
     */
    public static String dateToString(Date date, String formater, Locale locale) {
        String returnValue = null;
        if (!TextUtils.isEmpty(formater) && date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(formater, getCurrentLocale(locale));
            returnValue = dateFormat.format(date);
        }
        return returnValue;
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncation: density 2.75 and 3 dp give
     * 8.25 + 0.5 = 8.75, so 8 px. Zero or negative input returns 0 without reading the context.
     */
    public static int dp(final Context context, final float value) {
        if (value <= 0) return 0;
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5);
    }

    public static Locale getConfigurationLocale(Configuration configuration) {
        Log.d(TAG, "[getConfigurationLocale]");
        Locale locale = null;
        // The locale list exists from API 24 on, which is what the greater-than-M test selects.
        // Older versions read the single locale field.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale;
    }

    /**
     * Matching uses Locale equality on language, country and variant. Locale.ITALY is kept, but
     * the language-only Locale.ITALIAN falls back to English.
     */
    public static Locale getCurrentLocale(Locale locale) {
        Locale retLocale = null;
        Log.d(TAG, "[getCurrentLocale]");
        List<Locale> locales = getSupportedLanguage();
        if (locales.contains(locale)) {
            retLocale = locale;
        } else {
            retLocale = Locale.ENGLISH;
        }
        return retLocale;
    }

    /**
     * Sorts the given list in place by ascending end date and returns the same list. A trip with a
     * null end date makes the comparator throw.
     */
    public static List<GenericTrip> sortListByEndDate(List<GenericTrip> list) {
        Log.d(TAG, "[sortListByEndDate]");
        Collections.sort(list, new Comparator<GenericTrip>() {
            @Override
            public int compare(GenericTrip trip1, GenericTrip trip2) {
                return Long.compare(trip1.getEndDate().getTime(), trip2.getEndDate().getTime());
            }
        });
        return list;
    }

    public static JSONArray toJSONArray(final int[] array) {
        JSONArray serialized = new JSONArray();
        for (int item : array) {
            serialized.put(item);
        }
        return serialized;
    }

    /**
     * Each tariff is serialized by its own toJSON, in list order.
     */
    public static JSONArray toJSONArray(List<BaseTariffDetail> tariffList) {
        JSONArray serialized = new JSONArray();
        for (BaseTariffDetail item : tariffList) {
            serialized.put(item.toJSON());
        }
        return serialized;
    }

    private static List<Locale> getSuppertedTelepassLanguage() {
        return telepassLocales;
    }

    // CHECKSTYLE:OFF
    private static List<Locale> getSupportedLanguage() {
        Log.d(TAG, "[getSupportedLanguage]");
        if (locales == null) {
            locales = new ArrayList<Locale>();
            locales.addAll(Arrays.asList(new Locale[]{
                    // English
                    Locale.ENGLISH,
                    // Italian
                    Locale.ITALY,
                    // German
                    Locale.GERMANY,
                    // French
                    Locale.FRANCE,
            }));
            // Retrieving all platform locales
            Locale[] platformLocales = Locale.getAvailableLocales();
            // Adds each platform locale whose country is NL, PL or PT, or whose language is da,
            // sv, el, sk, fi, hu or cs, so the regional forms the device offers also match.
            for (Locale locale : platformLocales) {
                // Dutch
                if (locale.getCountry().equals("NL")) {
                    locales.add(locale);
                }
                // Polish
                if (locale.getCountry().equals("PL")) {
                    locales.add(locale);
                }
                // Portuguese
                if (locale.getCountry().equals("PT")) {
                    locales.add(locale);
                }
                // Spanish
                locales.add(new Locale("es", "ES"));
                locales.add(new Locale("es", "US"));
                // Danish
                if (locale.getLanguage().equals("da")) {
                    locales.add(locale);
                }
                // Swedish
                if (locale.getLanguage().equals("sv")) {
                    locales.add(locale);
                }

                // Greek
                if (locale.getLanguage().equals("el")) {
                    locales.add(locale);
                }
                // Slovak
                if (locale.getLanguage().equals("sk")) {
                    locales.add(locale);
                }
                // Finnish
                if (locale.getLanguage().equals("fi")) {
                    locales.add(locale);
                }
                // Hungarian
                if (locale.getLanguage().equals("hu")) {
                    locales.add(locale);
                }
                // Czech
                if (locale.getLanguage().equals("cs")) {
                    locales.add(locale);
                }
            }

        }
        return locales;
    }
    // CHECKSTYLE:ON
}
