/*
 * Static helpers used across the app: expiry arithmetic in epoch seconds, validators for
 * passwords, e-mail addresses, names and phone numbers, and lookup of localized error strings
 * whose resource names are built from error codes. No state is kept between calls. The validators
 * use stringIsNullOrEmpty to reject blank input, and the JSON error overload resolves each code
 * through the int overload, which falls back to the 0000 strings when no resource matches. The
 * expiry checks compare against System.currentTimeMillis()/1000, so stored expirations must be in
 * seconds, as getExpirationDate produces them.
 */
package com.selledor.ecodrive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.widget.DatePicker;

import com.selledor.ecodrive.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Functions {

    /**
     * Decodes with Base64.DEFAULT and builds the String with the platform default charset. Null
     * gives "" instead of throwing, while malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String convertBase64ToString(String base64){
        if(base64!=null) {
            byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            return new String(bytes);
        }
        else
            return "";
    }

    /**
     * Gives an absolute expiry in epoch seconds, the unit that isExpired and isExpiredOrExpiring
     * compare against: with now at 1,000 s and expiresInSec 3,600 it returns 4,600.
     */
    public static long getExpirationDate(long expiresInSec) {
        return System.currentTimeMillis() / 1000 + expiresInSec;
    }

    /**
     * Any null or zero-length argument gives true. Unlike stringIsNullOrEmpty, a whitespace-only
     * string such as " " counts as filled here, and a call with no arguments returns false.
     */
    public static boolean atLeastOneNullOrEmpty(String... args) {

        for(String b : args) {
            if (b == null)
                return true;
            else if (b.length() == 0)
                return true;
        }
        return false;

    }

    /**
     * Null, "" and whitespace-only strings such as "  " all return true.
     */
    public static boolean stringIsNullOrEmpty(String a) {
        if ( a == null)
            return true;
        if (a.isEmpty())
            return true;
        if (a.trim().isEmpty())
            return true;
        return false;
    }

    /**
     * Inserts the three values into the XML text as they are; expirationTime is written as a
     * decimal number, such as the seconds value from getExpirationDate.
     */
    public static String buildSetAccessTokenXmlRequestBody(String userId, String accessToken, long expirationTime) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<request>" +
                "<credentials>" +
                "<userId>" +userId+"</userId>" +
                "<accessToken>"+accessToken+"</accessToken>" +
                "<accessTokenExpiration>"+expirationTime+"</accessTokenExpiration>" +
                "</credentials>" +
            "</request>";
    }

    /*
        consider the token expiring when less than 10 min (600 s) remain
        before tokenExpTime, or when it is already past
     */
    public static boolean isExpiredOrExpiring(long tokenExpTime) {
        long curTime = System.currentTimeMillis() / 1000;
        MessageUtility.inlineDebug("PCF","Check on expiration.");
        MessageUtility.inlineDebug("PCF","Current: " + curTime + " - Expiration: " + tokenExpTime);
        MessageUtility.inlineDebug("PCF","Expiration - Current = " + (tokenExpTime - curTime));
        // With tokenExpTime 10,000: at curTime 9,399 the token is still good (9,399 < 9,400),
        // while at 9,400, exactly 600 s before expiry, it already counts as expiring.
        if (curTime < tokenExpTime-600) {
            MessageUtility.inlineDebug("PCF","Difference is bigger than 600. Not expiring");
            return false;
        }
        else{
            MessageUtility.inlineDebug("PCF","Difference is less than 600. Expiring or Expired");
            return true;
        }
    }

    public static boolean isExpired(long tokenExpTime) {
        long curTime = System.currentTimeMillis() / 1000;
        // Uses strictly less, so when the expiry second equals the current second the token still
        // counts as valid; there is no 600 s margin here.
        return tokenExpTime < curTime;
    }

    /**
     * The password must be non-null, because Pattern.matcher throws on null. It is accepted only
     * when three checks all pass: a length of 8–64 with a digit, a lowercase and an uppercase
     * letter; at least one character outside [a-zA-Z0-9]; and no run of three identical
     * characters.
     */
    public static boolean validatePassword(String password) {

        boolean minus_pres = false;
        boolean isGoodChars = false;

        // Each lookahead needs its character class somewhere in the string, and .{8,64} bounds the
        // whole length because matches() anchors both ends.
        minus_pres = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,64})").matcher(password).matches();
        isGoodChars = password.matches("[a-zA-Z0-9]+");

        // An all-alphanumeric password is refused, so "Abcdef12" fails while "Abcdef1!" passes.
        if(isGoodChars || !minus_pres)
            return false;

        //count how many runs of 3 identical consecutive chars
        int matches=0;
        // Stops at length-2 so that i+3 never passes the end; for 8 characters i runs 0 to 5, and
        // the last window is indexes 5–7. The check is case-sensitive, and "Abbb12c!" is rejected
        // for its bbb.
        for(int i=0;i<password.length()-2;i++) {
            if(password.substring(i,i+1).equals( password.substring( i + 1, i + 2 ) ) )
                if(password.substring(i+1,i+2).equals(password.substring(i+2,i+3)))
                    matches++;
        }

        if(matches==0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * On top of the base rules, rejects any password that contains the username as a
     * case-sensitive substring: with username "anna", "Xanna12!" fails. A blank username skips
     * this check.
     */
    public static boolean validatePassword(String password, String username) {

        boolean isPasswordValid;
        isPasswordValid = validatePassword(password);

        if(!stringIsNullOrEmpty(password) && !stringIsNullOrEmpty(username)){
            if(password.contains(username))
                isPasswordValid=false;
        }

        return isPasswordValid;

    }

    /**
     * newPass must first pass the one-argument validatePassword, and oldPass must be non-null. If
     * either is shorter than 3 characters there is no window to share, so the result is true.
     */
    public static boolean validatePasswords(String oldPass, String newPass) {

        if(!validatePassword(newPass))
            return false;

        //Check if at least 3 consecutive chars of oldPass are in newPass
        if(oldPass.length()<3 || newPass.length()<3)
            return true;
        String sub1;
        String sub2;

        // Compares every 3-character window of oldPass with every window of newPass,
        // case-sensitively, and rejects on the first match: old "Secret9!" and new "Xcre7ab!"
        // share "cre".
        for(int i=0; i<=oldPass.length()-3; i++){
            sub1=oldPass.substring(i,i+3);
            for(int j=0; j<=newPass.length()-3; j++){
                sub2= newPass.substring(j,j+3);
                if(sub1.equals(sub2))
                    return false;

            }
        }

        return true;
    }

    public static boolean validateEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean validateName(String name) {
        // Blank input is rejected before the regex, and a name with a leading or trailing space
        // also fails the pattern.
        if (stringIsNullOrEmpty(name)) {
            return false;
        } else {
            // Letters of any alphabet, in words joined by a space, apostrophe or hyphen; digits
            // and other symbols are rejected.
            return Pattern.compile("^\\p{L}+(?:[\\s'-]\\p{L}+)*$").matcher(name).matches();
        }
    }

    public static boolean validatePhone(String phone) {

        if(stringIsNullOrEmpty(phone))
            return false;

        // Allows one optional leading + followed by 6–13 digits and nothing else: "+391234567"
        // passes, "+39 123 4567" fails on the spaces, and "12345" is too short.
        String regex = "^(\\+?)(\\d{6,13})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Returns {title, description} for JSON of the form {code, subs:[{code}, ...]}. A null json is
     * handled as code -1, and code 0 is handled like a negative code. A positive code returns
     * null, so callers must check for null.
     */
    public static String[] getIAMErrorTitleAndDescription(Context context, JSONObject json){
        //manage if json is null
        if(json==null)
            return getIAMErrorTitleAndDescription(context, -1);

        // Stays -1 when "code" is missing or not an int, because that exception is ignored.
        int code=-1;
        JSONArray subs=null;

        try{
            code = json.getInt("code");
        }
        catch (JSONException e) {}

        //positive codes are not handled
        if(code>0) {
            return null;
        }

        try{
            subs = json.getJSONArray("subs");
        }
        catch (JSONException e){
            MessageUtility.printStackTrace(e);
        }
        //if neg, get list of sub errors and put message together
        String errorSubs=null;
        if(subs!=null && subs.length()>0) {
            JSONObject current;
            for (int i = 0; i < subs.length(); i++){
                current=null;
                try {
                    current = subs.getJSONObject(i);
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                }
                // Starts at 1 so that an entry whose code cannot be read counts as non-negative
                // and is skipped.
                int currentCode = 1;
                if(current!=null){
                    try{
                        currentCode = current.getInt("code");
                    }catch (JSONException e){
                        MessageUtility.printStackTrace(e);
                    }
                    if(currentCode<0){
                        if(stringIsNullOrEmpty(errorSubs)) errorSubs="";
                        // Each negative sub-code adds its own description and a newline, so subs
                        // -12 and -15 give the texts of ecodrive_IAM_ERR_M_12 and
                        // ecodrive_IAM_ERR_M_15, each followed by "\n".
                        errorSubs=errorSubs.concat(getIAMErrorTitleAndDescription(context,currentCode)[1]+"\n");
                    }

                }
            }

        }
        //Use error found on code, to know what message to handle, and bind all together
        String[] error = getIAMErrorTitleAndDescription(context,code);
        // The title always comes from the top-level code. When any sub descriptions were
        // collected, they replace the top-level description instead of being added to it.
        String finalDesc = stringIsNullOrEmpty(errorSubs) ? error[1] : errorSubs;
        String[] result = {error[0],finalDesc};

        return result;


    }

    /**
     * Negates errorCode to build the resource names, so -1201 looks up ecodrive_IAM_ERR_T_1201 and
     * ecodrive_IAM_ERR_M_1201. getIdentifier returns 0 when no such string exists, and each half
     * of the pair then falls back to its 0000 text on its own.
     */
    public static String[] getIAMErrorTitleAndDescription(Context context, int errorCode) {

        String[] array = new String[2];

        Resources res = context.getResources();
        String string = "ecodrive_IAM_ERR_T_" + (errorCode * -1);
        int intTitle = res.getIdentifier(string, "string", context.getPackageName());
        String string1 = "ecodrive_IAM_ERR_M_" + (errorCode * -1);
        int intMessage = context.getResources().getIdentifier(string1, "string", context.getPackageName());

        if(intTitle == 0)
            array[0] = context.getString(R.string.ecodrive_IAM_ERR_T_0000);
        else
            array[0] = context.getString(intTitle);


        if(intMessage == 0)
            array[1] = context.getString(R.string.ecodrive_IAM_ERR_M_0000);
        else
            array[1] = context.getString(intMessage);
        return array;
    }

    /**
     * Appends errorCode as given, so "E123" looks up ecodrive_PING_ERR_E123. A blank code, or one
     * with no matching string, gives the E000 text.
     */
    public static String getPINGErrorDescription(Context context, String errorCode) {

        if(!stringIsNullOrEmpty(errorCode)) {
            Resources res = context.getResources();
            String string = "ecodrive_PING_ERR_" + errorCode;
            int intTitle = res.getIdentifier(string, "string", context.getPackageName());
            if(intTitle == 0)
                return context.getString(R.string.ecodrive_PING_ERR_E000);
            else
                return context.getString(intTitle);
        }
        else return context.getString(R.string.ecodrive_PING_ERR_E000);
    }

    public static void printLongLog(String tag, String content){
    }

    /**
     * Null, empty and whitespace-only input comes back unchanged, and a single character is
     * upper-cased. Otherwise the rest of the text is lower-cased, so "hELLO" becomes "Hello". Case
     * mapping uses the default locale.
     */
    public static String onlyFirstLetterToUpperCase(String lowerCase) {
        String finalS = lowerCase;
        if (!stringIsNullOrEmpty(lowerCase)) {
            if (lowerCase.length() == 1)
                finalS = lowerCase.toUpperCase();
            else {
                lowerCase = lowerCase.toLowerCase();
                finalS = ("" + lowerCase.charAt(0)).toUpperCase() + lowerCase.substring(1, lowerCase.length());
            }
        }
        return finalS;
    }

    /**
     * A true flag sets the result to false and nothing sets it back, so one true anywhere gives
     * false. With no arguments the result is true.
     */
    public static boolean allFlagsFalse(boolean... flags){
        boolean allFlagsFalse = true;
        for(boolean flag : flags){
            if(flag) allFlagsFalse = !flag;
        }
        return allFlagsFalse;
    }

    /**
     * Maps a country index from 0 to 18 to the resource id of a region string array; any other
     * index returns 0, which is never a valid resource id.
     */
    public static int getRegionArrayFromCountry(int country) {
        int region=0;
        switch (country) {
            case 0:
                region = R.array.ecodrive_austria_region;
                break;
            case 1:
                region = R.array.ecodrive_belgium_region;
                break;
            case 2:
                region = R.array.ecodrive_canada_region;
                break;
            case 3:
                region = R.array.ecodrive_canada_region;
                break;
            case 4:
                region = R.array.ecodrive_switzerland_region;
                break;
            case 5:
                region = R.array.ecodrive_germany_region;
                break;
            case 6:
                region = R.array.ecodrive_denmark_region;
                break;
            case 7:
                region = R.array.ecodrive_spain_region;
                break;
            case 8:
                region = R.array.ecodrive_france_region;
                break;
            case 9:
                region = R.array.ecodrive_greece_region;
                break;
            case 10:
                region = R.array.ecodrive_ireland_region;
                break;
            case 11:
                region = R.array.ecodrive_italy_region;
                break;
            case 12:
                region = R.array.ecodrive_netherlands_region;
                break;
            case 13:
                region = R.array.ecodrive_poland_region;
                break;
            case 14:
                region = R.array.ecodrive_portugal_region;
                break;
            case 15:
                region = R.array.ecodrive_sweden_region;
                break;
            case 16:
                region = R.array.ecodrive_turkey_region;
                break;
            case 17:
                region = R.array.ecodrive_united_kingdom_region;
                break;
            case 18:
                region = R.array.ecodrive_united_states_region;
                break;
        }
        return region;
    }

    /**
     * DatePicker and Calendar both count months from 0, so the month passes through unchanged.
     * set() replaces only year, month and day, so the hour, minute, second and millisecond stay
     * those of the moment of the call.
     */
    public static Calendar getDateFromDatePicket(DatePicker datePicker){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month,day);

        return calendar;
    }

    public static boolean isThisRunningOnMainThread() {
        // Looper.myLooper() is null on a thread without a looper, and that compares false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void printPostRequest(HttpPost httpRequest) {
    }

    public static void readflags(int flags) {
    }

}
