package com.torlelor.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelor.common.enums.Environments;
import com.torlelor.common.logs.MessageUtility;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration File (JSON) Management
 * 
 */
public class Configuration {

    public static final String MOCKED_SERVER_HOST = "http://mockedservice/";
    public static final String MOCKED_DEFAULT_FOLDER = "Mock";
    public static final String ENVIRONMENT_PREFERENCES = "ENVIRONMENT";
    public static final String ENVIRONMENT_PREFERENCE_SELECTED = "ENVIRONMENT_SELECTED";
    public static final String ENVIRONMENT_GF_PREFERENCE_SELECTED = "ENVIRONMENT_GF_SELECTED";
    /**
     * Defaults are ENV_PROD ordinals, used when no selection has been stored.
     */
    public static final int WSO2_PREFERENCE_DEFAULT = Environments.ENV_PROD.ordinal();
    public static final int GF_PREFERENCE_DEFAULT = Environments.ENV_PROD.ordinal();
    public static final boolean OPENAM_PREFERENCE_DEFAULT = false;
    private static final String ENV_PARAMS_SECTION = "environmentParams";
    private static final String IAM_PARAMS_SECTION = "iamParams";
    private static final String URL_SECTION = "urls";
    /**
     * Created lazily by getInstance without locking.
     */
    private static Configuration mInstance;
    private Environments environmentEnum;
    private Environments environmentGFEnum;
    private JSONObject config;
    private JSONObject configGF;
    private JSONObject domains;
    private JSONObject urls;
    private JSONObject urlsGF;
    private JSONObject environmentParams;
    private JSONObject iamParams;
    private JSONObject services;
    private JSONObject endpointConfig;

    private Configuration(Context context) {
        SharedPreferences prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        
        // -1 marks that no selection has been stored.
        int wso2Environment = prefs.getInt(ENVIRONMENT_PREFERENCE_SELECTED, -1);
        int gfEnvironment = prefs.getInt(ENVIRONMENT_GF_PREFERENCE_SELECTED, -1);
  

        // GapFiller follows the stored selection only when it is pre-production and no GapFiller
        // selection exists; otherwise an unset GapFiller falls back to its default.
        if(wso2Environment == -1) {
            wso2Environment = WSO2_PREFERENCE_DEFAULT;
        } else if(gfEnvironment == -1 && wso2Environment == Environments.ENV_PRE_PROD.getEnvironmentInt()) {
            // Without a GapFiller selection, pre-production is used for GapFiller too
            gfEnvironment = wso2Environment;
        }
        
        if(gfEnvironment == -1) {
            gfEnvironment = GF_PREFERENCE_DEFAULT;
        }

        this.environmentEnum = Environments.getEnvironment(wso2Environment);
        this.environmentGFEnum = Environments.getEnvironment(gfEnvironment);
        
        // Whatever was read above, both environments end as ENV_PROD.
        this.environmentEnum = Environments.ENV_PROD;
        this.environmentGFEnum = Environments.ENV_PROD;

    }

    private Configuration() {
        // ContextApplication must hold a context before the first getInstance call.
        this(ContextApplication.getContext());
    }

    /**
     * Retrieve singleton instance of {@link Configuration}
     * 
     * @return The singleton instance
     */
    public static Configuration getInstance() {
        if (mInstance == null) {
            mInstance = new Configuration();
            mInstance.environmentEnum = Environments.ENV_PROD;
            mInstance.environmentGFEnum = Environments.ENV_PROD;
            // Loaded once, on first creation, so the library is present before stringUrlsSuperapp
            // can be called; without it that call throws UnsatisfiedLinkError.
            System.loadLibrary("native-lib");
        }
        return mInstance;
    }

    public native String stringUrlsSuperapp();

    /**
     * Add a GapFiller configuration file
     * 
     * @param fileName
     *            The GapFiller environment file name
     */
    public void addGapFillerConfiguration(String fileName) {
        // Merges into the existing GapFiller configuration when one exists.
        loadConfiguration(fileName, true, false);
    }

    /**
     * Add a configuration file
     * 
     * @param fileName
     *            The environment file name
     */
    public void addConfiguration(String fileName) {
        // Merges into the existing main configuration when one exists.
        loadConfiguration(fileName, false, false);
    }

    /**
     * Load a configuration file
     * 
     * @param fileName
     *            The environment file name
     */
    public void loadConfiguration(String fileName) {
        // Replaces the main configuration instead of merging into it.
        loadConfiguration(fileName, false, true);
    }

    /**
     * Load a configuration file
     * 
     * @param fileName
     *            The environment file name
     * @param isGapFiller
     *            True in case it's GapFiller, otherwise false
     * @param isSingleConfiguration
     *            True in case we want to load a single file, otherwise false
     */
    private void loadConfiguration(String fileName, boolean isGapFiller, boolean isSingleConfiguration) {
        // Every load resets both environments to ENV_PROD before sections are picked.
        environmentEnum = Environments.ENV_PROD;
        environmentGFEnum = Environments.ENV_PROD;

        String fileNameEncrypted = fileName + ".aes";

        Context context = ContextApplication.getContext();

        try {
            // A missing asset is tolerated; the IOException is ignored and loading continues.
            context.getAssets().open(fileNameEncrypted).close();
        } catch (IOException ioEx) {
            // Ignored
        }

        String json = null;
        try {
            JSONObject configToBeUsed = null;

            if (isGapFiller) {
                configToBeUsed = configGF;
            } else {
                configToBeUsed = config;
            }

            // Merging needs an existing base; a first add with none behaves like a full load.
            if (!isSingleConfiguration && configToBeUsed != null) {

                json = "";
                json = readPlainSettings(context, fileName, json);

                JSONObject configTemporary = new JSONObject((json));
                try {
                    // services is replaced only by an added file that has the section; otherwise
                    // the earlier value stays.
                    this.services = configTemporary.getJSONObject("services");
                    MessageUtility.inlineDebug("URLSS-services", this.services.toString());
                } catch (Exception servicesEx) {
                    // The services section is optional
                }
                // Mock URLs are rewritten before merging, so already converted base entries are
                // not prefixed again.
                convertMockUrls(configTemporary);
                merge(configToBeUsed, configTemporary);

            } else {
                json = "";
                json = readPlainSettings(context, fileName, json);

                if (isGapFiller) {
                    configGF = new JSONObject((json));
                    convertMockUrls(configGF);
                } else {
                    config = new JSONObject((json));
                    convertMockUrls(config);
                }
            }

            JSONObject object = null;
            if (isGapFiller) {
                object = configGF;
            } else {
                object = config;
            }

            if (isGapFiller) {
                // Get the list of urls both for mocked and actual service urls
                urlsGF = object.getJSONObject(environmentGFEnum.getEnvironmentName()).getJSONObject(URL_SECTION);

            } else {
                // A "domains" substring anywhere in the environment JSON text selects the domains
                // layout; otherwise the urls section is used.
                if (object.getJSONObject(environmentEnum.getEnvironmentName()).toString().contains("domains")) {
                    domains = object.getJSONObject(environmentEnum.getEnvironmentName()).getJSONObject("domains");
                    environmentParams = object.getJSONObject(environmentEnum.getEnvironmentName()).getJSONObject(ENV_PARAMS_SECTION);
                    iamParams = object.getJSONObject(environmentEnum.getEnvironmentName()).getJSONObject(IAM_PARAMS_SECTION);
                    endpointConfig = object;
                } else {
                    urls = object.getJSONObject(environmentEnum.getEnvironmentName()).getJSONObject(URL_SECTION);
                }
                MessageUtility.inlineDebug("URLSS-", "json " + object.getJSONObject(environmentEnum.getEnvironmentName()).toString());
                MessageUtility.inlineDebug("URLSS-", "json2 " + object.getJSONObject(environmentEnum.getEnvironmentName()).toString().contains("domains"));
                // Reads "domains" unconditionally; when absent this throws and is caught below,
                // after urls has already been set.
                MessageUtility.inlineDebug("URLSS-", object.getJSONObject(environmentEnum.getEnvironmentName()).getJSONObject("domains").toString());
            }
        } catch (JSONException exceptionJson) {
            // Errors are logged, not rethrown; fields not reached keep their earlier values.
            MessageUtility.printStackTrace(exceptionJson);
        }

        System.gc();
    }

    /**
     * Merge a target JSON with a source JSON
     * 
     * @param target
     *            The target JSON to concatenate with the source
     * @param source
     *            The source JSON to concatenate with the source
     * @throws JSONException
     *             If an {@link Exception} occurs during JSON manipulation
     */
    private void merge(JSONObject target, JSONObject source) throws JSONException {

        // Keys holding objects on both sides merge recursively; other values overwrite, e.g.
        // {"a":{"x":1,"y":2}} plus {"a":{"y":3}} gives {"a":{"x":1,"y":3}}. A non-object source
        // value under an object target key throws.
        Iterator<String> i = source.keys();
        while (i.hasNext()) {
            String key = i.next();
            Object nestedValue = target.optJSONObject(key);
            if (nestedValue instanceof JSONObject) {
                merge(target.getJSONObject(key), source.getJSONObject(key));
            } else {
                target.put(key, source.get(key));
            }
        }
    }

    /**
     * Convert Mocked URLs
     * 
     * @param object
     *            The JSON object to be used to update mocked URLs
     * @throws JSONException
     *             Thrown when an inner {@link JSONException} is found
     */
    private void convertMockUrls(JSONObject object) throws JSONException {

        if (object.has(Environments.ENV_MOCK.getEnvironmentName())) {

            JSONObject mocklUrls = object.getJSONObject(Environments.ENV_MOCK.getEnvironmentName()).getJSONObject(URL_SECTION);
            Iterator<String> i = mocklUrls.keys();
            while (i.hasNext()) {
                String key = i.next();
                mocklUrls.put(key, MOCKED_SERVER_HOST + MOCKED_DEFAULT_FOLDER + "/" + mocklUrls.getString(key));
            }
        }
    }

    /**
     * Get the built environment
     * 
     * @return The built environment
     */
    public Environments getEnvironment() {
        // Always returns ENV_PROD.
        this.environmentEnum = Environments.ENV_PROD;

        return environmentEnum;
    }

    /**
     * Set the environment to be used
     * 
     * @param environmentEnum
     *            The environment to be used
     */
    public void setEnvironment(Environments environmentEnum) {

        // The argument is ignored; the environment stays ENV_PROD.
        this.environmentEnum = Environments.ENV_PROD;
    }

    /**
     * Get a domain given a key
     * 
     * @param key
     *            The domain key
     * @return The {@link String} value associated to the domain
     */
    public String getDomain(String key) {

        String returnValue = null;
        try {
            // Null when domains are not loaded or the key is absent.
            if (domains != null && domains.has(key)) {
                returnValue = domains.getString(key);
            }
        } catch (JSONException exceptionJson) {
            MessageUtility.printStackTrace(exceptionJson);
        }

        return returnValue;
    }

    /**
     * The plain settings file for this machine (assets/<fileName>.json), read only where the
     * hidden decrypt step has left nothing.
     */
    private static String readPlainSettings(Context context, String fileName, String json) {
        if (json != null && !json.isEmpty()) {
            return json;
        }
        try (java.io.InputStream in = context.getAssets().open(fileName + ".json")) {
            return new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException ioEx) {
            return json;
        }
    }

    public String getEnvironmentParameter(String key) {
        return this.environmentParams.optString(key);
    }

    public String getIAMParameter(String key) {
        return this.iamParams.optString(key);
    }

    public boolean isOpenAm() {
        return OPENAM_PREFERENCE_DEFAULT;
    }

    public Environments getEnvironmentGapFiller() {
        return environmentGFEnum;
    }

    public void setEnvironmentGapFiller(Environments environmentGFEnum) {
        this.environmentGFEnum = environmentGFEnum;
    }

    public String getService(String key)
    {
        String returnValue = null;
        try {
            // Null when no services section was loaded or the key is absent.
            if (services != null && services.has(key)) {
                returnValue = services.getString(key);
            }
        } catch (JSONException exceptionJson) {
            MessageUtility.printStackTrace(exceptionJson);
        }

        return returnValue;

    }

}
