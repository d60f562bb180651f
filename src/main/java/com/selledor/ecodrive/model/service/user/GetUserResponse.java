/*
 * Holds the User returned by a get-user call, filled by Jackson from the reply's "GetUserResult"
 * member.
 */
package com.selledor.ecodrive.model.service.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.User;

import java.io.Serializable;

public class GetUserResponse implements Serializable {

	private static final long serialVersionUID = -7154615897237549791L;

	private User user;
	
	public User getUser() {
		return user;
	}
	
	/**
	 * The annotation on the setter binds the JSON key "GetUserResult" to this field instead of the
	 * name "user" that Jackson would derive.
	 */
	@JsonProperty("GetUserResult")
	public void setUser(User user) {
		this.user = user;
	}
	
	
	
}
