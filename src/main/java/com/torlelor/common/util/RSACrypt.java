package com.torlelor.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Helper class to Encrypt/Decrypt in RSA using public and private keys
 */
public class RSACrypt {

    /**
     * KeyFactory needs only the key algorithm. The transformation below is used both ways, so text
     * encrypted here can only be decrypted with the same padding.
     */
    private final String FACTORY_CIPHER = "RSA";
    // NB: we use PKCS1Padding
    private final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Public Constructor
     */
    public RSACrypt() {
    }

    /**
     * Get a PublicKey from its String format
     *
     * @param publicKeyString String Public Key formatted as -----BEGIN PUBLIC KEY----- ....base64... -----END PUBLIC KEY-----
     * @return PublicKey
     */
    public PublicKey getPublicKey(String publicKeyString)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Only these exact header and footer strings are removed. The Base64 body left must decode
        // to an X.509 SubjectPublicKeyInfo, or generatePublic throws InvalidKeySpecException.
        String publicKeyPEM = publicKeyString
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "");
        byte[] encoded = android.util.Base64
                .decode(publicKeyPEM, Base64.DEFAULT);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encoded);
        KeyFactory keyFactory = KeyFactory.getInstance(FACTORY_CIPHER);
        return keyFactory.generatePublic(spec);
    }

    /**
     * Get a PrivateKey from its String format
     *
     * @param privateKeyString String Private Key as base64 of the PKCS#8 encoded key, without header and footer
     * @return PrivateKey
     */
    public PrivateKey getPrivateKey(String privateKeyString)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Nothing is stripped here, so the input must be bare Base64 of a PKCS#8 key with no PEM
        // header or footer.
        String privateKeyPEM = privateKeyString;
        byte[] encoded = android.util.Base64.decode(privateKeyPEM,
                Base64.DEFAULT);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(encoded);
        KeyFactory keyFactory = KeyFactory.getInstance(FACTORY_CIPHER);
        return keyFactory.generatePrivate(spec);
    }

    /**
     * Encrypt a single String
     *
     * @param data String
     * @param key  PublicKey
     * @return Encrypted String B64 (URL safe)
     * @throws Exception
     */
    public String encrypt(String data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // plain text is encrypted in chunks of at most 190 bytes
        final int blockSize = 190;
        // Each chunk is padded and encrypted on its own into one modulus-sized block. With a
        // 2048-bit key, 400 bytes split into 190 + 190 + 20 and give 3 × 256 = 768 bytes. Empty
        // input gives an empty result. The chunk must stay within 245 bytes, the PKCS#1 v1.5 limit
        // for that key size (256 - 11).
        for (int i = 0; i < dataBytes.length; i += blockSize) {
            byte[] block = Arrays.copyOfRange(dataBytes, i, i + Math.min(dataBytes.length - i, blockSize));
            // doFinal returns the cipher to its initialised state, so the same instance serves
            // every chunk.
            out.write(cipher.doFinal(block));
        }
        byte[] encryptedData = out.toByteArray();
        // URL_SAFE uses '-' and '_' instead of '+' and '/'. Without NO_WRAP the output still
        // contains line breaks. The decrypting side must decode with the same flag.
        return new String(android.util.Base64.encode(encryptedData, Base64.URL_SAFE));
    }

    /**
     * Decrypt a single String
     *
     * @param encryptedString String B64 (URL safe)
     * @param key             PrivateKey
     * @return Clear String
     * @throws Exception
     */
    public String decrypt(String encryptedString, PrivateKey key)
            throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] encryptedData = android.util.Base64.decode(encryptedString, Base64.URL_SAFE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // each encrypted block is 256 bytes long (2048 bit key)
        final int blockSize = 256;
        // 256 must equal the key's modulus size in bytes. A trailing piece shorter than that makes
        // doFinal throw.
        for (int i = 0; i < encryptedData.length; i += blockSize) {
            byte[] block = Arrays.copyOfRange(encryptedData, i, i + Math.min(encryptedData.length - i, blockSize));
            out.write(cipher.doFinal(block));
        }
        byte[] decryptedData = out.toByteArray();
        // Chunks are joined before UTF-8 decoding, so a character split across two chunks is
        // rebuilt correctly.
        return new String(decryptedData, StandardCharsets.UTF_8);
    }
}
