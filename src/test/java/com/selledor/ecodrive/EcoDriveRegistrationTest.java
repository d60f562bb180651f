package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selledor.ecodrive.util.EcoDriveFileUtils;
import com.selledor.ecodrive.webview.WebViewRegistrationActivity;
import com.torlelor.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;


/** A signed-in host user the EcoDrive service does not know yet (own class: the module keeps its checks per process). */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveRegistrationTest extends EcoDriveServerTest {

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void userNotOnEcoDriveIsSentToTheRegistrationPageWhichPreparesTheDataFolders() throws Exception {
        MainActivity host = signIn();
        Intent started = tapEcoDriveCell(host);
        assertEquals(WebViewRegistrationActivity.class.getName(), started.getComponent().getClassName());
        WebViewRegistrationActivity page = Robolectric.buildActivity(WebViewRegistrationActivity.class, started).setup().get();
        WebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("registrationLRNoEcoDrive"));

        // the page has the folders for the car data files unpacked (BackupZipService)
        Intent unzip;
        do {
            unzip = shadowOf(page.getApplication()).getNextStartedService();
        } while (unzip != null && !BackupZipService.class.getName().equals(unzip.getComponent().getClassName()));
        Robolectric.buildIntentService(BackupZipService.class, unzip).create().get().onHandleIntent(unzip);
        assertTrue(new File(page.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "iFiat/ecoDrive/Data").isDirectory());
        assertTrue(EcoDriveFileUtils.directoryTreeThere(page));
    }
}
