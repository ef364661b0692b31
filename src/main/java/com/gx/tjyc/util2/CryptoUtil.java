/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 * Its two checked exceptions are rethrown as UnsupportedOperationException, so callers need no try
 * block. A null content throws a NullPointerException.
 */
package com.gx.tjyc.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {


    /**
     * md5加密
     * @param content
     * @return
     */
    public static String md5(String content){
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(content.getBytes("UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            for(byte secretByte : bytes){
                // Masking turns the signed byte into 0 to 255, so byte -1 prints as "ff" and not
                // as a sign-extended int.
                int secret = secretByte & 0xff;
                // Values below 16 give one hex digit, for example 10 gives "a", so a leading "0"
                // keeps every byte at two characters.
                if(secret < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(secret));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException nsae) {
            throw new UnsupportedOperationException("unsupported message Digest md5");
        } catch (UnsupportedEncodingException uee) {
            throw new UnsupportedOperationException("unsupported encoding UTF-8");
        }
    }
}
