package com.ixnotec.dcs.sdk.core.amp.reference;

import com.ixnotec.dcs.sdk.core.amp.reference.resources.MessageResources;
import com.telmevo.commons.text.TextResource;

/**
 * This enumeration signifies the different type of messages that could be
 * displayed on the viewport.
 * 
 * <ul>
 * <li>{@code PROCESSING} Signifies state of processing on plugin side
 * <li>{@code CONFIRM} Signifies the confirmation for giving input on client
 * side.
 * <li>{@code ERROR} Signifies a error occurred
 * <li>{@code INFO} Signifies state of information on plugin side
 * </ul>
 */
public enum AmpMessageType {
  /** The processing type showing plugin is processing. */
  PROCESSING(1, MessageResources.MESSAGE_TITLE_PROCESSING),
  /** The confirm type seeking confirmation. */
  CONFIRM(2, MessageResources.MESSAGE_TITLE_CONFIRM),
  /** The error type. */
  ERROR(3, MessageResources.MESSAGE_TITLE_ERROR),
  /** The info type. */
  INFO(4, MessageResources.MESSAGE_TITLE_INFO);
  /** The value of the Type. */
  private final int value;
  /**
   * The display title for each type, fixed when the constant is created.
   */
  private final TextResource title;

  /**
   * Constructor for {@code Type} object with specified value and title.
   * 
   * @param value the value
   * @param title the title
   */
  private AmpMessageType(int value, TextResource title) {
    // value runs from 1 to 4 and is separate from ordinal(), which runs from 0 to 3. Reordering
    // the constants changes the ordinal but not value.
    this.value = value;
    this.title = title;
  }

  /**
   * Returns the value of the Type.
   * 
   * @return The value for the Type object
   */
  public int getTypeValue() {
    return value;
  }
  
  /**
   * Returns the title for the Type.
   * 
   * @return The title for the Type object
   */
  public TextResource getTitle() {
    return title;
  }
}
