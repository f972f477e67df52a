/*
 * Stores string values in a private SharedPreferences file, encrypted with AES in CBC mode under a
 * key that SHA-256 derives from a passphrase. When encryption is enabled, preference names are
 * also encrypted, with ECB. ECB is deterministic, so the same plain name always maps to the same
 * stored name and can be found again. Otherwise names are stored as given. Values are always
 * stored as Base64 ciphertext. Putting null removes the entry, getting an absent entry returns
 * null, and any crypto or encoding failure surfaces as CryptoException.
 */
package com.raltavik.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PrefsCipher
{
    private final SharedPreferences prefs;
    /**
     * Controls only whether preference names are encrypted; values are encrypted either way.
     */
    private final boolean encryptEnabled;
    /**
     * The encrypt and decrypt ciphers share one key and one fixed IV, both set once in
     * initCiphers.
     */
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    private final Cipher ecbCipher;

    public PrefsCipher(Context context, String prefName, String secretKey, boolean encrypt)
    {
        try
        {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The ciphers must exist before this call, because createIv reads the encrypt cipher's
            // block size.
            initCiphers(secretKey);
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            encryptEnabled = encrypt;
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new CryptoException(e);
        }
    }

    /**
     * Runs one complete operation; doFinal returns the cipher to its initialized state, so the
     * same instance can be reused on the next call.
     */
    private static byte[] doCipher(Cipher cipher, byte[] bytes)
    {
        try
        {
            return cipher.doFinal(bytes);
        }
        catch (Exception e)
        {
            throw new CryptoException(e);
        }
    }

    public void put(String plainKey, String plaintext)
    {
        // A null value removes the entry instead of storing it; commit writes synchronously.
        if (plaintext == null)
            prefs.edit().remove(transformKey(plainKey)).commit();
        else
            putEncrypted(transformKey(plainKey), plaintext);
    }

    private void putEncrypted(String key, String plaintext)
    {
        String encrypted = encrypt(plaintext, encryptCipher);
        prefs.edit().putString(key, encrypted).commit();
    }

    private String transformKey(String key)
    {
        return encryptEnabled ? encrypt(key, ecbCipher) : key;
    }

    protected String encrypt(String plainText, Cipher cipher)
    {
        byte[] encryptedBytes;
        try
        {
            // Encrypts the UTF-8 bytes, then Base64-encodes without line breaks so the result fits
            // in a preference string. For example, a 5-byte value pads to one 16-byte AES block,
            // which becomes 24 Base64 characters.
            encryptedBytes = doCipher(cipher, plainText.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new CryptoException(e);
        }
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    protected IvParameterSpec createIv()
    {
        // The IV is one block long, 16 bytes for AES, and is copied from the first block-size
        // bytes of a fixed string; if the string were shorter, arraycopy would throw.
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());

        return new IvParameterSpec(iv);
    }

    protected void initCiphers(String secretKey) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException
    {
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec secretKeySpec = createKey(secretKey);
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        // ECB mode takes no IV.
        ecbCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    }

    protected SecretKeySpec createKey(String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // SHA-256 always yields 32 bytes, so the passphrase becomes a 256-bit AES key whatever its
        // length.
        byte[] keyBytes = hashKey(password);
        return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    }

    protected byte[] hashKey(String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(password.getBytes("UTF-8"));
    }

    public String get(String key)
    {
        // The name is transformed twice, once for the check and once for the read, and both give
        // the same stored name. A stored value that fails to decode or decrypt throws
        // CryptoException.
        return prefs.contains(transformKey(key)) ? decrypt(prefs.getString(transformKey(key), "")) : null;
    }

    protected String decrypt(String encryptedBase64)
    {
        // Reverses encrypt: Base64 decoding, then CBC decryption with the shared key and IV, then
        // UTF-8 decoding.
        byte[] encrypted = Base64.decode(encryptedBase64, Base64.NO_WRAP);
        byte[] decryptedBytes = doCipher(decryptCipher, encrypted);
        try
        {
            return new String(decryptedBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new CryptoException(e);
        }
    }
}
