package com.ixnotec.dcs.sdk.core.amp.components.adaptors;

/**
 * This interface defines the basic contract for a {@code IAmpCommand} object.
 */
public interface IAmpCommand {
  /**
   * Returns the command for the object.
   * <p/>
   * For media actions the command can be:<br/>
   * {@code play, stop} etc.<br/>
   * Note that this set depends on the {@code perspective} property.
   * 
   * @return The value of the command.
   */
  String getCommand();

  /**
   * Tells whether if is a default or a custom defined command.
   * 
   * @return {@code true} if is a defined command
   */
  boolean isDebug();

  /**
   * Returns the perspective of the object.
   * <p/>
   * The supported values are:
   * <ul>
   * <li>{@code content:<br/>object} oriented on DMP</li>
   * <li>{@code player:<br/>object} oriented on media manager (Pause, Play,
   * Stop etc.)</li>
   * </ul>
   * 
   * @return The perspective value.
   */
  String getPerspective();
}
