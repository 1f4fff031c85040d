/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a fixed key and IV
 * held as Base64 text in static fields. encrypt turns text into UTF-8 bytes, ciphers them and
 * returns Base64, while decrypt Base64-decodes its input before deciphering it. Both pass the
 * decoded key through getKey, which fits it into 32 bytes, so encrypt's output can be fed back to
 * decrypt.
 */
package com.priberio.settings;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static String key = "YOUR_BASE64_AES_KEY";
    private static String iv = "laWJ0pRzQPslfZXhGaBj2A==";

    public static String encrypt(String data) {

        byte[] ivBytes = Base64.decode(iv, Base64.NO_WRAP);
        String outStr = null;
        // Null or empty input returns this message as an ordinary string rather than ciphertext or
        // null.
        if(data == null || data.length() == 0){
            outStr = "Data is null / empty.";
        }else {
            try {
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                SecretKeySpec skeySpec = getKey(Base64.decode(key, Base64.NO_WRAP));
                byte[] clearText = data.getBytes("UTF8");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
                byte[] cipherText = cipher.doFinal(clearText);
                outStr = new String(Base64.encode(cipherText, Base64.NO_WRAP));
            }  catch (Exception e) {
                System.out.println(e.toString());
            }

        }
        return outStr;
    }

    public static String decrypt(String data){

        byte[] ivBytes = Base64.decode(iv, Base64.NO_WRAP);
        String outStr = null;
        if(data == null || data.length() == 0){
            outStr = "Data is null / empty.";
        }else {
            try {
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                SecretKeySpec skey = getKey((Base64.decode(key, Base64.NO_WRAP)));
                byte[] encrypedPwdBytes = Base64.decode(data, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);
                byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));
                // The decrypted bytes become a String with the platform default charset, not the
                // explicit UTF8 used in encrypt.
                outStr = new String(decrypedValueBytes);

            } catch (Exception e) {
                System.out.println(e.toString());
                Log.i("ErrorMessage", "Exception---" + e.getMessage());
                outStr = null;
            }
        }
        return outStr;
    }

    // Copies the password into a zero-filled 32-byte key, truncating if longer
    private static SecretKeySpec getKey(byte[] password) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[32];
        Arrays.fill(keyBytes, (byte) 0);
        int i = 0;
        // For example, a 16-byte decoded key fills bytes 0 to 15 and leaves bytes 16 to 31 zero,
        // while a 40-byte key keeps only its first 32 bytes.
        while ((i < password.length) && (i < keyBytes.length)) {
            keyBytes[i] = password[i];
            i += 1;
        }
        SecretKeySpec key2  = new SecretKeySpec(keyBytes, "AES");
        return key2;
    }
}
