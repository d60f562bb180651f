package com.torlelor.uc.myecontrol.models.request;

/**
 * Body of the charging settings request: the level name (LOW, MEDIUM or HIGH) under the same key
 * the vehicle status uses for it.
 */
public class ChargingSettingsRequest {
    private String levelEV;

    public ChargingSettingsRequest(String levelEV) {
        this.levelEV = levelEV;
    }
}
