/*
 * Holds the signing algorithm and token type read from a decoded token header.
 */
package com.torlelor.common.telepass.util.jwt;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTHeader {
    private String algorithm;
    private String type;

    /**
     * Both "alg" and "typ" must be present; getString throws JSONException otherwise, which
     * JWTParser.decoded catches and turns into a null result.
     */
    JWTHeader(JSONObject header) throws JSONException {
        algorithm = header.getString("alg");
        type = header.getString("typ");
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "JWTHeader{" +
                "algorithm='" + algorithm + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
