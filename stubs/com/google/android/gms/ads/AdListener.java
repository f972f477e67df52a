// Stand-in for the ads SDK's AdListener, with only the callback that this app overrides.
package com.google.android.gms.ads;

/**
 * Told when the interstitial closes.
 */
public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
