package com.torlelor.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Decryptor of the app's hidden assets (*.aes). The product's configuration stays hidden in this
 * build: nothing is decrypted, decrypt always fails, and the callers' "nothing read" path then takes
 * this machine's plain settings (assets/local_settings.json, see README).
 */
public class AESCrypt {

    public AESCrypt(String password) {
    }

    public void decrypt(long inputLength, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        throw new GeneralSecurityException("hidden assets are not decrypted in this build");
    }
}
