/*
 * Dialog cancel listener that finishes the splash activity, so cancelling this dialog also closes
 * the screen.
 */
package com.raltavik.workout;

import android.content.DialogInterface;

class SplashDialogExitCancelListener implements DialogInterface.OnCancelListener
{
    final SplashActivity activity;

    SplashDialogExitCancelListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
