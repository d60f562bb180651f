/*
 * Derives a key by hashing the Firebase instance ID joined with a caller string, returned either
 * as raw digest bytes or as lowercase hex.
 */
package com.torlelor.common.util;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyUtil {
    public static final String SHA512 = "SHA-512";
    public static final String MD5 = "MD5";

    public static byte[] getByteKey(Context context, String firstKey, String secondKey) {
        return getByteKey(context, firstKey, secondKey, SHA512);
    }

    public static byte[] getByteKey(Context context, String firstKey, String secondKey, String algorithmKey) {
        // With an instance ID, the input is the ID followed by secondKey; without one, it is
        // firstKey alone. If the algorithm is unknown, the unhashed input's bytes are returned
        // instead of a digest.
        String mess = FirebaseInstanceId.getInstance().getId();
        if (mess != null) {
            mess += secondKey;
        } else {
            mess = firstKey;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithmKey);
            return messageDigest.digest(mess.getBytes());
        } catch (NoSuchAlgorithmException exception) {
            MessageUtility.printStackTrace(exception);
        }
        return mess.getBytes();
    }

    @Deprecated
    public static String getKey(Context context, String firstKey, String secondKey) {
        return getKey(context, firstKey, secondKey, MD5);
    }

    public static String getKey(Context context, String firstKey, String secondKey, String algorithmKey) {
        return getKeyStringFromBytes(getByteKey(context, firstKey, secondKey, algorithmKey));
    }

    protected static String getKeyStringFromBytes(byte[] digest) {
        // Reads the digest as an unsigned number, so leading zero bytes vanish and the odd-length
        // fix adds back only one zero. For bytes 0x0a 0xff the hex is "aff", padded to "0aff"; for
        // 0x00 0x0a it is "a", padded to "0a", which is two characters instead of four.
        BigInteger bigInt = new BigInteger(1, digest);
        String hash = bigInt.toString(16);
        if (hash.length() % 2 != 0) {
            hash = "0" + hash;
        }

        return hash;
    }
}
