/*
 * Retrofit interface whose one call POSTs the pkg and cc query parameters and delivers the JSON
 * reply asynchronously to a callback.
 */
package com.raltavik.workout;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService
{
    @POST("/api/v1/hello")
    public void sendHello(@Query("pkg") String pkg, @Query("cc") String cc, Callback<JsonElement> callback);
}
