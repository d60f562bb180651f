/*
 * Supplies a database password on demand and keeps it, encrypted, in a SecurePreferences store. On
 * API 23 and up, an AES-GCM key in the Android keystore encrypts the password. On API 18 to 22, an
 * RSA key pair in the keystore wraps a random AES key saved in preferences, and that key encrypts
 * the password. getDbPwd is the entry point: it decrypts the saved password, or on first use calls
 * createKey, which makes the keys and a fresh password. The static keyStore field is shared by the
 * key-creation and lookup methods, and decrypt reads back the IV that encrypt last saved.
 */
package com.torlelor.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.torlelor.common.UCFBAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    private static final String ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore";
    /**
     * Shared by every method here: createKeyM and createKeyPreM reassign it, getKeyStore loads it
     * lazily, and rsaEncrypt reads it directly.
     */
    private static KeyStore keyStore;
    /**
     * Evaluated when the class is first initialised, so ContextApplication must already hold a
     * context by then; the package name is the keystore alias for both the AES key and the RSA
     * pair.
     */
    private static final String KEY_ALIAS = ContextApplication.getContext().getApplicationContext().getPackageName();
    private static final String AES_MODE = "AES/GCM/NoPadding";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    /**
     * Preference holding the Base64 AES-encrypted password, or, on the createKeyK path, the
     * derived key as is.
     */
    private static final String DB_PREFS_KEY = "DbCryptedPwd";
    /**
     * Preference holding the Base64 RSA-wrapped AES key, used only on the API 18 to 22 path.
     */
    private static final String KEY_PREFS_KEY = "AesKey";
    public static final String SHARED_PREFS_KEY = "KeysHelper";

    private static final String TAG = "KeyStoreHelper";

    /**
     * Creates the keys for this API level and a new password, and returns the password's UTF-8
     * bytes. On API 18 and up this is the hex string from generateRandomPwd, so these bytes equal
     * what getDbPwd decrypts on later calls; below 18 it is the derived key from createKeyK.
     * Returns null only if the branch yields no string.
     */
    private static byte[] createKey() throws Exception {
        String random = null;

        // Key creation must come before generateRandomPwd, because encrypt inside it fetches the
        // key through getSecretKey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createKeyM();
            random = generateRandomPwd();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The RSA pair must exist before generateAESKey, which wraps the new AES key with it
            // through the keyStore field set here.
            createKeyPreM();
            generateAESKey();
            random = generateRandomPwd();
        } else {
            random = createKeyK();
        }

        byte[] keyBytes = null;
        if (random != null) {
            keyBytes = random.getBytes("UTF-8");
        }

        return keyBytes;
    }

    /**
     * Returns the keystore AES key on API 23 and up, or below that the AES key unwrapped from
     * preferences; null when no key has been created yet.
     */
    public static Key getSecretKey() throws Exception {
        Key key = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            key = getSecretKeyM();
            if (key != null) {
                UCFBAnalytics.logEvent("retrieve_sk_pre_m_ok", null);
            } else {
                UCFBAnalytics.logEvent("retrieve_sk_pre_m_null", null);
            }
        } else {
            key = getSecretKeyPreM();
            if (key != null) {
                UCFBAnalytics.logEvent("retrieve_sk_pre_m_ok", null);
            } else {
                UCFBAnalytics.logEvent("retrieve_sk_pre_m_null", null);
            }
        }
        return key;
    }

    /**
     * Creates a self-signed RSA key pair under the alias, valid for 30 years from now, only if the
     * alias is absent. The pair lands in the Android keystore because the generator uses that
     * provider.
     */
    private static void createKeyPreM() throws Exception {
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER);
        keyStore.load(null);

        if (!keyStore.containsAlias(KEY_ALIAS)) {
            UCFBAnalytics.logEvent("create_k_pre_m_noalias", null);
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 30);

            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ContextApplication.getContext())
                    .setAlias(KEY_ALIAS)
                    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE_PROVIDER);
            kpg.initialize(spec);
            kpg.generateKeyPair();
        } else {
            UCFBAnalytics.logEvent("create_k_pre_m_alias", null);
        }
    }

    /**
     * Creates the AES key under the alias for GCM with no padding, unless the alias already
     * exists. Randomized encryption is turned off so that encrypt may pass its own IV instead of
     * the keystore choosing one.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void createKeyM() throws Exception {
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER);
        keyStore.load(null);

        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE_PROVIDER);
            keyGenerator.init(
                    new  KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build());

            keyGenerator.generateKey();
            UCFBAnalytics.logEvent("create_k_m_noalias", null);
        } else {
            UCFBAnalytics.logEvent("create_k_m_alias", null);
        }
    }

    /**
     * Derives a hex key with KeyUtil and SHA-512 and saves it unencrypted under DB_PREFS_KEY.
     */
    public static String createKeyK() {
        String key =  KeyUtil.getKey(ContextApplication.getContext(), KeysHelper.getInstance().stringUrlsMyCar(), KeysHelper.getInstance().stringUrlsMyCar(), KeyUtil.SHA512);
        saveKey(key);
        return key;
    }


    private static void saveKey(String key) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString(DB_PREFS_KEY, key).apply();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static Key getSecretKeyM() throws Exception {
        return getKeyStore().getKey(KEY_ALIAS, null);
    }

    /**
     * Decodes the Base64 preference, unwraps it with the RSA private key and wraps the 16 bytes as
     * an AES SecretKeySpec; returns null if generateAESKey has not stored a key.
     */
    private static Key getSecretKeyPreM() throws Exception {
        Key key = null;
        String keyBase64 = SecurePreferencesHelper.getInstance().getSecurePrefs().getString(KEY_PREFS_KEY, null);
        if (keyBase64 != null) {
            byte[] keyBytes = Base64.decode(keyBase64, Base64.DEFAULT);
            keyBytes = rsaDecrypt(keyBytes);
            key = new SecretKeySpec(keyBytes, "AES");
        }
        return key;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static byte[] rsaDecrypt(byte[] bytes) throws Exception {
        byte[] decryptedBytes = null;
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(KEY_ALIAS, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(bytes), cipher);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        decryptedBytes = new byte[values.size()];
        for (int i = 0; i < decryptedBytes.length; i++) {
            decryptedBytes[i] = values.get(i);
        }

        if (bytes != null && bytes.length > 0 && decryptedBytes != null && decryptedBytes.length > 0) {
            UCFBAnalytics.logEvent("rsa_decrypt_ok", null);
        } else {
            UCFBAnalytics.logEvent("rsa_decrypt_null", null);
        }
        return decryptedBytes;
    }

    /**
     * Loads the Android keystore once and reuses it; load(null) must run before any lookup.
     * Whichever method runs first leaves the loaded instance in the shared field.
     */
    private static KeyStore getKeyStore() throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
        if (keyStore == null) {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER);
            keyStore.load(null);
            if (keyStore != null) {
                UCFBAnalytics.logEvent("kstore_ok", null);
            } else {
                UCFBAnalytics.logEvent("kstore_null", null);
            }
        } else {
            UCFBAnalytics.logEvent("kstore_load", null);
        }
        return keyStore;
    }

    /**
     * Encrypts the UTF-8 bytes with the AES key and a new IV, which it stores, and returns Base64. The logged
     * checks expect a 12-byte IV and a 64-character input. That input is a SHA-256 digest (32
     * bytes) written as hex, though it is shorter if leading zero bytes are dropped.
     */
    private static String encrypt(String dataString) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        Key key = getSecretKey();
        // Each call makes a fresh 12-byte IV and overwrites the single saved IV below, so only the
        // ciphertext from the latest call can be decrypted.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);

        Bundle bundle = new Bundle();
        bundle.putString("SecKey", key != null?"Correct": "Invalid");
        bundle.putString("IV", iv != null && iv.length == 12?"Correct": "Invalid");
        bundle.putString("Input", dataString == null || dataString.length() != 64?"Invalid": "Correct");
        UCFBAnalytics.logEvent("encrypt", bundle);


        // API 23 and up get a GCM spec with a 128-bit tag; earlier levels pass the IV as an
        // IvParameterSpec.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        }
        byte[] encrypted = cipher.doFinal(dataString.getBytes("UTF-8"));
        // The IV is saved only after doFinal succeeds, and the caller saves the ciphertext
        // afterwards, which keeps the two paired.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("IV", Base64.encodeToString(iv, Base64.DEFAULT)).apply();
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Reverses encrypt using the saved IV and the same key. In GCM mode, doFinal throws if the IV,
     * key or data differ from the set written by the last encrypt.
     */
    private static byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        Key key = getSecretKey();
        byte[] iv = getIV(cipher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        }

        Bundle bundle = new Bundle();
        bundle.putString("SecKey", key != null?"Correct": "Invalid");
        bundle.putString("IV", iv != null && iv.length == 12?"Correct": "Invalid");
        bundle.putString("Encrypted", data == null?"Invalid": "Correct");
        UCFBAnalytics.logEvent("decrypt", bundle);

        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    /**
     * Returns the IV saved in preferences, or creates one and saves it. The saved IV is the one
     * stored by the last encrypt call, which is what lets decrypt recover the stored password.
     */
    private static byte[] getIV(Cipher cipher) throws Exception {
        byte[] iv = null;
        String ivBase64 = SecurePreferencesHelper.getInstance().getSecurePrefs().getString("IV", null);
        if (ivBase64 != null) {
            UCFBAnalytics.logEvent("iv_ok", null);
            iv = Base64.decode(ivBase64, Base64.DEFAULT);
        }
        // With no saved IV, falls back to the cipher's IV or to 12 random bytes, and saves
        // whichever was used so that later calls see the same IV.
        if (iv == null) {
            iv = cipher.getIV();
            if (iv == null) {
                iv = new byte[12];
                SecureRandom random = new SecureRandom();
                random.nextBytes(iv);
                IvParameterSpec ivParams = new IvParameterSpec(iv);
                UCFBAnalytics.logEvent("iv_gen", null);
            } else {
                UCFBAnalytics.logEvent("iv_cph", null);
            }

            if (iv != null) {
                SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("IV", Base64.encodeToString(iv, Base64.DEFAULT)).apply();
            } else {
                UCFBAnalytics.logEvent("iv_null", null);
            }
        }

        return iv;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static byte[] rsaEncrypt(byte[] bytes) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] encryptedBytes = null;
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        cipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate().getPublicKey());
        byteArrayOutputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
        cipherOutputStream.write(bytes);
        cipherOutputStream.close();
        encryptedBytes = byteArrayOutputStream.toByteArray();

        Bundle bundle = new Bundle();
        if (bytes != null && bytes.length > 0 && encryptedBytes != null && encryptedBytes.length > 0) {
            UCFBAnalytics.logEvent("rsa_encrypt_ok", null);
        } else {
            UCFBAnalytics.logEvent("rsa_encrypt_fail", null);
        }

        return encryptedBytes;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateAESKey() throws Exception {
        String keyBase64 = SecurePreferencesHelper.getInstance().getSecurePrefs().getString(KEY_PREFS_KEY, null);
        if (keyBase64 == null) {
            byte[] key = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            byte[] encryptedKey = rsaEncrypt(key);
            keyBase64 = Base64.encodeToString(encryptedKey, Base64.DEFAULT);

            String str = "generate_aes_key_retrieve-" + ((keyBase64 == null || keyBase64.length() == 0)?"null": "ok");
            UCFBAnalytics.logEvent(str, null);

            SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString(KEY_PREFS_KEY, keyBase64).apply();
        } else {
            String str = "generate_aes_key_retrieve_" + ((keyBase64 == null || keyBase64.length() == 0)?"null": "ok");
            UCFBAnalytics.logEvent(str, null);
        }
    }

    /**
     * Hashes 64 random bytes with SHA-256 and writes the 32-byte digest as hex, normally 64
     * characters; the hex string, not the digest, is the password. Its encrypted form is saved
     * under DB_PREFS_KEY, and the plain string is returned to createKey.
     */
    private static String generateRandomPwd() throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        byte[] key = new byte[64];
        secureRandom.nextBytes(key);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key = digest.digest(key);

        String keyString = KeyUtil.getKeyStringFromBytes(key);

        String encryptedPwd = encrypt(keyString);
        saveKey(encryptedPwd);

        if (encryptedPwd != null) {
            UCFBAnalytics.logEvent("generate_rnd_pwd_ok", null);
        } else {
            UCFBAnalytics.logEvent("generate_rnd_pwd_null", null);
        }

        return keyString;
    }

    /**
     * Entry point. On API 18 and up, a saved ciphertext is decrypted, otherwise createKey makes
     * and saves one; either way the result is the UTF-8 bytes of the hex password, 64 bytes in the
     * expected case. Below 18 nothing is stored, and the password is derived again on each call
     * with KeyUtil and SHA-256.
     */
    public static byte[] getDbPwd() throws Exception {
        byte[] pwdBytes = null;
        Bundle bundle = new Bundle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle.putString("version", ">=18");

            String keyBase64 = SecurePreferencesHelper.getInstance().getSecurePrefs().getString(DB_PREFS_KEY, null);
            // An empty saved string counts as absent and triggers new keys and a new password.
            if (keyBase64 != null && keyBase64.length() > 0) {
                byte[] bytes = Base64.decode(keyBase64, Base64.DEFAULT);
                pwdBytes = KeyStoreHelper.decrypt(bytes);

                bundle.putString("Format", pwdBytes != null && pwdBytes.length == 64?"Correct": "Incorrect");

            } else {
                bundle.putString("Format", "not generated");
                pwdBytes = KeyStoreHelper.createKey();
            }
        } else {
            bundle.putString("version", "<18");


            String pwd = KeyUtil.getKey(ContextApplication.getContext(), KeysHelper.getInstance().stringUrlsMyCar(), KeysHelper.getInstance().stringUrlsMyCar(), "SHA-256");
            if (pwd != null) {
                pwdBytes = pwd.getBytes("UTF-8");
            }
        }

        return pwdBytes;
    }

    /**
     * Snapshot of the three entries that together recover the password: the encrypted password,
     * the wrapped AES key and the IV. setPrefsData writes such a snapshot back, and all three
     * belong together, since the ciphertext is only readable with its own IV and key.
     */
    public static Bundle getPrefsData() {
        Bundle origValues = new Bundle();
        origValues.putString(DB_PREFS_KEY, SecurePreferencesHelper.getInstance().getSecurePrefs().getString(DB_PREFS_KEY, null));
        origValues.putString(KEY_PREFS_KEY, SecurePreferencesHelper.getInstance().getSecurePrefs().getString(KEY_PREFS_KEY, null));
        origValues.putString("IV", SecurePreferencesHelper.getInstance().getSecurePrefs().getString("IV", null));
        return origValues;
    }

    public static void setPrefsData(Bundle newValues) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString(DB_PREFS_KEY, newValues.getString(DB_PREFS_KEY)).apply();
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString(KEY_PREFS_KEY, newValues.getString(KEY_PREFS_KEY)).apply();
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("IV", newValues.getString("IV")).apply();
    }

}
