// Stand-in for the ads SDK's AdRequest: it carries nothing.
package com.google.android.gms.ads;

/**
 * An empty ad request, made by its Builder.
 */
public class AdRequest
{
    /**
     * Builds the empty request.
     */
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
