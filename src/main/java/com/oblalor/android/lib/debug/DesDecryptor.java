/*
 * Decrypts a string with DES in CBC mode with PKCS5 padding. ByteCodec.decode turns the input into
 * bytes, the key string's bytes form the DES key, and the fixed static Keys array serves as the
 * IV.
 */
package com.oblalor.android.lib.debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密
 */
public final class DesDecryptor
{
    /**
     * 偏移变量，固定占8个字节
     */
    private static byte[] Keys = { 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * 解密
     */
    public static String decrypt(String data, String key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] encrypt = ByteCodec.decode(data);

        IvParameterSpec zeroIv = new IvParameterSpec(Keys);
        // Key bytes come from the platform default charset, so the key string must encode to the
        // same bytes on both sides.
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
        byte[] decryptedData = cipher.doFinal(encrypt);

        // The plaintext is also decoded with the default charset. A wrong key or corrupted input
        // typically surfaces as BadPaddingException from doFinal rather than as garbled text.
        return new String(decryptedData);
    }

}
