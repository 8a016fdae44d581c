/*
 * Checks that purchase data was signed with the RSA key given as Base64 text. verifyPurchase
 * returns false for any null or empty input, turns the key text into a PublicKey with
 * generatePublicKey, and passes it to verify, which checks a SHA1withRSA signature over the data's
 * bytes. A wrong signature, undecodable signature text or an unusable key gives false. A malformed
 * key spec becomes an IOException, and a missing algorithm becomes a RuntimeException.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT, and the decoded bytes must be an X.509
            // SubjectPublicKeyInfo encoding.
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            String msg = "Invalid key specification: " + e2;
            throw new IOException(msg);
        }
    }

    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, 0);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes() uses the platform's default charset, so the data must have been encoded
            // the same way when it was signed.
            sig.update(signedData.getBytes());
            if (sig.verify(signatureBytes)) {
                return true;
            }
            return false;
        } catch (NoSuchAlgorithmException e2) {
            throw new RuntimeException(e2);
        } catch (InvalidKeyException e3) {
            return false;
        } catch (SignatureException e4) {
            return false;
        }
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = generatePublicKey(base64PublicKey);
        return verify(key, signedData, signature);
    }
}
