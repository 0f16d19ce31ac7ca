/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as hex text through
 * StringUtil.toHexString, and null input gives null.
 */
package calrilin.core.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import calrilin.core.StringUtil;

/**
 * MD5 摘要：返回字符串（UTF-8 编码）的 MD5 值，32 位小写十六进制。
 */
public class MD5Encode {

    public static String encode(String s) {
        if (s == null)
            return null;
        try {
            return StringUtil.toHexString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Only the message of the exception is passed on, not the exception itself.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
