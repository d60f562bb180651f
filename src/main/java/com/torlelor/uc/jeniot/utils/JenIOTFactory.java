package com.torlelor.uc.jeniot.utils;

import android.content.res.Resources;

/**
 * Provides the texts, images, colors and visibilities used to display a JenIOT product item in the list adapter.
 */
public interface JenIOTFactory {

  JenIOTItemType getType();

  int getImageDrawableResource();

  int getButtonTextResource();

  /**
   * Returns an Android View visibility constant such as View.VISIBLE or View.INVISIBLE.
   */
  int getButtonVisibility();

  /**
   * Returns a string resource id for the state label, not the state itself.
   */
  int getState();

  String getTitle();

  String getDescription();

  int getStateColor(Resources resources);

  String getPurchaseDate();

  String getExpirationDate();

  int getStatusTextColor(Resources resources);

  int getDetailVisibility();

  int getSplitterVisibility();
}
