/*
 * Callbacks the list adapter uses to open links, show popups and read strings.
 */
package com.torlelor.uc.jeniot;

public interface JeniotInterface {
    void openUrl(final String url, boolean isApp, String eKey);
    void showPopupWithoutTitle(String url);
    String getStringResource(int resId);
}
