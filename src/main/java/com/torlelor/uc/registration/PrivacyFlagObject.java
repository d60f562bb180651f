/*
 * Builds one privacy consent flag from a server JSON object and turns the user's choice back into
 * request data. The static factory stores the caller's source, code and identity. It then picks
 * the text and the redirect texts that match the user's language, falling back to the "default"
 * entry. It also reads channels, the mandatory and hidden flags, and the redirect URL, each in its
 * own try, so a missing key leaves only that field at its default. The UI rows change granted, and
 * getPrivacyContents or getPrivacyFlagString then emit one entry per channel that carries that
 * choice and a yyyyMMdd date.
 */
package com.torlelor.uc.registration;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.soapInterfaceHelper.PrivacyContent_type;
import com.torlelor.uc.utils.Functions;

import java.util.Iterator;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents server's response values
 */
public class PrivacyFlagObject {
    public String disclaimerCode;
    public String source;
    public String idEntity;
    /**
     * One entry per element of the JSON "channels" array; null when that key is missing, in which
     * case both output methods return null.
     */
    public String[] channels;
    /**
     * Defaults to false when the JSON key is missing or is not a boolean; isHidden behaves the
     * same way.
     */
    public boolean isMandatory;
    /**
     * Stays null when "texts" or its "default" entry is missing, and the row view then skips all
     * text setup.
     */
    public String text;
    public boolean isHidden;
    public String redirectUrl;
    public String redirectText;
    public String redirectTitle;

    /**
     * Default value for checkbox/radioBox STATUS
     */
    public boolean granted = true;


    /**
     * Needs the logged-in user's language, which is lowercased before any parsing. Never returns
     * null: fields whose keys fail to parse are left unset.
     */
    public static PrivacyFlagObject pivacyflagObjectWithJson(JSONObject flag, String source, String code, String identity) {

        PrivacyFlagObject privacyFlagObject = new PrivacyFlagObject();
        privacyFlagObject.source = source;
        privacyFlagObject.disclaimerCode = code;
        privacyFlagObject.idEntity = identity;

        // Server sometimes has language code with upper case
        String userLanguage = LoginDataInterface.getInstance().getUserLanguage();
        userLanguage = userLanguage.toLowerCase(Locale.ROOT);

        //region [Privacy text/question]
        try {
            JSONObject textsObject = flag.getJSONObject("texts");

            // Read first, so a missing "default" aborts the whole text block and text stays null,
            // even when a localized key exists.
            String text = textsObject.getString("default");
            Iterator<String> iterator = textsObject.keys();


            while (iterator.hasNext()) {
                String key = iterator.next();
                // A key matches when it equals the language ignoring case or contains it; for
                // language "it", both "IT" and "it_IT" match.
                if (userLanguage.equalsIgnoreCase(key) || key.contains(userLanguage)) {
                    // Skips the "default" key so it cannot end the search; the first matching key
                    // in iteration order wins.
                    if (!key.equalsIgnoreCase("default")) {
                        text = textsObject.getString(key);
                        break;
                    }
                }
            }

            privacyFlagObject.text = text;

        }
        catch (JSONException e) {
            // Parse error
        }
        //endregion

        //region[redirect Url]

        try {
            JSONObject redirectObj = flag.getJSONObject("redirectTexts");


                // A missing "default" object throws here, so neither the redirect text nor the
                // title is set, even when a localized one exists.
                JSONObject defaultRedirectTextObj = redirectObj.getJSONObject("default");
            MessageUtility.inlineDebug("PRIVACY_FLAG", "redirects: "+redirectObj+" default: "+defaultRedirectTextObj);

                Iterator<String> iterator = redirectObj.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (userLanguage.equalsIgnoreCase(key) || key.contains(userLanguage)) {
                        if (!key.equalsIgnoreCase("default")) {
                            defaultRedirectTextObj = redirectObj.getJSONObject(key);
                            break;
                        }
                    }
                }

                // The chosen object needs both "message" and "title"; if only "title" is missing,
                // redirectText is already set and only redirectTitle stays null.
                privacyFlagObject.redirectText = defaultRedirectTextObj.getString("message");
                privacyFlagObject.redirectTitle = defaultRedirectTextObj.getString("title");

        } catch (JSONException e) {
            // Not contain redirectTexts key
        }
        //endregion

        // Get Channels
        try {
            JSONArray channelsObj = flag.getJSONArray("channels");
            privacyFlagObject.channels = new String[channelsObj.length()];

            for(int i = 0 ; i <  channelsObj.length(); i ++) {
                privacyFlagObject.channels[i] = channelsObj.getString(i);

                // Any "V" channel replaces the caller's identity with "4" for the whole flag, so
                // every output entry uses it, not just the "V" one.
                if (channelsObj.getString(i).equals("V")) {
                    privacyFlagObject.idEntity = "4";
                }
            }

        } catch (JSONException e) {
        }

        // Is Mandatory ?
        try {
            privacyFlagObject.isMandatory = flag.getBoolean("isMandatory");
        } catch (JSONException e) {
        }

        // URL to PDF

        try {
            privacyFlagObject.redirectUrl = flag.getString("redirectURL");
        } catch (JSONException e) {
        }

        // Is Hidden ?
        try {
            privacyFlagObject.isHidden = flag.getBoolean("isHidden");
        } catch (JSONException e) {
        }

        return privacyFlagObject;
    }

    //region[getPrivacy content/flag String]
    public PrivacyContent_type[] getPrivacyContents(String flagDate) {

        // Returns null when there are no channels, so callers must handle that case.
        if (channels != null && channels.length > 0) {
            // A null or empty flagDate is replaced with today's date as yyyyMMdd, with month and
            // day zero-padded; for example, month 3 becomes "03" and day 7 becomes "07".
            if (Functions.stringIsNullOrEmpty(flagDate)) {
                DateTime now = DateTime.now();

                String year = now.getYear() + "";
                String month = now.getMonthOfYear() + "";
                String day = now.getDayOfMonth() + "";

                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }

                flagDate = year + month + day;
            }

            PrivacyContent_type[] contents = new PrivacyContent_type[channels.length];

            for (int i = 0; i < channels.length; i++) {

                PrivacyContent_type privacyContent_type = new PrivacyContent_type();
                privacyContent_type.IDEntity = this.idEntity;
                privacyContent_type.IDChannel = this.channels[i];

                // G when granted and F otherwise; granted starts true and is changed by the row
                // views.
                if (granted) {
                    privacyContent_type.Status = "G";
                } else {
                    privacyContent_type.Status = "F";
                }

                privacyContent_type.DisclaimerCode = this.disclaimerCode;
                privacyContent_type.PermissionDate = flagDate;
                // Trimmed here, unlike getPrivacyFlagString, which appends source as it stands;
                // source must be non-null whenever channels exist.
                privacyContent_type.Source = this.source.trim();

                contents[i] = privacyContent_type;
            }

            return contents;
        }

        return null;
    }

    /**
     * Delivers formatted Checkbox strings, one per channel,
     * with CheckBox STATE and selected value
     *
     * @return String[]
     */
    public String[] getPrivacyFlagString(String flagDate) {

        if (channels != null && channels.length > 0) {
            String str = "";
            if (Functions.stringIsNullOrEmpty(flagDate)) {
                DateTime now = DateTime.now();

                String year = now.getYear() + "";
                String month = now.getMonthOfYear() + "";
                String day = now.getDayOfMonth() + "";

                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }

                // Suffix shared by all channels: code, date, then source. A given flagDate is used
                // verbatim, with no format check.
                str = disclaimerCode + year + month + day + source;
            } else {
                str = disclaimerCode + flagDate + source;
            }

            String[] result = new String[channels.length];
            for (int i = 0; i < channels.length; i++) {


                StringBuilder builder = new StringBuilder();
                // For idEntity "1", channel "E" and granted true, the entry is "1EG" followed by
                // the shared suffix.
                builder.append(this.idEntity);
                builder.append(this.channels[i]);
                builder.append(this.granted ? "G" : "F");
                builder.append(str);
                result[i] = builder.toString();
            }

            return result;

        }

        return null;

    }
    //endregion


}
