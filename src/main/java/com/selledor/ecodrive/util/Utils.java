/*
 * Static helpers for an Android app: debug logging, toasts and dialogs, display and resource
 * lookups, car image files in internal storage, colour and language lookups, a star rating,
 * encrypted asset reading and seeding of demo journeys in Realm. setContext stores a Context and a
 * Handler in static fields, and showDebugMessage, showDebugDialog, getDeviceID and getMeasure read
 * them, so it must run before any of these. markStart and markStop share startTime and the died
 * flag with a background thread that logs free memory. loadDemoJourneys reads a raw JSON resource
 * through loadJSONFromFileToString and stores the result in Realm. The image methods all build
 * their file path through getImageStoragePath.
 */
package com.selledor.ecodrive.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.AESCrypt;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.BackupZipService;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.model.registry.Colour;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.MessageUtility;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Misc utility functions
 */
public final class Utils
{
    // this values are used as labels in log panel. These labels are useful to collect all
    // log lines of the application during debug. Each log line will be preceded by one of
    // these labels.
    public static final String TAG = "com.selledor.ecodrive";
    /**
     * Name of the subfolder, under the app's internal files directory, that holds saved car
     * images.
     */
    public static final String CAR_IMAGE_FOLDER = "Car_Image";

    // Cache for fonts handling
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private Utils()
    {
    }

    public static final String getString(Context context, int ids)
    {
        return context.getResources().getString(ids);
    }

    // measure running time
    private static long startTime;

    /**
     * Maps a locale string to a numeric language code; it is filled once in the static block below
     * and read by getLanguageCode.
     */
    private static final HashMap<String, Integer> languages = new HashMap<String, Integer>();

    static
    {
        // Each language has a bare language key and a language_country key, and both usually share
        // one code. The exceptions are English and French, whose regional variants have their own
        // codes.
        languages.put("cs", 1);
        languages.put("cs_CZ", 1);//CZECH
        languages.put("da", 2);
        languages.put("da_DK", 2);//DANISH
        languages.put("de", 3);
        languages.put("de_DE", 3);//GERMAN
        languages.put("nl", 4);
        languages.put("du_NL", 4);//DUTCH
        // The bare "en" key shares code 8 with en_US, while en_CA, en_GB and en_IE get 5, 6 and 7.
        languages.put("en", 8);
        languages.put("en_CA", 5);
        languages.put("en_GB", 6);
        languages.put("en_IE", 7);
        languages.put("en_US", 8);//ENGLISH
        languages.put("el", 9);
        languages.put("el_GR", 9);//GREEK
        languages.put("es", 10);
        languages.put("es_ES", 10);//SPANISH
        languages.put("fi", 11);
        languages.put("fi_FI", 11);//FINLAND
        // The bare "fr" key shares code 13 with fr_FR, while fr_CA gets 12.
        languages.put("fr", 13);
        languages.put("fr_CA", 12);
        languages.put("fr_FR", 13);//FRENCH
        languages.put("hu", 14);
        languages.put("hu_HU", 14);//HUNGARIAN
        languages.put("it", 15);
        languages.put("it_IT", 15);//ITALIAN
        languages.put("pl", 16);
        languages.put("pl_PL", 16);//POLISH
        languages.put("pt", 17);
        languages.put("pt_PT", 17);//PORTUGUESE
        languages.put("sk", 18);
        languages.put("sk_SK", 18);//SLOVAK
        languages.put("sv", 19);
        languages.put("sv_SE", 19);//SWEDISH
        languages.put("tr", 20);
        languages.put("tr_TR", 20);//TURKISH
        languages.put("bg", 21);
        languages.put("bg_BG", 21);//BULGARIAN
        languages.put("hr", 22);
        languages.put("hr_HR", 22);//CROATIAN
        languages.put("cy", 23);
        languages.put("el_CY", 23);//CYPRUS
        languages.put("et", 24);
        languages.put("et_EE", 24);//ESTONIA
        languages.put("lv", 25);
        languages.put("lv_LV", 25);//LATVIA
        languages.put("lt", 26);
        languages.put("lt_LT", 26);//LITHUANIA
        languages.put("mt", 27);
        languages.put("en_MT", 27);//MALTA
        languages.put("ro", 28);
        languages.put("ro_RO", 28);//ROMANIA
        languages.put("sl", 29);
        languages.put("sl_SI", 29);//SLOVENIA
        languages.put("no", 30);
        languages.put("nb_NO", 30);//NORWAY
    }

    /**
     * Records the start time for markStop's uptime log and starts a background thread that logs
     * free heap memory.
     */
    public static final void markStart()
    {
        startTime = System.currentTimeMillis();

        // The thread is an anonymous Thread subclass, so sleep here is Thread.sleep on that
        // thread.
        Thread t = new Thread()
        {
            public void run()
            {
                // The loop runs until markStop sets died. Any exception, including an interrupt
                // during sleep, is swallowed, so only the flag ends the loop.
                while(!died)
                {
                    try
                    {
                        hardLong("Memory: " + Runtime.getRuntime().freeMemory());
                        // Logs roughly every 20 seconds. After markStop the thread may still log
                        // once more before it sees the flag.
                        sleep(20000);
                    }
                    catch(Exception ex)
                    {
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Volatile so the logger thread sees the write from markStop. Nothing shown resets it to
     * false, so a markStart after markStop starts a thread that exits at once.
     */
    private static volatile boolean died = false;

    /**
     * Logs the milliseconds since the last markStart, then stops the memory logger.
     */
    public static final void markStop()
    {
        hardLong("Uptime: " + (System.currentTimeMillis() - startTime));
        died = true;
    }

    /**
     * Shared context for the helpers that take no Context argument; it is null until setContext
     * runs.
     */
    private static Context mContext;
    private static Handler mHandler;

    public static void setContext(Context context)
    {
        mContext = context;
        // A Handler made with the no-argument constructor binds to the Looper of the calling
        // thread. Call this from a thread that has one, usually the main thread, or construction
        // throws.
        mHandler = new Handler();
    }

    /**
     * Check if device orientation is portrait or landscape
     * @param display Display obj (reference to size/orientation parameter)
     * @return true is portrait orientation, false instead
     */
    public static boolean isPortrait(Display display)
    {
        // getOrientation gives the screen rotation, so 0 and 2 (0 and 180 degrees) count as
        // portrait, and 1 and 3 as landscape.
        return display.getOrientation() == 0 || display.getOrientation() == 2;
    }

    /**
     * It shows a toast with debug message
     * @param msg The message to show in the toast
     */
    public static void showDebugMessage(final String msg)
    {
        // Posting through mHandler shows the toast on the Handler's thread, so callers on any
        // thread can use it. It throws NullPointerException if setContext has not run.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * It shows a alert dialog with debug message
     * @param msg The message to show in the dialog
     */
    public static void showDebugDialog(final String msg)
    {
        try
        {
            // Any exception from building or showing the dialog is swallowed, for instance when
            // the stored context cannot host a window, so a failure shows nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
            Dialog d = builder.create();
            d.show();
        }
        catch(Exception ex)
        {
        }
    }
    /**
     * It logs a debug message
     * @param msg The message to print
     */
    public static void d(String msg)
    {
        MessageUtility.inlineDebug(TAG, msg);
    }

    /**
     * Returns the 32-byte SHA-256 digest of the input, or null if the platform lacks SHA-256.
     */
    public static final byte[] md5(byte[] bytes)
    {
        try
        {
            // Create SHA-256 hash
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            byte[] messageDigest = digest.digest();

            return messageDigest;
        }
        catch(NoSuchAlgorithmException e)
        {
            return null;
        }
    }

    /**
     * Encodes each byte as two uppercase hex digits, so the output is twice the input length. A
     * null array throws.
     */
    public static String byteArrayToHexString(byte[] b)
    {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for(int i = 0; i < b.length; i++)
        {
            // Masking with 0xff stops sign extension. For example, byte -1 becomes 255 and encodes
            // as "FF" rather than a negative hex value.
            int v = b[i] & 0xff;
            if(v < 16)
            {
                // Pads single-digit values, so byte 10 gives "0A" and every byte takes exactly two
                // characters.
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Print a string in console between two lines of stars
     * @param s The message to print
     */
    public static void hardLong(String s)
    {
        MessageUtility.inlineDebug(TAG, "**************");
        MessageUtility.inlineDebug(TAG, "************** " + s);
        MessageUtility.inlineDebug(TAG, "**************");
    }

    public static void shortLong(String s)
    {
        MessageUtility.inlineDebug(TAG, "************** " + s);
    }

    public static void printError(Exception e)
    {
        MessageUtility.printStackTrace(e);
    }

    public static String getDeviceID()
    {
        // Reads the device's ANDROID_ID through the shared context, so setContext must have run
        // first.
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static void d(Throwable t)
    {
        d("", t);
    }

    public static void d(String extra, Throwable t)
    {
        MessageUtility.inlineDebug(TAG, extra);
    }


    /**
     * Returns the installed package's versionName, or "Version Unknown" when the package lookup
     * fails.
     */
    public static final String getAppVersion(Context mContext)
    {
        try
        {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }

        return "Version Unknown";
    }


    /**
     * Caches Typefaces by file name so each font asset is loaded only once per process.
     */
    public static Typeface getTypeface(Context context, String fontFile)
    {
        if(typefaces.containsKey(fontFile))
        {
            return typefaces.get(fontFile);
        }
        // Fonts are read from the "ecodrive" folder inside assets. A missing file makes
        // createFromAsset throw, and nothing is cached.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ecodrive/" + fontFile);
        typefaces.put(fontFile, typeface);
        return typeface;
    }

    public static float getDisplayDensity(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static float getDisplayWidthPixels(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static float getDisplayHeightPixels(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String[] getStringArray(Context context, int id)
    {
        return context.getResources().getStringArray(id);
    }

    /**
     * Writing needs the storage to be fully mounted. The reading check below also accepts
     * read-only mounts.
     */
    public static boolean isExternalStorageAvailableForWriting()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isExternalStorageAvailableForReading()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Uppercases the first character and lowercases the rest in the default locale, so "hELLO"
     * becomes "Hello". Null returns null and an empty string is returned unchanged.
     */
    public static String firstCharUpperCase(String stringIn)
    {
        return stringIn == null
                ? null
                : stringIn.length() == 0
                    ? stringIn
                    : new StringBuilder()
                            .append(Character.toUpperCase(stringIn.charAt(0)))
                            .append(stringIn.length() > 1
                                ? stringIn.substring(1).toLowerCase()
                                : "")
                            .toString();
    }

    /**
     * The returned path always ends with a separator, so callers can append a file name directly.
     */
    public static String getApplicationDirectory(Context context)
    {
        return context.getFilesDir().toString() + File.separator;
    }

    /**
     * Check if a directory exist, eventually create if it not exists
     * @param directory     Directory to check
     * @return true if it is not needed create the folder or the mkdir process returned true
     */
    public static boolean directoryExists(String directory)
    {
        // Returns true when the path is already a directory. Otherwise it tries mkdirs and returns
        // that result, which also creates missing parent folders.
        File f = new File(directory);
        if(f.exists())
        {
            return !f.isDirectory() ? f.mkdirs() : true;
        }

        return f.mkdirs();
    }

    /**
     * Check if car image has been already saved on device
     */
    public static boolean imageSaved(Context context, String carId, String colourId)
    {
        // Checks only that a file exists at the computed path, not that it holds a valid image.
        File android_store_image = new File(getImageStoragePath(context, carId, colourId));
        return android_store_image.exists();
    }

    /**
     * The file name joins car id and colour id, so carId "123" and colourId "8" give "123_8.png"
     * inside the Car_Image folder.
     */
    public static String getImageStoragePath(Context context, String carId, String colourId)
    {
        // car images are stored in "Car_Image" folder in the internal storage of application
        return getApplicationDirectory(context) + File.separator + CAR_IMAGE_FOLDER + File.separator + carId + "_" + colourId + ".png";
    }

    /**
     * save car image
     */
    public static boolean saveImage(Context context, String carId, String colourId, Bitmap carBitmap)
    {
        FileOutputStream fs;
        try
        {
            // FileOutputStream does not create missing folders. If Car_Image does not exist yet,
            // this throws, the catch logs it and the method returns false.
            fs = new FileOutputStream(getImageStoragePath(context, carId, colourId));
            // PNG is lossless, so the quality argument 90 has no effect on the output. The return
            // value reports whether compression succeeded.
            boolean compress = carBitmap.compress(Bitmap.CompressFormat.PNG, 90, fs);
            fs.flush();
            fs.close();
            return compress;
        }
        catch(Exception e)
        {
            d("saveImage: EXCEPTION: " + e.getMessage());
            return false;
        }
    }

    /**
     * retrieve the color ID based on a match color name
     * @param colours array of known colours gathered from the vehicle details.
     * @param colourName name of the colour we're looking for
     * @return id of the match colour, else the default id "8".
     */
    public static String getColorID(Colour[] colours, String colourName)
    {
        // Matching is exact and case-sensitive on getName. The first match wins, and a null array
        // or no match falls through to the default id.
        if (colours != null)
        {
            for(int i = 0; i < colours.length; i++)
            {
                if(colours[i].getName().equals(colourName))
                {
                    return colours[i].getId();
                }
            }
        }

        return "8";
    }

    /**
     * Return the commercial name for a vehicle colour
     * @param vehicleColours    Array of vehicle colours available on CodiceModello
     * @param nhmcColour        NMHC colour to find
     * @return on of the commercial name of the colour or NMHC colour if not found instead
     */
    public static String searchColourCommercialName(Colour[] vehicleColours, String nhmcColour)
    {
        // A null or empty array returns an empty string, but a non-empty array with no match
        // returns the input colour name itself.
        if (vehicleColours == null || vehicleColours.length <= 0)
            return "";

        for (Colour c: vehicleColours)
        {
            // Both names are trimmed before comparing, so " RED " matches "RED". A null nhmcColour
            // throws here once the array is non-empty.
            if (c.getName().trim().equals(nhmcColour.trim()))
                return c.getCommercialName();
        }
        return nhmcColour;
    }

    /**
     * Return the correspondent dimension for integer resource. The dimension are
     * based on device resolution and DPI value.
     * Use this method with R.dimen.* resources
     * @param resourceID    Dimension resource to convert
     * @return the correspondent pixels
     */
    public static int getMeasure(int resourceID)
    {
        // Converts a dimension resource to whole pixels through the shared context, so setContext
        // must have run first.
        return mContext.getResources().getDimensionPixelSize(resourceID);
    }

    public static int getLanguageCode()
    {
        // getLanguage returns only the language part, so only the bare keys are looked up here.
        // For example, a French Canada locale yields "fr", which maps to 13, not 12.
        String lang = Locale.getDefault().getLanguage();

        Integer langCode = languages.get(lang);
        d("getLanguageCode found lang: "+lang+", code: "+langCode);

        // An unmapped language falls back to 4, the Dutch code.
        return langCode == null ? 4/*DUTCH*/ : langCode;
    }

    public static int getDip(Context context, int value)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, value 3 at
        // density 1.5 gives 4.5 + 0.5 = 5.
        int dp = (int) ((value * displayMetrics.density) + 0.5f);
        return dp;
    }

    /**
     * Compute the number of stars (float value) for the view in ecorating from CodiceModello ecoScore
     * @param score CodiceModello ecoScore (double)
     * @return 1 -> 1.0f
     *         2 -> 2.0f
     *         3 -> 3.0f
     *         4 -> 3.5f
     *         5 -> 4.0f
     *         6 -> 4.5f
     *         7 -> 5.0f
     */
    public static float getStars(double score)
    {
        MessageUtility.inlineDebug(TAG, "getStars method: "+score);
        float stars=0;

        // A score of exactly 0 returns 0 stars. Scores up to 1, including negatives, give 1 star,
        // and scores above 7 match no branch and also return 0. For example, 4.5 falls in the (4,
        // 5] branch and gives 4 stars.
        if (score!=0)
        {
            if (score<=1)
                stars=1;

            else
                if (score>1 && score<=2)
                    stars=2;

                else
                    if (score>2 && score<=3)
                        stars=3;

                    else
                        if (score>3 && score<=4)
                            stars=3.5f;

                        else
                            if (score>4 && score<=5)
                                stars=4;

                            else
                                if (score>5 && score<=6)
                                    stars=4.5f;

                                else
                                    if (score>6 && score<=7)
                                        stars=5;
        }

        return stars;
    }

    /**
     * Check if zip file and images are there, if not call the zip service
     */
    public static void checkUnzipFileBackup(final Activity activity)
    {
        hardLong("check the zip file");

        // The backup service starts only when the expected directory tree is missing, so repeated
        // calls after a successful unpack do nothing.
        boolean directorytreebrand = EcoDriveFileUtils.directoryTreeThere(activity);

        if (!directorytreebrand)
        {
            hardLong("Launch service....");
            Intent intentZIP = new Intent(activity, BackupZipService.class);
            activity.startService(intentZIP);

        }
    }

    /**
     * Save the "remember me" flag
     * @param flag true to remember the login
     */
    public static void saveRememberMe(boolean flag)
    {
        // Stores the flag under "check_remember_me" in the secure preferences. apply() writes to
        // disk asynchronously, and the new value is visible to readers at once.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putBoolean("check_remember_me", flag).apply();
    }

    public static InputStream loadJSONFromFile(Context context, int id)
    {
        try
        {
            InputStream is = context.getResources().openRawResource(id);
            // The buffer is sized from available() and filled by one read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are wrapped in an in-memory stream, so the resource stream can be closed
            // before returning. An IOException returns null.
            return new ByteArrayInputStream(buffer);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    public static String loadJSONFromFileToString(Context context, int id)
    {
        String json = null;
        try
        {
            InputStream is = context.getResources().openRawResource(id);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8. Any IOException returns null rather than an empty
            // string.
            json = new String(buffer, "UTF-8");
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    public static String loadFromEncrpytedFileToString(Context context, String fileName,
            String encryptKey)
    {
        String str = "";
        try
        {
            AESCrypt aesCrypt = new AESCrypt(encryptKey);

            // A throwaway sink that collects the decrypted output. Each byte written becomes one
            // char, so the bytes are not decoded as UTF-8 text.
            OutputStream os = new OutputStream()
            {
                private StringBuilder string = new StringBuilder();

                @Override
                public void write(int b) throws IOException
                {
                    this.string.append((char) b);
                }
                public String toString()
                {
                    return this.string.toString();
                }
            };
            InputStream is = context.getAssets().open(fileName);
            try
            {
                // Decrypts the asset into the sink, passing the stream's available() count as the
                // length. The finally block closes the asset stream even when decryption throws.
                aesCrypt.decrypt(is.available(), is, os);
            }
            finally
            {
                is.close();
            }
            str = os.toString();
            MessageUtility.inlineDebug("DECRYPTED", "String decrypted, length: " + str.length());
        }
        catch(Exception ex)
        {
            MessageUtility.printStackTrace(ex);
        }
        // Returns an empty string if opening or decrypting fails, since the exception is only
        // logged.
        return str;
    }

    /**
     * If CipherDBHandler can't be created, delete ecodrive databases
     */
    public static void checkValidDB(Context context)
    {
        try
        {
            // Used only as a probe: if getting the instance throws any exception, both app
            // databases are deleted below.
            CipherDBHandler.getInstance();
        }
        catch(Exception e)
        {
            MessageUtility.printStackTrace(e);
            Log.e(CipherDBHandler.class.getPackage().getName(), "CipherDB NoSuchAlgorithmException - DELETE DATABASES");
            try
            {
                // Deletion errors are logged and not rethrown, so a failed cleanup leaves the
                // method returning normally.
                context.deleteDatabase("securestore_ecodrive.db");
                context.deleteDatabase("ecodrive.db");
            }
            catch(Exception ex)
            {
                Log.e(CipherDBHandler.class.getPackage().getName(), "CipherDB deleteDatabase crash: " + ex.getMessage());
                MessageUtility.printStackTrace(ex);
            }
        }
    }

    public static Journey[] loadDemoJourneys()
    {
        // Opens a Realm instance on the calling thread. Each branch below closes it before
        // returning.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Journey> rr = realm
                .where(Journey.class)
                .equalTo("vehicleId", "mock")
                .findAllSorted("StartTime", Sort.ASCENDING);

        // If mock journeys are already stored, they are returned as detached copies sorted by
        // StartTime, and the JSON seeding below is skipped.
        if(rr.size() > 0)
        {
            // copyFromRealm detaches the objects, so the array stays usable after realm.close().
            Journey[] journeys = realm.copyFromRealm(rr).toArray(new Journey[]{});
            realm.close();
            return journeys;
        }
        else
        {
            // Seeds the demo data from a bundled raw JSON resource read through the application
            // context provider.
            int rawID = R.raw.ecodrive_getjourneymodifiedsince;
            String jsonStringJourneymodifiedsince = loadJSONFromFileToString(ApplicationContextProvider.getContext(), rawID);
            hardLong("JSON READ FROM FILE jsonStringJourneymodifiedsince: " + jsonStringJourneymodifiedsince);
            JSONArray jsonJourneys = null;
            try
            {
                JSONObject jsonObjJourneymodifiedsince = new JSONObject(jsonStringJourneymodifiedsince);
                // The response object must hold a "GetJourneyModifiedSinceResult" array, or a
                // JSONException leads to the cleanup below and a null return.
                jsonJourneys = jsonObjJourneymodifiedsince.getJSONArray("GetJourneyModifiedSinceResult");
                // delete the mock journeys from database to avoid duplications
                RealmResults<Journey> vehicleJourneys = realm
                        .where(Journey.class)
                        .equalTo("vehicleId", "mock")
                        .findAll();
                Iterator iter = vehicleJourneys.iterator();
                // cascadeDelete runs inside its own write transaction, which is committed before
                // the inserts begin.
                realm.beginTransaction();
                while(iter.hasNext())
                {
                    Journey journey = (Journey) iter.next();
                    journey.cascadeDelete();
                }
                realm.commitTransaction();
                realm.beginTransaction();
                for(int i = 0; i < jsonJourneys.length(); i++)
                {
                    JSONObject jo = jsonJourneys.getJSONObject(i);
                    Journey journey = realm.createOrUpdateObjectFromJson(Journey.class, jo);
                    // Tagging each journey with vehicleId "mock" lets the next call find them
                    // through the first query and skip seeding.
                    journey.setVehicleId("mock");
                }
                realm.commitTransaction();

                // copy the journeys out before closing the realm
                Journey[] journeys = realm.copyFromRealm(realm
                        .where(Journey.class)
                        .equalTo("vehicleId", "mock")
                        .findAllSorted("StartTime", Sort.ASCENDING)).toArray(new Journey[]{});
                realm.close();

                return journeys;
            }
            catch(JSONException e)
            {
                MessageUtility.printStackTrace(e);
                // If the failure happened during the insert loop, the open write transaction is
                // cancelled before closing, so no partial import is committed.
                if(realm.isInTransaction())
                {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            return null;
        }
    }

    /**
     * Convert a timestamp long in a string using the given date pattern
     * @param dateTimestampLong unix date (long) to convert
     * @param dateFormat SimpleDateFormat pattern
     * @return formatted date
     */
    public static String fromTimestampLongToDate(long dateTimestampLong, String dateFormat)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTimestampLong);
        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormat);
        // Formats the millisecond timestamp in the default time zone and locale, using the
        // SimpleDateFormat pattern given, for example "dd/MM/yyyy".
        return sdf.format(dateTimestampLong);
    }

    public static int boolToInt(boolean b)
    {
        return b ? 1 : 0;
    }

    public static boolean intToBool(int i)
    {
        // Any nonzero value, including negatives such as -1, maps to true; only 0 gives false.
        return (i != 0 ? true : false);
    }
}
