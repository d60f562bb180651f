/*
 * Singleton whose first getInstance loads the native library that both native methods need, so
 * call them through getInstance.
 */
package com.torlelor.common.util;

public class KeysHelper {

    private static KeysHelper mInstance;

    private KeysHelper() {
    }

    public static KeysHelper getInstance() {
        if (mInstance == null) {
            mInstance = new KeysHelper();
            System.loadLibrary("native-lib");
        }
        return mInstance;
    }

    public native String stringUrlsMyCar();
    public native String stringUrlsEcodrive();
}
