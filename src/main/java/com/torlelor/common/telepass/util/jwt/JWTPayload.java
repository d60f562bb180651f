/*
 * Copies the claims of a decoded token body into typed fields, reading each key only when present.
 * An absent claim leaves its default: null for strings, 0 or false for primitives, and an empty
 * list for list claims. List claims are converted element by element, while scalars go through the
 * JSON getters, so a present value those getters cannot convert makes the constructor throw and no
 * payload is built. Getters return the stored fields directly.
 */
package com.torlelor.common.telepass.util.jwt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JWTPayload {
    /**
     * Entries keep claim order and can be null where a claim names no known constant.
     */
    private ArrayList<Authorities> authorities = new ArrayList<>();
    private String clientId;
    private long contractCode;
    private String deviceId;
    private ArrayList<Integer> enabledServices = new ArrayList<>();
    private long expiration;
    private boolean isContractHolder;
    private boolean isWebMainUser;
    private String jti;
    private String personId;
    private String productCode;
    private String pyng;
    private String role;
    private ArrayList<String> scopes = new ArrayList<>();
    private long title;
    private String userIdentificationCode;
    private String userName;

    public JWTPayload(JSONObject payload) throws JSONException {
        if (payload.has("authorities")) {
            JSONArray jsonArray = payload.getJSONArray("authorities");
            for (int i = 0; i < jsonArray.length(); i++) {
                // parseValue gives null for unknown names, so an unknown authority adds a null
                // entry instead of being skipped.
                authorities.add(Authorities.parseValue(jsonArray.get(i)));
            }
        }

        // The claim key is singular while the field is plural.
        if (payload.has("scope")) {
            JSONArray jsonArray = payload.getJSONArray("scope");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are stored as their text, so a number 5 becomes "5".
                scopes.add(String.valueOf(jsonArray.get(i)));
            }
        }

        if (payload.has("enabledServices")) {
            JSONArray jsonArray = payload.getJSONArray("enabledServices");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element passes through its text form, so both 3 and "3" become 3. Something
                // like 3.5 or "x" throws NumberFormatException, which is unchecked and leaves the
                // constructor even though only JSONException is declared.
                enabledServices.add(Integer.valueOf(String.valueOf(jsonArray.get(i))));
            }
        }

        if (payload.has("deviceId")) {
            deviceId = payload.getString("deviceId");
        }

        if (payload.has("personId")) {
            personId = payload.getString("personId");
        }

        // This claim and "user_name" use snake_case keys, unlike the camelCase keys around them.
        if (payload.has("client_id")) {
            clientId = payload.getString("client_id");
        }

        if (payload.has("productCode")) {
            productCode = payload.getString("productCode");
        }

        if (payload.has("userIdentificationCode")) {
            userIdentificationCode = payload.getString("userIdentificationCode");
        }

        if (payload.has("isContractHolder")) {
            isContractHolder = payload.getBoolean("isContractHolder");
        }

        if (payload.has("user_name")) {
            userName = payload.getString("user_name");
        }

        if (payload.has("exp")) {
            // Stored as received, with no unit conversion; 0 means the claim was missing.
            expiration = payload.getLong("exp");
        }

        if (payload.has("title")) {
            title = payload.getLong("title");
        }

        if (payload.has("contractCode")) {
            contractCode = payload.getLong("contractCode");
        }

        if (payload.has("role")) {
            role = payload.getString("role");
        }

        if (payload.has("jti")) {
            jti = payload.getString("jti");
        }

        if (payload.has("pyng")) {
            pyng = payload.getString("pyng");
        }

        if (payload.has("isWebMainUser")) {
            isWebMainUser = payload.getBoolean("isWebMainUser");
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this payload.
     */
    public ArrayList<Authorities> getAuthorities() {
        return authorities;
    }

    public String getClientId() {
        return clientId;
    }

    public long getContractCode() {
        return contractCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ArrayList<Integer> getEnabledServices() {
        return enabledServices;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getJti() {
        return jti;
    }

    public String getPersonId() {
        return personId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPyng() {
        return pyng;
    }

    public String getRole() {
        return role;
    }

    /**
     * Returns the same list as getScopes.
     */
    public ArrayList<String> getScope() {
        return scopes;
    }

    public ArrayList<String> getScopes() {
        return scopes;
    }

    public long getTitle() {
        return title;
    }

    public String getUserIdentificationCode() {
        return userIdentificationCode;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isContractHolder() {
        return isContractHolder;
    }

    public boolean isWebMainUser() {
        return isWebMainUser;
    }

    @Override
    public String toString() {
        return "JWTPayload{" +
                "authorities=" + authorities +
                ", clientId='" + clientId + '\'' +
                ", contractCode=" + contractCode +
                ", deviceId='" + deviceId + '\'' +
                ", enabledServices=" + enabledServices +
                ", expiration=" + expiration +
                ", isContractHolder=" + isContractHolder +
                ", isWebMainUser=" + isWebMainUser +
                ", jti='" + jti + '\'' +
                ", personId='" + personId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", pyng='" + pyng + '\'' +
                ", role='" + role + '\'' +
                ", scopes=" + scopes +
                ", title=" + title +
                ", userIdentificationCode='" + userIdentificationCode + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
