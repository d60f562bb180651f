/*
 * Holds the string keys that name remote services and hands them, one at a time, to the shared
 * Configuration instance to get back each key's configured value. The only method, getService, is
 * a static pass-through: it fetches Configuration.getInstance() on every call and forwards the key
 * unchanged. The long run of constants keeps all key strings in one place, so callers can write
 * ServiceManager.getService(ServiceManager.CHECK_PIN) instead of spelling "checkPin" by hand. The
 * class keeps no state of its own, so the order of calls does not matter here.
 */
package com.torlelor.common.network.service;

import com.torlelor.common.util.Configuration;

/**
 * Provides access to the Configuration instance holding the services
 */
public class ServiceManager {

	/**
	 * Provides the specified service
	 * @param service name
	 * @return the configured value for the service
	 */
	public static String getService(String service) {
		// getInstance() is called on every lookup rather than stored in a field, so each call goes
		// through whatever instance Configuration returns at that moment. The key, including null,
		// reaches Configuration as given, and its result comes back unchanged. For example,
		// getService(CHECK_PIN) forwards "checkPin" and returns exactly what
		// Configuration.getService("checkPin") returns.
		return Configuration.getInstance().getService(service);
	}
	
	/**
	 * Every constant below is a static final String set from a literal, so it is a compile-time
	 * constant. javac copies the literal into any class that uses it, which means a changed value
	 * only reaches callers once they are recompiled. The same property lets these constants serve
	 * as case labels in a switch on a String.
	 */
	public static final String CREATE_USER = "createUser";
	public static final String METADATA = "metadata";
	public static final String CREATE_FLEET_USER = "createFleetUser";
	public static final String SYNCH_FLEET_DATA = "synchFleetData";
	public static final String FORCE_UPDATE = "forceUpdate";
	public static final String GET_ALL_COLORS = "getAllColors";
	/**
	 * The stored value, not the constant's name, is what getService forwards: here
	 * GET_LAST_VERSION sends "getLastVersionNumber".
	 */
	public static final String GET_LAST_VERSION = "getLastVersionNumber";
	public static final String TERMS_AND_CONDITIONS = "termsAndConditions";
	public static final String TERMS_AND_CONDITIONS_ACCEPTANCE = "termsAndConditionsAcceptance";
	/**
	 * getService treats this key like any other. It returns the configured string as is, and
	 * nothing in this class joins, parses or checks it.
	 */
	public static final String GSKILLS_BASE_URL = "gskills_base_url";
	public static final String CHECK_PIN = "checkPin";
	public static final String CHANGE_PIN = "changePin";
	public static final String RESET_PIN = "resetPin";
	public static final String RESEND_VERIFICATION_EMAIL = "resendVerificationEmail";
	public static final String MIGRATE_USER = "migrateUser";
	public static final String MIGRATE_DRIVER = "migrateDriver";
	public static final String GET_UPLOAD_STATUS = "getUploadStatus";
	public static final String GET_MIGRATION_STATUS = "getMigrationStatus";
	public static final String MIGRATE_JOURNEYS = "migrateJourneys";
	/**
	 * The name and value differ ("getAllNoOfDoors"). A search by either one alone will miss uses
	 * of the other.
	 */
	public static final String GET_NUMBER_OF_DOORS = "getAllNoOfDoors";
	public static final String GET_ALL_ENGINES = "getAllEngines";
	public static final String GET_ALL_GEAR_BOXES = "getAllGearboxes";
	public static final String GET_ALL_FUEL_TYPES ="getAllFuelTypes";
	public static final String GET_TREND = "getTrend";
	public static final String GET_VERIFIED_STATUSES = "getVerifiedStatuses";
	public static final String GET_JOURNEY_MODIFIED_SINCE = "getJourneyModifiedSince";
	/**
	 * Constants are grouped only by position in the file. Moving or reordering them changes no
	 * behaviour, because each one is resolved independently by its string value.
	 */
	public static final String AUTO_LOGIN = "autoLogin";
	public static final String CHANGE_PASSWORD = "changePassword";
	public static final String RESET_PASSWORD = "resetPassword";
	public static final String GET_VEHICLES_FROM_MAPPING = "getVehiclesFromMapping";
	/**
	 * The ECODRIVE part of this constant's name does not appear in its value
	 * "getAllModelsFromMapping", and the same holds for several neighbours below.
	 */
	public static final String GET_ALL_ECODRIVE_MODELS_FROM_MAPPING = "getAllModelsFromMapping";
	public static final String GET_ECODRIVE_VEHICLE_BY_SPEC_ID_FROM_MAPPING = "getVehicleBySpecIdFromMapping";
	public static final String UPDATE_ECODRIVE_JOURNEYS = "updateJourneys";
	public static final String GET_ECODRIVE_VEHICLE_IMAGE = "getEcodriveVehicleImage";
	public static final String GET_ECODRIVE_VEHICLE_FOR_NIP = "getVehicleForNip";
	public static final String CREATE_ECODRIVE_VEHICLE = "createVehicle";
	public static final String UPDATE_ECODRIVE_VEHICLE = "updateVehicle";
	public static final String UPDATE_ECODRIVE_DEFAULT_LOAD = "updateDefaultLoad";
	/**
	 * The value "getUser" is short and generic. Two constants holding the same string would
	 * resolve to the same configuration entry, so a new key needs its own distinct string unless
	 * sharing is intended.
	 */
	public static final String GET_ECODRIVE_USER = "getUser";
	public static final String SET_ECODRIVE_USER_ACCESS_TO_SERVICE = "setUserAccessToService";
	public static final String ADD_ECODRIVE_DRIVER = "addDriver";
	public static final String REMOVE_ECODRIVE_DRIVER = "removeDriver";
	public static final String UPDATE_DRIVER_EXT = "updateDriverExt";
	public static final String CREATE_ECODRIVE_USER = "createEcodriveUser";
	public static final String CREATE_ECODRIVE_DEMO_VEHICLE = "createDemoVehicle";
	public static final String CREATE_ECODRIVE_MIGRATION_USER = "createMigrationUser";
	public static final String REGISTRATION_SAML_ECODRIVE = "registrationSAMLEcoDrive";
	public static final String REGISTRATION_ECODRIVE = "registrationEcoDrive";
	public static final String REGISTRATION_LR_NO_ECODRIVE = "registrationLRNoEcoDrive";
	public static final String REGISTRATION_LR_NO_COMPLETE_ECODRIVE = "registrationLRNoCompleteEcoDrive";
	/**
	 * The longest key in the class. Its value matches the constant name in camelCase, which is not
	 * the case for many others here.
	 */
	public static final String GET_AUTH_TOKEN_FROM_EMAIL_IF_USER_IS_NOT_VALIDATED = "getAuthTokenFromEmailIfUserIsNotValidated";
	public static final String AUTHENTICATE_ECODRIVE = "ecodriveAuthenticate";
	public static final String REFRESH_TOKEN = "refreshToken";
	public static final String REVOKE = "revoke";
	public static final String ECODRIVE_SERVICE_REGISTRY = "ecodriveServiceRegistry";
	public static final String ECODRIVE_SSO_AUTHENTICATE_FLEET_USER ="ecodriveSSOAuthenticateFleetUser";
	/**
	 * The name runs words together without underscores, while the value "ssoValidateToken" is
	 * camelCase. Callers must use the constant or that exact string.
	 */
	public static final String SSOVALIDATETOKEN_ECODRIVE = "ssoValidateToken";
	public static final String RESET_ECODRIVE_PASSWORD = "resetEcodrivePassword";
	public static final String RESET_ECODRIVE_PASSWORD_CONFIRMATION = "resetPasswordConfirmation";
	public static final String CHANGE_ECODRIVE_PASSWORD = "changeEcodrivePassword";
	public static final String VERIFY_ECODRIVE_EMAIL_ADDRESS = "verifyEmailAddress";
	public static final String CHANGE_ECODRIVE_EMAIL_ADDRESS = "changeEcodriveEmailAddress";
	public static final String CHANGE_ECODRIVE_REGION = "changeRegion";
	/**
	 * These keys pass through getService like the rest. Nothing here limits which of them a caller
	 * may look up or in what order.
	 */
	public static final String UPSERT_VEHICLE_NAME_PHOTO = "upsertVehicleNameAndPhoto";
	public static final String RETRIEVE_VEHICLE_PHOTO = "retrieveVehiclePhoto";
	public static final String RETRIEVE_GREEN_BLACK_NUMBERS = "retrieveGreenBlackNumbers";
	public static final String RETRIEVE_SAFETY_NUMBERS = "retrieveSafetyNumbers";
	public static final String EDIT_SAFETY_NUMBERS = "editSafetyNumbers";
	public static final String SUSPEND_SVT = "suspendSVT";
	public static final String RETRIEVE_SVT = "retrieveSVT";
	public static final String TERMINATE_SVT = "terminateSVT";
	public static final String RETRIEVE_MY_CAR_LOCATION = "retrieveMyCarLocation";
	public static final String BLINK_LIGHTS = "blinkLights";
	public static final String OPEN_TRUNK = "openTrunk";
	public static final String CONTROL_DOORS = "controlDoors";
	/**
	 * Values switch from camelCase to snake_case at this point. A new key should copy the exact
	 * string it must match, not the style of the lines around it.
	 */
	public static final String GET_TRIP_DETAIL = "get_trip_detail";
	public static final String RETRIEVE_TRIP_LIST = "retrieve_trip_list";
	public static final String JOIN_TRIP = "join_trip";
	public static final String SPLIT_TRIP = "split_trip";
	public static final String RETRIEVE_CATALOGUE = "retrieve_catalogue";
	public static final String SUBMIT_FUEL_ORDER = "submit_fuel_order";
	/**
	 * A prefix-named key is looked up the same way as an action key. Any joining with other values
	 * happens in the caller, not in getService.
	 */
	public static final String FEDERATION_SERVICE_PREFIX = "federationServicePrefix";
	public static final String FEDERATION_LOGIN_PAGE = "federationLoginPage";
	public static final String FEDERATION_SOCIAL_LOGIN_PAGE = "federationSocialLoginPage";
	public static final String FEDERATION_SOCIAL_LOGIN_FACEBOOK = "federationSocialLoginFacebook";
	public static final String FEDERATION_SOCIAL_LOGIN_FACEBOOK_V2 = "federationSocialLoginFacebookv2";
	public static final String FEDERATION_SOCIAL_LOGIN_TWITTER = "federationSocialLoginTwitter";
	public static final String FEDERATION_SOCIAL_LOGIN_LINKEDIN = "federationSocialLoginLinkedin";
	public static final String FEDERATION_SOCIAL_LOGIN_YAHOO = "federationSocialLoginYahoo";
	public static final String SAML_PAGE_PATH = "samlPagePath";
	public static final String FEDERATION_SAML_PAGE = "federationSamlPage";
	public static final String FEDERATION_SOCIAL_LOGIN_APPLE = "federationSocialLoginApple";
	public static final String VERIFY_ASSERTION = "verifyAssertion";
	/**
	 * The plain value "domain" is one of several single-word keys. Their uniqueness against the
	 * other values is what keeps their lookups apart.
	 */
	public static final String DOMAIN = "domain";
	public static final String GET_APPLICATION = "getApplication";
	public static final String ADD_APPLICATION_REGISTRATION = "addApplicationRegistration";
	public static final String REMOVE_APPLICATION_REGISTRATION = "removeApplicationRegistration";
	public static final String GET_NOTIFICATION_SETTINGS = "getNotificationSettings";
	public static final String SET_NOTIFICATION_SETTINGS = "setNotificationSettings";
	/**
	 * The show-link, linking and unlink keys come in sets of three per target and differ only in
	 * their middle word. Renaming one value affects only that single lookup.
	 */
	public static final String ACCOUNT_SHOW_LINK_FACEBOOK = "accountShowlinkFacebook";
	public static final String ACCOUNT_LINKING_FACEBOOK = "accountLinkingFacebook";
	public static final String ACCOUNT_UNLINK_FACEBOOK = "accountUnlinkFacebook";
	public static final String ACCOUNT_SHOW_LINK_TWITTER = "accountShowlinkTwitter";
	public static final String ACCOUNT_LINKING_TWITTER = "accountLinkingTwitter";
	public static final String ACCOUNT_UNLINK_TWITTER = "accountUnlinkTwitter";
	public static final String OPEN_TARGA_PORTAL = "openTargaPortal";
	public static final String ACCOUNT_SHOW_LINK_TUNEIN = "accountShowlinkTunein";
	public static final String ACCOUNT_LINKING_TUNEIN = "accountLinkingTunein";
	public static final String ACCOUNT_UNLINK_TUNEIN = "accountUnlinkTunein";
	public static final String ACCOUNT_SHOW_LINK_DEEZER = "accountShowlinkDeezer";
	public static final String ACCOUNT_LINKING_DEEZER = "accountLinkingDeezer";
	public static final String ACCOUNT_UNLINK_DEEZER = "accountUnlinkDeezer";
	public static final String RECORD_SOCIAL_NETWORK_SHARE = "recordSocialNetworkShare";
	/**
	 * Keys in this region mix "Process", "List" and verb-first forms. Only the literal value
	 * matters to the lookup.
	 */
	public static final String VIN_ASSOCIATION_PROCESS = "vinAssociationProcess";
	public static final String TRIAL_ACTIVATION_PROCESS = "trialActivationProcess";
	public static final String GET_SUBSCRIPTION_LIST = "getSubscriptionList";
	public static final String GET_ECODRIVE_JOURNEY = "getEcodriveJourney";
	public static final String SEND_NOTIFICATIONS_TO_MOBILE = "sendNotificationsToMobile";
	public static final String PRIVACY_FLAGS = "privacy_flags";
	public static final String GET_INCOMPLETE_JOURNEYS = "getIncompleteJourneys";
	/**
	 * The notification keys share the "notification_" prefix in their values. The prefix is part
	 * of each string and is not added by this class.
	 */
	public static final String NOTIFICATION_REGISTER = "notification_register";
	public static final String NOTIFICATION_PULL = "notification_pull";
	public static final String NOTIFICATION_DELETE = "notification_delete";
	public static final String NOTIFICATION_DELETE_MANY = "notification_delete_many";
	public static final String NOTIFICATION_UPDATE_MANY = "notification_update_many";
	public static final String TSP_RETRIEVE_SERVICES = "tsp_retrieve_services";
	public static final String CREATE_INVITATIONS = "create_invitations";
	public static final String RETRIEVE_INVITATIONS = "retrieve_invitations";
	public static final String DELETE_INVITATIONS = "delete_invitations";
	public static final String SET_MOBILE_WON_BADGES = "setMobileWonBadges";
	public static final String GET_MOBILE_WON_BADGES = "getMobileWonBadges";
	/**
	 * The keys from here through CHARGE_SETTINGS are short snake_case words such as "charge",
	 * "schedule" and "token". They are easy to confuse with longer keys like "refreshToken", so
	 * use the constants rather than typed literals.
	 */
	public static final String PF_HOST = "pf_host";
	public static final String CHARGE = "charge";
	public static final String SCHEDULE = "schedule";
	public static final String CHARGING_SCHEDULES = "charging_schedules";
	public static final String TOKEN = "token";
	public static final String CHARGE_STATUS = "charge_status";
	public static final String CHARGE_SETTINGS = "charge_settings";
	public static final String RETRIEVE_SUBSTITUTION = "retrieve_substitution";
	public static final String GAS_PROVIDERS_LIST = "gas_providers_list";
	/**
	 * The FB_ constants hold their prefix in lowercase inside the value, for example "fb_save".
	 */
	public static final String FB_SAVE = "fb_save";
	public static final String FB_DELETE = "fb_delete";
	public static final String FB_RETRIEVE = "fb_retrieve";
	/**
	 * The geofence and speedfence values are camelCase with "fence" in lowercase, while the
	 * constant names split it as GEO_FENCE and SPEED_FENCE.
	 */
	public static final String SET_GEO_FENCE = "setGeofence";
	public static final String DELETE_GEO_FENCE = "deleteGeofence";
	public static final String RETRIEVE_GEO_FENCE_INFRINGEMENTS = "retrieveGeofenceInfringements";
	public static final String RETRIEVE_GEO_FENCE_ZONES = "retrieveGeofenceZones";
	public static final String UPDATE_GEO_FENCE_STATUS = "updateGeofenceStatus";
	public static final String SET_SPEED_FENCE = "setSpeedfence";
	public static final String DELETE_SPEED_FENCE = "deleteSpeedfence";
	public static final String RETRIEVE_SPEED_FENCES = "retrieveSpeedfences";
	public static final String UPDATE_SPEED_FENCE_STATUS = "updateSpeedfenceStatus";
	public static final String RETRIEVE_SPEED_FENCE_INFRINGEMENTS = "retrieveSpeedfenceInfringements";
	/**
	 * Back to snake_case values for this run. Each one is still forwarded to Configuration
	 * unchanged.
	 */
	public static final String GEO_JSON = "geo_json";
	public static final String MY_CAR_LAST_EVENT = "myCarLastEvent";
	public static final String TRIP_COST = "trip_cost";
	public static final String EDIT_TRIP_DETAIL = "edit_trip_detail";
	public static final String ECOVILLE_AGGREGATION = "ecovilleAggregation";
	public static final String SET_ACCESS_TOKEN = "setAccessToken";
	public static final String GET_ACCESS_TOKEN = "getAccessToken";
	/**
	 * The _URL suffix exists only in these constant names. The values "jeniotSetConsent" and
	 * "jeniotGetServiceList" are what getService forwards, and the second one's wording differs
	 * from its name.
	 */
	public static final String JENIOT_SET_CONSENT_URL = "jeniotSetConsent";
	public static final String JENIOT_GET_ITEM_LIST_URL = "jeniotGetServiceList";
	/**
	 * The name says GET_UPDATED_ECODRIVE_USER_INFO but the value is "updateUserInfo", so a search
	 * for one will not find the other.
	 */
	public static final String GET_UPDATED_ECODRIVE_USER_INFO = "updateUserInfo";
	public static final String GET_VOICE_CODE_LINK = "getVoiceCodeLink";
	public static final String GET_USER_AND_ASSOCIATED_VINS = "getUserAndAssociatedVins";
	public static final String LOGOUT_DATA_TO_M2M = "logoutDataToM2M";
	/**
	 * A prefix-style key like FEDERATION_SERVICE_PREFIX. Whatever string it maps to is returned
	 * whole, and callers handle any concatenation.
	 */
	public static final String VEHICLE_PHOTO_PREFIX = "vehiclePhotoPrefix";
	public static final String SET_ALERT_REMINDER = "setAlertReminder";
	public static final String GET_ALERT_REMINDER = "getAlertReminder";
	public static final String DELETE_ALERT_REMINDER = "deleteAlertReminder";
	/**
	 * The constants from here to TELEPASS_EMAIL_VERIFY_STEP_TWO share one name prefix, but their
	 * values mix camelCase and snake_case and do not always repeat the name.
	 */
	public static final String TELEPASS_LOGIN = "telepassLogin";
	public static final String TELEPASS_LOGOUT = "telepassLogout";
	public static final String TELEPASS_GET_CORRELATION_TOKEN = "telepassGetCorrelationToken";
	/**
	 * The value "telepassRefreshToken" leaves out the Get in the constant's name. The value, not
	 * the name, decides which entry is read.
	 */
	public static final String TELEPASS_GET_REFRESH_TOKEN = "telepassRefreshToken";
	/**
	 * The value must be kept character for character as written, because this exact string is what
	 * getService passes on. Changing it here would send a different key.
	 */
	public static final String TELEPASS_GET_ZONE_PRICING = "telepassGetZonePriceing";
	public static final String TELEPASS_GET_PARKING_ORDERS = "telepassParkingOrders";
	/**
	 * Within this prefixed group, only this value and the external-url one below use snake_case.
	 */
	public static final String TELEPASS_ACCEPT = "telepass_accept";
	public static final String TELEPASS_DEVICE_ID_UPDATE = "telepassDeviceIdUpdate";
	public static final String TELEPASS_EXTEND_PARKING = "telepassExtendParking";
	public static final String TELEPASS_END_PARKING = "telepassEndParking";
	public static final String TELEPASS_START_PARKING = "telepassStartParking";
	public static final String TELEPASS_EXTERNAL_URL = "telepass_external_url";
	/**
	 * The two STEP keys are separate entries. Nothing here makes a caller look up step one before
	 * step two.
	 */
	public static final String TELEPASS_PHONE_NUMBER_VERIFY_STEP_ONE = "telepassPhoneNumberVerifyStepOne";
	public static final String TELEPASS_PHONE_NUMBER_VERIFY_STEP_TWO = "telepassPhoneNumberVerifyStepTwo";
	public static final String TELEPASS_EMAIL_VERIFY_STEP_ONE = "telepassEmailVerifyStepOne";
	public static final String TELEPASS_EMAIL_VERIFY_STEP_TWO = "telepassEmailVerifyStepTwo";
	/**
	 * Adding a new key means adding a constant with a value no other constant already uses.
	 * Callers that inline the old set of constants pick it up only after recompiling.
	 */
	public static final String GET_SUBSCRIPTION_DETAILS = "getSubscriptionDetails";

}
