/*
 * Holds one vehicle's properties as read from the associated-vehicles response, in public mutable
 * fields that callers read directly. Besides two constructors it offers a chainable
 * Bluetooth-detected flag and debug logging of the vehicle's details, which setNickname repeats.
 */
package com.selledor.ecodrive.VINutils;

import com.selledor.ecodrive.utils.MessageUtility;

public class VINObject {
    public String			vin;
    public int				hasActiveTrial;
    /**
     * GetUserVINsHelper treats these ints as flags: zero for both trial and subscription means
     * neither is active.
     */
    public int				hasActiveSubsription;
    public int				trialAvailable;
    public String			brandCode;
    public String			brandDescription;
    public int				modelType;
    public String			modelDescription;
    public int				modelYear;
    /**
     * Nothing in this class turns it off; setBluetoothDetected only sets it.
     */
    public boolean 			bluetoothDetected = false;
    public String			nickName;


    /**
     * Builds an entry from a vin alone, with numbers zero and strings null, the same values the
     * helper keeps when fields are missing.
     */
    public VINObject(String vin) {
        this.vin = vin;
        hasActiveTrial = 0;
        hasActiveSubsription = 0;
        trialAvailable = 0;
        brandCode = null;
        brandDescription = null;
        modelType = 0;
        modelDescription = null;
        modelYear = 0;
    }

    public VINObject(String vin, int hasActiveTrial, int hasActiveSubsription, int trialAvailable, String brandCode, String brandDescription, int modelType, String modelDescription, int modelYear) {
        this.vin = vin;
        this.hasActiveTrial = hasActiveTrial;
        this.hasActiveSubsription = hasActiveSubsription;
        this.trialAvailable = trialAvailable;
        this.brandCode = brandCode;
        this.brandDescription = brandDescription;
        this.modelType = modelType;
        this.modelDescription = modelDescription;
        this.modelYear = modelYear;
    }

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public VINObject setBluetoothDetected() {
        bluetoothDetected = true;
        return this;
    }

    /**
     * Logs all details again after each change, so the helper, which calls printVINdetails just
     * before this, logs each entry twice.
     */
    public void setNickname(String nickName) {
        this.nickName = nickName;
        printVINdetails();
    }

    public void printVINdetails() {
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "#### VINOBJECT DETAILS: " + vin);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "hasActiveTrial " + hasActiveTrial);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "hasActiveSubscription " + hasActiveSubsription);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "trialAvailable " + trialAvailable);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "brandCode " + brandCode);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "brandDescription " + brandDescription);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "modelType " + modelType);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "modelDescription " + modelDescription);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "modelYear " + modelYear);
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "nickName " + nickName);
    }
}
