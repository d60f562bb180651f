package com.ixnotec.dcs.sdk.core.amp.components.session;

/**
 * The Interface ISessionListener which allows the registration of objects to be
 * called for specific scenarios.
 * 
 * @param <E> the element type
 */
public interface ISessionListener<E extends Enum<E>> {

  /**
   * Called when a session begins.
   * 
   * @param instance the instance which initiated the session.
   * @param identifier the identifier
   */
  void onSessionBegin(ISessionInstance<E> instance, String identifier);

  /**
   * Called when a session is ended. Used for clean-up operations.
   * 
   * @param instance the instance which initiated the session.
   * @param identifier the identifier
   */
  void onSessionEnd(ISessionInstance<E> instance, String identifier);

  /**
   * Called when a session is restarted.
   * 
   * @param instance the instance which initiated the session.
   * @param identifier the identifier
   */
  void onSessionRestarted(ISessionInstance<E> instance, String identifier);

  /**
   * Called when a session is restarting.
   * 
   * @param instance the instance which initiated the session.
   * @param identifier the identifier
   */
  void onSessionRestarting(ISessionInstance<E> instance, String identifier);

  /**
   * Called when the state of the session changes.
   * 
   * @param instance the instance which initiated the session.
   * @param oldState the old state
   * @param newState the new state
   */
  void onSessionState(ISessionInstance<E> instance, E oldState, E newState);
}
