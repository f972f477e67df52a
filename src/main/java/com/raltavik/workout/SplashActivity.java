/*
 * Runs the launch screen: on create it starts loading an interstitial and sends a hello request
 * with the package name and the default locale's country, handing a HelloCallback bound to this
 * activity for the reply. processResponse stores the reply's cookie in ApiClient's static field,
 * then picks a PendingAction from the reply's exit and message fields. afterAd gives that action
 * to an AdClosedListener and an AdShowTask, and runPendingAction shows the matching dialog or
 * finishes. dialogText is shared state, so it is set before afterAd and read when the dialog is
 * built.
 */
package com.raltavik.workout;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * The launcher screen: says hello to the server, keeps the reply encrypted, shows the
 * interstitial and then acts on the reply.
 */
public class SplashActivity extends Activity
{
    static final String PREFS_NAME = "splash";
    static final String RESPONSE_KEY = "hello_response";
    private static final String PREFS_SECRET = "workout-splash";

    InterstitialAd interstitialAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PrefsCipher prefsCipher;
    private ApiClient apiClient;
    private String dialogText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Passing true also encrypts key names, so the stored file holds neither RESPONSE_KEY nor
        // the reply in plain form, as SplashActivityTest checks.
        prefsCipher = new PrefsCipher(this, PREFS_NAME, PREFS_SECRET, true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        apiClient = new ApiClient();
        apiClient.api.sendHello(getPackageName(), Locale.getDefault().getCountry(), new HelloCallback(this));
    }

    void saveResponse(String response)
    {
        prefsCipher.put(RESPONSE_KEY, response);
    }

    String getSavedResponse()
    {
        return prefsCipher.get(RESPONSE_KEY);
    }

    /**
     * Keeps the reply's cookie for the next request, then shows its exit text, else its message,
     * else goes on.
     */
    void processResponse(String response)
    {
        // A reply without a cookie sets the field to null, because getJsonString gives null for a
        // missing key, which clears any earlier cookie.
        ApiClient.cookie = apiClient.getJsonString(response, "cookie");
        String exit = apiClient.getJsonString(response, "exit");
        String message = apiClient.getJsonString(response, "message");
        // Exit wins over message: a reply with both shows only the exit dialog.
        if (exit != null)
        {
            dialogText = exit;
            afterAd(PendingAction.SHOW_EXIT_DIALOG);
        }
        else if (message != null)
        {
            dialogText = message;
            afterAd(PendingAction.SHOW_CLOSE_DIALOG);
        }
        else
        {
            // Even with neither field, finishing still goes through afterAd, so the ad gets its
            // turn first.
            continueLaunch();
        }
    }

    /**
     * The screens that follow the splash are not part of this program, so the splash just ends.
     */
    void continueLaunch()
    {
        afterAd(PendingAction.CONTINUE_LAUNCH);
    }

    /**
     * The listener is set before the show task is posted, so it is in place by the time the ad is
     * shown and closed.
     */
    private void afterAd(PendingAction action)
    {
        interstitialAd.setAdListener(new AdClosedListener(this, action));
        handler.post(new AdShowTask(this, action));
    }

    void runPendingAction(PendingAction action)
    {
        switch (action)
        {
            case SHOW_EXIT_DIALOG:
                new AlertDialog.Builder(this).setMessage(dialogText)
                        .setPositiveButton(R.string.exit, new SplashDialogExitClickListener(this))
                        .setOnCancelListener(new SplashDialogExitCancelListener(this)).show();
                break;
            case SHOW_CLOSE_DIALOG:
                new AlertDialog.Builder(this).setMessage(dialogText)
                        .setPositiveButton(R.string.close, new SplashDialogCloseClickListener(this))
                        .setOnCancelListener(new SplashDialogCloseCancelListener(this)).show();
                break;
            // Covers CONTINUE_LAUNCH: the splash ends with no dialog.
            default:
                finish();
        }
    }
}
