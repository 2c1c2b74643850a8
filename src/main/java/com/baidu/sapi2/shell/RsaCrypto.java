/*
 * encryptByCert encrypts text with RSA, using the public key from an X.509 certificate given as
 * text. It splits the text into blocks and packs their Base64 ciphertexts into a Base64-encoded
 * JSON array. decrypt removes the Base64 layer of a reply and hands the bytes to CipherUtil, keyed
 * by the instance's secret. That secret is a random 16-character string made at construction, and
 * it can be read or replaced.
 */
package com.baidu.sapi2.shell;

import android.text.TextUtils;

import com.baidu.rp.lib.codec.Base642;
import com.baidu.sapi2.utils.CipherUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import org.json.JSONArray;

class RsaCrypto {

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Overwritten by generateRandomKey in the constructor before any method can read it.
     */
    private String secretKey = "PLACEHOLDER_KEY";

    private CipherUtil codec;

    public RsaCrypto() {
        secretKey = generateRandomKey();
        codec = new CipherUtil();
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    public String encryptByCert(String cert, String text) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            CertificateException {
        // A null or empty certificate or text returns null rather than throwing.
        if (TextUtils.isEmpty(cert) || TextUtils.isEmpty(text)) {
            return null;
        }

        // The certificate is parsed from the default-charset bytes of the text, and a parse
        // failure surfaces as CertificateException.
        X509Certificate certificateFactory = X509Certificate.getInstance(new ByteArrayInputStream(cert.getBytes()));
        PublicKey serverPublicKey = certificateFactory.getPublicKey();

        JSONArray jsonArray = new JSONArray();
        byte[] bytes = text.getBytes("UTF-8");
        int length = bytes.length;
        // largest plain block for RSA with PKCS#1 padding
        int maxLength = 116;
        int total;
        // Ceiling division: 300 bytes gives 300/116 = 2 with remainder 68, so total = 3, while
        // exactly 232 bytes gives total = 2.
        if (length % maxLength == 0) {
            total = bytes.length / maxLength;
        } else {
            total = bytes.length / maxLength + 1;
        }
        for (int j = 0; j < total; j++) {
            // A single block of up to 116 bytes is encrypted whole, without copying.
            if (1 == total) {
                byte[] bytesEncrypted = rsaEncrypt(serverPublicKey, bytes);
                jsonArray.put(Base642.encode(bytesEncrypted, "UTF-8"));
            } else if (j != total - 1) {
                int temlength = maxLength;
                byte[] temp = new byte[temlength];
                System.arraycopy(bytes, j * maxLength, temp, 0, temlength);
                byte[] bytesEncrypted = rsaEncrypt(serverPublicKey, temp);
                jsonArray.put(Base642.encode(bytesEncrypted, "UTF-8"));
            } else {
                // The last block takes the remainder; for 300 bytes, j = 2 copies bytes 232 to
                // 299, which is 68 bytes.
                int temlength = bytes.length - j * maxLength;
                byte[] temp = new byte[temlength];
                System.arraycopy(bytes, j * maxLength, temp, 0, temlength);
                byte[] bytesEncrypted = rsaEncrypt(serverPublicKey, temp);
                jsonArray.put(Base642.encode(bytesEncrypted, "UTF-8"));
            }
        }
        // The receiver has to decode Base64 twice: once to reach the JSON array, then once for
        // each element's ciphertext.
        return Base642.encode(jsonArray.toString().getBytes("UTF-8"), "UTF-8");
    }


    public String decrypt(String target) throws UnsupportedEncodingException {
        byte[] targetBytes = Base642.decode(target.getBytes());
        // For example, a key "abc123" gives "321cba"; the reversed key and the original are passed
        // as the second and third arguments to CipherUtil.decrypt.
        String reversedKey = new StringBuffer(secretKey).reverse().toString();

        byte[] decryptedBytes = codec.decrypt(targetBytes, reversedKey, secretKey);
        return new String(decryptedBytes, "UTF-8");
    }

    /**
     * 生成16位随机字符串
     * @return 生成的字符串
     */
    private String generateRandomKey() {
        // Each of the 16 characters is drawn from 26 lowercase letters and 10 digits, giving 36^16
        // possible keys.
        SecureRandom random = new SecureRandom();
        String KEYS = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            builder.append(KEYS.charAt(random.nextInt(KEYS.length())));
        }
        return builder.toString();
    }

    private byte[] rsaEncrypt(Key key, byte[] plainTextData) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is made for each block, and PKCS#1 padding is randomized, so the same text
        // encrypts differently each time.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plainTextData);
    }
}
