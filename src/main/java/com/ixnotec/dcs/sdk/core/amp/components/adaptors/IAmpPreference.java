package com.ixnotec.dcs.sdk.core.amp.components.adaptors;

/**
 * This interface defines the basic contract for the {@link IAmpPreference} object.
 */
public interface IAmpPreference {
  /**
   * Returns the description of the AMP preference.
   * 
   * @return The description of the object as a string or {@code null}
   */
  Object getDescription();

  /**
   * Tells if this AMP preference is required while creating a AMP request.
   * 
   * @return Boolean value {@code true} or {@code false}
   */
  boolean getIsRequired();

  /**
   * Returns the key of the AMP preference.
   * 
   * @return The key value as a string
   */
  String getKey();

  /**
   * Returns the name of the AMP preference.
   * 
   * @return The name of the object as string or {@code null}
   */
  String getName();

  /**
   * Returns the value of the AMP preference.
   * 
   * @return The value of the object as string or {@code null}
   */
  Object getValue();

}
