package com.torlelor.uc.mycar;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.KeysHelper;
import com.torlelor.uc.mycar.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Reads the encrypted mycar properties file to retrieve parameters specific for MyCar application.
 */
public class ApplicationProperties {

    /**
     * TAG to print into the logs.
     */
    private static final String TAG = ApplicationProperties.class.getName();

    /**
     * Id to retrieve the client's id defined in the properties file.
     */
    public static final String FIAT_CLIENT_ID = "fiat.client.id";

    /**
     * Base name to get the server's url defined in the properties file.
     */
    public static final String FIAT_SERVER_URL = "fiat.server.url.";

    /**
     * ApplicationProperties instance.
     */
    private static ApplicationProperties instance = null;

    /**
     * Properties file.
     */
    private Properties props;

    /**
     * @param context application context
     */
    private ApplicationProperties(Context context) {
        // The Properties object is created before loading, so the getters return null rather than
        // throw if loading fails.
        props = new Properties();

		InputStream stream;
		try {
			// The properties file is stored encrypted. It is decrypted into a string before being
			// parsed.
			String properties = Utils.loadFromEncrpytedFileToString(context, "mycar.properties.aes", KeysHelper.getInstance().stringUrlsMyCar());
			// Every Java platform supports UTF-8, so the catch below is not expected to run.
			stream = new ByteArrayInputStream(properties.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			stream = null;
			MessageUtility.printStackTrace(e);
		}
		try {
            // An IOException is only logged. The instance is still built, and any key that was not
            // loaded returns null.
            init(stream);
        } catch (IOException e) {
        	Log.e(TAG, "Error loading mycar properties");
        	Log.e(TAG, e.getMessage());
        }

        // The hidden file gave nothing: this machine's settings (assets/local_settings.json).
        JSONObject local = props.isEmpty() ? Utils.loadLocalSettings(context) : null;
        if (local != null && local.optJSONObject("properties") != null) {
            JSONObject properties = local.optJSONObject("properties");
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                props.setProperty(key, properties.optString(key));
            }
        }

        System.gc();
    }

    /**
     * Singleton initializer.
     *
     * @param context application context
     * @return the singleton instance.
     */
    public static synchronized ApplicationProperties getInstance(Context context) {
        if (instance == null) {
        	// The application context is kept because the singleton lives as long as the process.
        	instance = new ApplicationProperties(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Init method to load the application properties file.
     *
     * @param fis file input stream.
     * @throws IOException if the properties cannot be read.
     */
    private void init(InputStream fis) throws IOException {
        props.load(fis);
    }

    /**
     * Returns the client's id from the properties file.
     *
     * @return the client's id.
     */
    public String getClientId() {
        return props.getProperty(FIAT_CLIENT_ID);
    }

    /**
     * Returns the application server's url from the properties file. It's selected the
     * correct environment url to use.
     *
     * @return the server's url of the environment.
     */
    public String getServerUrl() {
        // The key is this prefix plus the environment number. For example, environment 2 reads
        // "fiat.server.url.2". A missing key returns null.
        String prodEnv = FIAT_SERVER_URL + Configuration.getInstance().getEnvironment().getEnvironmentIntForExternalLibraries();
        return props.getProperty(prodEnv, props.getProperty("fiat.server.url"));
    }
}
