package com.torlelor.uc.accountLinking;

/**
 * Receives the link state of a third-party account (an XML status fragment, or null when unknown)
 * for the row at the given position.
 */
public interface AccountShowLinkerInterface {
    void setShowLinkResult(Object linker, String showLinkResult, int position);
}
