package com.raltavik.workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its host would and prints what a user sees: the splash, then the dialog or
 * the finished splash. Run it with -Dtest=Launch (-Dcc=GB picks the country); no test runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    /**
     * Builds and sets up the splash, then runs the main looper until the hello reply has been
     * handled: a dialog shows or the splash finishes, within ten seconds.
     */
    static SplashActivity launch() throws InterruptedException
    {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void run() throws InterruptedException
    {
        Locale.setDefault(new Locale("en", System.getProperty("cc", "US")));
        SplashActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("Splash: " + ((TextView) content.getChildAt(0)).getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
        {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        else
        {
            System.out.println(activity.isFinishing() ? "The splash finished." : "No reply from the server yet.");
        }
    }
}
