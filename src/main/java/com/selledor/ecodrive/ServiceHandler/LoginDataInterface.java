/*
 * Keeps the signed-in user's session in one shared object: the access, refresh and encrypted
 * tokens, username, authorization code, expiry in epoch seconds, ids, the default VIN and the list
 * of associated VINs. Most scalar fields are read and written under one read/write lock, while the
 * public flags and the VIN list are used without it. setDataAndScheduleRefresh stores a whole
 * token response at once and arms the refresh alarm from the new expiry. Changing the access token
 * or the default VIN notifies Observable listeners. The fiat id, trial activation marks and login
 * type go to secure preferences, and the SAML first and last names go to default preferences.
 */
package com.selledor.ecodrive.ServiceHandler;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.VINutils.VINObject;
import com.selledor.ecodrive.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will manage and share shared data between activities like the token.
 *
 * This is a singleton class that may be init the first time it's used.
 * Since this class is shared between services and activities it will use locks on the access and writes
 */

public class LoginDataInterface extends Observable {

	/**
	 * This flag and the two public fields below are read and written directly, outside the lock.
	 */
	public boolean trialAvailable;
	
	public int userType;
	
	public boolean subscriptionActive;
	
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static LoginDataInterface instance;
	/**
	 * Accepts exactly 17 ASCII letters or digits in any case, because the input is lower-cased
	 * before matching; null or empty input yields false. For example, a 17-character mixed-case
	 * code passes, while one of 16 or 18 characters or one containing a dash fails.
	 */
	public static boolean isValidVin(String vin) {

        if (Functions.stringIsNullOrEmpty(vin)) {

            return false;

        } else if (vin != null) {

            // matches() must consume the whole input, so the pattern still bounds the length to 17
            // even without an end anchor.
            Pattern p = Pattern.compile("^[a-z0-9]{17}");

            Matcher m = p.matcher(vin.toLowerCase());

            return m.matches();

        } else {
            return false;
        }
    }
	
	/**
	 * Lazily creates the single instance on the first call. The field initializers then read the
	 * default VIN from CipherDBHandler and open the secure preferences, so those helpers must be
	 * ready before the first call.
	 */
	public static LoginDataInterface getInstance(){
		if(instance == null){
			instance = new LoginDataInterface();
		}
		return instance;
	}
	
	private String accessToken = "";
	
	private String username = "";
	
	private String refreshToken = "";
	
	private String authorizationCode = "";
	
	private String encryptedToken = "";

	private String fiatId = "";

	private String numId = "";

	/**
	 * One lock pair guards all scalar session fields: many threads may hold read at once, while
	 * write is exclusive and waits for readers to leave.
	 */
	private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	
	private final Lock read = readWriteLock.readLock();
	
	private final Lock write = readWriteLock.writeLock();
	
	/**
	 * Holds epoch seconds. The initial value is 900 seconds (15 × 60) after the instance is built.
	 */
	private long expirationDate = System.currentTimeMillis()/1000+60*15; // 15 minutes from now
	
	private boolean serviceAvailable = true;
	
	private boolean refreshAvailable = true;

    private String nickName = "";

	/**
	 * Private, so instances come only from getInstance.
	 */
	private LoginDataInterface(){}
	
	/**
	 * Empties the session. setAccessToken and setDefaultVIN each notify observers, so listeners
	 * are called twice. setFiatId also commits the empty id to preferences. An expiry of 0 lies in
	 * the past, so getAlarmExpiration turns negative afterwards.
	 */
	public void reset(){
		this.setAccessToken("");
		this.setUsername("");
		this.setRefreshToken("");
		this.setAuthorizationCode("");
		this.setEncryptedToken("");
		this.setExpirationDate(0);
		this.setFiatId("");
		setDefaultVIN("");
		this.setNumId("");
		
		// Only the list contents are removed; the list object stays, so code holding a reference
		// sees it emptied.
		if(associatedVINS != null)
			associatedVINS.clear();
	}
	
	/**
	 * Writes the session to the debug log under the given tag. Tokens and the auth code print only
	 * as "<hidden>" when set and blank otherwise. EXPIRES_IN is the seconds left and goes negative
	 * once the expiry has passed; for example, an expiry 1000 s ahead prints 1000.
	 */
	public static void printLoginData(String tag){
		MessageUtility.inlineDebug(tag, "################ LOGIN DATA INTERFACE ");
		if(instance != null){
			MessageUtility.inlineDebug(tag, "USERNAME: "+instance.getUsername());
			MessageUtility.inlineDebug(tag, "ACCESSTOKEN: "+(Functions.stringIsNullOrEmpty(instance.getAccessToken()) ? "" : "<hidden>"));
			MessageUtility.inlineDebug(tag, "REFRESHTOKEN:"+(Functions.stringIsNullOrEmpty(instance.getRefreshToken()) ? "" : "<hidden>"));
			MessageUtility.inlineDebug(tag, "AUTHCODE:"+(Functions.stringIsNullOrEmpty(instance.getAuthorizationCode()) ? "" : "<hidden>"));
			MessageUtility.inlineDebug(tag, "EXPIRATION:"+instance.getExpirationDate());
			MessageUtility.inlineDebug(tag, "EXPIRES_IN:"+(instance.getExpirationDate()-System.currentTimeMillis()/1000));
			MessageUtility.inlineDebug(tag, "ENCRYPTED:"+(Functions.stringIsNullOrEmpty(instance.getEncryptedToken()) ? "" : "<hidden>"));
			MessageUtility.inlineDebug(tag, "FIATID:"+instance.getFiatId());
			MessageUtility.inlineDebug(tag, "DEFAULT VIN:"+instance.getDefaultVIN());
			MessageUtility.inlineDebug(tag, "NUM_ID:"+instance.getNumId());
		}
		else{
			MessageUtility.inlineDebug(tag, "instance null. no data");
		}
		MessageUtility.inlineDebug(tag,"######################################");
	}
	
	/**
	 * Getters unlock in finally, so the read lock is released on the return path too.
	 */
	public String getAccessToken() {
		this.read.lock();
		try{
			return accessToken;	
		}finally{
			this.read.unlock();
		}
		
	}
	/**
	 * Observers are told after the write lock is released. notifyObservers only delivers when
	 * setChanged ran first, so the two calls must stay in this order.
	 */
	public void setAccessToken(String accessToken) {
		this.write.lock();
		try{
			this.accessToken = accessToken;	
		} finally{
			this.write.unlock();
		}
		setChanged();
		notifyObservers();
	}

	public String getUsername() {
		this.read.lock();
		try{
			return username;	
		}finally{
			this.read.unlock();
		}
		
	}
	
	public void setUsername(String username) {
		this.write.lock();
		try{
			this.username = username;	
		} finally{
			this.write.unlock();
		}
	}
	
	public long getExpirationDate() {
		this.read.lock();
		try{
			return expirationDate;	
		}finally{
			this.read.unlock();
		}
		
	}
	/**
	 * Unlike the access token, a new expiry does not notify observers and does not reschedule the
	 * alarm.
	 */
	public void setExpirationDate(long expirationDate) {
		this.write.lock();
		try{
			this.expirationDate = expirationDate;	
		} finally{
			this.write.unlock();
		}
		
	}
	
	public void setRefreshToken(String refreshToken) {
		this.write.lock();
		try{
			this.refreshToken = refreshToken;	
		} finally{
			this.write.unlock();
		}
	}
	public String getRefreshToken() {
		this.read.lock();
		try{
			return refreshToken;	
		}finally{
			this.read.unlock();
		}
		
	}
	public String getAuthorizationCode() {
		this.read.lock();
		try{
			return authorizationCode;	
		}finally{
			this.read.unlock();
		}
		
	}
	public void setAuthorizationCode(String authorizationCode) {
		this.write.lock();
		try{
			this.authorizationCode = authorizationCode;	
		} finally{
			this.write.unlock();
		}
	}

	public boolean isRefreshAvailable() {
		this.read.lock();
		try{
			return refreshAvailable;	
		}finally{
			this.read.unlock();
		}
	}

	public void setRefreshAvailable(boolean refreshAvailable) {
		this.write.lock();
		try{
			MessageUtility.inlineDebug("REFRESH_SERVICE", "RefreshAlarm - Set Refresh available flag to "+refreshAvailable);
			this.refreshAvailable = refreshAvailable;	
		} finally{
			this.write.unlock();
		}
	}
	/**
	 * Read from CipherDBHandler once, when the instance is built; setDefaultVIN afterwards updates
	 * only this field.
	 */
	private String defaultVIN = CipherDBHandler.getInstance().getDefaultVIN();
	public String getDefaultVIN() {
		this.read.lock();
		try{
			return defaultVIN;	
		}finally{
			this.read.unlock();
		}
	}
	
	public void setDefaultVIN(String VIN) {
		this.write.lock();
		try{
			this.defaultVIN = VIN;	
		} finally{
			this.write.unlock();
		}
		setChanged();
		notifyObservers();
		
	}
	
	//Reset the refresh timer
	public void setDataAndScheduleRefresh(String accessToken, 
			String refreshToken, 
			String encryptedToken, 
			long expiration,
			String username,
			String authorizationCode){
		// All token fields change under a single write lock, so readers never see a new access
		// token paired with an old expiry.
		this.write.lock();
		try{
			this.accessToken = accessToken;
			this.refreshToken = refreshToken;
			this.expirationDate = expiration;
			this.username = username;
			this.encryptedToken = encryptedToken;
			// The authorization code is only replaced when non-null, so a caller passing null
			// keeps the previous code.
			if(authorizationCode!=null)
				this.authorizationCode = authorizationCode;
			// Re-enabled on every new token set, even if an earlier failure had cleared it.
			refreshAvailable = true;
			RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
			// The delay comes from getAlarmExpiration, which takes the read lock while this thread
			// still holds the write lock. ReentrantReadWriteLock lets the writer also acquire the
			// read lock, so this does not block. For example, an expiration of now+3600 schedules
			// the alarm 3000 seconds out.
			RefreshTokenAlarmReceiver.setRefreshTokenAlarm(LoginDataInterface.getInstance().getAlarmExpiration(),RefreshTokenAlarmReceiver.ALARM_TYPE_REFRESH);
		}finally{
			this.write.unlock();
		}
	}
	
	public boolean isServiceAvailable() {
		this.read.lock();
		try{
			return serviceAvailable;	
		}finally{
			this.read.unlock();
		}
		
	}
	public void setServiceAvailable(boolean serviceAvailable) {
		this.write.lock();
		try{
			this.serviceAvailable = serviceAvailable;
		} finally{
			this.write.unlock();
		}
	}

	public String getEncryptedToken() {
		this.read.lock();
		try{
			return encryptedToken;	
		}finally{
			this.read.unlock();
		}
	}

	public void setEncryptedToken(String encryptedToken) {
		this.write.lock();
		try{
			this.encryptedToken = encryptedToken;
		} finally{
			this.write.unlock();
		}
	}

	/**
	 * The secure preferences are fetched, and one shared editor is created, when the instance is
	 * built; setFiatId reuses that editor.
	 */
	protected SharedPreferences prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
    protected Editor editor = prefs.edit();
	public String getFiatId() {
		this.read.lock();
		try {
			return fiatId;
		} finally {
			this.read.unlock();
		}
	}

	public void setFiatId(String fiatId) {
		this.write.lock();
		try {
			this.fiatId = fiatId;
			// The same id is stored under two keys, and commit writes synchronously while the
			// write lock is still held.
			editor.putString("fiatId", fiatId);
			// LocationService reads the id for its tracks under this key.
			editor.putString("ecodrive.tracking.key.fiatId", fiatId);
			editor.commit();
		} finally {
			this.write.unlock();
		}
	}

	public String getNumId() {
		this.read.lock();
		try {
			return numId;
		} finally {
			this.read.unlock();
		}
	}

	public void setNumId(String numId) {
		this.write.lock();
		try {
			this.numId = numId;
		} finally {
			this.write.unlock();
		}
	}

	/**
	 * Seconds until 10 minutes before expiry. For example, an expiry 1800 s ahead gives 1200, and
	 * less than 600 s left gives a negative value.
	 */
	public long getAlarmExpiration(){
		this.read.lock();
		try{
			return (this.expirationDate - System.currentTimeMillis()/1000) - 600; //Remove 10 minutes for safety
		} finally {
			this.read.unlock();
		}		
	}

	/**
	 * A mutable list, exposed directly and not guarded by the lock; each lookup below scans it
	 * linearly and compares VINs case-insensitively.
	 */
	public List<VINObject> associatedVINS = new ArrayList<VINObject>();
	public boolean VINAlreadyAssociated(String VIN){
		if(associatedVINS!=null) {
			for(VINObject vObj:associatedVINS){
				if(vObj.vin.equalsIgnoreCase(VIN))
					return true;
			}
		}
		return false;
	}

    /**
     * Only the first matching entry counts. It returns true when that entry's active trial and
     * active subscription counters sum above zero: 0 + 1 gives true, 0 + 0 gives false.
     */
    public boolean VINHasActiveSubscriptions(String VIN){
        if(associatedVINS!=null) {
            for(VINObject vObj:associatedVINS){
                if(vObj.vin.equalsIgnoreCase(VIN)) {
                    return vObj.hasActiveTrial + vObj.hasActiveSubsription > 0;
                }
            }
        }
        return false;
    }
	
	/**
	 * True only when the first matching entry offers a trial (count above 0) and no trial is
	 * active yet. The break stops at that entry, so later duplicates are never consulted.
	 */
	public boolean VINHasATrialAvailable(String VIN){
		if(associatedVINS != null){
			for(VINObject vObj:associatedVINS){
				if(vObj.vin.equalsIgnoreCase(VIN)){
					if(vObj.trialAvailable>0 && vObj.hasActiveTrial==0)
						return true;
					break;
				}
			}
		}
		return false;
	}
	/**
	 * Returns the first case-insensitive match, or null when the VIN is unknown.
	 */
	public VINObject getVIN(String VIN){
		if(associatedVINS != null){
			for(VINObject vObj:associatedVINS){
				if(vObj.vin.equalsIgnoreCase(VIN)){
					return vObj;
				}
			}
		}

		return null;
	}

    /**
     * Trial activation marks are kept per username as a JSON array of {vin, date in ms} in secure
     * preferences. The method is true when a matching entry is younger than 86400 seconds (24
     * hours): marked 23 hours ago gives true, 25 hours gives false. A missing key parses as an
     * empty array, and any JSON error is logged and yields false.
     */
    public boolean vinIsWaitingForTrialActivation(String vin, String username) {
        SharedPreferences settings = SecurePreferencesHelper.getInstance().getSecurePrefs();
        String key = "trialactivationvin"+username;
        try {
            JSONArray trialActivations = new JSONArray(settings.getString(key, "[]"));
            for ( int i = 0; i < trialActivations.length(); i++ ) {
                JSONObject trialActivation = trialActivations.getJSONObject(i);
                if(trialActivation.getString("vin").equalsIgnoreCase(vin)) {
                    //Now check if it has expired, if so return false
                    long date = new Date().getTime() - trialActivation.getLong("date");

                    if(TimeUnit.MILLISECONDS.toSeconds(date) < 86400L)
                        return true;

                }
            }
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);
        }
        return false;
    }

    /**
     * With true, it refreshes the date of the first matching entry or appends a new one. With
     * false, it rebuilds the array without every matching entry, so duplicates go too. The whole
     * array is committed back, and an exception is logged with nothing saved.
     */
    public void setVinWaitsForTrialActivation(String vin, String username, boolean value) {
        SharedPreferences settings = SecurePreferencesHelper.getInstance().getSecurePrefs();
        String key = "trialactivationvin"+username;
        try {
            JSONArray trialActivations = new JSONArray(settings.getString(key, "[]"));

            if(value) {
                //Check if the element is already there
                boolean found = false;
                for ( int i = 0; i < trialActivations.length(); i++ ) {
                    JSONObject trialActivation = trialActivations.getJSONObject(i);
                    if(trialActivation.getString("vin").equalsIgnoreCase(vin)) {
                        found = true;
                        // Changing the JSONObject held by the array updates the array itself, so
                        // the write below saves the new date.
                        trialActivation.put("date", new Date().getTime());
                        break;
                    }
                }

                if(!found) {
                    JSONObject trialActivationVinObject = new JSONObject();
                    trialActivationVinObject.put("date", new Date().getTime());
                    trialActivationVinObject.put("vin", vin);
                    trialActivations.put(trialActivationVinObject);
                }
                Editor editor = settings.edit();
                editor.putString(key, trialActivations.toString());
                editor.commit();
            } else {
                JSONArray newTrialActivations = new JSONArray();
                for ( int i = 0; i < trialActivations.length(); i++ ) {
                    JSONObject trialActivation = trialActivations.getJSONObject(i);
                    if(!trialActivation.getString("vin").equalsIgnoreCase(vin)) {
                        newTrialActivations.put(trialActivations.get(i));
                    }
                }
                Editor editor = settings.edit();
                editor.putString(key, newTrialActivations.toString());
                editor.commit();
            }
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);
        }
    }

    /**
     * apply writes asynchronously, unlike the commit calls elsewhere in this class; the getter
     * defaults to false when nothing was ever stored.
     */
    public void setLoginTypeSocial(boolean loginTypeSocial) {
        SharedPreferences settings = SecurePreferencesHelper.getInstance().getSecurePrefs();
        settings.edit().putBoolean("loginTypeSocial", loginTypeSocial).apply();
    }

    public boolean isLoginTypeSocial() {
        SharedPreferences settings = SecurePreferencesHelper.getInstance().getSecurePrefs();
        return settings.getBoolean("loginTypeSocial", false);
    }

    /**
     * SAML names go to the default preferences, not the secure ones used elsewhere in this class.
     */
    public void setSAMLUserFirstName(String userFirstname) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        Editor editor = settings.edit();
        editor.putString("userFirstName", userFirstname);
        editor.commit();
    }

    public String getSAMLUserFirstName() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        return settings.getString("userFirstName", "");
    }

    public void setSAMLUserLastName(String userLastName) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        Editor editor = settings.edit();
        editor.putString("userLastName", userLastName);
        editor.commit();
    }

    public String getSAMLUserLastName() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        return settings.getString("userLastName", "");
    }

    public String getVINNickName(String vin) {
        if(associatedVINS != null && !Functions.stringIsNullOrEmpty(vin)) {
            for(VINObject object: associatedVINS) {
                if(object.vin.equalsIgnoreCase(vin)){
                    break;
                }
            }
        }
        return "Nickname";
    }

	public String getVINModel(String vin) {
		if(associatedVINS != null && !Functions.stringIsNullOrEmpty(vin)) {
			for(VINObject object: associatedVINS) {
				if(object.vin.equalsIgnoreCase(vin)){
					return "my 500x";
				}
			}
		}
		return "My 500x";
	}

    /**
     * Logged in only when the username, fiat id and access token are all non-empty; after reset
     * all three are empty, so this returns false.
     */
    public boolean isLoggedIn() {
        return !Functions.stringIsNullOrEmpty(getUsername()) && !Functions.stringIsNullOrEmpty(getFiatId()) && !Functions.stringIsNullOrEmpty(getAccessToken());
    }

    public String getNickName() {
        this.read.lock();
        try{
        return nickName;
        }finally{
            this.read.unlock();
        }
    }

    public void setNickName(String nickName) {
        this.write.lock();
        try{
            this.nickName = nickName;
        } finally{
            this.write.unlock();
        }
    }

    /**
     * Returns the two-letter, upper-cased prefix of the default Locale language: "en" becomes "EN"
     * and "fil" becomes "FI". Codes shorter than two characters are only upper-cased.
     */
    public String getUserLanguage() {
        String defaultLanguage = Locale.getDefault().getLanguage();
        if(defaultLanguage.length() >= 2)
            defaultLanguage = defaultLanguage.substring(0, 2);

        defaultLanguage = defaultLanguage.toUpperCase();

        MessageUtility.inlineDebug("LANGUAGE", defaultLanguage);
        return defaultLanguage;
    }
}
