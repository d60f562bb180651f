package com.selledor.ecodrive.authentication;

import com.selledor.ecodrive.utils.Functions;

import org.apache.commons.validator.routines.EmailValidator;

/**
 * Class that contains username and password of the current user.
 */
public class Credentials {

	private String username = null, password = null;

	public Credentials(String username, String password) {
		setUsername(username);
		setPassword(password);
	}

	public String getUsername() {
		return username;
	}

	private void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Basic check for username/password fields to be not null or empty and for username to be a valid email
	 */
	public boolean checkFormat() {
		if (username == null || password == null || username.isEmpty() || password.isEmpty())
			return false;

		if (!EmailValidator.getInstance().isValid(username)) {
			return false;
		}

		return true;
	}

	public boolean isUsernameValid() {
		return Functions.validateEmail(username) ? true : false;
	}

	public boolean isPasswordValid() {
		return Functions.validatePassword(password) ? true : false;
	}
}
