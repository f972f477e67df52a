/*
 * Runnable that shows the activity's interstitial ad if it has finished loading, and otherwise
 * runs the pending action straight away.
 */
package com.raltavik.workout;

class AdShowTask implements Runnable
{
    final SplashActivity activity;
    final PendingAction pendingAction;

    AdShowTask(SplashActivity activity, PendingAction pendingAction)
    {
        this.activity = activity;
        this.pendingAction = pendingAction;
    }

    @Override
    public void run()
    {
        if (activity.interstitialAd.isLoaded())
        {
            activity.interstitialAd.show();
        }
        else
        {
            // No ad is shown on this path, so the action runs here instead of after an ad is
            // closed.
            activity.runPendingAction(pendingAction);
        }
    }
}
