package com.torlelor.uc.pcf;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.telmevo.commons.user.IUserInfo;
import com.telmevo.commons.user.UserUnavailableException;

import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class is for keeping userinfo.
 * @category User
 * @category Control 
 */
public class PcfUserInfo implements IUserInfo 
{
	private String username;
	private String password;
	
	/**
	 * Guards username and password. The getters share the read lock and refreshUserData takes the
	 * write lock.
	 */
	private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private final Lock read  = readWriteLock.readLock();
	private final Lock write = readWriteLock.writeLock();
	
	/**
	 * In the credential table, the username goes under userLoginId and the access token under
	 * userPassword.
	 */
	private final String USERNAME_KEY = "userLoginId";
	private final String PASSWORD_KEY = "userPassword";
	
	public PcfUserInfo()
	{
		
	}
	
	/**
	 * Method for return user.
	 * @return User Id.
	 */
	public String getUsername() 
	{
	    read.lock();
	    
	    try 
	    {
	        return username;
	    } 
	    finally 
	    {
	        read.unlock();
	    }
	}
	
	/**
	 * Method for return password.
	 * @return User password.
	 */
	public String getPassword() 
	{        
	    read.lock();
	    
	    try 
	    {
	        return password;
	    } 
	    finally 
	    {
	        read.unlock();
	    }
	}
	
	/**
	 * Method for reload user info from the login data.
	 */
	private void refreshUserData()
	{
		write.lock();
		
	    try 
	    {
	    	LoginDataInterface loginDataInterface = LoginDataInterface.getInstance();
	    	
	    	this.username = loginDataInterface.getFiatId();
	    	this.password = loginDataInterface.getAccessToken();
	    	
	    	// Nulls become empty strings, so Hashtable.put never receives a null value and never
	    	// throws NullPointerException.
	    	if (this.username == null)
	    	{
	    		this.username = "";
	    	}
	    	
	    	if (this.password == null)
	    	{
	    		this.password = "";
	    	}

	    } 
	    finally 
	    {
	        write.unlock();
	    }
	}

	/**
	 * Method for get credential of user.
	 * @param providerName Provider name.
	 * @param params List parameter.
	 * @return Username and Password.
	 */
	@Override
	public Hashtable<String, String> getUserCredential(String providerName, Hashtable params) 
			throws UserUnavailableException 
	{
		MessageUtility.inlineDebug("PCF", "pcf getUserCredential() called by PCF.");
		Hashtable<String, String> credentials = new Hashtable<String, String>();
        
		// Reloaded on every call, so the access token handed out is the one the login holds right
		// now.
		refreshUserData();
		
		credentials.put(USERNAME_KEY, getUsername());
		credentials.put(PASSWORD_KEY, getPassword());
		
		// Logs only the keys, never the values.
		MessageUtility.inlineDebug("PCF", "pcf getUserCredential() - credentials returned: " + credentials.keySet());
		
		return credentials;
	}

}
