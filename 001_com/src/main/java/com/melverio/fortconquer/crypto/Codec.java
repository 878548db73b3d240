package com.melverio.fortconquer.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key made from the SHA-256 of the key string. The output is a random 12-byte IV
 * followed by the ciphertext and its tag, so a wrong key or damaged data fails the tag check.
 */
public class Codec
{
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException
    {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }

    public static byte[] encrypt(byte[] data, String key)
    {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try
        {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return out;
        }
        catch (GeneralSecurityException e)
        {
            // AES-GCM and SHA-256 are part of every Java and Android runtime.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the key is wrong or the data is damaged, too short or missing.
     */
    public static byte[] decrypt(byte[] data, String key)
    {
        if (data == null || data.length < IV_LENGTH)
        {
            return null;
        }
        try
        {
            return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH))
                    .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }
        catch (GeneralSecurityException e)
        {
            return null;
        }
    }

    public static String encode(byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns null for text that is not Base64.
     */
    public static byte[] decode(String text)
    {
        try
        {
            return Base64.decode(text, Base64.NO_WRAP);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
