/*
 * Gathers the shared string keys, HTTP header and token field names, market and brand lookup
 * tables and timing values used across the ecodrive module. Most values are compile-time constants
 * grouped by concern into nested final classes. The exceptions are the mutable LAUNCH_SUPER_APP
 * flag, with its getter and setter, and two plain HashMaps filled by double-brace initializers.
 */
package com.selledor.ecodrive.constants;

import java.util.HashMap;
import java.util.Map;

public final class Constants {

	/**
	 * The field is static and not final, so its value is shared by the whole process and can be
	 * changed at run time through setLAUNCH_SUPER_APP or by direct assignment.
	 */
	public static boolean LAUNCH_SUPER_APP = true;

	public static boolean isLAUNCH_SUPER_APP() {
		return LAUNCH_SUPER_APP;
	}

	public static void setLAUNCH_SUPER_APP(boolean sUPERAPP) {
		LAUNCH_SUPER_APP = sUPERAPP;
	}

	public static final String TAG = "ECODRIVE";

	public static final String FONT_FRUTIGER = "Frutiger_Bold.ttf";

	public static final String EMPTY_STRING = "";

	/**
	 * Ends with a slash, so a file name can be appended directly to form an asset path.
	 */
	public static final String ECODRIVE_PATH_ASSET = "ecodrive/";

	public static final String CUSTOM_PERMISSION = "com.selledor.ecodrivelibrary.permission";

	/**
	 * This is the key name, not a market code; the codes themselves are the two-letter constants
	 * below.
	 */
	public static final String MARKET_CODE_KEY = "marketCode";
	public static final String BRAND = "BRAND";
	public static final String SERVICE = "SERVICE";
	public static final String SERIES = "SERIES";
	public static final String MESSAGE = "MESSAGE";
	public static final String MODEL_TYPE = "MODEL_TYPE";
	public static final String MODEL_DESCRIPTION = "MODEL_DESCRIPTION";
	public static final String BRAND_DESCRIPTION = "BRAND_DESCRIPTION";
	public static final String SOCIAL = "SOCIAL";
	public static final String VERSION = "VERSION";
	public static final String VALID_USER_CHECK = "VALID_USER_CHECK";
	public static final String VALID_TOKEN_CHECK = "VALID_TOKEN_CHECK";

    public static final String PREF_ROOT = "ecodrive.pref";
    /**
     * Built by appending to PREF_ROOT, giving "ecodrive.pref.key.accepted". The tracking key on
     * the next line is spelled out in full and does not share that root.
     */
    public static final String PREF_KEY_ACCEPTED = PREF_ROOT + ".key.accepted";
    public static final String PREF_KEY_TRACKING_FIATID = "ecodrive.tracking.key.fiatId";

	/**
	 * Each constant holds a two-letter code, even though most field names are three letters. UK
	 * holds "UK" and GBR holds "GB", two different values.
	 */
	public static final String CYP = "CY";
	public static final String ITA = "IT";
	public static final String IRL = "IE";
	public static final String HUN = "HU";
	public static final String CZE = "CZ";
	public static final String NOR = "NO";
	public static final String SVN = "SI";
	public static final String FIN = "FI";
	public static final String EST = "EE";
	public static final String PRT = "PT";
	public static final String MLT = "MT";
	public static final String ROU = "RO";
	public static final String BGR = "BG";
	public static final String LVA = "LV";
	public static final String GRC = "GR";
	public static final String UK = "UK";
	public static final String LTU = "LT";
	public static final String POL = "PL";
	public static final String FRA = "FR";
	public static final String SVK = "SK";
	public static final String DNK = "DK";
	public static final String DEU = "DE";
	public static final String GBR = "GB";
	public static final String SWE = "SE";
	public static final String NL = "NL";
	public static final String ESP = "ES";
	public static final String HRV = "HR";

	
	/**
	 * Every entry maps a code to itself except "GB", which maps to "UK", the code MeasureConverter
	 * tests for imperial units. Keys such as "UK" or "US" have no entry, so get returns null for
	 * them.
	 */
	public static final Map<String, String> checkMarketCode = new HashMap<String, String>() {
		{
			put(Constants.ITA, "IT");
			put(Constants.ESP, "ES");
			put(Constants.FRA, "FR");
			put(Constants.DEU, "DE");
			put(Constants.GBR, Constants.UK);
			put(Constants.NL, "NL");
			
			put(Constants.CZE, "CZ");
			put(Constants.DNK, "DK");
			put(Constants.FIN, "FI");
			put(Constants.GRC, "GR");
			put(Constants.HUN, "HU");
			put(Constants.IRL, "IE");
			put(Constants.POL, "PL");
			put(Constants.PRT, "PT");
			put(Constants.SVK, "SK");
			put(Constants.SWE, "SE");
			
			put(Constants.BGR, "BG");
			put(Constants.HRV, "HR");
			put(Constants.CYP, "CY");
			put(Constants.EST, "EE");
			put(Constants.LVA, "LV");
			put(Constants.LTU, "LT");
			put(Constants.MLT, "MT");
			put(Constants.ROU, "RO");
			put(Constants.SVN, "SI");
			put(Constants.NOR, "NO");
		}
	};

	/**
	 * Each value equals its field name; these are the values stored in checkBrandCode.
	 */
	public static final String FIAT = "FIAT";
	public static final String FIAT_PROFESSIONAL = "FIAT_PROFESSIONAL";
	public static final String ABARTH = "ABARTH";
	public static final String LANCIA = "LANCIA";
	public static final String ALFA_ROMEO = "ALFA_ROMEO";
	public static final String JEEP = "JEEP";
	
	/**
	 * The numeric suffix in a field name is not the code it holds; for example, FIAT_PROFESSIONAL8
	 * holds "263" and FIAT9 holds "29".
	 */
	public static final String ABARTH1 = "123";
	public static final String FIAT9 = "29";
	public static final String FIAT_PROFESSIONAL8 = "263";
	public static final String FIAT_PROFESSIONAL1 = "8";
	public static final String FIAT_PROFESSIONAL2 = "9";
	public static final String FIAT_PROFESSIONAL3 = "10";
	public static final String FIAT_PROFESSIONAL4 = "11";
	public static final String FIAT_PROFESSIONAL5 = "16";
	public static final String FIAT_PROFESSIONAL6 = "17";
	public static final String FIAT_PROFESSIONAL7 = "18";
	public static final String FIAT_PROFESSIONAL9 = "21";
	public static final String FIAT_PROFESSIONAL10 = "22";
	public static final String FIAT_PROFESSIONAL11 = "23";
	
	/**
	 * Maps a model code, held as a String, to one of the brand name constants; get returns null
	 * for any unlisted code. The keys are Strings, while BrandValues.Models uses Integer keys, so
	 * "334" here and 334 there must be converted before they are compared.
	 */
	public static final Map<String, String> checkBrandCode = new HashMap<String, String>() {
		{
			put("334", FIAT);
			put("150", FIAT);
			put("330", FIAT);
			put("351", FIAT);
			put("350", FIAT);
			put("152", FIAT);
			put("357", FIAT);
			put(FIAT9, FIAT);
			put("356", FIAT);
			put("319", FIAT);
			put("199", FIAT);
			put("300", FIAT);
			put("502", FIAT);
			put("503", FIAT);
			put("348", FIAT);
			
			put("557", FIAT_PROFESSIONAL);
			
			put(FIAT_PROFESSIONAL1, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL2, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL3, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL4, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL5, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL6, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL7, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL8, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL9, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL10, FIAT_PROFESSIONAL);
			put(FIAT_PROFESSIONAL11, FIAT_PROFESSIONAL);
			
			// Of these, 609, 603 and 604 are also keys in BrandValues.Models.MODELS. 674, 680, 684
			// and 685 are not, so getVehicleModelName returns the default name for them.
			put("609", JEEP);
			put("603", JEEP);
			put("604", JEEP);
			put("674", JEEP);
			put("680", JEEP);
			put("684", JEEP);
			put("685", JEEP);
			
			// 402 is also a key in BrandValues.Models.MODELS; 191, 145, 643 and 123 are not.
			put("402", LANCIA);
			put("191", ALFA_ROMEO);
			put("145", ALFA_ROMEO);
			put("643", ALFA_ROMEO);
			put(ABARTH1, ABARTH);
			}
	};

	/**
	 * This and the following nested classes are inner classes, not static ones. Before Java 16,
	 * such classes could declare static fields only when each is a compile-time constant, so a
	 * non-constant static field here would not compile on older source levels.
	 */
	public final class Messages {

		public final class Error {

			public static final String GENERIC_ERROR = "Error";
		}
	}

	public final class Urls {

		public static final String KEY_VALUE_REPLACER = "#keyvalue#";
		
		public static final String TOKEN = "token";
		
	}

	public final class Pcf {

		public static final String PARTNER_ID = "partnerId";
		public static final String PARTNER_ID_SIGNIN = "partnerIdSignIn";
		
	}

	/**
	 * This class contains name of debug domain. All debug call refers to here
	 * for a better mapping
	 * 
	 * 
	 */
	public final class Debug {

		/**
		 * Because it is a constant false, every branch guarded by DEBUG is skipped.
		 */
		public static final boolean DEBUG = false;

		public static final String VIN_ASSOCIATION = "VIN_ASSOCIATION";
		public static final String EXECTIME = "EXECTIME";
		public static final String HTTPREQUEST = "HTTPREQUEST";
		/* * 
		 * Authentication related category string
		 * 
		 */
		public static final String LOGIN = "LOGIN";
		public static final String LOGIN_AUTHENTICATION = "LOGIN AUTHENTICATION";
		public static final String LOGIN_AUTHORIZATION = "LOGIN AUTHORIZATION";

		/* * 
		 * Configuration related category string
		 * 
		 */
		public static final String CONFIGURATION = "CONFIGURATION";
		public static final String REFRESH_SERVICE = "REFRESH_SERVICE";

		/* * 
		 * 
		 * PCF category string
		 * 
		 */
		public static final String PCF = "PCF";

		/* * 
		 * 
		 * DB category string
		 * 
		 */
		public static final String DBHANDLER = "DBHANDLER";

		/* * 
		 * 
		 * Activity category string
		 * 
		 */
		public static final String ACTIVITY = "ACTIVITY";

	}
	
	public final class Settings {

		/**
		 * Constant false, so any test on it never takes its true branch.
		 */
		public static final boolean CALCULATE_TIME = false;
	}

	public final class HTML {

		public static final String ATTRIBUTE_NAME_TAG = "name";
		public static final String ATTRIBUTE_VALUE_TAG = "value";
		public static final String ATTRIBUTE_SAMLRESPONSE = "SAMLResponse";
	}

	public final class Tokens {

		/**
		 * token_type, expires_in, access_token, refresh_token, error and error_description are the
		 * standard OAuth 2.0 token-response field names; the other tags in this class are outside
		 * that set.
		 */
		public static final String TOKEN_TYPE_TAG = "token_type";
		public static final String EXPIRES_IN_TAG = "expires_in";
		public static final String ACCESS_TOKEN_TAG = "access_token";
		public static final String REFRESH_TOKEN_TAG = "refresh_token";
		public static final String USERNAME_TAG = "username";
		public static final String ENCRYPTED_TOKEN_TAG = "encrypted_token";
		public static final String FIAT_ID_TAG = "fiat_id";
		public static final String ERROR_WSO2 = "error";
        public static final String ERROR_DESCRIPTION_TAG = "error_description";
		public static final String AUTHORIZATION_CODE_TAG = "authorization_code";

	}

	public final class Cookie {

		/**
		 * AUTH_CODE_DOMAIN holds the whole Domain= attribute text as it appears in a cookie
		 * string, not just a host name.
		 */
		public static final String COOKIETAG = "Set-Cookie";
		public static final String AUTH_CODE_DOMAIN = "Domain=.idp.example";
		public static final String AUTH_CODE_KEY = "iPlanetDirectoryPro";
	}

	public final class WSO2AuthenticationParameters {

		public static final String CONSUMER_KEY = "consumerKey";
		public static final String CONSUMER_SECRET = "consumerSecret";
	}

	public final class PostBodyParameters {

		public static final String ASSERTION = "assertion";
		public static final String GRANT_TYPE = "grant_type";
		public static final String REFRESH_TOKEN = "refresh_token";
		public static final String SCOPE = "scope";
		public static final String USERNAME = "username";
		public static final String PRODUCTION = "PRODUCTION";
		/**
		 * The standard OAuth 2.0 URN for the SAML 2.0 bearer grant, sent as the grant_type value
		 * with the assertion under the ASSERTION parameter.
		 */
		public static final String WSO2_GRANT_TYPE = "urn:ietf:params:oauth:grant-type:saml2-bearer";
	}

	public final class Headers {

		public static final String AUTHORIZATION_NAME = "Authorization";
		/**
		 * Both prefixes end in a space, so credentials can be concatenated directly, as in
		 * BEARER_PREFIX + token.
		 */
		public static final String BEARER_PREFIX = "Bearer ";
		public static final String BASIC_PREFIX = "Basic ";
		public static final String APPLICATION_JSON_TYPE = "application/json";
		public static final String X_PARTNERID = "X-partnerId";
		public static final String X_PARTNER_AUTH_TOKEN = "X-partnerAuthToken";
		public static final String CONTENT_TYPE = "Content-Type";
		public static final String ACCEPT_LANGUAGE = "Accept-Language";
		public static final String APPLICATION_REQUESTERER = "IdmB2c-Application-Requester";
		public static final String MEDIA_TYPE = "Media-Type";
		public static final String FIAT_ID_NAME = "x-fiat_id";
	}

	public final class ResultCodes {
		/**
		 * Zero means success and one means failure.
		 */
		public static final int STATUS_OK = 0;
		public static final int STATUS_KO = 1;
	}

	public final class UserType {
		public static final int USER_PRIMARY = 0;
		public static final int USER_SECONDARY = 1;
		public static final int USER_UNKNOWN = 2;
	}

	
	public final class GetUserAndAssociatedVins {

		public static final int RETRY_LOOP_TIME = 1 * 60 * 1000; // 60000ms
																	// --> 60s
	}

	// general unit measurement
	public final static int GENERAL_UNIT_MEASUREMENT_0 = 0;

	/**
	 * Unlike RETRY_LOOP_TIME, which is in milliseconds, this value is in seconds: 24 * 60 * 60 =
	 * 86400, the number of seconds in 24 hours.
	 */
	public final class TrialActivationParameter {

		/** 24 h */
		public static final int INHIBITION_TIME_FOR_TRIAL_ACTIVATION = 24 * 60 * 60; 

	}

}
