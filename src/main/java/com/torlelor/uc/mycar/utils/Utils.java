/*
 * Static helpers for the car screens: splitting e-mail addresses, formatting and parsing dates and
 * offset timestamps, text case and accent cleanup, view-tree searches and view snapshots, unit and
 * density conversions, and loading images, a JSON settings asset and an AES-encrypted asset. The
 * methods are independent and share no mutable state, so they can be called in any order. Where a
 * method catches a failure, it logs it and returns null, an empty string or a default value
 * instead of throwing. Several need an Android Context or Activity for resources, display density
 * or assets.
 */
package com.torlelor.uc.mycar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.AESCrypt;
import com.torlelor.uc.mycar.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils class with some methods
 */
public class Utils implements Serializable {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -7751038288329498451L;
	/**
	 * Log tag for this class's logging, the fully qualified class name.
	 */
	private static final String TAG = Utils.class.getName();

	/**
	 * @param emailParam
	 *            e-mail address
	 * @return the part before the "@", or an empty string
	 */
	public static String retrieveUserFromEmail(String emailParam) {
		String user = "";
		if (emailParam != null && !emailParam.equals("") && emailParam.contains("@")) {
			user = emailParam.split("\\@")[0];
		}
		return user;
	}

	/**
	 * @param emailParam
	 *            e-mail address
	 * @return the first label of the domain, or an empty string
	 */
	public static String retrieveDominioFromEmail(String emailParam) {
		String nameDominio = "";
		if (emailParam != null && !emailParam.equals("") && emailParam.contains("@")) {
			// Limit -1 keeps trailing empty parts, so an address ending in "@" still has an index
			// 1 (an empty domain) instead of a one-element array.
			String dominio = emailParam.split("\\@", -1)[1];
			if (dominio.contains(".")) {
				nameDominio = dominio.split("\\.")[0];
			}
		}
		return nameDominio;
	}

	/**
	 * @param emailParam
	 *            e-mail address
	 * @return the domain without its first label, or an empty string
	 */
	public static String retrieveSiglaFromEmail(String emailParam) {
		String sigla = "";
		if (emailParam != null && !emailParam.equals("") && emailParam.contains("@")) {
			String dominio = emailParam.split("\\@", -1)[1];
			if (dominio.contains(".")) {
				String[] siglaAll = dominio.split("\\.");
				// Joins every label after the first with a trailing dot, then the substring drops
				// the last dot: y.z.w gives "z.w".
				for (int i = 1; i < siglaAll.length; i++) {
					sigla = sigla + siglaAll[i] + ".";
				}
				sigla = sigla.substring(0, sigla.lastIndexOf("."));
			}
		}

		return sigla;
	}

	public static String replaceAccents(String stringParam) {
		String stringToRemoveAccent = stringParam;
		if (stringParam != null) {
			// replaceAll takes a regex, but each single character here matches itself literally.
			// Only these lowercase letters change; uppercase accented letters are left as they
			// are, and null is returned as null.
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00E0", "a"); // à
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00E8", "e"); // è
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00EC", "i"); // ì
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00F2", "o"); // ò
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00F9", "u"); // ù
			stringToRemoveAccent = stringToRemoveAccent.replaceAll("\u00e9", "e"); // é
		}
		return stringToRemoveAccent;
	}

	public static int getDateDiff(Date dateFrom, Date dateTo, TimeUnit timeUnit) {
		// Negative when dateTo is earlier. convert truncates toward zero, so 90 minutes in HOURS
		// gives 1; the long is then narrowed to int.
		long diffInMillisec = dateTo.getTime() - dateFrom.getTime();
		return (int) timeUnit.convert(diffInMillisec, TimeUnit.MILLISECONDS);

	}

	/**
	 * @param viewGroup
	 *            parent
	 * @param tagViewToFind
	 *            tag to find
	 * @return ArrayList
	 */
	public static ArrayList<View> getAllViewsByTag(ViewGroup viewGroup, String tagViewToFind) {
		ArrayList<View> allViewsToReturn = new ArrayList<View>();

		// Depth-first: a nested group's matches are added before the group itself is checked, and
		// the root viewGroup's own tag is never tested.
		for (int i = 0, TotalCount = viewGroup.getChildCount(); i < TotalCount; i++) {

			View child = viewGroup.getChildAt(i);

			if (child instanceof ViewGroup) {
				allViewsToReturn.addAll(getAllViewsByTag((ViewGroup) child, tagViewToFind));
			}

			Object tag = child.getTag();
			if (tag != null) {

				// Compared with equals on the tag object, so only a tag that is an equal String
				// matches.
				if (tag.equals(tagViewToFind)) {
					allViewsToReturn.add(child);
				}
			}
		}
		return allViewsToReturn;
	}

	public static String dateToString(Date dateParam, String dateFormat) {
		// A null date gives null; the pattern is applied with the device's default locale.
		String dateToReturn = null;
		if (dateParam != null) {

			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
			dateToReturn = formatter.format(dateParam);

		}

		return dateToReturn;
	}

	public static Date stringToDate(String stringDateParam, String dateFormat) {
		Date dateToReturn = null;
		if (stringDateParam != null && stringDateParam.length() > 0) {
			final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			// Strict parsing: out-of-range fields such as month 13 are rejected rather than rolled
			// over, and the method then logs and returns null, as it does for null or empty input.
			formatter.setLenient(false);
			try {
				dateToReturn = formatter.parse(stringDateParam);

			} catch (ParseException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return dateToReturn;
	}

	@SuppressWarnings("unused")
	private static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it: "Maker" with "Maker
		// Z1" gives "Maker Z1", not "Maker Maker Z1".
		if (model.startsWith(manufacturer)) {
			return Utils.capitalize(model);
		}
		return Utils.capitalize(manufacturer) + " " + model;
	}

	private static String capitalize(final String sParam) {
		if (sParam == null || sParam.length() == 0) {
			return "";
		}
		// Only the first character is raised; the rest keeps its case.
		final char first = sParam.charAt(0);
		if (Character.isUpperCase(first)) {
			return sParam;
		} else {
			return Character.toUpperCase(first) + sParam.substring(1);
		}
	}

	public static String toTitleCase(String sParam) {

		if (sParam == null) {
			return null;
		}

		// space starts true, so the first non-whitespace character is title-cased; later letters
		// are lowered until whitespace re-arms the flag: "hELLO wORLD" gives "Hello World".
		boolean space = true;
		StringBuilder builder = new StringBuilder(sParam);
		final int len = builder.length();

		for (int i = 0; i < len; ++i) {
			char c = builder.charAt(i);
			if (space) {
				if (!Character.isWhitespace(c)) {
					builder.setCharAt(i, Character.toTitleCase(c));
					space = false;
				}
			} else if (Character.isWhitespace(c)) {
				space = true;
			} else {
				builder.setCharAt(i, Character.toLowerCase(c));
			}
		}

		return builder.toString();
	}

	/**
	 * Parses a timestamp ending with a "+hh:mm" or "-hh:mm" offset, with or without
	 * fractional seconds, into a date in UTC.
	 * 
	 * @param timestampParam
	 *            timestamp to parse
	 * @return Date
	 */
	public static Date fromTimestampStringToDate(String timestampParam) {
		Calendar utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// clear() resets every field to its epoch default, so if the length check or parsing
		// fails, this cleared calendar is returned as the start of the epoch in UTC.
		utcCalendar.clear();
		try {
			String datePart;
			String offsetPart;
			SimpleDateFormat formatter;
			// 25 characters means a timestamp without a fraction plus a six-character offset; any
			// other length is read as a 23-character date with a fraction, followed by the offset
			// at positions 23 to 29.
			if (timestampParam.length() == 25) {
				datePart = timestampParam.substring(0, 19);
				offsetPart = timestampParam.substring(19, 25);
				formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
			} else {
				datePart = timestampParam.substring(0, 23);
				offsetPart = timestampParam.substring(23, 29);
				formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.S");
			}
			// The parsed wall-clock fields are copied one by one into the UTC calendar, so they
			// count as UTC whatever the device zone is, before the offset below corrects them.
			Calendar localCalendar = new GregorianCalendar();
			localCalendar.setTimeInMillis(formatter.parse(datePart).getTime());
			utcCalendar.set(Calendar.YEAR, localCalendar.get(Calendar.YEAR));
			utcCalendar.set(Calendar.MONTH, localCalendar.get(Calendar.MONTH));
			utcCalendar.set(Calendar.DAY_OF_MONTH, localCalendar.get(Calendar.DAY_OF_MONTH));
			utcCalendar.set(Calendar.HOUR_OF_DAY, localCalendar.get(Calendar.HOUR_OF_DAY));
			utcCalendar.set(Calendar.MINUTE, localCalendar.get(Calendar.MINUTE));
			utcCalendar.set(Calendar.SECOND, localCalendar.get(Calendar.SECOND));
			utcCalendar.set(Calendar.MILLISECOND, localCalendar.get(Calendar.MILLISECOND));

			// shift by the offset to get UTC
			int offsetHours = Integer.parseInt(offsetPart.substring(1, 3));
			int offsetMinutes = Integer.parseInt(offsetPart.substring(4, 6));
			// A positive offset means local time is ahead of UTC, so it is subtracted: 10:30 with
			// "+02:00" becomes 08:30 UTC, while "-05:30" adds 5 h 30 min.
			if (offsetPart.substring(0, 1).equals("+")) {
				utcCalendar.add(Calendar.HOUR, -offsetHours);
				utcCalendar.add(Calendar.MINUTE, -offsetMinutes);
			} else {
				utcCalendar.add(Calendar.HOUR, offsetHours);
				utcCalendar.add(Calendar.MINUTE, offsetMinutes);
			}
		} catch (ParseException | IndexOutOfBoundsException e) {
			Log.e(TAG, e.getMessage());
		}
		return utcCalendar.getTime();
	}

	/**
	 * Returns the day number suffix
	 * 
	 * @param dayIntParam
	 *            day number otherwise default "th" is return
	 * @return
	 */
	public static String getDayNumberSuffix(int dayIntParam) {
		// 11, 12 and 13 are caught before the last-digit switch, so 12 gives "th" while 22 gives
		// "nd" and 23 gives "rd".
		if (dayIntParam >= 11 && dayIntParam <= 13) {
			return "th";
		}
		switch (dayIntParam % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	public static byte[] serializeObject(Object objectParam) {
		byte[] raw = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(objectParam);
			// close() flushes the object stream's buffer into bos before the bytes are taken, so
			// the array holds the whole object. On IOException, including an object that cannot be
			// serialized, null is returned.
			out.close();
			raw = bos.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, "error", e);
		}
		return raw;
	}

	public static byte[] bitmapToByte(Bitmap raw) {
		
		ByteArrayOutputStream webPByteStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on the bytes.
		raw.compress(Bitmap.CompressFormat.PNG, 100, webPByteStream);
		return webPByteStream.toByteArray();
		
	}

	public static Bitmap convertToBitmap(View viewParam) {
		// Hands back the view's own cached bitmap, not a copy, built from the drawing cache
		// enabled here.
		viewParam.setDrawingCacheEnabled(true);
		viewParam.buildDrawingCache();
		return viewParam.getDrawingCache();
	}

	/**
	 * @param ctxParam
	 *            context
	 * @param eventParam
	 *            event date
	 * @param baseParam
	 *            base of the difference
	 * @return String
	 */
	public static String printDifference(Activity ctxParam, Date eventParam, Date baseParam) {

		// milliseconds
		long diff = baseParam.getTime() - eventParam.getTime();

		// Whole days come from integer division, and only diffDays decides the text: 50 hours
		// gives "2" followed by the days string. Less than a day, or an event after the base date,
		// gives the today string.
		long diffDays = Math.round(diff / (24 * 60 * 60 * 1000));
		diff = diff % (24 * 60 * 60 * 1000);
		long diffHours = diff / (60 * 60 * 1000);
		diff = diff % (60 * 60 * 1000);
		long diffMinutes = diff / (60 * 1000);
		diff = diff % (60 * 1000);
		long diffSeconds = diff / 1000;

		return diffDays > 0 ? String.valueOf(diffDays)
				+ ctxParam.getResources().getString(R.string.mycar_days) : ctxParam.getResources()
				.getString(R.string.mycar_today);

	}

	public static void sortedData(List data, Comparator oComparator) {
		// Sorts the caller's list in place; Collections.sort is stable, so equal elements keep
		// their order.
		Collections.sort(data, oComparator);
	}

	/**
	 * @param pngFileParam
	 *            url of the image
	 * @return Bitmap
	 */
	public static Bitmap downloadImageFromPathAndConvertPngToBitmap(String pngFileParam) {
		// Performs blocking network I/O, so it must run off the main thread; Android rejects
		// network access on the main thread with a runtime exception that this method does not
		// catch.
		Log.d(TAG, "downloadImageFromPathAndConvertPngToBitmap: " + pngFileParam);

		URL url = null;
		Bitmap bitmap = null;
		HttpURLConnection connection = null;

		try {
			url = new URL(pngFileParam);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Null is returned for any status other than 200, on IOException, or when
			// BitmapFactory cannot decode the stream; the finally block disconnects in every case.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			}
		} catch (IOException e) {
			MessageUtility.printStackTrace(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Converts dp to pixels, rounded.
	 */
	public static int getDip(Context context, int pixels) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Multiplies by density and adds 0.5 before truncating, which rounds: 3 at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) ((pixels) * scale + 0.5f);
	}

	public static String customFormat(String patternParam, double valueParam) {
		// Uses the default locale's symbols; with a dot as decimal separator, "#0.0" and 3.14159
		// give "3.1".
		DecimalFormat myFormatter = new DecimalFormat(patternParam);
		String output = myFormatter.format(valueParam);
		return output;
	}

	/**
	 * @param ctxParam 
	 *            temperature in Celsius
	 * @return float
	 */
	public static float convertTempCtoF(float ctxParam) {
		// 20 °C gives 20 × 1.8 + 32 = 68 °F.
		return (float) (ctxParam * 1.8 + 32.0);
	}

	/**
	 * @param ctxParam 
	 * 			  temperature in Fahrenheit
	 * @return float
	 */
	public static float convertTempFtoC(float ctxParam) {
		// The factor is 5/9: 212 °F gives 180 × 5/9 = 100 °C.
		return (float) ((ctxParam - 32.0) * 0.5555555555555556);
	}

	public static String getStringResourceByName(String strParam, Context ctxParam) {
		if (ctxParam != null) {
			String packageName = ctxParam.getPackageName();
			// Looks up a string resource by its name in the app's package. A result of 0 means
			// there is no such name, and then the empty string is returned, as it is for a null
			// context.
			int resId = ctxParam.getResources().getIdentifier(strParam, "string", packageName);
			MessageUtility.inlineDebug(TAG, "resId getStringResourceByName" + resId);
			if (resId != 0) {
				return ctxParam.getString(resId);
			}
		}
		return "";
	}

	/**
	 * Method pxFromDp.
	 * 
	 * @param dpParam
	 *            dp value
	 * @param ctxParam
	 *            context
	 * @return float
	 */
	public static float pxFromDp(Context ctxParam, float dpParam) {
		// Unlike getDip there is no rounding: 10 dp at density 2.0 gives 20.0.
		return dpParam * ctxParam.getResources().getDisplayMetrics().density;
	}



	/**
	 * Method getRemainingDescriptionForCharging.
	 * 
	 * @param bewActivity
	 *            context
	 * @param secondsParam
	 *            remaining seconds
	 * @return String
	 */
	public static String getRemainingDescriptionForCharging(Context bewActivity, int secondsParam) {
		final long totalSeconds = secondsParam;
		// Hours truncate, and minutes are what is left within the hour: 5400 s gives 1 h and 30
		// min.
		final int hours = (int) TimeUnit.SECONDS.toHours(totalSeconds);
		final int minutes = (int) TimeUnit.SECONDS.toMinutes(totalSeconds) % 60;

		String text = null;

		// Above 65000 seconds, and below one minute, no branch sets text, so null is returned.
		if (secondsParam <= 65000) {

			// Picks one of three strings: hours only (3600 s gives 1), hours and minutes (5400 s
			// gives 1 and 30), or minutes only (600 s gives 10).
			if (hours != 0) {
				if (minutes == 0) {
					text = bewActivity.getString(R.string.BEV_MC_05_01, hours);
				} else {
					text = bewActivity.getString(R.string.BEV_MC_05, hours, minutes);
				}
			} else if (minutes != 0) {
				text = bewActivity.getString(R.string.BEV_MC_05_02, minutes);
			}
		}

		return text;
	}

	/**
	 * Section "mycar" of this machine's settings (assets/local_settings.json), read where the
	 * hidden assets give nothing; null when it cannot be read.
	 */
	public static JSONObject loadLocalSettings(Context context) {
		try (InputStream in = context.getAssets().open("local_settings.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4 KB chunks until read reports no more bytes, so the whole asset is buffered
			// before JSON parsing.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			// optJSONObject gives null when "mycar" is absent or is not an object. I/O and JSON
			// errors also log and return null, and try-with-resources closes the stream in either
			// case.
			return new JSONObject(out.toString("UTF-8")).optJSONObject("mycar");
		} catch (IOException | JSONException e) {
			Log.e(TAG, "local settings: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Method loadFromEncrpytedFileToString.
	 * 
	 * @param ContextParam
	 *            context
	 * @param nomeFileParam
	 *            asset file name
	 * @param KeyParam
	 *            key
	 * @return String
	 */
	public static String loadFromEncrpytedFileToString(Context ContextParam, String nomeFileParam,
			String KeyParam) {
		String TestoDecriptato = "";

		// Testo criptato File
		try {
			InputStream in = ContextParam.getAssets().open(nomeFileParam);
			AESCrypt aesCrypt;
			// The key string is passed to AESCrypt unchanged.
			aesCrypt = new AESCrypt(KeyParam);

			// just a class for output string
			OutputStream os = new OutputStream() {
				private StringBuilder string = new StringBuilder();

				@Override
				public void write(int arg0) throws IOException {
					this.string.append((char) arg0);
				}

				@Override
				public String toString() {
					return this.string.toString();
				}
			};

			try {
				// available() is passed as the input length. The inner finally closes the asset
				// even when decryption throws.
				aesCrypt.decrypt(in.available(), in, os);
			} finally {
				in.close();
			}
			// Assigned only after decrypt returns, so any I/O or security failure leaves the
			// result as the empty string.
			TestoDecriptato = os.toString();
			Log.d("DECRYPT", "Decrypted String length : " + TestoDecriptato.length());
		} catch (IOException e) {
			MessageUtility.printStackTrace(e);
		} catch (GeneralSecurityException e) {
			MessageUtility.printStackTrace(e);
		}
		return TestoDecriptato;
	}
}
