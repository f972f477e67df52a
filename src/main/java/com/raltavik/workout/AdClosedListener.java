/*
 * Ad listener that, when the interstitial ad is closed, hands the stored pending action back to
 * the splash activity to run.
 */
package com.raltavik.workout;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener
{
    final SplashActivity activity;
    final PendingAction pendingAction;

    AdClosedListener(SplashActivity activity, PendingAction pendingAction)
    {
        this.activity = activity;
        this.pendingAction = pendingAction;
    }

    @Override
    public void onAdClosed()
    {
        activity.runPendingAction(pendingAction);
    }
}
