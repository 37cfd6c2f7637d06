/*
 * Checks the report events the app posts while the game runs by reading what ReportServer
 * collects, with a new server started before each test and closed after it. posted polls the
 * collected payloads for the nth event with a given name. The steps depend on their order: the uid
 * set through ReportManagerBridge must still be stored at the second start, and it is cleared only
 * after that.
 */
package com.jallezo.lrs;

import static com.jallezo.lrs.GameRun.*;
import static org.junit.Assert.*;

import com.game.extend.SPUtil;
import com.game.reportserver.ReportServer;
import com.game.sdk.report.ReportManagerBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports posted to the report server stand-in, which the proxy settings point the app at. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        // Integer.getInteger gives null when http.proxyPort is not set, and unboxing that null for
        // the int parameter throws NullPointerException.
        server = new ReportServer(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The body of the first posted event with this name, waiting up to 10 s for it. */
    private JSONObject posted(String eventName, int nth) throws Exception {
        // 200 rounds with a 50 ms sleep give the 10 s limit; each round rescans every body and
        // restarts the count.
        for (int i = 0; i < 200; i++) {
            int seen = 0;
            for (String payload : server.bodies) {
                // Each payload is a JSON array whose first element holds the event as a JSON
                // string under "body".
                JSONObject body = new JSONObject(new JSONArray(payload).getJSONObject(0).getString("body"));
                // seen grows only on a name match, so posted("userLaunch", 2) skips the first
                // launch report and returns the second.
                if (body.getString("eventName").equals(eventName) && ++seen == nth) {
                    return body;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + eventName + " report");
    }

    @Test
    public void launchAndCustomEventsCarryTheStoredUser() throws Exception {
        SPUtil.put(app(), "version", "0.9"); // stored by the version installed before this one
        startGame(null);
        JSONObject launch = posted("userLaunch", 1);
        assertEquals("1.0", launch.getString("appVer"));
        assertEquals(SPUtil.get(app(), "udid", ""), launch.getString("udId"));
        assertFalse(launch.getString("udId").isEmpty());
        assertEquals(String.valueOf(app().getResources().getDisplayMetrics().widthPixels), launch.getString("deviceWidth"));
        assertEquals("lrs_android", launch.getString("clientId"));

        ReportManagerBridge.SetUid("r1");
        ReportManagerBridge.ReportEvents("login", "{\"lv\":3}");
        JSONObject login = posted("login", 1);
        assertEquals("r1", login.getString("roleId"));
        assertEquals(3, login.getJSONObject("dynamicInfo").getInt("lv"));

        ReportManagerBridge.ReportEvents("chat", "not json");
        // An argument that is not JSON leaves dynamicInfo out rather than failing the report.
        assertFalse(posted("chat", 1).has("dynamicInfo"));

        startGame(null);
        assertEquals("r1", posted("userLaunch", 2).getString("roleId"));
        ReportManagerBridge.ClearUser();
        // The default "none" shows that the uid key is kept with an empty value, not removed.
        assertEquals("", SPUtil.get(app(), "uid", "none"));
        ReportManagerBridge.ReportEvents("logout", "");
        assertEquals("", posted("logout", 1).getString("roleId"));
    }
}
