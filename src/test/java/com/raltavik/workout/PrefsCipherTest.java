/*
 * Tests PrefsCipher against the same "test" prefs file that the raw SharedPreferences reads, so
 * each test can look at what was really stored. It covers a round trip with and without key
 * encryption, removal by a null value, and the CryptoException thrown when a stored value cannot
 * be decrypted.
 */
package com.raltavik.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PrefsCipher's storing rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsCipherTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences raw = context.getSharedPreferences("test", Context.MODE_PRIVATE);

    @Test
    public void roundTripsWithEncryptedAndPlainKeys()
    {
        for (boolean encryptKeys : new boolean[] {true, false})
        {
            PrefsCipher cipher = new PrefsCipher(context, "test", "secret", encryptKeys);
            cipher.put("key", "value");
            assertEquals("value", cipher.get("key"));
            // With encryptKeys false the entry is stored under the plain name "key". With true it
            // is not.
            assertEquals(!encryptKeys, raw.contains("key"));
        }
    }

    @Test
    public void nullValueRemovesEntryAndAbsentKeyGivesNull()
    {
        PrefsCipher cipher = new PrefsCipher(context, "test", "secret", true);
        cipher.put("key", "value");
        cipher.put("key", null);
        // The null put leaves the file empty, not holding an entry with an empty value.
        assertTrue(raw.getAll().isEmpty());
        assertNull(cipher.get("key"));
    }

    @Test(expected = CryptoException.class)
    public void undecryptableValueThrows()
    {
        // The value is written straight to the file, not made by PrefsCipher, so get must fail to
        // decrypt it and throw.
        raw.edit().putString("key", "AAAA").commit();
        new PrefsCipher(context, "test", "secret", false).get("key");
    }
}
