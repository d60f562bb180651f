/*
 * UI callback for a suspend click, which carries the emergency type, and for expanding or
 * collapsing theft assistance.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

public interface SuspendSVTClickListener {
    void onSuspendSVTClicked(String emergencyType);

    void onTheftAssistanceExpanded(boolean isExpanded);

}
