/*
 * Turns one trip detail into a two-line CSV file, with a header and a single data row, in the
 * app's external files folder. It then opens a chooser for an ACTION_SEND mail intent that
 * attaches the file through a FileProvider URI. exportAndSend runs these two steps in order and
 * reports the outcome through ExportResult. The created file is kept in a field so that deleteFile
 * can remove it later.
 */
package com.torlelor.uc.myjourney.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.networking.rest.response.TripDetailResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class that manage the Trip detail CSV export feature
 */
class ExportManager {

    /**
     * Request code for startActivityForResult, so the caller's activity can recognise the result
     * of the mail chooser.
     */
    static final int FILE_SENT = 1;
    /**
     * Appended to the path returned by getExternalFilesDir(null), so the CSV stays inside the
     * app-specific external storage folder.
     */
    private static final String PATH_CSV_FILE = "/Uconnect/exported_csv_files";

    /**
     * Null until the first export, then replaced by each call to exportAndSend.
     */
    private File exportedCSVFile;

    /**
     * Returns false when nothing has been exported yet or when the delete fails.
     */
    boolean deleteFile() {
        return exportedCSVFile != null && exportedCSVFile.delete();
    }

    public interface ExportResult {
        void onSuccess();
        void onError(Exception e);
    }

    /**
     * Method to get the format of date based on locale
     * @param locale to get the specific format
     * @return the date format for the given locale, or null if the locale is not supported
     */
    private static String getZoneLocalFormat(Locale locale) {
        // The map is built again on every call, and lookup uses Locale equality. Only an exact
        // language-and-country match such as en_US hits; a bare "en" or it_CH returns null.
        Map<Locale, String> dateFormat = new HashMap<>();
        dateFormat.put(Locale.UK, "dd-MM-yyyy");
        dateFormat.put(Locale.US, "MM-dd-yyyy");
        dateFormat.put(Locale.GERMANY, "dd-MM-yyyy");
        dateFormat.put(Locale.FRANCE, "dd-MM-yyyy");
        dateFormat.put(Locale.ITALY, "dd-MM-yyyy");
        return dateFormat.get(locale);
    }

    /**
     * Convert the trip detail response into CSV file,
     * the send the CSV file trough mail service
     */
    void exportAndSend(Context context, Activity activity, TripDetailResponse data, ExportResult exportResult) {
        // An exception from writing the file or from building or starting the intent goes to
        // onError. onSuccess runs only after both steps finish, which means the chooser was
        // requested, not that mail was sent.
        try {
            // The field is set before sendEmail runs, so deleteFile can still find the file if
            // sending throws.
            exportedCSVFile = convertToCSV(context, data);
            sendEmail(context, activity, exportedCSVFile);
        } catch (Exception e) {
            exportResult.onError(e);
            return;
        }
        exportResult.onSuccess();
    }

    /**
     * Method to create the csv file
     * @param context generic context
     */
    private File convertToCSV(Context context, TripDetailResponse data) throws Exception {
        Locale locale = context.getResources().getConfiguration().locale;
        String dateFormat = getZoneLocalFormat(locale);
        // Locales not in the map fall back to the Italian pattern dd-MM-yyyy.
        if (dateFormat == null) {
            dateFormat = getZoneLocalFormat(Locale.ITALY);
        }

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateFormat + " - HH:mm", locale);
        SimpleDateFormat dateFormat_fileName = new SimpleDateFormat(dateFormat, locale);
        // The file name carries only the day, so a second export on the same day reuses the name
        // and the stream below truncates the earlier file.
        String reportDate_fileName = dateFormat_fileName.format(Calendar.getInstance().getTime());
        File folder = new File(context.getExternalFilesDir(null) + PATH_CSV_FILE);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (!success) {
            return null;
        }
        File csvFile = new File(folder.getPath() +"/CSV_MyJourney_"+reportDate_fileName+".csv");
        String unit = getUnitOfMesuremnt(context);
        // The boolean result is ignored; FileOutputStream creates the file or truncates it either
        // way.
        csvFile.createNewFile();
        FileOutputStream outputStream = new FileOutputStream(csvFile);
        OutputStreamWriter out = new OutputStreamWriter(outputStream);
        // Nine header columns that line up with the data row below. The three odometer and
        // distance titles go through String.format with the unit, so a placeholder in those
        // strings receives "km" or "mi".
        out.append(context.getString(R.string.TR_10_01) + ","
                + context.getString(R.string.TR_10_02)+","
                + formatByUnitOfMesurement(context.getString(R.string.TR_10_03),unit)+","
                + context.getString(R.string.TR_10_04)+","
                + context.getString(R.string.TR_10_05)+","
                + formatByUnitOfMesurement(context.getString(R.string.TR_10_06),unit)+","
                + context.getString(R.string.TR_10_07)+","
                + context.getString(R.string.TR_10_08)+","
                + formatByUnitOfMesurement(context.getString(R.string.TR_10_09),unit)
        );
        out.append("\n");

        String startAddress = data.getStartAddress();
        String endAddress = data.getEndAddress();

        // Commas in addresses become hyphens so they do not split the field, and a null address
        // becomes an empty field. In miles mode a converted value such as 62.14 is cut to 62 by
        // the int cast and written as "62.0".
        out.append(data.getCategory().getType()).append(",").
                append(dateTimeFormat.format(data.getStartDate())).append(",").
                append(String.valueOf(formatByUnitOfMesurement(data.getStartOdometer(),unit))).append(",").
                append(startAddress != null ? startAddress.replace(",", "-") : "").append(",").
                append(dateTimeFormat.format(data.getEndDate())).append(",").
                append(String.valueOf(formatByUnitOfMesurement(data.getEndOdometer(),unit))).append(",").
                append(endAddress != null ? endAddress.replace(",", "-") : "").append(",").
                append(String.valueOf(data.getDuration())).append(",").
                append(String.valueOf(formatByUnitOfMesurement(data.getDistance(),unit)));
        out.append("\n");

        // Closing the writer flushes its buffered text into the file; without it the file could
        // stay empty.
        out.close();
        outputStream.close();

        return csvFile;
    }

    private String formatByUnitOfMesurement (String s, String um) {
        // The resource string is used as the format pattern and the unit is its only argument.
        return String.format(s,um);
    }

    private double formatByUnitOfMesurement (double s, String um) {
        // Any unit other than "km", ignoring case, is treated as miles.
        return um.equalsIgnoreCase("km") ? s : (int) MeasureConverter.convertKmToMiles(s);
    }

    private String getUnitOfMesuremnt(Context context) {
        // Only this one general setting value counts as metric; every other value gives "mi".
        boolean isMetric = SettingsManager.getGeneralUnitMeasurement(context) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C;
        return isMetric ? "km" : "mi";
    }

    /**
     * Method that open the native email intent using the created CSV to be attached
     * @param context as generic context
     * @param csvFile as created csv file
     */
    private void sendEmail(Context context, Activity activity,  File csvFile){

        // FileProvider throws IllegalArgumentException when the file is not under a path
        // configured for this authority, and that error reaches onError in exportAndSend.
        Uri uri = FileProvider.getUriForFile(context, "com.torlelor.uc.provider", csvFile);

        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("vnd.android.cursor.dir/email");

        // Lets the receiving mail app read the content URI without any storage permission of its
        // own.
        mailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.telepass_trip_report_email_subject));

        // open mail intent
        if (activity != null) {
            // With a null activity nothing is launched, yet exportAndSend still reports success.
            activity.startActivityForResult(Intent.createChooser(mailIntent, context.getString(R.string.telepass_trip_report_email_activity_title)),FILE_SENT);
        }
    }
}
