/*
 * Builds a Retrofit REST adapter and ApiService proxy, and offers helpers that pull a string or
 * array field out of a JSON response body. The endpoint comes from the api.endpoint system
 * property, with a built-in URL as the fallback. Every request from this adapter passes through a
 * shared interceptor that reads the static cookie field. The JSON helpers check the body first and
 * return null when parsing fails or the key is missing.
 */
package com.raltavik.workout;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.android.AndroidLog;

public class ApiClient implements Serializable
{
    RestAdapter restAdapter;
    ApiService api;
    /**
     * Static, so it is shared by all clients; the interceptor adds it as a Cookie header only when
     * it is non-null and non-empty.
     */
    static String cookie;

    private static final RequestInterceptor cookieInterceptor = new CookieInterceptor();

    public ApiClient()
    {
        restAdapter = new RestAdapter.Builder().setLogLevel(LogLevel.FULL).setLog(new AndroidLog("Retrofit Tag")).setEndpoint(System.getProperty("api.endpoint", "http://api.service.example/")).setRequestInterceptor(cookieInterceptor).build();

        api = restAdapter.create(ApiService.class);
    }

    public String getJsonString(String strBody, String key)
    {
        String data = null;
        if (isValidJson(strBody))
        {
            try
            {
                // A JSON array body passes isValidJson but fails to parse here as an object, so
                // the error is logged and null is returned.
                JSONObject jsonObject = new JSONObject(strBody);
                data = jsonObject.getString(key);
            }
            catch (JSONException e)
            {
                Log.e("Yparser Error", e.getMessage());
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array; any other text returns
     * false.
     */
    public boolean isValidJson(String strBody)
    {
        try
        {
            new JSONObject(strBody);
        }
        catch (JSONException ex)
        {
            try
            {
                new JSONArray(strBody);
            }
            catch (JSONException ex1)
            {
                return false;
            }
        }
        return true;
    }

    public JSONArray getJsonArray(String strBody, String key)
    {
        JSONArray data = null;
        if (isValidJson(strBody))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(strBody);
                // A missing key, or a value that is not an array, throws here and leaves data
                // null.
                data = jsonObject.getJSONArray(key);
            }
            catch (JSONException e)
            {
                Log.e("Yparser Error", e.getMessage());
                e.printStackTrace();
            }
        }
        return data;
    }
}
