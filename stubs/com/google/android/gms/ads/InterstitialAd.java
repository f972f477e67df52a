// Stand-in for the ads SDK's InterstitialAd: no ad service is reached and nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading marks the ad loaded; showing it tells the listener at once that it closed, as a user
 * who dismisses the ad straight away.
 */
public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        adListener.onAdClosed();
    }
}
