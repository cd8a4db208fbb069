/*
 * Tests the SDK's server configuration in a Robolectric environment. The first test reads the SDK
 * config while it still holds local defaults, waits for the request callback, and then checks that
 * the stubbed reply has updated both that object and SoulSdk's cp flags. It then forces a reply
 * with another code through StubServers.CONFIG_CODE, which tearDown resets along with the proxy
 * properties. The second test sends HTTPS through a dead proxy and counts the failure rows the
 * analytics agent caches. The last test builds VoSdkServerConfig straight from JSON to check its
 * flag rules.
 */
package com.cynevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.utils.AndSdkSharedUtils;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.SoulSdk;
import com.ixderia.analytics.AnalyticsTestSupport;
import com.ixderia.analytics.SGAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /** Local defaults at once, then IP lookup and the signed, AES-encrypted server config; another code keeps them. */
    @Test
    public void localDefaultsThenServerConfig() {
        // Receives whatever the server-config callback passes; the test waits until it is
        // non-empty and later expects it to still hold exactly one entry.
        final List<Object> sdk = new ArrayList<>();
        Activity activity = CoreTestSupport.init(null);
        SGProxy.getInstance().setSdkServerConfigRequestCallback(sdk::add);
        // Read before any reply can arrive, so the asserts below see only the local defaults.
        VoSdkServerConfig config = SGProxy.getInstance().getVoSdkServerConfig(activity);
        // ixderia/sg_server_config.json
        assertFalse(config.isnChannelPay());
        assertEquals("0", config.getReleaseStatus());
        // Clears any cp section left by an earlier test through reflection, so SoulSdk starts with
        // no server values and the flag below reads false.
        CoreTestSupport.setField(DataConfigLoader.getInstance(), "cpServerDataJSON", null);
        SoulSdk.getAdsServerConfig(); // SoulSdk's VoCpServerConfig now listens for the cp section
        assertFalse(SoulSdk.isShowWXApplet());

        // Spins until the callback fires; assertSame then shows the callback got the same
        // instance, so the reply updated it in place.
        CoreTestSupport.waitFor(() -> !sdk.isEmpty());
        assertSame(config, sdk.get(0));
        assertTrue(config.isnChannelPay()); // stubs/server_config.json
        assertEquals("1", config.getReleaseStatus());
        assertTrue(SoulSdk.isShowWXApplet()); // cp section: is_xcx_switch 1, is_snow_pay_open 1
        assertTrue(SoulSdk.isShowPushVideo());
        // Province and city ids come from the IP lookup step, not from the config reply.
        assertEquals("440000", AndSdkSharedUtils.getProvinceId(activity));
        assertEquals("440300", AndSdkSharedUtils.getCityId(activity));

        // A reply with another code keeps the old values and calls no callback.
        KJSONObject applied = DataConfigLoader.getInstance().getSdkServerConfigJSON();
        // Makes the stub answer with code 4002; tearDown sets it back to null.
        StubServers.CONFIG_CODE = 4002;
        DataConfigLoader.getInstance().initServerConfigData(activity);
        // No callback fires for this reply, so the test waits for the SGLOG line that carries the
        // raw code.
        CoreTestSupport.waitFor(() -> ShadowLog.getLogsForTag("SGLOG").stream().anyMatch(l -> l.msg.contains("\"code\":4002")));
        assertEquals(1, sdk.size());
        assertSame(applied, DataConfigLoader.getInstance().getSdkServerConfigJSON());
        // After the new request the SDK config reads the local default again rather than the
        // earlier server value, while SoulSdk's cp flag below keeps its server value.
        assertFalse(SGProxy.getInstance().getVoSdkServerConfig(activity).isnChannelPay());
        assertTrue(SoulSdk.isShowWXApplet());
    }

    /** A failed IP lookup and a failed config request are each reported through SGAgent while online. */
    @Test
    public void failedRequestsAreReported() throws Exception {
        AnalyticsTestSupport.reset();
        // Both properties are needed for the proxy to be used; tearDown clears them so later tests
        // can reach the stub.
        System.setProperty("https.proxyHost", "127.0.0.1"); // refused through a dead proxy
        System.setProperty("https.proxyPort", "9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The agent must be running so that each failed request becomes a cached server_exception
        // row.
        SGAgent.initSdk(activity, true);
        DataConfigLoader.getInstance().initServerConfigData(activity);
        // Exactly two rows: one for the IP lookup and one for the config request.
        CoreTestSupport.waitFor(() -> Collections.frequency(AnalyticsTestSupport.rows(), "server_exception") == 2);
    }

    @After
    public void tearDown() {
        // With null the stub answers normally again; leaving 4002 set would stop later tests from
        // seeing an applied config.
        StubServers.CONFIG_CODE = null;
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** is_adm_reconfirm overrides adm_reconfirm unless it is not 0/1; the snow flags only switch on. */
    @Test
    public void sdkServerConfigFlags() {
        // adm_reconfirm is false, but is_adm_reconfirm 1 takes precedence, so isN2Confirm is true;
        // is_snow_pay_first 1 turns that flag on.
        VoSdkServerConfig c = new VoSdkServerConfig(KJSONObject.createJsonObject(
                "{\"adm_reconfirm\":false,\"is_adm_reconfirm\":1,\"is_snow_pay_first\":1}"));
        assertTrue(c.isN2Confirm());
        assertTrue(c.isSnowPayFirst());
        assertFalse(c.isSnowPayOpen());
        // is_adm_reconfirm 0 turns confirm off, while is_snow_pay_first 0 leaves the snow flag on.
        c.updateDataFromServer(KJSONObject.createJsonObject("{\"is_adm_reconfirm\":0,\"is_snow_pay_first\":0}"));
        assertFalse(c.isN2Confirm());
        assertTrue(c.isSnowPayFirst());
        // 5 is neither 0 nor 1, so adm_reconfirm true decides and confirm is on again.
        c.updateDataFromServer(KJSONObject.createJsonObject("{\"adm_reconfirm\":true,\"is_adm_reconfirm\":5}"));
        assertTrue(c.isN2Confirm());
        // A null update leaves every value as it was.
        c.updateDataFromServer(null);
        assertTrue(c.isN2Confirm());
    }
}
