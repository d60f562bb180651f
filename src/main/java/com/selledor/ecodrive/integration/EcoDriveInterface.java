package com.selledor.ecodrive.integration;

import android.app.Activity;

/**
 * Implemented by the host: it opens the EcoDrive screens and is told when one of them is done.
 */
public interface EcoDriveInterface {

    void ecoDriveShouldPresent(Class c);

    void ecoDriveDidFinish(Activity activity);
}
