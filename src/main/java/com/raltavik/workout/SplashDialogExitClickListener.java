/*
 * Dialog click listener that finishes the splash activity for any button, since the which argument
 * is ignored.
 */
package com.raltavik.workout;

import android.content.DialogInterface;

class SplashDialogExitClickListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashDialogExitClickListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
