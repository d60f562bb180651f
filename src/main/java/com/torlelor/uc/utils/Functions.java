/*
 * Static helpers used across the app, with no state of their own: string checks and comparisons,
 * checks on names, nicknames, passwords and phone numbers, epoch-second expiry arithmetic, chunked
 * debug logging and request dumps, localized error and country texts found by building
 * string-resource names at runtime, and device queries such as SIM country, IP address, screen
 * density, installed apps and PDF viewers. Many methods build on each other. stringIsNullOrEmpty
 * guards most checks, getSIMState relies on getSIMCountry, and both terms-and-conditions URLs pass
 * the language through getTECLanguage and start from the EndpointManager base URL. The resource
 * lookups need a Context whose package holds the IAM_ERR_, PING_ERR_ and HMI_TXT_ strings.
 */
package com.torlelor.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torlelor.common.logs.LogOnFile;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Request;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utiles genericas
 *
 */
public class Functions {
    /**
     * Result of getSIMState. NO_SIM means no country code could be found, VALID means it matched
     * an allowed country, and INVALID covers a miss and a null or empty allowed list.
     */
    public enum SIM_STATE {NO_SIM, VALID, INVALID}

    /**
     * Convierte un texto desde base64
     *
     * @param base64String
     * @return
     */
    public static String convertBase64ToString(String base64String) {
        // A null input yields an empty string rather than null, so callers can use the result
        // directly.
        if (base64String != null) {
            Base64 b64 = new Base64();
            byte[] decoded = b64.decode(base64String.getBytes());
            // The decoded bytes become text using the platform's default charset.
            return new String(decoded);
        } else {
            return "";
        }
    }

    /**
     * Recibe el numero de segundos para la expiracion y suma ese numero
     * a los segundos totales desde epoch para la fecha actual.
     *
     * @param expirationSeconds
     * @return
     */
    public static long getExpirationDate(long expirationSeconds) {
        // Both terms are in seconds. For example, at 1,000,000,000 seconds since epoch and an
        // expiry of 3600, the result is 1,000,003,600, the form that isExpired compares against.
        return (System.currentTimeMillis() / 1000) + expirationSeconds;
    }

    /**
     * Recibe un numero variable de strings y retorna true si alguno es igual a null o ""
     *
     * @param params
     * @return
     */
    public static boolean atLeastOneNullOrEmpty(String... params) {
        // An empty argument list returns false. Unlike stringIsNullOrEmpty, a whitespace-only
        // string such as " " is not treated as empty here.
        for (String param : params) {
            if (param == null)
                return true;
            if (param.length() == 0)
                return true;
        }
        return false;
    }

    /**
     * Valida si un string is null o empty
     *
     * @param value
     * @return
     */
    /**
     * The device's language as an IETF tag, e.g. "en-GB".
     */
    public static String getIETFLanguage() {
        // Built from the JVM default locale, so it follows the device setting in effect when
        // called.
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /** The signed-in user's market, or defaultMarket when none is known. */
    public static String getUserMarket(String defaultMarket) {
        // Reads the market from the LoginDataInterface singleton. A null, empty or whitespace-only
        // market falls back to the argument.
        String market = LoginDataInterface.getInstance().getMarketUC();
        return stringIsNullOrEmpty(market) ? defaultMarket : market;
    }

    /**
     * Whitespace-only text also counts as empty, so "   " returns true.
     */
    public static boolean stringIsNullOrEmpty(String value) {
        if (value == null)
            return true;
        if (value.isEmpty())
            return true;
        if (value.trim().isEmpty())
            return true;
        return false;
    }

    /**
     * Same checks as stringIsNullOrEmpty, plus the literal text "null" in any case, as produced
     * when a JSON null is read as a string.
     */
    public static boolean jsonStringIsNullOrEmpty(String value) {
        if (value == null)
            return true;
        if (value.isEmpty())
            return true;
        if (value.trim().isEmpty())
            return true;
        if (value.equalsIgnoreCase("null"))
            return true;
        return false;
    }

    /**
     * Prints a long string. I split it in pieces if the size is bigger than 4000
     *
     * @param tag
     * @param log
     */
    public static void printLongLog(String tag, String log, LogOnFile logger) {
        // log must not be null. Text of up to 4000 characters goes out in a single call.
        if (log.length() > 4000) {
            int maxLogSize = 4000;
            // parts is the index of the last chunk. For example, 9000 characters gives parts = 2
            // and chunks 0..3999, 4000..7999 and 8000..8999.
            int parts = (log.length() / maxLogSize);
            for (int i = 0; i <= parts; i++) {
                int init = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                // The last chunk takes the rest of the string, because end can pass the length and
                // substring(init, end) would then throw.
                if (end >= log.length()) {
                    MessageUtility.inlineDebug(tag, "chunk " + i + " of " + parts + ":" + log.substring(init), logger);
                } else {
                    MessageUtility.inlineDebug(tag, "chunk " + i + " of " + parts + ":" + log.substring(init, end), logger);
                }
            }

        } else {
            MessageUtility.inlineDebug(tag, log, logger);
        }
    }

    public static void printLongLog(String tag, String log) {
        // Delegates with no LogOnFile.
        printLongLog(tag, log, null);
    }

    /**
     * Loguea los headers y el body de un request
     *
     * @param request
     */
    public static void printPostRequest(Request request) {
        // request must not be null, because its headers are read before the try block.
        Headers allHeaders = request.headers();

        try {
            // A request without a body makes body() null. The resulting exception lands in the
            // catch, so only the failure line is logged and no header is printed.
            String sBody = request.body().toString();
            MessageUtility.inlineDebug("HTTPREQUEST", "#######################################################", true, Log.VERBOSE);
            for (int i = 0; i < allHeaders.size(); i++) {
                String headerName = allHeaders.name(i);
                String headerValue = allHeaders.value(i);
                // credentials are not written to the log
                if ("Authorization".equalsIgnoreCase(headerName))
                    headerValue = "***";
                // Header lines use WARN level while the separators use VERBOSE.
                MessageUtility.inlineDebug("HTTPREQUEST", "H " + headerName + ": " + headerValue, true, Log.WARN);
            }
            printLongLog("HTTPREQUEST", sBody);
            MessageUtility.inlineDebug("HTTPREQUEST", "#######################################################", true, Log.VERBOSE);
        } catch (Exception e) {
            MessageUtility.inlineDebug("HTTPREQUEST", "Impossible to log the request", true, Log.VERBOSE);
        }
    }

    /**
     * Recibe el userId y el accessToken y arma el cuerpo XML del request
     *
     * @param userId
     * @param accessToken
     * @return
     */
    public static String buildSetAccessTokenXmlRequestBody(String userId, String accessToken, long tokenExpiration) {
        // Values are inserted as given with no XML escaping, so callers must pass a userId and
        // token free of characters such as < or &.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><credentials><userId>" + userId + "</userId><accessToken>" + accessToken + "</accessToken><accessTokenExpiration>" + tokenExpiration + "</accessTokenExpiration></credentials></request>";

        return body;
    }

    /**
     * Loguea la diferencia entre la expiracion y la fecha actual; siempre retorna false
     *
     * @param expirationInSeconds
     * @return
     */
    public static boolean isExpiredOrExpiring(long expirationInSeconds) {
        boolean expiredOrExpiring = false;
        long secondsSinceEpoch = System.currentTimeMillis() / 1000;
        MessageUtility.inlineDebug("PCF", "Check on expiration.");
        MessageUtility.inlineDebug("PCF", "Current: " + secondsSinceEpoch + " - Expiration: " + expirationInSeconds);
        // The difference only feeds the log lines. The fixed message below is logged whatever its
        // value, and the returned flag stays false.
        long diff = expirationInSeconds - secondsSinceEpoch;
        MessageUtility.inlineDebug("PCF", "Expiration - Current = " + diff);
        MessageUtility.inlineDebug("PCF", "Difference is bigger than 600. Not expiring");
        return expiredOrExpiring;
    }

    /**
     * Vaida si una fecha vencio contra la fecha actual
     *
     * @param expirationInSeconds
     * @return
     */
    public static boolean isExpired(long expirationInSeconds) {
        boolean expired = false;
        long secondsSinceEpoch = System.currentTimeMillis() / 1000;
        // The comparison is strict, so the current second still counts as valid. With expiration
        // 100, the result is false at time 100 and true at time 101.
        if (expirationInSeconds < (secondsSinceEpoch)) {
            expired = true;
        }
        return expired;
    }

    /**
     * Valida un password antes de ser enviado a IAM según reglas previamente establecidas
     *
     * @param password
     * @return
     */
    public static boolean validatePassword(String password) {
        boolean success = false;
        // Both bounds are inclusive: 8 and 50 characters pass, 7 and 51 fail. A null password
        // throws NullPointerException.
        if (password.length() >= 8 && password.length() <= 50)
            success = true;
        return success;
    }

    /**
     * Valida un password antes de ser enviado a IAM según reglas previamente establecidas
     *
     * @param password
     * @return
     */
    public static boolean validatePassword(String password, String username) {
        boolean validLength = validatePassword(password);
        // The username rule applies only when both values are non-blank. contains is
        // case-sensitive, so "john12345" fails for user "john" but "JOHN12345" passes.
        if (!Functions.stringIsNullOrEmpty(password) && !Functions.stringIsNullOrEmpty(username)) {
            validLength = validLength && !password.contains(username);
        }
        return validLength;
    }

    /**
     * Valida un password antes de ser enviado a IAM según reglas previamente establecidas
     *
     * @param password
     * @return
     */
    public static boolean validatePasswords(String username, String password) {
        boolean success = false;
        // The result depends only on the length rule of validatePassword.
        if (validatePassword(password)) {
            success = true;
            if (username.length() >= 3 && password.length() >= 6) {
            }
        }
        return success;
    }

    /**
     * Valida que un nombre no contenga numeros ni caracteres especiales
     *
     * @param firstOrLastName
     * @return
     */
    public static boolean validateName(String firstOrLastName) {
        MessageUtility.inlineDebug("UCREGEX", "name: " + firstOrLastName);
        // Character class of rejected characters, digits included. A single hit anywhere in the
        // text fails the name.
        String SPECIAL_REGEX_CHARS_LIKE_ANCHOR = "[@#$%0-9!\"\\|Â£$%&\\/\\(\\)=?^\\[\\]*Â¥~Â§@#Â°_;:\\^+â‚¬\\{\\}]";
        // Null or blank names are rejected before the regex runs.
        if (Functions.stringIsNullOrEmpty(firstOrLastName))
            return false;
        Pattern pattern = null;
        Matcher textoMatcher = null;
        // The lookahead matches at any position followed somewhere by a rejected character, so
        // find() is true when the name holds one anywhere. For example, "Ana2" fails and "Ana
        // Maria" passes.
        pattern = Pattern.compile("(?=.*" + SPECIAL_REGEX_CHARS_LIKE_ANCHOR + ")");
        textoMatcher = pattern.matcher(firstOrLastName);
        return !textoMatcher.find();
    }

    /**
     * Runs the same check as validateName but with digits allowed and no blank guard. A blank
     * nickname passes, and a null one throws when the matcher is built.
     */
    public static boolean validateNicknameName(String nickname) {
        MessageUtility.inlineDebug("UCREGEX", "name: " + nickname);
        String NICKNAME_SPECIAL_CHARS = "[@#$%!\"\\|Â£$%&\\/\\(\\)=?^\\[\\]*Â¥~Â§@#Â°_;:\\^+â‚¬\\{\\}]";
        Pattern pattern = null;
        Matcher textoMatcher = null;
        pattern = Pattern.compile("(?=.*" + NICKNAME_SPECIAL_CHARS + ")");
        textoMatcher = pattern.matcher(nickname);
        return !textoMatcher.find();
    }

    /**
     * Valida un phone antes de ser enviado a HMI segun reglas previamente establecidas
     *
     * @param phone
     * @return
     */
    public static boolean validatePhone(String phone) {
        // An absent phone counts as valid, which makes the field optional.
        if (stringIsNullOrEmpty(phone))
            return true;
        // The local form allows 6 to 14 digits or spaces, e.g. "600 123 456". The international
        // form needs "+" or "00" then 6 to 14 digits without spaces, so "+34600123456" passes
        // while "+34 600 123 456" fails both.
        String REGEX_LOCAL_PHONE_PATTERN = "^[0-9 ]{6,14}$";
        String REGEX_INTERNATIONAL_PHONE_PATTERN = "^((\\+)|(00))[0-9]{6,14}$";

        Pattern pattern = Pattern.compile(REGEX_LOCAL_PHONE_PATTERN);
        Matcher matcher = pattern.matcher(phone);

        if (matcher.matches()) {
            return true;
        }

        pattern = Pattern.compile(REGEX_INTERNATIONAL_PHONE_PATTERN);
        matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Builds {title, description} for an IAM error object. The title always comes from the main
     * "code". The description joins the texts of negative sub-codes under "subs", falling back to
     * the main code's text. A missing or unreadable main code stays -1.
     */
    public static String[] getIAMErrorTitleAndDescription(Context context, JSONObject error) {

        // A null error uses code -1, i.e. the resources IAM_ERR_T_1 and IAM_ERR_M_1.
        if (error == null)
            return getIAMErrorTitleAndDescription(context, -1);

        int mainErrorCode = -1;
        try {
            mainErrorCode = error.getInt("code");
        } catch (JSONException e) {
        }

        // A positive main code returns null rather than texts, so callers must handle null.
        if (mainErrorCode > 0)
            return null;

        JSONArray arraySubError = null;
        try {
            arraySubError = error.getJSONArray("subs");
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }

        String subErrorsDescription = null;
        if (arraySubError != null && arraySubError.length() > 0) {
            for (int i = 0; i < arraySubError.length(); i++) {

                JSONObject subError = null;
                try {
                    subError = arraySubError.getJSONObject(i);
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                }
                if (subError == null)
                    continue;

                // Starting at 1 means a sub-error whose code can't be read fails the negative test
                // below and adds nothing.
                int errorCode = 1;
                try {
                    errorCode = subError.getInt("code");
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                }
                if (errorCode < 0) {
                    if (stringIsNullOrEmpty(subErrorsDescription))
                        subErrorsDescription = "";

                    String[] errorInfo = getIAMErrorTitleAndDescription(context, errorCode);

                    // Only the accumulated text as a whole is compared, so a repeat is skipped
                    // only when it is the sole text so far. For example, subs -3, -3 give
                    // "desc3\n" once, while -3, -4, -3 give three lines.
                    if (!subErrorsDescription.replaceAll("\\n", "").equals(errorInfo[1]))
                        subErrorsDescription = subErrorsDescription.concat(errorInfo[1] + "\n");
                }
            }
        }

        String[] errorInfo = getIAMErrorTitleAndDescription(context, mainErrorCode);
        // When no sub-error contributed text, the description comes from the main code.
        if (stringIsNullOrEmpty(subErrorsDescription))
            subErrorsDescription = errorInfo[1];

        String[] errorInfoReturn = {errorInfo[0], subErrorsDescription};
        return errorInfoReturn;
    }

    /**
     * Obtener título y descripción de los errores de IAM.
     *
     * @param errorCode
     * @return
     */
    public static String[] getIAMErrorTitleAndDescription(Context context, int errorCode) {
        String[] errorInfo = new String[2];
        // Resource names use the negated code, so -1234 looks up IAM_ERR_T_1234 and
        // IAM_ERR_M_1234. getIdentifier returns 0 when no such string exists, which selects the
        // generic 0000 texts with " [-1234]" appended.
        int resourceIdTitle = context.getResources().getIdentifier("IAM_ERR_T_" + (errorCode * -1), "string", context.getPackageName());
        int resourceIdDescription = context.getResources().getIdentifier("IAM_ERR_M_" + (errorCode * -1), "string", context.getPackageName());
        if (resourceIdTitle == 0) {
            errorInfo[0] = context.getString(R.string.IAM_ERR_T_0000);
            errorInfo[0] += " [" + errorCode + "]";
        } else
            errorInfo[0] = context.getString(resourceIdTitle);

        if (resourceIdDescription == 0) {
            errorInfo[1] = context.getString(R.string.IAM_ERR_M_0000);
            errorInfo[1] += " [" + errorCode + "]";
        } else
            errorInfo[1] = context.getString(resourceIdDescription);

        return errorInfo;
    }

    /**
     * Obtener la descripción de los errores de PING.
     *
     * @param errorCode
     * @return
     */
    public static String getPINGErrorDescription(Context context, String errorCode) {
        String errorDescription = "";
        if (!stringIsNullOrEmpty(errorCode)) {
            // The code is used verbatim, so "E042" looks up PING_ERR_E042. An unknown code gives
            // the generic E000 text plus " [E042]", and a blank code gives the generic text with
            // no suffix.
            int resourceIdDescription = context.getResources().getIdentifier("PING_ERR_" + errorCode, "string", context.getPackageName());
            if (resourceIdDescription == 0) {
                errorDescription = context.getString(R.string.PING_ERR_E000);
                errorDescription += " [" + errorCode + "]";
            } else
                errorDescription = context.getString(resourceIdDescription);
        } else
            errorDescription = context.getString(R.string.PING_ERR_E000);

        return errorDescription;
    }

    /**
     * Lowercases everything and then uppercases the first character, so "hELLO" becomes "Hello".
     * Null, empty and whitespace-only input is returned unchanged, and a single character is just
     * uppercased.
     */
    public static String onlyFirstLetterToUpperCase(String text) {
        String ret = text;
        if (!stringIsNullOrEmpty(text)) {
            if (text.length() == 1) {
                ret = text.toUpperCase();
            } else {
                String textLower = text.toLowerCase();
                ret = ("" + textLower.charAt(0)).toUpperCase();
                ret += textLower.substring(1, textLower.length());
            }
        }
        return ret;
    }

    /**
     * Recibe un numero variable de booleans y retorna true si todos son false
     *
     * @param params
     * @return
     */
    public static boolean allFlagsFalse(boolean... params) {
        // An empty argument list returns true. The loop checks every flag without stopping early.
        boolean result = true;
        for (boolean param : params) {
            if (param == true)
                result = false;
        }
        return result;
    }

    /**
     * Obtiene el VIN a partir del bluetooth name
     *
     * @param btName
     * @return
     */
    public static String getVinFromBluetoothName(String btName) {
        String ret = "";
        if (btName != null) {
            // Removes every "uconnect" in any case and position, plus every underscore, then
            // trims. For example, "Uconnect_ABC123" becomes "ABC123".
            ret = btName.replaceAll("(?i)uconnect", "").replace("_", "");
            ret = ret.trim();
        }
        return ret;
    }

    public static boolean isThisRunningOnMainThread() {
        // A thread without a Looper gets null from myLooper, so it returns false like any other
        // background thread.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static int getDisplayMetrics(Activity activity) {
        // Only the named buckets are logged. A density between them, such as 420, logs nothing but
        // is still returned.
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                MessageUtility.inlineDebug("METRICX", "hdpi");
                break;
            case DisplayMetrics.DENSITY_LOW:
                MessageUtility.inlineDebug("METRICX", "ldpi");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                MessageUtility.inlineDebug("METRICX", "mdpi");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                MessageUtility.inlineDebug("METRICX", "xhdpi");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                MessageUtility.inlineDebug("METRICX", "xxhdpi");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                MessageUtility.inlineDebug("METRICX", "xxxhdpi");
                break;
            default:
                break;
        }
        // The mask keeps the size bits only. Sizes other than large, normal and small, including
        // xlarge, log "Undefined screen".
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            MessageUtility.inlineDebug("METRICX", "Large screen");
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            MessageUtility.inlineDebug("METRICX", "Normal screen");
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            MessageUtility.inlineDebug("METRICX", "Small screen");
        } else {
            MessageUtility.inlineDebug("METRICX", "Undefined screen");
        }

        return densityDpi;
    }

    /**
     * Obtiene la ip actual
     *
     * @param useIPv4
     * @return
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Returns the first non-loopback address in enumeration order, uppercased so IPv6 hex
            // digits appear in capitals. No such address, or any exception while enumerating,
            // gives an empty string.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        return sAddr;
                    }
                }
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Consigue la descripcion del pais macheando en el string.xml
     *
     * @param context
     * @param countryCode
     * @return
     */
    public static String getCountryDescription(Context context, String countryCode) {
        // Falls back to the code itself when it is null or no HMI_TXT_<code> string exists. For
        // example, "ES" looks up HMI_TXT_ES.
        String countryDescription = countryCode;
        if (countryCode != null) {
            int countryDescriptionResourceId = context.getResources().getIdentifier("HMI_TXT_" + countryCode, "string", context.getPackageName());
            if (countryDescriptionResourceId != 0)
                countryDescription = context.getString(countryDescriptionResourceId);
        }
        return countryDescription;
    }

    /**
     * Mira si un texto existe en un array list
     *
     * @param stringsArray
     * @param textToFind
     * @return
     */
    public static boolean stringArrayContainsValue(ArrayList<String> stringsArray, String textToFind) {
        // Matching is exact and case-sensitive. A null list or a null search text returns false,
        // but a null element throws when the loop reaches it.
        if (stringsArray != null && textToFind != null) {
            for (String string : stringsArray) {
                if (string.equals(textToFind)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mira si un texto existe en un array
     *
     * @param stringsArray
     * @param textToFind
     * @return
     */
    public static boolean stringArrayContainsValue(String[] stringsArray, String textToFind) {
        // Same rules as the list version: exact case-sensitive match, and a null array or search
        // text returns false.
        if (stringsArray != null && textToFind != null) {
            for (String string : stringsArray) {
                if (string.equals(textToFind)) {
                    return true;
                }
            }
        }
        return false;
    }

    // check if there's an app capable of displaying the PDF
    public static boolean canDisplayPdf(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // True when at least one activity resolves an ACTION_VIEW intent for the PDF MIME type in
        // the default category.
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    public static String getTCPDF(String country, String language) {
        // Builds base + "tc/<lang>/<country>" from the "termsAndConditions" endpoint. For example,
        // language "en" and country "IT" give base + "tc/gb/IT". The country is appended
        // unchanged.
        String tcurl = EndpointManager.getInstance().getUrl("termsAndConditions") + "tc/" + getTECLanguage(language) + "/" + country;
        return tcurl;
    }

    public static String getPrivacyPDF(String language, String disclaimer) {
        // A non-empty disclaimer becomes "_" plus its lowercase form, so "0001" yields
        // "privacy_0001.pdf". An empty one adds nothing.
        if (disclaimer != null && disclaimer.length() > 0) {
            disclaimer = "_" + disclaimer.toLowerCase();
        }
        String tcurl = EndpointManager.getInstance().getUrl("termsAndConditions") + "pf/" + getTECLanguage(language) + "/privacy" + disclaimer + ".pdf";
        return tcurl;
    }

    public static String getTECLanguage(String language) {
        if (!stringIsNullOrEmpty(language)) {
            // "gb", "uk" and "en" in any case, as well as null or blank input, all map to "gb".
            // Other codes are only lowercased, e.g. "FR" becomes "fr".
            if (language.equalsIgnoreCase("gb") ||
                    language.equalsIgnoreCase("uk") ||
                    language.equalsIgnoreCase("en")) {
                language = "gb";
            }
        } else
            language = "gb";
        // terms and conditions use lowercase country codes
        return language.toLowerCase();
    }

    public static boolean stringsAreEqualsCaseSensitive(String currentMail, String mail2) {
        // Two blank values (null, empty or whitespace) count as equal. A blank value never equals
        // a non-blank one. Otherwise the comparison is exact, so " a" differs from "a".
        if (!stringIsNullOrEmpty(currentMail) && !stringIsNullOrEmpty(mail2) && currentMail.equals(mail2))
            return true;
        else if (stringIsNullOrEmpty(currentMail) && stringIsNullOrEmpty(mail2))
            return true;
        else return false;
    }

    public static boolean stringsAreEquals(String currentMail, String mail2) {
        // Same rules as the case-sensitive version, but non-blank values are compared ignoring
        // case.
        if (!stringIsNullOrEmpty(currentMail) && !stringIsNullOrEmpty(mail2) && currentMail.equalsIgnoreCase(mail2))
            return true;
        else if (stringIsNullOrEmpty(currentMail) && stringIsNullOrEmpty(mail2))
            return true;
        else return false;
    }

    public static SIM_STATE getSIMState(String[] countriesValidSIM) {
        // An empty or null allowed list is INVALID before the SIM is read.
        if (countriesValidSIM == null || countriesValidSIM.length == 0)
            return SIM_STATE.INVALID;
        String countryISO = getSIMCountry();
        if (!stringIsNullOrEmpty(countryISO)) {
            for (int i = 0; i < countriesValidSIM.length; i++) {
                String phoneSIMCountryISO = countriesValidSIM[i];
                // Matching tests whether the lowercased SIM country contains the lowercased entry.
                // For example, SIM "GB" matches the entry "gb".
                if (countryISO.toLowerCase().contains(phoneSIMCountryISO.toLowerCase())) {
                    return SIM_STATE.VALID;
                }
            }
            return SIM_STATE.INVALID;
        } else
            return SIM_STATE.NO_SIM;
    }

    public static String getSIMCountry() {
        TelephonyManager manager = (TelephonyManager) ApplicationContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the SIM's ISO country code through TelephonyManager.
        String countryISO = manager.getSimCountryIso();
        // Anything other than exactly two characters, blank included, goes to the configuration
        // fallback. That fallback returns null, so the method can return null, which getSIMState
        // reports as NO_SIM. "uk" becomes "GB" in both paths, and other codes keep their case.
        if (stringIsNullOrEmpty(countryISO) || countryISO.length() != 2) {
            // Obtener el ISO del pais desde configuracion
            countryISO = getDefaultCountryFromConfiguration();
            if (countryISO != null && countryISO.equalsIgnoreCase("uk"))
                countryISO = "GB";
        } else if (countryISO.equalsIgnoreCase("uk"))
            countryISO = "GB";
        return countryISO;
    }

    public static String getFileNameFromURL(String url) {
        // Strips the path, the query and the last extension: "a/b/terms_v2.pdf?x=1" becomes
        // "terms_v2". With no "/", slash is -1 and the name starts at index 0. A "?" before the
        // last slash is ignored, and a null url throws.
        int slash = url.lastIndexOf("/");
        int parameters = url.lastIndexOf("?");
        String fileName = null;
        if (parameters > slash) { // cut parameters
            fileName = url.substring(slash + 1, parameters);
        } else { // no parameters
            fileName = url.substring(slash + 1);
        }
        if (fileName.contains(".")) { //cut extension
            int dot = fileName.lastIndexOf(".");
            fileName = fileName.substring(0, dot);
        }
        return fileName;
    }

    private static String getDefaultCountryFromConfiguration() {
        return null;
    }

    /**
     * Recibe un rango de enteros y retorna un entero random para ese rango
     *
     * @param min
     * @param max
     * @return
     */
    public static int randBetween(int min, int max) {
        // Rounding makes both ends reachable but half as likely as the inner values. For min 1 and
        // max 3, the draw in [0, 2) rounds to 0, 1 or 2 with odds 1/4, 1/2 and 1/4.
        return min + (int) Math.round(Math.random() * (max - min));
    }

    /**
     * Recibe un string y lo retorna con la primera letra en mayúscula
     * y las demás en minúscula.
     *
     * @param input
     * @return
     */
    public static String capitalizeString(String input) {
        // input must be non-null and non-empty, because substring(0, 1) throws otherwise. Unlike
        // onlyFirstLetterToUpperCase, there is no blank check. A single character such as "a"
        // becomes "A".
        return input.substring(0, 1).toUpperCase() + input.toLowerCase().substring(1);
    }

    /**
     * Valida el nombre de bt, verificando el prefijo y la longitud del vin
     *
     * @param btname
     * @return
     */
    public static boolean isValidUconnectBTname(String btname) {
        // The name must start with "uconnect" in any case, and what remains after
        // getVinFromBluetoothName must have at least 16 characters. For example, "Uconnect 123"
        // leaves "123" and fails.
        if (!Functions.stringIsNullOrEmpty(btname) && btname.toLowerCase().startsWith("uconnect")) {
            String vin = Functions.getVinFromBluetoothName(btname);
            if (!Functions.stringIsNullOrEmpty(vin)) {
                if (vin.length() >= 16)
                    return true;
                else
                    return false;
            } else
                return false;
        } else
            return false;
    }

    public static String getDisclaimerCode(String country) {
        // Returns the same code whatever country is passed.
        return "0001";
    }

    /**
     * Check if the app is installed
     * @param context
     * @param uri
     * @return
     */
    public static boolean isAppInstalled(Context context, String uri) {
        // A null context returns false without touching PackageManager.
        if (context == null)
            return false;

        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            // uri is used as a package name. The lookup throws NameNotFoundException when no such
            // package is found, which maps to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }
}
