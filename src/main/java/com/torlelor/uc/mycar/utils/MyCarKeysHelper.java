/*
 * Loads, once per process, a JSON config with "urls" and "socials" sections, read from an
 * encrypted asset or, when that yields an empty string, from local settings. getInstance creates
 * and initializes the single instance on its first call, and the two getters then look up string
 * values by name in the parsed sections.
 */
package com.torlelor.uc.mycar.utils;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.common.util.KeysHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarKeysHelper {
    private static MyCarKeysHelper mInstance;
    private static final String URL_PARAMS_SECTION = "urls";
    private static final String SOCIAL_PARAMS_SECTION = "socials";

    private JSONObject urlParams;
    private JSONObject socialParams;

    /**
     * Only the first caller's context is used for loading; later calls return the cached instance
     * and ignore their argument.
     */
    public static MyCarKeysHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyCarKeysHelper();
            mInstance.initialize(context);
        }
        return mInstance;
    }


    private MyCarKeysHelper() {

    }

    private void initialize(Context context) {
        String json = Utils.loadFromEncrpytedFileToString(context, "mycar_strings_map.json.aes", KeysHelper.getInstance().stringUrlsMyCar());
        if (json.isEmpty() && Utils.loadLocalSettings(context) != null) {
            // The hidden file gave nothing: this machine's settings (assets/local_settings.json).
            json = Utils.loadLocalSettings(context).toString();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            urlParams = jsonObject.getJSONObject(URL_PARAMS_SECTION);
            socialParams = jsonObject.getJSONObject(SOCIAL_PARAMS_SECTION);
        } catch (JSONException e) {
            Log.d(getClass().getSimpleName(), "Error JSON:" + "mycar_strings_map.json.aes");
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
        System.gc();
    }

    public String getUrlParamater(String name) {
        // optString returns an empty string when the name is absent.
        return urlParams.optString(name);
    }
    public String getSocialParameter(String name) {
        return socialParams.optString(name);
    }
}
