/*
 * Loads a decrypted properties file once per process and answers client ID and server URL lookups
 * from it. The first getInstance call builds the singleton: the constructor reads the shared
 * session map and keeps its ECO_DRIVE_OBJ entry. It then decrypts the bundled properties file with
 * a salt taken from string resources and loads the text into Properties. Later calls return the
 * same instance and ignore their context.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Properties;

public class ApplicationProperties {

    private static final String TAG = ApplicationProperties.class.getName();
    public final static String FIAT_SERVER_URL = "fiat.server.url.";
    public final static String FIAT_CLIENT_ID = "fiat.client.id";
    private static ApplicationProperties instance;
    private Properties props;
    private HashMap<String, Object> session;
    /**
     * Captured once at construction, so getServerUrl keeps using the environment of the object
     * that was in the session at that moment.
     */
    private EcoDriveObjBean ecoDriveObj;

    private ApplicationProperties(Context context) {
        props = new Properties();
        session = SessionBean.getInstance().getSession();
        ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
        String input = Utils.loadFromEncrpytedFileToString(context, "ecodrive/ecodrive.properties.aes", context.getString(R.string.ecodrive_salt));
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            MessageUtility.printStackTrace(e);
        }
        try {
            init(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "Error during mycar.properties loading");
            if (!Constants.LAUNCH_SUPER_APP)
                MessageUtility.printStackTrace(e);
        }
    }

    public static synchronized ApplicationProperties getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationProperties(context);
        }
        return instance;
    }

    private void init(InputStream input) throws IOException{
        props.load(input);

    }

    public String getClientId() {
        return props.getProperty(FIAT_CLIENT_ID);
    }

    /**
     * The key is the prefix, which already ends in a dot, followed directly by the environment, so
     * an environment "test" reads the key FIAT_SERVER_URL + "test".
     */
    public String getServerUrl() {
        return props.getProperty(FIAT_SERVER_URL + ecoDriveObj.getEnv());
    }

}
