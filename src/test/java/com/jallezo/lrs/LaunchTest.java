/*
 * Runs MainActivity through the paths a user can take before the game: first launch and consent,
 * leaving during the splash, refusing, opening the two policy pages, and a deep link carried into
 * the game. Dialogs are read back through ShadowDialog.getLatestDialog, so when no new dialog is
 * shown, the earlier one stays the latest.
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.game.extend.ActivityExtend;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Splash, privacy consent, the two policy pages and the deep link. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreeOpensGameAndIsRememberedForThisVersion() {
        MainActivity main = splash(launchIntent(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.privacyMessage), ((TextView) dialog.findViewById(R.id.messageText)).getText().toString());
        dialog.findViewById(R.id.agreeButton).performClick();
        assertEquals(AppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = splash(launchIntent(null));
        // The second launch shows no new dialog, so the latest dialog is still the first one, and
        // the game starts straight away.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftForTheBackgroundRoutesOnceBackThenStays() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launchIntent(null)).setup();
        // The splash is stopped before the 2 s delay runs, so no dialog appears while it is in the
        // background.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        // After it comes back and another 2 s pass, the dialog appears.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        main.pause().resume(); // as after a policy page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second pause and resume does not show a second dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesAndAsksAgainNextLaunch() {
        MainActivity main = splash(launchIntent(null));
        // Back leaves the dialog up; only Disagree ends the screen, finishing MainActivity without
        // starting the game.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.disagreeButton).performClick();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A refusal is not remembered, so the next launch asks again.
        splash(launchIntent(null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenTermsAndPolicyPagesWhoseCloseFinishes() {
        MainActivity main = splash(launchIntent(null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageText);
        Spanned text = (Spanned) message.getText();
        // The message carries exactly two links, terms first and then the privacy policy, in the
        // same order as the pages and activities below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"License.html", "PrivacyPolicy.html"};
        Class<?>[] activities = {TermsActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(activities[i].getName(), started.getComponent().getClassName());
            // The page activity is built from the exact intent the link started; its WebView is
            // the first child of contentContainer.
            android.app.Activity page = Robolectric.buildActivity((Class<? extends android.app.Activity>) activities[i], started).setup().get();
            android.view.ViewGroup container = page.findViewById(R.id.contentContainer);
            String url = shadowOf((android.webkit.WebView) container.getChildAt(0)).getLastLoadedUrl();
            // Only the end of the URL is compared, so the test does not fix the folder the page
            // loads from.
            assertTrue(url, url.endsWith(pages[i]));
            page.findViewById(R.id.closeButton).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void deepLinkQueryReachesGame() {
        org.robolectric.android.controller.ActivityController<AppActivity> game = startGame("jallezolrs://open?room=7");
        ActivityExtend extend = ActivityExtend.getInstance();
        // GetWakeQuery returns only the text after '?'.
        assertEquals("room=7", extend.GetWakeQuery());
        // RestQuery empties the stored query until another link arrives.
        extend.RestQuery();
        assertEquals("", extend.GetWakeQuery());
        // A link delivered to the running game through onNewIntent replaces the stored query.
        game.newIntent(launchIntent("jallezolrs://open?gift=3"));
        assertEquals("gift=3", extend.GetWakeQuery());
    }
}
