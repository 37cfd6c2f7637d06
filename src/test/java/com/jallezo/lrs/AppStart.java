/*
 * Runs one full start the way a user would. A local report server is opened, MainActivity is run
 * past its splash, and the privacy dialog's text and buttons are printed. Agree is then tapped,
 * and the run waits for the first report before it prints the counts and stops the server.
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;

import android.app.Dialog;
import android.widget.TextView;

import com.game.reportserver.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): launches MainActivity from the manifest's launcher intent, prints the
 * screen it reaches and the app's log, taps Agree and lets the game start. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log lines to the console, so the app's own log shows up in the
        // printed run.
        ShadowLog.stream = System.out;
        ReportServer reportServer = new ReportServer(Integer.getInteger("http.proxyPort"));
        MainActivity main = splash(launchIntent(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("\n==== Screen after the splash: privacy dialog ====\n"
                + ((TextView) dialog.findViewById(R.id.messageText)).getText() + "\n["
                + ((TextView) dialog.findViewById(R.id.disagreeButton)).getText() + "]  ["
                + ((TextView) dialog.findViewById(R.id.agreeButton)).getText() + "]\n==== Tapping Agree ====\n");
        agree(main);
        // Waits at most 100 × 50 ms = 5 s, and stops waiting as soon as the server holds one body.
        for (int i = 0; i < 100 && reportServer.bodies.isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("\n==== Game started; script was told " + scripts().size() + " things; the report server got "
                + reportServer.bodies.size() + " report(s) ====");
        reportServer.stop();
    }
}
