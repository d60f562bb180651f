/*
 * Defines the single method by which request objects build their JSON body.
 */
package com.torlelor.uc.myjourney.networking.rest;

import org.json.JSONObject;

public interface JSONInterface {
    JSONObject toJSON();
}
