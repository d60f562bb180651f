/*
 * Contract for views that can show and hide a progress indicator.
 */
package com.torlelor.uc.myecontrol.helpers;

public interface PageView {

  void  showProgress();
  void  hideProgress();
}
