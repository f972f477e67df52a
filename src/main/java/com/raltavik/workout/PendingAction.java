package com.raltavik.workout;

/**
 * What the splash does once the interstitial is gone.
 */
enum PendingAction
{
    SHOW_EXIT_DIALOG,
    SHOW_CLOSE_DIALOG,
    CONTINUE_LAUNCH
}
