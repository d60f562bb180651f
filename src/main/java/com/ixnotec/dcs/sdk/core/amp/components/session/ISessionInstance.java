package com.ixnotec.dcs.sdk.core.amp.components.session;

import com.ixnotec.dcs.sdk.core.amp.exception.SessionException;

import java.util.Map;

/**
 * The interface representing an instance of the object.
 * 
 * @param <E> the type of enumeration to be used to convey the state for the
 *        session.
 */
public interface ISessionInstance<E extends Enum<E>> {

  /**
   * Adds the listener.
   * 
   * @param listener the listener
   * @return the int
   */
  int addListener(ISessionListener<E> listener);

  /**
   * Begin session.
   * 
   * @param properties the properties
   * @return true, if successful
   */
  boolean beginSession(Map<String, String> properties);

  /**
   * End the current session.
   */
  boolean endSession();

  /**
   * Gets the identifier.
   * 
   * @return the identifier
   */
  String getIdentifier();

  /**
   * Gets the parent session instance.
   * 
   * @return the parent
   */
  ISessionInstance<?> getParent();

  /**
   * Gets the reference.
   * 
   * @return the reference
   */
  ISessionReference<E> getReference();

  /**
   * Gets the state.
   * 
   * @return the state
   */
  E getState();

  /**
   * Checks if is session active.
   * 
   * @return true, if is session active
   */
  boolean isSessionActive();

  /**
   * Removes the listener.
   * 
   * @param listener the listener
   * @return the i session listener
   */
  ISessionListener<E> removeListener(int listener);

  /**
   * Restart session.
   * 
   * @param properties the properties
   * @return true, if successful
   */
  boolean restartSession(Map<String, String> properties);

  /**
   * Resume reference.
   * 
   * @param identifier the identifier
   * @return the i session reference
   * @throws SessionException the session exception
   */
  ISessionReference<E> resumeReference(String identifier) throws SessionException;

  /**
   * Sets the state.
   * 
   * @param state the state to set
   */
  void setState(E state);
}
