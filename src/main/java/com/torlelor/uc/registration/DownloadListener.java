/*
 * Callbacks for a PDF download: the saved file, or an error.
 */
package com.torlelor.uc.registration;

import java.io.File;

public interface DownloadListener {

    void onDownloadCompleted(File outputFile);

    void onDownloadError();

}
