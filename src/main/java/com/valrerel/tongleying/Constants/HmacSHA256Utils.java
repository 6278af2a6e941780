/*
 * Signs a string with HMAC-SHA256 under a UTF-8-encoded key and returns the signature as
 * single-line Base64.
 */
package com.valrerel.tongleying.Constants;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA256
 */
public class HmacSHA256Utils {

    private static final String ALGORITHM = "HmacSHA256";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 用key对data做HMAC-SHA256签名
     *
     * @param key  密钥（secretKey）
     * @param data 待签名的字符串
     * @return 签名的Base64字符串（不换行）
     */
    public static String digest(String key, String data) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
            // The 32-byte HMAC-SHA256 result becomes 44 Base64 characters.
            byte[] signature = mac.doFinal(data.getBytes(UTF_8));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are rethrown as unchecked ones, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
