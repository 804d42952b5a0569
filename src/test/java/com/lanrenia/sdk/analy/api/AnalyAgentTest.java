/*
 * Tests AnalyAgent's reporting against a StubServer that queues each received report with its
 * path, params and whether its sign checked. setUp builds a plain Activity and calls
 * AnalyAgent.init before each test, and start() configures one scenario with fixed arguments.
 * Permissions decide when reports go out: granted up front, they go at once; otherwise the agent
 * asks for them and waits. The last two tests call SignUtil, WebGameXmlParser and PayChannels
 * directly, without the server.
 */
package com.lanrenia.sdk.analy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.sdk.util2.SignUtil;
import com.lanrenia.sdk.xml.WebGameXmlParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

/**
 * The analytics SDK's public calls, and the rules they rest on: signing, the config XML, pay channels.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyAgentTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Passes the same "tg" string that start() gives the config.
        server = new StubServer(443, "tg");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyAgent.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(AnalyAgent.EScenarioType type) {
        AnalyAgent.startWithConfigure(new AnalyAgent.AnalyConfig(activity, "1001", "tg", "c1", type, true));
    }

    /**
     * Waits up to 10 s for one report and fails on null. It then requires signOk, using the path
     * as the message so a bad sign names its endpoint.
     */
    private StubServer.Report next() throws InterruptedException {
        StubServer.Report report = server.reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertTrue(report.path, report.signOk);
        return report;
    }

    @Test
    public void eachScenarioReportsTheDeviceToItsServer() throws Exception {
        // Granting up front lets each scenario report at once; the next test shows reports held
        // back without these permissions.
        shadowOf(activity.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH");
        // Each scenario type reports under its own path prefix, as the three expected paths show.
        start(AnalyAgent.EScenarioType.E_7477_INSIDE);
        assertEquals("/mtj/index.php/user/install", next().path);
        start(AnalyAgent.EScenarioType.E_7477_GLOBAL);
        assertEquals("/user/install", next().path);
        start(AnalyAgent.EScenarioType.E_7477_TPARTY);
        Set<String> paths = new HashSet<>();
        // The third-party scenario sends two reports in no fixed order, so they are gathered into
        // a set. Version fields are checked only on the sdk one.
        for (int i = 0; i < 2; i++) {
            StubServer.Report r = next();
            paths.add(r.path);
            if (r.path.endsWith("index/sdk")) {
                assertEquals("1", r.params.get("versionCode"));
                assertEquals("1.0", r.params.get("versionName"));
            }
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("/mcv_third/index.php/user/install", "/mcv_third/index.php/index/sdk")), paths);
    }

    @Test
    public void eventsWaitForADeviceUuidThenGoSigned() throws Exception {
        start(AnalyAgent.EScenarioType.E_7477_GLOBAL);
        AnalyAgent.onLogin("u1", "name");
        // Nothing arrives within 1 s, because the login is held until permissions are answered.
        assertNull(server.reports.poll(1, TimeUnit.SECONDS));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);

        // Request code 1 and three results of 0 (PERMISSION_GRANTED) play the user granting all
        // three; the install report then comes first.
        AnalyAgent.onRequestPermissionsResult(activity, 1, asked, new int[]{0, 0, 0});
        assertEquals("/user/install", next().path);
        AnalyAgent.onLoginWithEmail("u1", "name");
        StubServer.Report login = next();
        assertEquals("/user/login", login.path);
        // Email login reports login_type "2".
        assertEquals("2", login.params.get("login_type"));
        // the role is URL-encoded by the reporter and stays outside the sign
        AnalyAgent.roleInfo("u1", "name", "s1", "角色 1", "9");
        StubServer.Report role = next();
        assertEquals("/user/roleinfo", role.path);
        // The role arrives as the original text, with its space and non-ASCII characters, and
        // next() has already checked the sign.
        assertEquals("角色 1", role.params.get("role"));
    }

    @Test
    public void signIsTheMd5OfTheValuesSortedByKeyPlusTheKey() {
        Map<String, String> map = new HashMap<>();
        // "b" goes in before "a", so a match shows the order comes from the keys, not from
        // insertion.
        map.put("b", "2");
        map.put("a", "1");
        assertEquals("264cfe8c5b8828c31eeec3bb2fdb85d0", SignUtil.sign(map, "k"));
    }

    @Test
    public void configXmlAndPayChannels() throws Exception {
        String xml = "<webgames><webgame><appid>1</appid><appkey>k</appkey><tgkey>t</tgkey><url>https://a</url>"
                + "<umengappkey>u</umengappkey></webgame><webgame><appid>2</appid></webgame></webgames>";
        List<WebGame> games = new WebGameXmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(2, games.size());
        assertEquals("WebGame{appId='1', appKey='k', tgKey='t', url='https://a', umengAppKey='u'}", games.get(0).toString());
        assertEquals("2", games.get(1).getAppId());

        assertEquals("ZHI_FU_BAO", PayChannels.getPayChannel(PayChannels.ZHI_FU_BAO));
        assertEquals("PAYPAL", PayChannels.getPayChannel(PayChannels.PAYPAL));
        // HUAWEIPAY has no channel name and yields null.
        assertNull(PayChannels.getPayChannel(PayChannels.HUAWEIPAY));
    }
}
