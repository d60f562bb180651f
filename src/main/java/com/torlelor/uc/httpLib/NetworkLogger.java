/*
 * Hands out request IDs from a static counter shared by all threads. The print methods here
 * produce no output, and printHttpResponse returns an empty string. checkFileLogger creates the
 * file logger only when a network_log file already exists in the UConnect folder on external
 * storage.
 */
package com.torlelor.uc.httpLib;

import android.os.Environment;

import com.torlelor.common.logs.LogOnFile;

import java.io.File;

public class NetworkLogger {

    private static final String TAGLOG = "UC_NETWORK_LOGGER";
    private static final String TAGLOG_RESPONSE = "UC_NETWORK_LOGGER_RESPONSE";

    private static final String FILE_NAME = "network_log";
    private static LogOnFile fileLogger = null;

    private static int requestCount = 0;

    /**
     * Increments before returning, so the first ID is 1. Synchronization gives concurrent callers
     * distinct IDs.
     */
    public static synchronized int getRequestID() {
        requestCount++;
        return requestCount;
    }

    public static synchronized void printRequestDetails(okhttp3.Request request, int requestId) {
    }

    public static synchronized String printHttpResponse(okhttp3.Request request, CustomResponse response, int requestId) {
        return "";
    }

    private static synchronized void checkFileLogger() {
        File sd = Environment.getExternalStorageDirectory();

        File dir = new File(sd + File.separator + "UConnect");
        String filePath = dir + File.separator + FILE_NAME;
        File file = new File(filePath);
        if (file.exists()) {
            // Creates the logger at most once. If the file is missing, fileLogger stays null.
            if (fileLogger == null) {
                fileLogger = new LogOnFile(FILE_NAME);
            }
        }
    }
}
