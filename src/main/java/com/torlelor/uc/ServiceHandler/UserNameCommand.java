/*
 * Writes the user id from LoginDataInterface into the request table under "user_name". checkParams
 * reads getFiatId, calls fillHash and returns false for null or empty, in which case "UNKNOWN" is
 * stored instead.
 */
package com.torlelor.uc.ServiceHandler;

import java.util.Hashtable;

/**
 * fills hashtable with key: "user_name"
 * with corresponding value
 */
public class UserNameCommand extends CommandAbstractImplementation {

	private String value;
	private String key = "user_name";
	private final String DEFAULT_VALUE = "UNKNOWN";

	private LoginDataInterface data;
	
	public UserNameCommand(Hashtable<String, String> hash) {
		super(hash);
        data = LoginDataInterface.getInstance();
     }

	@Override
	protected boolean checkParams() {

        value = data.getFiatId();
		
		fillHash();
		
		return value == null || value.equals("") ? false : true;
	}

	@Override
	protected void fillHash() {
		if(value != null && !value.equals("")){
			hash.put(key, value);
		}else{
			hash.put(key, DEFAULT_VALUE);
		}
	}

}
