package com.ixnotec.dcs.sdk.core.amp.exception;

import com.telmevo.amp.core.codes.AmpResultLibrary;
import com.telmevo.amp.core.exception.AmpPluginException;
import com.telmevo.amp.core.response.IAmpResult;

/**
 * This type encapsulates the errors received by a session from the plugin.
 */
public class SessionException extends AmpPluginException {

  /**
   * Fixed so serialized instances stay compatible; changing it breaks deserializing earlier forms.
   */
  private static final long serialVersionUID = -6245992260135850001L;

  /**
   * Private Constructor for {@code SessionException} object with default values.
   * 
   * @param result the result object which contain the error codes
   */
  private SessionException(IAmpResult result) {
    // Private, so a result without a message is only built through the static factories below.
    super(result);

  }

  /**
   * Constructor for {@code SessionException} object with specified result object and other data.
   * 
   * @param result the result object which contain the error codes
   * @param message the message mapping to the error codes
   */
  public SessionException(IAmpResult result, String message) {
    super(result, message);
  }

  /**
   * The code indicating the scenario where the session update/verify has failed.
   * 
   * @return the SessionException object
   */
  public static SessionException SESSION_FLAG_MISMATCH() {
    // Each factory returns a new instance, so the stack trace points at the code that created it.
    return new SessionException(AmpResultLibrary.SESSION_FLAG_MISMATCH);
  }
  
  /**
   * The code indicating the scenario where the sign-in flag does not match.
   * 
   * @return the SessionException object
   */
  public static SessionException SIGN_FLAG_MISMATCH() {
    // Sign-in flag mismatch, kept apart from the session flag mismatch above.
    return new SessionException(AmpResultLibrary.SIGN_FLAG_MISMATCH);
  }

  /**
   * The code indicating the scenario where the session being accessed is invalid.
   * 
   * @return the SessionException object
   */
  public static SessionException SESSION_INVALID() {
    return new SessionException(AmpResultLibrary.SESSION_INVALID);
  }

  /**
   * The code indicating the scenario where the current session is lost.
   * 
   * @return the SessionException object
   */
  public static SessionException SESSION_LOST() {
    return new SessionException(AmpResultLibrary.SESSION_LOST);
  }

  /**
   * The code indicating the scenario where the current sign in context is lost.
   * 
   * @return the SessionException object
   */

  public static SessionException SIGNIN_LOST() {
    // The method is SIGNIN_LOST but the library code is SIGN_IN_LOST; keep both names when
    // searching.
    return new SessionException(AmpResultLibrary.SIGN_IN_LOST);
  }
}
