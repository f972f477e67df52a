/*
 * Checks ApiClient's JSON readers on literal bodies. For an object, getJsonString and getJsonArray
 * return the field's value, and null for an absent key. A top-level array passes isValidJson, but
 * like text that fails it, it yields null from both getters rather than an exception.
 */
package com.raltavik.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ApiClient's JSON helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest
{
    private final ApiClient client = new ApiClient();

    @Test
    public void readsAnObjectsValuesAndNullForAMissingKey()
    {
        String body = "{\"text\":\"hi\",\"list\":[1,2]}";
        assertEquals("hi", client.getJsonString(body, "text"));
        assertEquals(2, client.getJsonArray(body, "list").length());
        assertNull(client.getJsonString(body, "missing"));
        assertNull(client.getJsonArray(body, "missing"));
    }

    @Test
    public void givesNullForAnArrayOrInvalidBody()
    {
        assertTrue(client.isValidJson("[1]"));
        assertFalse(client.isValidJson("not json"));
        // Validity alone is not enough: "[1]" is valid JSON yet has no keys to read.
        for (String body : new String[] {"[1]", "not json"})
        {
            assertNull(client.getJsonString(body, "text"));
            assertNull(client.getJsonArray(body, "list"));
        }
    }
}
