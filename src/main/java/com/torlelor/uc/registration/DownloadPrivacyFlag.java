/*
 * Fetches the privacy-flag configuration from the "privacy_flags" endpoint, or reads the bundled
 * privacy_flags.json asset when the server answers 202 or 404, and passes either body to
 * retrievedResponse. That method checks resultStatus and rebuilds the static countryPrivacyFlags
 * list of selectable country and language entries. It also picks the market that matches the SIM
 * country and reports through the listener. In registration mode it returns the chosen date,
 * country and language; otherwise it returns the matched market's flag object or an error message.
 * Call setDownloadListener before download, because only the branch for other HTTP statuses checks
 * the listener for null.
 */
package com.torlelor.uc.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.model.CountryPrivacyFlag;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPrivacyFlag {

    /**
     * Pipe-separated market codes, used only when the response has no "availableMarkets" value;
     * each code is lower-cased before it is looked up in privacyFlags.
     */
    private static final String AVAILABLE_MARKETS = "IT|DE|ES|GB|FR|AT|CH|BE|NL|LU|PT|PL|DK|SE|HU|CZ|SK|FI|GR|IE|BG|CY|EE|LV|LT|MT|RO|SI";

    /**
     * Static, so every instance shares it, and a new list replaces it on each successful parse. It
     * holds a placeholder prompt entry first, then one entry per market, or one per language when
     * a market lists more than one.
     */
    public static List<CountryPrivacyFlag> countryPrivacyFlags;

    private PFDownloadListener listener;
    /**
     * When true, retrievedResponse reports the selection through onCompletePrivacyFlagsRetrieved
     * and skips the SIM check and the flag lookup.
     */
    private boolean isFromRegistration;

    public DownloadPrivacyFlag() {

    }

    public DownloadPrivacyFlag(boolean isFromRegistration) {
        this.isFromRegistration = isFromRegistration;
    }

    /**
     * onDownloadCompleted receives the matched market's JSON object,
     * onCompletePrivacyFlagsRetrieved is used in registration mode, and onDownloadError receives a
     * localized message.
     */
    public interface PFDownloadListener {
        void onDownloadCompleted(JSONObject privacyFlags, String date);

        void onCompletePrivacyFlagsRetrieved(String date, String country, String language);

        void onDownloadError(String message);
    }

    /**
     * Returns this so the call can be chained straight into download.
     */
    public DownloadPrivacyFlag setDownloadListener(PFDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void download(final Context context) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {

                MessageUtility.inlineDebug("PRIVACY_FLAG", "DOWNALOADED: " + response.getStatusCode() + " " + response.getBody());

                if (response.getStatusCode() == 200) {
                    // The HTTP Date header travels on as the date string; if it is absent or
                    // empty, retrievedResponse reports the generic error even though the body
                    // arrived.
                    String date = response.getHeaders().get("date");
                    MessageUtility.inlineDebug("PF_METADATA", "headers " + date);
                    retrievedResponse(context, response.getBody(), date);
                } else if (response.getStatusCode() == 202 || response.getStatusCode() == 404) {
                    // fall back to the bundled privacy flags file
                    readLocalFile(context);
                } else {
                    // Any status other than 200, 202 or 404 ends here with the generic error
                    // message.
                    if (DownloadPrivacyFlag.this.listener != null) {
                        DownloadPrivacyFlag.this.listener.onDownloadError(ApplicationContextProvider.getContext()
                                .getString(R.string.IAM_ERR_M_0000));
                    }
                }
            }

            // A cancelled request calls no listener method, so the caller is never told.
            @Override
            public void onRequestCancelled() {

            }
        };

        Request request = (Request) new Request(listener, null).get(EndpointManager.getInstance().getUrl("privacy_flags"));
        // Runs on the thread-pool executor, so the request does not wait behind other AsyncTasks
        // on the default serial executor.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void readLocalFile(Context context) {
        // The asset is read off the main thread; ReadLocalPF.onPostExecute then hands the text
        // back to retrievedResponse.
        ReadLocalPF readTask = new ReadLocalPF(context);
        readTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The third parameter carries a date string, not headers: the server's Date header, or the
     * current time when the local file is used. Both the body and the date must be non-empty,
     * otherwise the generic error is reported.
     */
    private void retrievedResponse(Context context, String response, String headers) {
        JSONObject flags;
        if (!Functions.stringIsNullOrEmpty(response) && !Functions.stringIsNullOrEmpty(headers)) {
            try {
                JSONObject object = new JSONObject(response);
                // The status is accepted as the number 0 or the string "0"; any other value
                // reports the generic error, and a missing resultStatus or status throws into the
                // catch below.
                if (!(object.getJSONObject("resultStatus").getInt("status") == 0 ||
                    object.getJSONObject("resultStatus").getString("status").equals("0"))) {
                    this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000));
                }
                else {
                    String[] markets = object.optString("availableMarkets", AVAILABLE_MARKETS)
                        .split("\\|");
                    // Each listed market needs an object under its lower-case key here; one
                    // missing key throws JSONException and abandons the whole parse with the
                    // generic error.
                    JSONObject privacyFlags = object.getJSONObject("privacyFlags");
                    String country = Functions.getSIMCountry();
                    // Starts as INVALID and becomes VALID only when some market matches the SIM
                    // country.
                    Functions.SIM_STATE simValid = Functions.SIM_STATE.INVALID;
                    countryPrivacyFlags = new ArrayList<>();
                    // The placeholder entry has an empty country, media and language and carries
                    // only the prompt label.
                    countryPrivacyFlags.add(new CountryPrivacyFlag("", "", context.getString(R.string.HMI_TXT_0302), "", false));

                    String selectedCountry = "";
                    String selectedLanguage = "";

                    for (String market : markets) {
                        market = market.toLowerCase(Locale.ROOT);
                        JSONObject medias = privacyFlags.getJSONObject(market);
                        // Matching is by substring of the lower-cased SIM country, so a SIM
                        // country "IT" matches market "it". If several markets match, the last one
                        // in the list wins selectedCountry.
                        boolean isCountrySelected = (!TextUtils.isEmpty(country) && country.toLowerCase(Locale.ROOT).contains(market));
                        if (isCountrySelected) {
                            simValid = Functions.SIM_STATE.VALID;
                            selectedCountry = market;
                        }
                        // The device language is lower-cased, but the JSON language strings are
                        // not, so the equality check below is case-sensitive against them.
                        final String languageSupported = Functions.getIETFLanguage().toLowerCase();
                        String[] languages;
                        try {
                            String item;
                            // A missing or non-array "language" value leaves an empty array rather
                            // than failing the market.
                            JSONArray items = medias.getJSONArray("language");
                            List<String> languageArrayList = new ArrayList<>(items.length());
                            try {
                                for (int i = 0; i < items.length(); i++) {
                                    item = items.getString(i);
                                    languageArrayList.add(item);
                                }
                                languages = new String[languageArrayList.size()];
                                languageArrayList.toArray(languages);
                            } catch (JSONException e) {
                                languages = new String[0];
                            }
                        } catch (JSONException e) {
                            languages = new String[0];
                        }
                        // With several languages, each one becomes its own entry flagged true. For
                        // the SIM market the device language is chosen if offered, otherwise the
                        // first. For example, with ["fr","de"] a device language "de" selects
                        // "de", while "en" selects "fr".
                        if (languages.length > 1) {
                            for (String language : languages) {
                                countryPrivacyFlags.add(new CountryPrivacyFlag(market.toUpperCase(Locale.ROOT), (medias != null ? medias.toString() : ""), "", language, true));
                                if (isCountrySelected && languageSupported.equals(language)) {
                                    selectedLanguage = language;
                                }
                            }
                            if (isCountrySelected && selectedLanguage.equals("")) {
                                selectedLanguage = languages[0];
                            }
                        } else {
                            // With zero or one language there is a single entry; an empty list
                            // falls back to the device language for both the entry and the
                            // selection.
                            countryPrivacyFlags.add(new CountryPrivacyFlag(market.toUpperCase(Locale.ROOT), (medias != null ? medias.toString() : ""), "", languages.length > 0 ? languages[0] : languageSupported, false));
                            if (isCountrySelected) {
                                selectedLanguage = languages.length > 0 ? languages[0] : languageSupported;
                            }
                        }

                    }

                    // In registration mode selectedCountry and selectedLanguage stay empty when no
                    // market matched the SIM.
                    if (this.isFromRegistration) {
                        this.listener.onCompletePrivacyFlagsRetrieved(headers, selectedCountry, selectedLanguage);
                    }
                    else {
                        // Outside registration, a SIM that matched no market yields an error
                        // message instead of flags.
                        if (simValid == Functions.SIM_STATE.INVALID) {
                            this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_1316));
                        }
                        else if (simValid == Functions.SIM_STATE.NO_SIM) {
                            this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0397));
                        }
                        else {
                            // VALID guarantees selectedCountry is a key already read in the loop,
                            // so this lookup finds it.
                            flags = privacyFlags.getJSONObject(selectedCountry);
                            this.listener.onDownloadCompleted(flags, headers);
                        }
                    }
                }
            } catch (JSONException e) {
                this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000));
            }
        }
        else {
            this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000));
        }
    }

    /**
     * An inner class, so onPostExecute can reach the outer listener and retrievedResponse.
     */
    public class ReadLocalPF extends AsyncTask<Void, Void, String> {

        private Context context;

        public ReadLocalPF(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {

            String ret;
            InputStream inputStream = null;
            try {
                // The asset is opened from the application context rather than the stored one; if
                // opening fails, null is returned and onPostExecute reports the generic error.
                inputStream = ApplicationContextProvider.getContext().getAssets().open("privacy_flags.json");
            } catch (IOException e) {
                MessageUtility.printStackTrace(e);
                return null;
            }

            StringBuilder builder = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String appeared = "";
                // Lines are rejoined with a newline after each one, which leaves the JSON content
                // unchanged for parsing.
                while ((appeared = bufferedReader.readLine()) != null) {
                    builder.append(appeared).append("\n");
                }
                bufferedReader.close();
                inputStream.close();
            } catch (Exception e) {
                MessageUtility.printStackTrace(e);
                return null;
            }
            ret = builder.toString();
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; a null or empty result means the read failed or the file
            // was empty.
            if (Functions.stringIsNullOrEmpty(result)) {
                DownloadPrivacyFlag.this.listener.onDownloadError(ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000));
            } else {
                // The current time is formatted with the same pattern PrivacyFlagManager.setDate
                // parses, and Locale.US keeps day and month names in English on any device.
                SimpleDateFormat sqlFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                Date today = new Date();
                String todayStr = sqlFormat.format(today);
                retrievedResponse(context, result, todayStr);
            }
        }
    }

}
