/*
 * Callbacks through which BackendLoaderFragment's host starts the request, supplies the result
 * fragment, and rules on errors, retries and operation completion.
 */
package com.torlelor.gskill.fragments;

import com.torlelor.gskill.backend.BackendController;

public interface BackendLoaderInterface {
    void startCallback(BackendLoaderFragment ctx, boolean afterError);
    FragmentBase getFragmentToShow(BackendLoaderFragment ctx);
    boolean showError(BackendLoaderFragment ctx);
    boolean showRetry(BackendLoaderFragment ctx);
    boolean operationComplete(BackendController.Operation op);
}
