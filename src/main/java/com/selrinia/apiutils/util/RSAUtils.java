/*
 * RSA with PKCS#1 v1.5 padding in ECB mode over base64 keys: a PKCS#8 private key encrypts UTF-8
 * text, and an X.509 public key decrypts base64 ciphertext back to UTF-8. doFinal splits the input
 * into chunks of a size that blockSize derives from the key's modulus. Encryption chunks leave
 * room for the padding, and decryption chunks take whole blocks.
 */
package com.selrinia.apiutils.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1 over base64 keys (PKCS#8 private, X.509 public). Data longer than one block is
 * handled in chunks; the ciphertext travels as base64 text.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of every block. */
    private static final int PADDING = 11;

    public static String encryptByPrivateKey(String data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        // Plaintext chunk size is the block size minus 11. With a 2048-bit key the block is 256
        // bytes and each chunk 245 bytes, so 600 bytes become chunks of 245, 245 and 110, giving
        // 768 bytes of ciphertext.
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, key, plain, blockSize(key) - PADDING);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptByPublicKey(String data, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        byte[] encrypted = Base64.decode(data.trim(), Base64.NO_WRAP);
        // Each 256-byte block of a 2048-bit key decrypts on its own. The outputs are joined before
        // the UTF-8 decode, so a character split across chunks still decodes.
        return new String(doFinal(Cipher.DECRYPT_MODE, key, encrypted, blockSize(key)), StandardCharsets.UTF_8);
    }

    private static int blockSize(Key key) {
        return ((RSAKey) key).getModulus().bitLength() / 8;
    }

    /**
     * One Cipher serves every chunk, because doFinal resets it after each call. Empty input skips
     * the loop and yields an empty array.
     */
    private static byte[] doFinal(int mode, Key key, byte[] input, int chunk) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += chunk) {
            out.write(cipher.doFinal(input, offset, Math.min(chunk, input.length - offset)));
        }
        return out.toByteArray();
    }
}
