/*
 * Drives the real SplashActivity through Launch.launch against a local HelloServer started once
 * for the class. Before each test, api.endpoint is pointed at that server, the default locale is
 * reset to US and ApiClient's static cookie is cleared, since all of these outlive a single launch
 * in the JVM. The locale's country picks which texts the server returns, so tests reach the close
 * dialog, the exit dialog or a plain finish. Requests are read back from the "Retrofit Tag" log.
 */
package com.raltavik.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import hello.HelloServer;

import java.net.ServerSocket;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The splash's jobs, launched as the app joins its parts, against the hello server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port, which pointAtServer reads back from the
        // server's address.
        server = HelloServer.start(0);
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop(0);
    }

    @Before
    public void pointAtServer()
    {
        System.setProperty("api.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Locale.setDefault(Locale.US);
        // Without this, a cookie from an earlier test would be sent, and the server would echo it
        // instead of issuing a new session.
        ApiClient.cookie = null;
    }

    private static String requestLog()
    {
        return ShadowLog.getLogsForTag("Retrofit Tag").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void launchSavesReplyEncryptedAndSendsItsCookieBack() throws Exception
    {
        SplashActivity activity = Launch.launch();
        assertTrue(activity.isFinishing());
        // The cc value is the country of Locale.US, set in pointAtServer.
        assertTrue(requestLog().contains("/api/v1/hello?pkg=com.raltavik.workout&cc=US"));
        String cookie = new JSONObject(activity.getSavedResponse()).getString("cookie");
        // Reads the prefs file without PrefsCipher: neither the key name nor the cookie may appear
        // in plain text.
        String raw = activity.getSharedPreferences(SplashActivity.PREFS_NAME, 0).getAll().toString();
        assertFalse(raw.contains(SplashActivity.RESPONSE_KEY));
        assertFalse(raw.contains(cookie));

        // The second launch reuses the static cookie that the first reply set, so its request must
        // carry it as a Cookie header.
        Launch.launch();
        assertTrue(requestLog().contains("Cookie: " + cookie));
    }

    /**
     * Launches in the given country and checks that the dialog shows the text and the button.
     */
    private static SplashActivity launchToDialog(Locale country, String text, String button) throws Exception
    {
        Locale.setDefault(country);
        SplashActivity activity = Launch.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A shown dialog keeps the splash open until the user acts on it.
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void messageShowsCloseDialogWhoseButtonFinishes() throws Exception
    {
        SplashActivity activity = launchToDialog(Locale.UK, "A new workout plan is ready for you.", "Close");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main looper before checking whether the splash
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsExitDialogWhoseCancelFinishes() throws Exception
    {
        SplashActivity activity = launchToDialog(Locale.FRANCE, "This version has ended. Please install the new one.", "Exit");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerContinuesLaunch() throws Exception
    {
        // The socket binds a free port and closes when the try block ends, so nothing listens
        // there and the request fails. The splash must still finish.
        try (ServerSocket closedSoon = new ServerSocket(0))
        {
            System.setProperty("api.endpoint", "http://127.0.0.1:" + closedSoon.getLocalPort() + "/");
        }
        assertTrue(Launch.launch().isFinishing());
    }

    @Test
    public void unloadedAdRunsPendingActionAtOnce()
    {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fresh stub ad that was never loaded reports isLoaded false. Running the task directly
        // must then show the close dialog at once.
        activity.interstitialAd = new InterstitialAd(activity);
        new AdShowTask(activity, PendingAction.SHOW_CLOSE_DIALOG).run();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
