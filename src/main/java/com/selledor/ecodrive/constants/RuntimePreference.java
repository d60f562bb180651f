package com.selledor.ecodrive.constants;

/**
 * File containing constants to be used as runtime preference <i>keys</i>.
 * 
 */
public interface RuntimePreference {

    /**
     * Name of the runtime preference file.
     */
    String RUNTIME_PREFERENCE = "RuntimePreference";

    /**
     * Key of the runtime preference relative to whether or not Bluetooth is already configured
     * by the user<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    CharSequence BLUETOOTH_SETTING = bluetoothSettingName();

    /**
     * Key of the runtime preference relative to whether or not Bluetooth has been enabled explicitly by the user<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String BLUETOOTH = "bluetooth";

    /**
     * Key of the runtime preference relative to the automatic upload of data to the cloud<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String AUTOMATIC_UPLOAD = "automatic_upload";

    /**
     * Key of the runtime preference relative to the current ECOdrive token.
     */
    String ECO_DRIVE_TOKEN = "token";

    /**
     * Key of the runtime preference relative to the remember me check on ECOdrive login<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String ECO_DRIVE_REMEMBER_ME_CHECK = "check_remember_me";

    /**
     * Key of the runtime preference relative to social sharing on and off<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String SHARING = "sharing";

    /**
     * Key of the runtime preference relative to the last version number registry
     */

    String GET_LAST_VERSION_NUMBER_REGISTRY = "get_last_version_number_registry";

    /**
     * Key of the runtime preference which stores the tracking notification<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String TRACKING_NOTIFICATION = "tracking_notification";

    /**
     * Key of the runtime preference which stores the language of the device<br/>
     * (the value of this preference entry is a <code>String</code>).
     */
    String LOCALIZATION = "localization";

    /**
     * Key of the runtime preference which stores the upload status (done or not)<br/>
     * (the value of this preference entry is a <code>boolean</code>).
     */
    String UPLOAD = "upload";

    /**
     * Entry containing the Bluetooth known devices according to their VehicleID<br/>
     */
    String BLUETOOTH_DEVICES = "bluetooth_devices";

    /**
     * Entry containing the flag to indicate if the database has been filled with defaults car data
     */
    String IS_DATABASE_FILLED = "is_database_filled";

    /**
     * Return the unique name identifying the user's preference stored to know if the Bluetooth has been already set by
     * the user.
     * 
     * @return the unique name identifying the user's preference stored to know if the Bluetooth has been already set by
     *         the user
     */
    static CharSequence bluetoothSettingName() {
        // BLUETOOTH_SETTING is initialized from this call, so unlike the other keys it is not a
        // compile-time constant: it cannot serve as a switch case label or annotation value. Being
        // a CharSequence, it needs toString() wherever a String key is required. Its value must
        // stay different from BLUETOOTH ("bluetooth"), or the "already configured" and "enabled
        // explicitly" booleans would share one entry in the same preference file and overwrite
        // each other.
        return "bluetooth_setting";
    }

}
