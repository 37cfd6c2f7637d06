/*
 * Starts the game, calls each bridge's static methods, and checks the effects through Adjust's log
 * lines, Bugly's CrashReport getters and the platformCallBack scripts that scripts() collects. Mi
 * push results come back as broadcasts, so those steps idle before reading the newest script. The
 * OAID test feeds IdSupplier answers straight into OaidManager, because the startup attempt stops
 * at the certificate.
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;
import static org.junit.Assert.*;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.game.sdk.adjust.AdjustManagerBridge;
import com.game.sdk.bugly.BuglyManagerBridge;
import com.game.sdk.miPush.MiPushManagerBridge;
import com.game.sdk.oaid.OaidManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

/** The Adjust, Bugly, Mi push and OAID bridges, after the game has started. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    private String lastScript() {
        // With no script collected yet, get(-1) throws IndexOutOfBoundsException.
        return scripts().get(scripts().size() - 1);
    }

    @Test
    public void adjustTracksEventsAndCanBeDisabled() {
        startGame(null);
        AdjustManagerBridge.trackEvent("tok1", "{\"revenue\":{\"value\":0.99,\"type\":\"USD\"},\"orderId\":\"A1\",\"callback\":{\"k\":\"v\"},\"partnerPar\":{\"p\":\"1\"}}");
        // A later call with the same token carries only its own fields.
        AdjustManagerBridge.trackEvent("tok1", "not json");
        // The second line shows the unset fields: AdjustEvent prints its null revenue and currency
        // as "null null" and its empty maps as {}. The filter drops Adjust's other log lines, such
        // as onCreate.
        assertEquals(Arrays.asList("trackEvent token=tok1 revenue=0.99 USD orderId=A1 callback={k=v} partner={p=1}",
                "trackEvent token=tok1 revenue=null null orderId=null callback={} partner={}"),
                logs("Adjust").stream().filter(l -> l.startsWith("trackEvent")).collect(Collectors.toList()));
        AdjustManagerBridge.setEnabled(false);
        assertFalse(AdjustManagerBridge.adjustIsEnabled());
        AdjustManagerBridge.setEnabled(true);
        assertTrue(AdjustManagerBridge.adjustIsEnabled());
    }

    @Test
    public void buglyReportsThroughTheRealSdk() {
        startGame(null);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        BuglyManagerBridge.setBuglyUserId("player-9");
        assertEquals("player-9", CrashReport.getUserId());
        // No assertion follows, so this step passes as long as the report call does not throw.
        BuglyManagerBridge.buglyCrashReport("TypeError", "x is undefined", "at main.js:1");
    }

    @Test
    public void miPushRegisterAndCommandsReachScript() {
        startGame(null);
        MiPushManagerBridge.miPushRegister();
        idle();
        // Register keeps the id in MiPushClient's preferences as a 32-character string, so it is
        // not null.
        String regId = MiPushManagerBridge.miPushGetRegId();
        assertNotNull(regId);
        assertEquals("platformCallBack.onMiPushGetRegId(\"" + regId + "\");", lastScript());
        MiPushManagerBridge.miPushPause();
        idle();
        // "0" is the result code that every MiPushClient command result carries.
        assertEquals("platformCallBack.onMiPushCommandResult(\"pause-push\",\"0\",\"\");", lastScript());
        MiPushManagerBridge.miPushUnregister();
        idle();
        // Unregister removes the stored id, so getRegId falls back to null.
        assertNull(MiPushManagerBridge.miPushGetRegId());
        MiPushMessage message = new MiPushMessage();
        message.setNotifyId(12);
        message.setContent("Guild war at 8");
        // A pushed message is faked as a broadcast with the same action and package that command
        // results use, but it carries the message extra.
        app().sendBroadcast(new android.content.Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(app().getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        idle();
        assertEquals("platformCallBack.onMiPushMessageArrived(\"12\",\"Guild war at 8\");", lastScript());
    }

    @Test
    public void oaidFailsAtTheCertificateAndReportsSuppliedIds() {
        startGame(null);
        // contains is used here because the startup failure may not be the newest script.
        // MdidSdkHelper.InitCert returns false, which gives the loadCert failure.
        assertTrue(scripts().contains("platformCallBack.onOaidRequestCallback(\"loadCert\",\"false\",\"-1\");"));
        OaidManager.getInstance().onSupport(new IdSupplier() {
            public boolean isSupported() { return true; }
            public boolean isLimited() { return false; }
            public String getOAID() { return "oaid-1"; }
            public String getVAID() { return null; }
            public String getAAID() { return "aaid-1"; }
        });
        // The null VAID shows up as an empty string between the other two ids.
        assertEquals("platformCallBack.onOaidResponseCallback(\"oaid-1\",\"\",\"aaid-1\");", lastScript());
        // A null supplier is reported as an onSupport failure with code -1.
        OaidManager.getInstance().onSupport(null);
        assertEquals("platformCallBack.onOaidRequestCallback(\"onSupport\",\"false\",\"-1\");", lastScript());
    }
}
