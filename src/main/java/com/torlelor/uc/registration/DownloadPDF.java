/*
 * Downloads a PDF in the background into a given folder and reports the saved file to a
 * DownloadListener. execute takes three strings in order: the URL, the file name without extension
 * and the destination folder; doInBackground resolves the path with getOutputPDFFile, fetches with
 * downloadFile, and returns the file or null, which onPostExecute turns into onDownloadCompleted
 * or onDownloadError. downloadFile skips the transfer when a non-empty local copy is newer than
 * the server's Last-Modified, and falls back to an existing local copy when the fetch fails.
 */
package com.torlelor.uc.registration;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class DownloadPDF extends AsyncTask<String, Void, File> {

    private DownloadListener listener;

    /**
     * Returns this so setting the listener and calling execute can be chained.
     */
    public DownloadPDF setDownloadListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A non-empty string from downloadFile means a usable file exists, whether freshly downloaded,
     * already current or left from earlier; the path is then resolved again and returned.
     */
    @Override
    protected File doInBackground(String... params) {

        // get url from param
        String url = params[0];

        // get filename from param
        String fileName = params[1];

        // get directory from param
        String convertedDestinationPath = params[2];

        // log filnename and url
        MessageUtility.inlineDebug("UCPDF", "DOWNLOADING " + fileName + " from " + url);

        // download file
        String lastModified = downloadFile(url, getOutputPDFFile(fileName, convertedDestinationPath));

        // check the download result
        if (Functions.stringIsNullOrEmpty(lastModified)) {
            // failed to download
            return null;
        } else {
            // successfully downloaded
            return getOutputPDFFile(fileName, convertedDestinationPath);
        }

    }

    @Override
    protected void onPostExecute(File resultFile) {
        super.onPostExecute(resultFile);

        // onPostExecute runs on the main thread, so the callbacks may touch UI; without a listener
        // the outcome is dropped.
        if(listener != null) {
            if (resultFile != null) {
                // successfully downloaded
                listener.onDownloadCompleted(resultFile);
            } else {
                // error while downloading
                listener.onDownloadError();
            }
        }
    }

    /**
     * Returns null when the folder neither exists nor can be created; otherwise appends ".pdf", so
     * name "terms" in "/x" gives "/x/terms.pdf".
     */
    public static File getOutputPDFFile(String fileName, String convertedDestinationFilePath) {
        File convertedDestinationFolder = new File(convertedDestinationFilePath);

        if (!convertedDestinationFolder.exists() && !convertedDestinationFolder.mkdirs()) {
            MessageUtility.inlineDebug("UCPDF", "FAILED TO CREATE DIRECTORY");
            return null;
        }

        return new File(convertedDestinationFolder.getPath() + File.separator + fileName + ".pdf");

    }

    /**
     * Returns the server's Last-Modified as a Date string, or the local file's time on fallback,
     * and null only when no non-empty file is left.
     */
    private String downloadFile(String url, File targetFile) {

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;

        String lastModified = null;
        boolean copied = false;

        try {
            MessageUtility.inlineDebug("UCPDF", "Downloading " + url);
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                // getLastModified yields 0 when the server sends no Last-Modified header, so any
                // non-empty local file then counts as up to date.
                long last = urlConnection
                        .getLastModified();

                lastModified = new Date(last).toString();

                MessageUtility.inlineDebug("DOWNLOAD_PDF", "last modified online: " + new Date(last).toString());

                MessageUtility.inlineDebug("DOWNLOAD_PDF", "last modified local: " + new Date(targetFile.lastModified()).toString());

                // length() is 0 for a missing file, so a first download always proceeds; the early
                // return still passes through finally, which closes the connection.
                if (targetFile.length() > 0 && targetFile.lastModified() > last) {
                    MessageUtility.inlineDebug("DOWNLOAD_PDF", "Local file is already existing and up to date.");
                    return lastModified;
                }

                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(targetFile);

                byte[] buffer = new byte[4096];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                copied = true;

            }

        } catch (FileNotFoundException e) {
            MessageUtility.inlineDebug("UCPDF", "e: " + e.getMessage() + " - " + e);
        } catch (IOException e) {
            MessageUtility.inlineDebug("UCPDF", "e: " + e.getMessage() + " - " + e);
        } catch (Exception e) {
            MessageUtility.inlineDebug("UCPDF", "e: " + e.getMessage() + " - " + e);
        } finally {
            // If writing started but did not finish, the partial file is deleted and the result
            // cleared, so a truncated PDF is not reported.
            if (fileOutputStream != null && !copied) {
                lastModified = null;
                targetFile.delete();
            }
            // A failed or non-200 fetch still succeeds when an earlier non-empty copy exists,
            // reporting that file's own modification time.
            if(lastModified == null && targetFile.length() > 0) {
                lastModified = new Date(targetFile.lastModified()).toString();
                MessageUtility.inlineDebug("DOWNLOAD_PDF", "PDF online check failed; We'll use local copy as latest version");
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return lastModified;
    }
}
