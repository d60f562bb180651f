package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selledor.ecodrive.util.EcoDriveFileUtils;
import com.selledor.ecodrive.webview.WebViewRegistrationActivity;
import com.torlelor.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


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
    public void userNotOnEcoDriveEnrolsThroughTheRegistrationPageWhichPreparesTheDataFolders() throws Exception {
        MainActivity host = signIn();
        host.updateExternalLibs();
        View cell = host.getEcoDriveView();
        Intent started = tap(host, cell);
        assertEquals(WebViewRegistrationActivity.class.getName(), started.getComponent().getClassName());
        WebViewRegistrationActivity page = Robolectric.buildActivity(WebViewRegistrationActivity.class, started).setup().get();
        WebView web = find(page.getWindow().getDecorView());
        String address = shadowOf(web).getLastLoadedUrl();
        assertTrue(address, address.contains("registrationLRNoEcoDrive"));

        // the page has the folders for the car data files unpacked (BackupZipService)
        Intent unzip;
        do {
            unzip = shadowOf(page.getApplication()).getNextStartedService();
        } while (unzip != null && !BackupZipService.class.getName().equals(unzip.getComponent().getClassName()));
        Robolectric.buildIntentService(BackupZipService.class, unzip).create().get().onHandleIntent(unzip);
        assertTrue(new File(page.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "iFiat/ecoDrive/Data").isDirectory());
        assertTrue(EcoDriveFileUtils.directoryTreeThere(page));

        // the page fetched at the address as the app wrote it (the token's '|' raw), its form sent as the user fills it
        String form = http("GET", address, null, null);
        String fields = "fiatId=" + form.replaceAll("(?s).*name=\"fiatId\" value=\"([^\"]*)\".*", "$1") // hidden
                + "&email=f100%40example.invalid&market=IT";
        HttpURLConnection send = (HttpURLConnection) new URL(new URL(address), form.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1")).openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(fields.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, send.getResponseCode());
        // the web view reports the page the enrolment leads to: the app closes its page there
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, send.getURL().toString(), null);
        client.onPageFinished(web, send.getURL().toString());
        assertTrue(page.isFinishing());

        // enrolled, the user has no car on EcoDrive yet: the same cell opens the vehicle list
        assertEquals(CarActivityNewRegistry.class.getName(), tap(host, cell).getComponent().getClassName());
    }
}
