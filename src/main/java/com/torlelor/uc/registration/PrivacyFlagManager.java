/*
 * Turns one market's privacy-flag JSON into PrivacyFlagObject entries and rows inside the
 * activity's privacy_flags_container. It then reports whether the visible rows are checked and
 * builds the consent payloads from every flag. The constructor stores the country and bundle mode,
 * converts the date with setDate, then calls setJsonRules, so date is ready before any payload is
 * built. Hidden flags are kept in flags and reach both payloads, but only non-hidden flags become
 * rows that are validated. setDisclaimerCode pushes a code obtained later into each row's flag
 * object and into each flag.
 */
package com.torlelor.uc.registration;

import android.content.Context;
import android.net.ParseException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.UCTextView;
import com.torlelor.uc.soapInterfaceHelper.PrivacyContent_type;
import com.torlelor.uc.utils.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyFlagManager {
    public static final String PDF_DISCLAIMER_CODE_METADATA_KEY = "disclaimer_code";

    /**
     * Only non-hidden flags, in JSON order, which is also the order they are added to the
     * container.
     */
    private List<PrivacyFlagRow> rows;
    /**
     * Every parsed flag, hidden ones included; both payload builders iterate this list.
     */
    private List<PrivacyFlagObject> flags;
    private FragmentActivity parent = null;
    private String disclaimerCode;
    private String idEntity;
    /**
     * Holds a yyyyMMdd string from setDate. It stays null when the date was empty or could not be
     * parsed, and is passed unchanged to the flag payload methods.
     */
    private String date;
    private final String YES_TAG = "YES";
    private final String SOURCE = "superapp    ";
    private String country;

    private boolean isActivatingBundle = false;

    /**
     * True when no disclaimer code was parsed or set, as judged by
     * Functions.jsonStringIsNullOrEmpty.
     */
    public boolean shoulfDownloadDisclaimerCode() {
        return Functions.jsonStringIsNullOrEmpty(disclaimerCode);
    }

    public String getDisclaimerCode() {
        return disclaimerCode;
    }

    public PrivacyFlagManager(FragmentActivity activity, JSONObject json, String country, boolean isActivatingBundle, String date) {
        // With a null activity nothing is initialised and rows and flags stay null, so the row and
        // payload methods cannot be used on that instance.
        if (activity == null)
            return;
        parent = activity;
        this.country = country;
        MessageUtility.inlineDebug("PRIVACY_FLAG", "INIT");
        this.isActivatingBundle = isActivatingBundle;
        setDate(date);
        setJsonRules(activity, json);
    }

    /*
    builds flags and rows from the json rules
     */
    private void setJsonRules(FragmentActivity activity, JSONObject json) {
        MessageUtility.inlineDebug("PRIVACY_FLAG", "set json rules");

        // Both views are looked up in the parent activity, so its layout must contain these ids.
        UCTextView acceptText = parent.findViewById(R.id.i_accept_text);
        LinearLayout container = parent.findViewById(R.id.privacy_flags_container);
        // Clears rows from any earlier build so they are not shown twice.
        container.removeAllViews();

        rows = new ArrayList<>();
        flags = new ArrayList<>();

        // An empty JSON object hides the accept text and builds no flags or rows.
        if (!json.keys().hasNext()) {
            acceptText.setVisibility(View.GONE);
        } else {
            acceptText.setVisibility(View.VISIBLE);
            MessageUtility.inlineDebug("PRIVACY_FLAG", "begin try");

            try {
                MessageUtility.inlineDebug("PRIVACY_FLAG", "inside try");

                // disclaimerCode is optional, but source, idEntity and flags are required; if one
                // is missing, the exception is caught below and no flags are built.
                if (json.has("disclaimerCode")) {
                    disclaimerCode = json.getString("disclaimerCode");
                }else {
                    disclaimerCode = null;
                }

                MessageUtility.inlineDebug("PRIVACY_FLAG", "dislaimer: " + disclaimerCode);

                String source = json.getString("source");

                idEntity = json.getString("idEntity");
                MessageUtility.inlineDebug("PRIVACY_FLAG", "idEntity: " + idEntity);

                JSONArray jsonArray = json.getJSONArray("flags");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject flagItem = jsonArray.getJSONObject(i);
                    MessageUtility.inlineDebug("PRIVACY_FLAG", "found flag");
                    PrivacyFlagObject flagObject = PrivacyFlagObject.pivacyflagObjectWithJson(
                            flagItem,
                            source,
                            disclaimerCode,
                            idEntity);

                    // A flag with no channels and no redirect URL gets a per-country PDF path. For
                    // example, country "IT" outside bundle mode gives
                    // "repository/tc/it/registration/registration.pdf".
                    if(null == flagObject.channels || 0 == flagObject.channels.length) {
                        if(Functions.jsonStringIsNullOrEmpty(flagObject.redirectUrl))   {
                            if(isActivatingBundle) {
                                flagObject.redirectUrl = "repository/tc/" + country.toLowerCase(Locale.ROOT) + "/bundle/bundle.pdf";
                            }else {
                                flagObject.redirectUrl = "repository/tc/" + country.toLowerCase(Locale.ROOT) + "/registration/registration.pdf";
                            }
                        }
                    }

                    MessageUtility.inlineDebug("PRIVACY_FLAG", "flag: " + flagObject.text + " - redirect: " + flagObject.redirectText);

                    if (flagObject != null) {
                        flags.add(flagObject);
                        if (!flagObject.isHidden) {
                            PrivacyFlagRow row;
                            // Mandatory flags get a checkbox row; all others get an optional row.
                            if (flagObject.isMandatory)
                                row = new PrivacyFlagMandatoryRow(activity, flagObject);
                            else
                                row = new PrivacyFlagOptionalRow(activity, flagObject);

                            rows.add(row);
                        }
                    }
                }
            } catch (JSONException e) {
                // Parsing errors are only logged; the flags and rows built before the failing item
                // are kept.
                MessageUtility.inlineDebug("PRIVACY_FLAG", "exception: " + e);
            } catch (Exception e) {
                MessageUtility.inlineDebug("PRIVACY_FLAG", "exception: " + e);
            }
        }
        // Rows are attached after the try block, so a partial list is still shown when parsing
        // stops early.
        if (rows.size() > 0) {
            for (PrivacyFlagRow row : rows) {
                container.addView(row);
            }
        }
    }

    /**
     * Writes the code into each row's flag object, into each entry of flags, and into the field,
     * so shoulfDownloadDisclaimerCode and getDisclaimerCode reflect it.
     */
    public void setDisclaimerCode(String disclaimerCode){
         for(PrivacyFlagRow row : rows){
             row.getPrivacyFlagObject().disclaimerCode = disclaimerCode;
         }

        for(PrivacyFlagObject row : flags){
            row.disclaimerCode = disclaimerCode;
        }

        this.disclaimerCode = disclaimerCode;
    }

    /*
    returns true if all rows are checked
     */
    public boolean privacyFlagsChecked(Context context) {
        // Does not stop at the first unchecked row, so isChecked runs on every row; with no rows
        // the result is true.
        boolean isPrivacyFlagsValid = true;
        for (PrivacyFlagRow row : rows) {
            if (!row.isChecked(context))
                isPrivacyFlagsValid = false;
        }
        return isPrivacyFlagsValid;
    }

    /**
     * The first unchecked row decides the message. Channels containing "E" give the EU text, other
     * channels give HMI_TXT_0334, and no channels give HMI_TXT_0338. If every row is checked, the
     * result is "".
     */
    public String getErrorMessage(Context context){
        for (PrivacyFlagRow row : rows) {
            if (!row.isChecked(context)){
                if (row.getPrivacyFlagObject().channels != null && row.getPrivacyFlagObject().channels.length != 0)
                    return Functions.stringArrayContainsValue(row.getPrivacyFlagObject().channels, "E") ?
                        context.getString(R.string.HMI_TXT_0338_EU) : context.getString(R.string.HMI_TXT_0334);
                else
                    return context.getString(R.string.HMI_TXT_0338);
            }
        }
        return "";
    }

    /**
     * A null group counts as checked. An unselected group marks its first two children with the
     * error drawable, so it needs at least two RadioButton children.
     */
    private boolean groupIsChecked(RadioGroup group) {
        boolean output = true;
        if (group != null) {
            if (group.getCheckedRadioButtonId() == -1) {
                output = false;
                ((RadioButton) group.getChildAt(0)).setButtonDrawable(ContextCompat.getDrawable(parent, R.drawable.radio_custom_error_layered));
                ((RadioButton) group.getChildAt(1)).setButtonDrawable(ContextCompat.getDrawable(parent, R.drawable.radio_custom_error_layered));
            } else {
                RadioButton radioButton = parent.findViewById(group.getCheckedRadioButtonId());
            }
        }
        return output;
    }

    /**
     * True only when the selected button's tag equals YES_TAG, or when the group is null. An
     * unselected group returns false and shows the error drawables.
     */
    private boolean groupValue(RadioGroup group) {
        boolean output = false;
        if (group != null) {
            if (group.getCheckedRadioButtonId() != -1) {
                RadioButton radioButton = parent.findViewById(group.getCheckedRadioButtonId());
                if (radioButton.getTag().equals(YES_TAG))
                    output = true;
            } else {
                ((RadioButton) group.getChildAt(0)).setButtonDrawable(ContextCompat.getDrawable(parent, R.drawable.radio_custom_error_layered));
                ((RadioButton) group.getChildAt(1)).setButtonDrawable(ContextCompat.getDrawable(parent, R.drawable.radio_custom_error_layered));
            }
        } else
            output = true;
        return output;
    }

    /**
     * Marks every flag granted, hidden ones included, before asking for its strings. The parts are
     * concatenated in flag order, and a null array is skipped.
     */
    public String buildPrivacyFlagRequestBody() {
        StringBuilder flagsString = new StringBuilder();
        for (PrivacyFlagObject item : flags) {
            item.granted = true;
            String[] privacyStrings = item.getPrivacyFlagString(date);
            if (privacyStrings != null)
                for (int i = 0; i < privacyStrings.length; i++) {
                    flagsString.append(privacyStrings[i]);
                }
        }
        return flagsString.toString();
    }

    /**
     * Collects content objects the same way, but returns null instead of an empty list when no
     * flag yields any.
     */
    public ArrayList<PrivacyContent_type> buildPrivacyFlagArray() {
        ArrayList<PrivacyContent_type> privacyContents = new ArrayList<>();
        for (PrivacyFlagObject item : flags) {
            item.granted = true;
            PrivacyContent_type[] privacyStrings = item.getPrivacyContents(date);
            if (privacyStrings != null)
                for (int i = 0; i < privacyStrings.length; i++) {
                    privacyContents.add(privacyStrings[i]);
                }
        }
        return privacyContents.size() > 0 ? privacyContents : null;
    }


    /**
     * Parses the HTTP date format and stores year, month and day as yyyyMMdd, padding single
     * digits. For example, year Y with month 3 and day 5 becomes Y0305. An empty input leaves date
     * untouched.
     */
    private void setDate(String d) {
        MessageUtility.inlineDebug("DATE_PARSE", "START");
        MessageUtility.inlineDebug("DATE_PARSE", "received date " + d);
        if (Functions.stringIsNullOrEmpty(d))
            return;
        SimpleDateFormat sqlFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            MessageUtility.inlineDebug("DATE_PARSE", "START_TRY");

            Date today = sqlFormat.parse(d);
            // The Joda DateTime uses the default time zone, so near midnight the stored day can
            // differ from the GMT day in the header.
            DateTime dateTime = new DateTime(today.getTime());
            String day = "" + dateTime.getDayOfMonth();
            String month = "" + dateTime.getMonthOfYear();
            String year = "" + dateTime.getYear();
            date = new StringBuilder()
                    .append(year)
                    .append((month.length() == 1 ? "0" + month : month))
                    .append(day.length() == 1 ? "0" + day : day).toString();
            MessageUtility.inlineDebug("DATE_PARSE", "date: " + date);

        } catch (ParseException e) {
            // On a parse failure the error is only logged and date keeps its previous value.
            MessageUtility.inlineDebug("DATE_PARSE", "nope");
            MessageUtility.printStackTrace(e);
        } catch (java.text.ParseException e) {
            MessageUtility.inlineDebug("DATE_PARSE", "nope");
            MessageUtility.printStackTrace(e);
        }


    }
}
