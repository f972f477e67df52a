/*
 * Retrofit callback for the hello request. On success, the raw body text is saved and then
 * processed by the splash activity. On failure, the stack trace is printed and the launch
 * continues.
 */
package com.raltavik.workout;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class HelloCallback implements Callback<JsonElement>
{
    final SplashActivity activity;

    HelloCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void handleResponse(JsonElement jsonElement, Response response)
    {
        // The body is cast to TypedByteArray to read its raw bytes, which are decoded with the
        // platform default charset; the parsed JsonElement is not used.
        String strResp = new String(((TypedByteArray) response.getBody()).getBytes());

        activity.saveResponse(strResp);
        activity.processResponse(strResp);
    }

    @Override
    public void success(JsonElement jsonElement, Response response)
    {
        handleResponse(jsonElement, response);
    }

    @Override
    public void failure(RetrofitError error)
    {
        // Network errors, HTTP errors and conversion errors all arrive here.
        error.printStackTrace();
        String data = activity.getSavedResponse();

        if (data != null && !data.isEmpty())
        {
            activity.continueLaunch();
        }
        else
        {
            activity.continueLaunch();
        }
    }
}
