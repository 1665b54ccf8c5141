/*
 * Checks what one config load does. Code 30 fetches a JSON config over HTTPS from a local mock
 * server. After that, the values are sent to JS, the audit and crazy-ads states are set, the ad
 * SDK may be initialised and the native banner refresh time changes. Each test starts the game
 * screen against a fresh server, queues one response per load and watches the JS calls to know
 * when the load is done.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The remote config, fetched from https://config.example, which the test's hosts file points at this machine. */
public class RemoteConfigTest extends AppTestBase {
    private final MockWebServer server = new MockWebServer();
    private AppActivity game;

    @Before
    public void serveConfig() throws Exception {
        // One certificate for config.example serves both sides: the server presents it and the
        // client's default HTTPS factory trusts it, so the connection verifies.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("config.example").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        // Bound to loopback on 443, the port a plain https URL uses.
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        game = startGame();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String config(String ignoreVersion, int noPrivacy, int crazyAds, String blackCity) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // From an hour ago to an hour ahead, so now falls inside both the privacy and the
        // crazy-ads windows; the format matches the config's date strings.
        String from = format.format(new Date(System.currentTimeMillis() - 3600_000));
        String to = format.format(new Date(System.currentTimeMillis() + 3600_000));
        // Only ignoreVersion, the two toggles and blackCity vary between tests; the 20 s refresh
        // time and the four level values are fixed.
        return "{\"ignoreVersion\":\"" + ignoreVersion + "\",\"nativeBannerRefreshTime\":20,\"nextLevelCPAds\":1,"
                + "\"gameFailedCPAds\":0,\"gameRefreshCPAds\":0,\"nextLevelCPAdsStart\":5,\"crazyAdsCpAdsXScaleRate\":0.8,"
                + "\"crazyAdsXDelayTime\":2,\"crazyAdsXRandPos\":1,\"noPrivacyToogle\":" + noPrivacy
                + ",\"crazyAdsToogle\":" + crazyAds + ",\"blackCity\":[\"" + blackCity + "\"],\"adsBlackCity\":[],"
                + "\"noPrivacyStartTime\":\"" + from + "\",\"noPrivacyEndTime\":\"" + to + "\","
                + "\"crazyAdsStartTime\":\"" + from + "\",\"crazyAdsEndTime\":\"" + to + "\"}";
    }

    /** Runs the config's JavaFun code and waits for parseCfg to finish; gives back what JS was sent. */
    private List<String> load(MockResponse response) throws Exception {
        server.enqueue(response);
        int before = js().size();
        AppActivity.JavaFun(30);
        // Polls every 50 ms, up to 200 times (about 10 s), until nextLevelCPAdsStart reaches JS,
        // the last value sent; each pass also idles the looper so posted work runs.
        for (int i = 0; i < 200 && js().stream().skip(before).noneMatch(s -> s.startsWith("window.nextLevelCPAdsStart")); i++) {
            Thread.sleep(50);
            idle(1);
        }
        // An extra 200 ms lets work that follows the last JS call, such as the SDK init, finish
        // before the checks.
        Thread.sleep(200);
        idle(1);
        return js().subList(before, js().size());
    }

    private long sdkInits() {
        return logged().stream().filter("oppoInit onSuccess"::equals).count();
    }

    @Test
    public void configIsSentToJsStartsTheBannerWithItsRefreshTimeAndInitsTheSdk() throws Exception {
        // With ignoreVersion 0.9 the app is not in audit, and the values reach JS in this order,
        // audit first.
        List<String> sent = load(new MockResponse().setBody(config("0.9", 0, 0, "上海")));
        assertEquals(List.of("window.audit(0)", "window.nextLevelCPAds(1)", "window.gameFailedCPAds(0)",
                "window.gameRefreshCPAds(0)", "window.nextLevelCPAdsStart(5)"), sent);
        assertEquals("/app_config.json", server.takeRequest().getPath());
        assertEquals(1, sdkInits());
        assertFalse(SDKWrapper.getInstance().isCrazyAds);

        // After this config the native banner refreshes at 20 s instead of the default 30.
        queue("NATIVE_BANNER_POS_ID", "banner");
        idle(1000);
        assertEquals("banner", ((TextView) game.findViewById(R.id.title_tv)).getText().toString());
        queue("NATIVE_BANNER_COPY_POS_ID", "copy");
        idle(20000);
        assertEquals("copy", ((TextView) game.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void theIgnoredVersionIsInAuditWhichInitsTheSdkAndKeepsCrazyAdsOff() throws Exception {
        // The ignored version 1.0.0, which the test expects to match the app, turns audit on. The
        // SDK is still initialised once, and crazy ads stay off even though their toggle is 1.
        assertTrue(load(new MockResponse().setBody(config("1.0.0", 1, 1, ""))).contains("window.audit(1)"));
        assertTrue(AppActivity.isAudit);
        assertEquals(1, sdkInits());
        assertFalse(SDKWrapper.getInstance().isCrazyAds);
    }

    @Test
    public void privacyWindowSkipsTheSdkInitUnlessTheCityIsBlackAndCrazyWindowTurnsCrazyAdsOn() throws Exception {
        // With the privacy toggle on inside its window, a black list of 上海 leaves the SDK
        // uninitialised, while one of 北京 initialises it; crazy ads follow their own toggle each
        // time.
        load(new MockResponse().setBody(config("0.9", 1, 1, "上海")));
        assertEquals(0, sdkInits());
        assertTrue(SDKWrapper.getInstance().isCrazyAds);
        idle(1200);

        load(new MockResponse().setBody(config("0.9", 1, 0, "北京")));
        assertEquals(1, sdkInits());
        assertFalse(SDKWrapper.getInstance().isCrazyAds);
    }

    @Test
    public void aBrokenOrEmptyAnswerStillSendsTheDefaults() throws Exception {
        List<String> defaults = List.of("window.nextLevelCPAds(0)", "window.gameFailedCPAds(1)",
                "window.gameRefreshCPAds(1)", "window.nextLevelCPAdsStart(3)");
        // A body that is not JSON and a 500 answer both leave the defaults in force: no audit
        // call, and 0, 1, 1, 3 sent to JS.
        assertEquals(defaults, load(new MockResponse().setBody("not json")));
        assertEquals(defaults, load(new MockResponse().setResponseCode(500)));
        // The SDK is initialised after each failed load as well.
        assertEquals(2, sdkInits());
    }
}
