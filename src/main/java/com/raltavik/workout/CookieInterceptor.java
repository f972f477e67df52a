/*
 * Request interceptor that attaches ApiClient's static cookie as a Cookie header, and skips the
 * header when the cookie is null or empty.
 */
package com.raltavik.workout;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

final class CookieInterceptor implements RequestInterceptor
{
    @Override public void intercept(RequestFacade request)
    {
        if (ApiClient.cookie != null && ApiClient.cookie.length() > 0)
        {
            request.addHeader("Cookie", ApiClient.cookie);
        }
    }
}
