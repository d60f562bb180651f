/*
 * Fetches the metadata JSON from the "metadata" endpoint and extracts the disclaimer code for the
 * SIM's country and language together with the server's date header. execute stores the listener
 * in a public field, builds a GET request whose callback parses the body, and runs it on
 * AsyncTask's thread pool. Success needs both a disclaimer code and a date; an empty body, a
 * missing JSON entry, a missing code or date, or a cancelled request ends in
 * downloadMetadataFailed. Callbacks read the field at delivery time, so calling execute again
 * before a response arrives sends the earlier result to the newer listener.
 */
package com.torlelor.uc.registration;

import android.content.Context;
import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.utils.Functions;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class DownloadMetadata {

    private static final String DISCLAIMER_CODE_KEY = "disclaimer_code";
    public DownloadMetadataListener listener;

    public interface DownloadMetadataListener {
        void downloadMetadataCompleted(String disclaimerCode, String date);

        void downloadMetadataFailed();
    }

    public void execute(final String simCountry, final String simLanguage, DownloadMetadataListener listener, Context context) {

        String urlString = EndpointManager.getInstance().getUrl("metadata");
        MessageUtility.inlineDebug("PF_METADATA", urlString);

        this.listener = listener;

        Request request = new Request(new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {
                String jsonString = response.getBody();
                // A null or empty body reports failure.
                if (!Functions.stringIsNullOrEmpty(jsonString)) {
                    MessageUtility.inlineDebug("PF_METADATA", jsonString);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        MessageUtility.inlineDebug("PF_METADATA", "JSON: " + jsonObject);
                        // These lookups use simCountry in upper case and throw when it is
                        // absent, which ends in downloadMetadataFailed.
                        MessageUtility.inlineDebug("PF_METADATA", "JSON " + simCountry + ": " + jsonObject.getJSONObject(simCountry.toUpperCase(Locale.ROOT)));
                        MessageUtility.inlineDebug("PF_METADATA", "JSON " + simCountry + " disclaimer: " + jsonObject.getJSONObject(simCountry.toUpperCase(Locale.ROOT)).getString(DISCLAIMER_CODE_KEY));

                        // default value
                        String key = simCountry.toUpperCase(Locale.ROOT);

                        // if the language is supported, extend the key
                        if(simLanguage != null && simLanguage.length() > 0) {
                            // For country "it" and language "en" the key becomes "IT-EN"; the
                            // plain country entry must exist anyway because of the lookups above,
                            // while the language entry is required only when a language is given.
                            key = key + "-" + simLanguage.toUpperCase(Locale.ROOT);
                        }

                        // get the final disclaimer code, according to the language or the country
                        String disclaimerCode = jsonObject.getJSONObject(key).getString(DISCLAIMER_CODE_KEY);

                        String date = null;
                        Headers headers = response.getHeaders();
                        MessageUtility.inlineDebug("PF_METADATA", "headers " + headers.size());
                        MessageUtility.inlineDebug("PF_METADATA", "RESPONSE HEADER: " + headers.toString());
                        // okhttp header lookup ignores case, so a "Date" header is found by
                        // "date"; without it date stays null and the result counts as failed.
                        if (headers.get("date") != null) {
                            date = headers.get("date");
                            MessageUtility.inlineDebug("PF_METADATA", "FOUND DATE: " + headers.get("date"));
                        }

                        MessageUtility.inlineDebug("PF_METADATA", "FOUND DATE: " + date + " DISCLAIMER CODE: " + disclaimerCode);
                        if (Functions.stringIsNullOrEmpty(disclaimerCode) || Functions.stringIsNullOrEmpty(date)) {
                            DownloadMetadata.this.listener.downloadMetadataFailed();
                        } else {
                            DownloadMetadata.this.listener.downloadMetadataCompleted(disclaimerCode, date);
                        }
                    } catch (JSONException e) {
                        DownloadMetadata.this.listener.downloadMetadataFailed();
                        MessageUtility.printStackTrace(e);
                    }
                } else {
                    DownloadMetadata.this.listener.downloadMetadataFailed();
                }
            }

            @Override
            public void onRequestCancelled() {
                // Cancellation is not distinguished from failure: the listener gets the same
                // downloadMetadataFailed call.
                DownloadMetadata.this.listener.downloadMetadataFailed();
            }
        }, context).get(urlString);

        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
