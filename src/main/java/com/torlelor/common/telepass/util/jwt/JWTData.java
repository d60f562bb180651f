/*
 * An immutable holder of a token's header and payload. Both are fixed at construction and may be
 * null, since the constructor does not check them.
 */
package com.torlelor.common.telepass.util.jwt;

/**
 * A decoded token: its header and its payload.
 */
public class JWTData {
    private final JWTHeader header;
    private final JWTPayload payload;

    public JWTData(JWTHeader header, JWTPayload payload) {
        this.header = header;
        this.payload = payload;
    }

    public JWTHeader getHeader() {
        return header;
    }

    public JWTPayload getPayload() {
        return payload;
    }
}
