/*
 * Builds full request URLs from endpoint names through one shared instance. getUrl sorts the name
 * into a group, picks that group's DomainManager key, resolves it with DomainManager.getURL and
 * appends the path that ServiceManager.getService holds for the same name. A few names use a
 * different shape: four parts, domain only or path only. Unknown names come back exactly as
 * passed, and every result goes to the debug logger before it is returned.
 */
package com.torlelor.common.network.service;

import com.torlelor.common.logs.MessageUtility;

public class EndpointManager  {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final EndpointManager INSTANCE = new EndpointManager();

    public static  EndpointManager getInstance() {
        return INSTANCE;
    }

    private EndpointManager() {
    }

    /**
     * Builds the full URL of an endpoint; unknown names are returned unchanged.
     */
    public String getUrl(final String endPointName) {
        StringBuilder urlBuilder = null;
        String url = endPointName;

        // Switching on a String calls its hashCode, so a null endPointName throws
        // NullPointerException here rather than reaching the default branch.
        switch (endPointName) {
            case "createUser":
            case "resetPassword":
            case "resetPin":
            case "checkPin":
            case "changePin":
            case "changePassword":
                // Account and PIN calls: the LNR domain plus the endpoint's own path. Nothing is
                // inserted between the two, so any slash must come from the configured values; for
                // example, createUser gives getURL(LNR) immediately followed by
                // getService("createUser").
                url = DomainManager.getURL(DomainManager.LNR) + ServiceManager.getService(endPointName);
                break;


            case "federationSocialLoginFacebook":
            case "federationSocialLoginPage":
            case "federationSocialLoginLinkedin":
            case "federationSocialLoginYahoo":
            case "federationSocialLoginTwitter":
            case "federationSocialLoginFacebookv2":
            case "federationSocialLoginApple":
                // Social login URLs join four lookups in order: the federation domain, the
                // federationServicePrefix path, the MOBILITY_MANAGED domain and the provider's own
                // path. The mobility domain therefore sits inside the federation URL, and changing
                // either configured value changes every provider's URL.
                urlBuilder = new StringBuilder();
                urlBuilder.append(DomainManager.getURL(DomainManager.FEDERATION_CHRYSLER));
                urlBuilder.append(ServiceManager.getService("federationServicePrefix"));
                urlBuilder.append(DomainManager.getURL(DomainManager.MOBILITY_MANAGED));
                urlBuilder.append(ServiceManager.getService(endPointName));
                url = urlBuilder.toString();
                break;

            case "forceUpdate":
            case "logoutDataToM2M":
            case "federationLoginPage":
            case "token":
            case "revoke":
            case "autoLogin":
            case "vehiclePhotoPrefix":
            case "upsertVehicleNameAndPhoto":
            case "fb_retrieve":
            case "fb_save":
            case "fb_delete":
            case "termsAndConditions":
            case "retrieve_invitations":
            case "retrieve_substitution":
            case "create_invitations":
            case "delete_invitations":
            case "retrieveVehiclePhoto":
            case "notification_register":
            case "notification_pull":
            case "notification_delete":
            case "notification_delete_many":
            case "notification_update_many":
            case "metadata":
            case "termsAndConditionsAcceptance":
            case "privacy_flags":
            case "vinAssociationProcess":
            case "gskills_base_url":
            case "trialActivationProcess":
            case "getApplication":
            case "getSubscriptionList":
            case "getSubscriptionDetails":
            case "telepassGetCorrelationToken":
            case "getUserAndAssociatedVins":

                // The largest group. If either lookup returns null, Java string concatenation
                // embeds the text null instead of failing, so an unconfigured key yields a
                // malformed URL rather than an exception.
                url = DomainManager.getURL(DomainManager.MOBILITY_MANAGED) + ServiceManager.getService(endPointName);
                break;

            // Requested on its own, this name yields only the federation domain plus the prefix
            // path, without the mobility domain that the social login cases add after it.
            case "federationServicePrefix":
                url = DomainManager.getURL(DomainManager.FEDERATION_CHRYSLER) + ServiceManager.getService(endPointName);
                break;

            case "setAccessToken":
            case "accountUnlinkDeezer":
            case "accountUnlinkFacebook":
            case "accountUnlinkTunein":
            case "accountUnlinkTwitter":
            case "accountShowlinkDeezer":
            case "accountShowlinkFacebook":
            case "accountShowlinkTunein":
            case "accountShowlinkTwitter":
                // Unlink, show-link and setAccessToken calls share one domain key. The linking
                // calls in the next group use a different key, even though they name the same
                // accounts.
                url = DomainManager.getURL(DomainManager.NUANCE) + ServiceManager.getService(endPointName);
                break;

            case "accountLinkingTwitter":
            case "accountLinkingFacebook":
            case "accountLinkingDeezer":
            case "accountLinkingTunein":
                url = DomainManager.getURL(DomainManager.NUANCE_WIDGET) + ServiceManager.getService(endPointName);
                break;

            case "updateGeofenceStatus":
            case "deleteGeofence":
            case "deleteSpeedfence":
            case "setSpeedfence":
            case "updateSpeedfenceStatus":
            case "setGeofence":
            case "setAlertReminder":
            case "deleteAlertReminder":
            case "editSafetyNumbers":
            case "setNotificationSettings":
            case "tsp_retrieve_services":
            case "suspendSVT":
            case "terminateSVT":
            case "retrieveSVT":
            case "retrieveSafetyNumbers":
            case "retrieveGeofenceZones":
            case "retrieveSpeedfences":
            case "retrieveGeofenceInfringements":
            case "retrieveSpeedfenceInfringements":
            case "myCarLastEvent":
            case "getAlertReminder":
            case "getNotificationSettings":
            case "retrieveGreenBlackNumbers":
            case "retrieveMyCarLocation":
            case "get_trip_detail":
            case "edit_trip_detail":
            case "join_trip":
            case "split_trip":
            case "retrieve_trip_list":

            // The blank line above does not end the group: these cases fall through to the same
            // domain and path lookup as the cases before it.
            case "telepass_accept":
            case "controlDoors":
            case "charge_status":
            case "charge_settings":
            case "charge":
            case "charging_schedules":
            case "schedule":
            case "openTrunk":
            case "blinkLights":
            case "getVoiceCodeLink":
            case "openTargaPortal":
                url = DomainManager.getURL(DomainManager.TARGA) + ServiceManager.getService(endPointName);
                break;

            case "sendNotificationsToMobile":
                // This is the only endpoint resolved against this domain key.
                url = DomainManager.getURL(DomainManager.TARGA_PRD_INBOUNDS) + ServiceManager.getService(endPointName);
                break;

            case "geo_json":
            case "gas_providers_list":
            case "submit_fuel_order":
            case "trip_cost":
            case "telepassLogin":
            case "telepassLogout":
            case "telepassRefreshToken":
            case "telepassStartParking":
            case "telepassEndParking":
            case "telepassParkingOrders":
            case "telepassDeviceIdUpdate":

            // As with the earlier gap, these cases join the group above, with no break in between.
            case "telepassExtendParking":
            case "telepassGetZonePriceing":
            case "telepassEmailVerifyStepOne":
            case "telepassEmailVerifyStepTwo":
            case "telepassPhoneNumberVerifyStepOne":
            case "telepassPhoneNumberVerifyStepTwo":
                url = DomainManager.getURL(DomainManager.TELEPASS) + ServiceManager.getService(endPointName);
                break;

            case "telepass_external_url":
                // Only the configured domain is returned, with no service path appended.
                url = DomainManager.getURL(DomainManager.TELEPASS_EXTERNAL_URL);
                break;

            case "registrationEcoDrive":
            case "registrationSAMLEcoDrive":
            case "ecodriveAuthenticate":
            case "registrationLRNoEcoDrive":
            case "registrationLRNoCompleteEcoDrive":
            case "ecodriveServiceRegistry":
            case "ssoValidateToken":
            case "getUser":
            case "updateUserInfo":
            case "removeDriver":
            case "getVehicleForNip":
            case "addDriver":
            case "createVehicle":
            case "verifyEmailAddress":
            case "setUserAccessToService":
            case "addApplicationRegistration":
            case "createEcodriveUser":
            case "changeRegion":
            case "resetEcodrivePassword":
            case "updateVehicle":
            case "removeApplicationRegistration":
            case "getVerifiedStatuses":
            case "resendVerificationEmail":
            case "changeEcodrivePassword":
            case "updateDefaultLoad":
            case "changeEcodriveEmailAddress":
            case "resetPasswordConfirmation":
            case "createDemoVehicle":
            case "getAllModelsFromMapping":
            case "getAllColors":
            case "getLastVersionNumber":
            case "getEcodriveVehicleImage":
            case "getVehicleBySpecIdFromMapping":
            case "getVehiclesFromMapping":
            case "getAllGearboxes":
            case "getAllEngines":
            case "getAllFuelTypes":
            case "getAllNoOfDoors":
            case "getTrend":
            case "getIncompleteJourneys":
            case "getEcodriveJourney":
            case "getJourneyModifiedSince":
            case "getUploadStatus":
            case "updateJourneys":
            case "ecodriveSSOAuthenticateFleetUser":
            case "getAuthTokenFromEmailIfUserIsNotValidated":
            case "synchFleetData":
            case "createFleetUser":
            case "getMobileWonBadges":
            case "setMobileWonBadges":
            case "recordSocialNetworkShare":
            case "updateDriverExt":
            case "ecovilleAggregation":

            // These migration calls fall through to the same domain as the group above.
            case "createMigrationUser":
            case "getMigrationStatus":
            case "migrateDriver":
            case "migrateJourneys":
            case "migrateUser":
                url = DomainManager.getURL(DomainManager.ECO_DRIVE) + ServiceManager.getService(endPointName);
                break;

            case "jeniotGetServiceList":
            case "jeniotSetConsent":
                url = DomainManager.getURL(DomainManager.JENIOT) + ServiceManager.getService(endPointName);
                break;

            case "samlPagePath":// endpoint which has no domain.
                // No domain is prepended, so the result is exactly the path that ServiceManager
                // holds for this name.
                url = ServiceManager.getService(endPointName);
                break;

            case "verifyAssertion":
            case "getAccessToken":
                // Same domain-plus-path shape as the simpler groups, built with a StringBuilder.
                urlBuilder = new StringBuilder();
                urlBuilder.append(DomainManager.getURL(DomainManager.ASSERTION));
                urlBuilder.append(ServiceManager.getService(endPointName));
                url = urlBuilder.toString();
                break;
            // Unmatched names leave url equal to the endPointName that was passed in.
            default:
                break;
        }

        // MessageUtility.inlineDebug has an empty body, so this call produces no output.
        MessageUtility.inlineDebug("URLSS-", "URL-combined- " + url);
        return url;
    }

}
