/*
 * Loads the endpoint URLs and environment parameters of one environment from a JSON asset and
 * serves them through a lazily created singleton. The constructor picks the environment (from the
 * session's eco-drive bean when Constants.LAUNCH_SUPER_APP is set, otherwise pre-production).
 * getConfigurationFilename turns that environment into an asset path, and loadConfiguration reads
 * the file, decrypts it unless the environment is mock, and parses it into the urls and
 * environmentParams objects. setEnvironment stores the new choice in secure preferences and
 * reloads, so getUrl and getEnvironmentParameter read whatever the last successful load left.
 */
package com.selledor.ecodrive.utils;

import com.torlelor.uc.utils.ApplicationContextProvider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torlelor.common.enums.Environments;
import com.torlelor.common.util.AESCrypt;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.util.EcoDriveStringBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
	
	private static final String ENV_PARAMS_SECTION = "environmentParams";
	private static final String URL_SECTION = "urls";
	private String TAG = Configuration.class.getPackage().getName();
	private static Configuration mInstance;
	public static final String ENVIRONMENT_PREFERENCES = "ENVIRONMENT";
	public static final String ENVIRONMENT_PREFERENCE_SELECTED = "ENVIRONMENT_SELECTED";
	public static final String ENVIRONMENT_OPENAM_SELECTED = "ENVIRONMENT_OPENAM";
	public static final boolean OPENAM_PREFERENCE_DEFAULT = false;
	
	private boolean openAm= false;
	
	private JSONObject urls;
	private JSONObject environmentParams;
	/**
	 * Pre-production stays in effect whenever the constructor finds no session bean to override
	 * it.
	 */
	private Environments environmentEnum = Environments.ENV_PRE_PROD;

	private Configuration(){

		
		if(Constants.LAUNCH_SUPER_APP){
			// The session entry "ECO_DRIVE_OBJ" is cast to EcoDriveObjBean, so any other type
			// stored under that key throws ClassCastException.
			EcoDriveObjBean edBean = (EcoDriveObjBean)SessionBean.getInstance().getSession().get("ECO_DRIVE_OBJ");
			if(edBean != null){
				this.environmentEnum = Environments.getEnvironment(edBean.getEnv());
			}
		}
		
		
		MessageUtility.inlineDebug(TAG,
				"env: " + this.environmentEnum.toString());

		// Loading runs in the constructor, so the first getInstance call already reads and parses
		// the asset file.
		loadConfiguration();
	}
	
	public static Configuration getInstance(){
		MessageUtility.inlineDebug("EcoDriveConf", "Chiamato il configuratore di EcoDrive");
		// The first caller builds the instance and every later call returns the same one, which
		// keeps the environment chosen then until setEnvironment changes it.
		if(mInstance == null){
			mInstance = new Configuration();

		}
		return mInstance;
	}
	
	private void loadConfiguration(){
		Context ctx = ApplicationContextProvider.getContext();
		// Inside the super app, when no application context exists yet, the bean's delegate is
		// cast to Activity and used to reach the assets; otherwise ctx stays null and the overload
		// below returns without loading.
		if(ctx == null && Constants.LAUNCH_SUPER_APP){
			EcoDriveObjBean edBean = (EcoDriveObjBean)SessionBean.getInstance().getSession().get("ECO_DRIVE_OBJ");
			if(edBean != null){
				ctx = (Activity)edBean.getDelegate();
			}
		}
		loadConfiguration(ctx);
	}

	public void loadConfiguration(final Context context){
		
		// With no context nothing is read, and urls and environmentParams keep whatever an earlier
		// load set.
		if(context == null){
			return;
		}
		
		String filename = getConfigurationFilename();
		
		MessageUtility.inlineDebug("CONFIGURATION","Reading file:"+filename);
		InputStream is = null;
		try{
			is = context.getAssets().open(filename);
		}catch(IOException ioEx){
			// If the asset cannot be opened, is stays null, so the reading block below throws;
			// that exception is logged, endpointsFile stays empty, and JSON parsing then fails as
			// well.
			MessageUtility.printStackTrace(ioEx);
			MessageUtility.inlineDebug("CONFIGURATION","Error reading file:"+filename, false, Log.ERROR);
		}

		String endpointsFile = "";
		try {
			if(this.environmentEnum != Environments.ENV_MOCK){
				
				
				// The salt string resource keys the AES decryptor used for every non-mock file.
				AESCrypt crypt = new AESCrypt(context.getString(R.string.ecodrive_salt));

				// Collects the decrypted bytes as characters
				final OutputStream os = new OutputStream() {

	    	        private StringBuilder string = new StringBuilder();

	    	        @Override
	    	        public void write(int b) throws IOException
	    			{
	    			    // Each byte value becomes the char with the same code, so the text is
	    			    // rebuilt byte by byte without any charset decoding.
	    			    this.string.append((char) b );
	    			}


	    	        @Override
	    	        public String toString(){
	    	            return this.string.toString();
	    	        }
	    	    };

				// available() on the asset stream is passed as the number of bytes to decrypt.
				crypt.decrypt(is.available(), is, os);
				endpointsFile = os.toString();
			} else {
				// Mock files are plain JSON and are read without decryption.
				endpointsFile = IOUtils.toString(is);
			}

			MessageUtility.inlineDebug("DECRYPTED", "String To Decrypt : " + endpointsFile);
		} catch (Exception e1) {
			MessageUtility.printStackTrace(e1);

		} finally {
			// closeQuietly ignores a null stream and any close error, so this also runs safely
			// after a failed open.
			IOUtils.closeQuietly(is);
		}
		
		JSONObject conf = null;
		try{	
			conf = new JSONObject(endpointsFile);
			// Both sections are required and a missing one throws JSONException; if only urls
			// parsed, urls is already replaced while environmentParams keeps its old value.
			urls = conf.getJSONObject(URL_SECTION);
			environmentParams = conf.getJSONObject(ENV_PARAMS_SECTION);
		}catch(JSONException e){
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("CONFIGURATION","Error JSON:"+filename);			
		}
	}
	
	public Environments getEnvironment(){
		return this.environmentEnum;
	}
	
	public void setEnvironment(Environments env){
		this.environmentEnum = env;
	
		// Salvo il valore dell'environment in Secure Shared Preferences
		Context context;
		// The choice is persisted as the enum's integer only when a context is available; the
		// reload below runs either way.
		if((context = ApplicationContextProvider.getContext()) != null){
			MessageUtility.inlineDebug("CONFIGURATION","Saving selected env "+this.environmentEnum.toString()+"("+this.environmentEnum.getEnvironmentInt()+") in SharedPreferences");
			SecurePreferencesHelper prefsHelper= SecurePreferencesHelper.getInstance();
			SharedPreferences securePrefs = prefsHelper.getSecurePrefs();
			
			SharedPreferences.Editor secureEditor = securePrefs.edit();
			secureEditor.putInt(ENVIRONMENT_PREFERENCE_SELECTED, this.environmentEnum.getEnvironmentInt());
			secureEditor.commit();
		}
		// Reloading reads the new environment's file and replaces the previous URLs and parameters
		// once it parses.
		this.loadConfiguration();
	}
		
	public String getUrl(String key){
		// optString returns an empty string for a missing key instead of throwing.
		return this.urls.optString(key);
	}
	
	public String getEnvironmentParameter(String key){
		return this.environmentParams.optString(key);
	}
	
	public boolean isOpenAm() {
		return this.openAm;
	}
	
	private String getConfigurationFilename(){
		// This default path is kept when openAm is true and for any enum value the switch does not
		// list.
		String filename = "ecodrive_endpoints_env_openam.json";
		
		if(!this.openAm){
			switch(this.environmentEnum){
			case ENV_DEV1:
				filename = "ecodrive/ecodrive_endpoints_env_dev1.json";
				break;
			case ENV_DEV2:
				filename = "ecodrive/ecodrive_endpoints_env_dev2.json";
				break;
			case ENV_INT1:
				filename = "ecodrive/ecodrive_endpoints_env_int1.json";
				break;
			case ENV_INT_PI:
				filename = "ecodrive/ecodrive_endpoints_env_intpi.json";
				break;	
			case ENV_SIT1:
				filename = "ecodrive/ecodrive_endpoints_env_sit1.json";
				break;
				
			case ENV_SIT2:
				filename = "ecodrive/ecodrive_endpoints_env_sit2.json";
				break;
				
			case ENV_SYS1:
				filename = "ecodrive/ecodrive_endpoints_env_sys1.json";
				break;
				
			case ENV_SYS2:
				filename = "ecodrive/ecodrive_endpoints_env_sys2.json";
				break;
				
			case ENV_PRE_PROD:
				filename = "ecodrive/ecodrive_endpoints_env_preprod.json";
				break;
				
			case ENV_PROD:
				filename = "ecodrive/ecodrive_endpoints_env_prod.json";
				break;

			case ENV_MOCK:
				filename = "ecodrive/ecodrive_endpoints_env_mock.json";
				break;

			default:
				break;
		}
		}
		// Non-mock configuration files are stored AES-encrypted
		if(this.environmentEnum != Environments.ENV_MOCK){
			// Joins the path, "." and "aes", so for example the ENV_PROD path gets the aes
			// extension while ENV_MOCK keeps its plain .json name.
			filename = EcoDriveStringBuilder.appendStrings(filename, ".", "aes");
		}
		return filename;
	}
}
