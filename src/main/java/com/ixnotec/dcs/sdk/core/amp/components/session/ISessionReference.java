package com.ixnotec.dcs.sdk.core.amp.components.session;

import com.ixnotec.dcs.sdk.core.amp.exception.SessionException;

import java.util.Map;

/**
 * The interface representing a session reference object.
 * @param <E>  the type of enumeration to be used to convey the state for the
 * session.
 */
public interface ISessionReference<E extends Enum<E>> {

  /**
   * Adds the properties.
   * 
   * @param properties the properties
   * @throws SessionException the session exception
   */
  void addProperties(Map<String, String> properties) throws SessionException;

  /**
   * Adds the property.
   * 
   * @param key the key
   * @param value the value
   * @return the string
   * @throws SessionException the session exception
   */
  String addProperty(String key, String value) throws SessionException;

  /**
   * End session.
   * 
   * @return true, if successful
   * @throws SessionException the session exception
   */
  boolean endSession() throws SessionException;

  /**
   * Gets the instance for this reference.
   * 
   * @return the instance
   * @throws SessionException the session exception
   */
  ISessionInstance<E> getInstance() throws SessionException;

  /**
   * Gets the parent object.
   * 
   * @return the parent
   * @throws SessionException the session exception
   */
  ISessionReference<?> getParent() throws SessionException;

  /**
   * Returns the properties of the session.
   * 
   * @return the properties
   * @throws SessionException the session exception
   */
  Map<String, String> getProperties() throws SessionException;

  /**
   * Returns the property for the specific key.
   * 
   * @param key the key
   * @return the property
   * @throws SessionException the session exception
   */
  String getProperty(String key) throws SessionException;

  /**
   * Returns the state of the session.
   * 
   * @return the state
   * @throws SessionException the session exception
   */
  E getState() throws SessionException;

  /**
   * Checks if is valid.
   * 
   * @return true, if is valid
   */
  boolean isValid();

  /**
   * Run on session end.
   * 
   * @param runnable the runnable
   * @return true, if successful
   * @throws SessionException the session exception
   */
  boolean runOnSessionEnd(Runnable runnable) throws SessionException;

  /**
   * Sets the state.
   * 
   * @param state the state to set
   * @throws SessionException the session exception
   */
  void setState(E state) throws SessionException;

  /**
   * Verify.
   * 
   * @param sessionFlag the session flag
   * @throws SessionException the session exception
   */
  void verify(String sessionFlag) throws SessionException;

}
