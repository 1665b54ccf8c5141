/*
 * Drives the game screen through JavaFun codes the way the scripts would, with ads queued per
 * position id. It checks the views, log reports and JS calls that result. Time is moved with idle,
 * so 30 s refreshes and short delays pass at once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.QueuedAd;
import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class GameScreenTest extends AppTestBase {
    /**
     * The position ids the game screen's ads load from; an ad queued under one of these is what
     * the next load of that slot receives.
     */
    private static final String NATIVE = "NATIVE_AD_POS_ID", BIG = "BIG_BANNER_POS_ID", VIDEO = "REWARD_VIDEO_POS_ID",
            INSERT = "INTERSTITIAL_POS_ID", BANNER = "NATIVE_BANNER_POS_ID";

    private static boolean visible(AppActivity game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(AppActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Starts the native banner with an ad and gives back its view. */
    private static View nativeBanner(AppActivity game) {
        queue(BANNER, "banner");
        AppActivity.JavaFun(31);
        idle(10);
        // The container's parent is the whole banner view, the one that codes 32 and 33 hide and
        // show.
        return (View) game.findViewById(R.id.native_ad_container_banner).getParent();
    }

    @Test
    public void gameScreenBuildsTheEngineViewThenCreatesAndLoadsItsAds() {
        // All four slots are queued before the screen starts, so the start-up loads find them.
        for (String slot : List.of(NATIVE, BIG, VIDEO, INSERT)) queue(slot, slot);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(game, AppActivity.gActivity);
        // The content view's first child is the engine's frame, and the GL view is that frame's
        // first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // At 150 ms the native ad is still queued, and by 250 ms all four slots are taken, which
        // places the wrapper's loads between those times.
        idle(150);
        assertTrue(QueuedAd.has(NATIVE));
        idle(100);
        for (String slot : List.of(NATIVE, BIG, VIDEO, INSERT)) assertFalse(slot, QueuedAd.has(slot));
        // Only the video reports its load to JS, and the native container stays hidden until code
        // 34.
        assertEquals(List.of("window.videoload(1)"), js());
        assertFalse(visible(game, R.id.native_ad_container));
    }

    @Test
    public void nativeBannerShowsFallsBackToItsCopyOnRefreshThenToTheSdkBanner() {
        AppActivity game = startGame();
        nativeBanner(game);
        assertTrue(visible(game, R.id.native_ad_container_banner));
        assertEquals("banner", text(game, R.id.title_tv));
        assertEquals("banner desc", text(game, R.id.desc_tv));
        assertEquals("banner button", text(game, R.id.action_bn));

        // With no config loaded, the banner refreshes every 30 s and takes the next ad each time.
        // First it takes the copy slot after the native one. On the next refresh, with nothing
        // queued, the native view hides and the SDK banner shows.
        queue("NATIVE_BANNER_COPY_POS_ID", "copy");
        idle(30000);
        assertEquals("copy", text(game, R.id.title_tv));
        idle(30000);
        assertFalse(visible(game, R.id.native_ad_container_banner));
        assertEquals(View.VISIBLE, SDKWrapper.mBannerAd.getAdView().getVisibility());

        // Refreshing goes on after the fallback: a new native ad brings the native banner back,
        // and with only the SDK banner slot queued the next refresh goes to it.
        queue(BANNER, "native again");
        idle(30000);
        assertTrue(visible(game, R.id.native_ad_container_banner));
        queue("BANNER_POS_ID", "sdk banner");
        idle(30000);
        assertFalse(QueuedAd.has("BANNER_POS_ID"));
        assertTrue(logged().contains("Bannner onAdReady"));
        assertEquals(View.VISIBLE, SDKWrapper.mBannerAd.getAdView().getVisibility());
    }

    @Test
    public void bannerIsHiddenAndShownFromJsAndItsCloseButtonHidesIt() {
        AppActivity game = startGame();
        View banner = nativeBanner(game);
        AppActivity.JavaFun(32);
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.JavaFun(33);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.findViewById(R.id.banner_close).performClick();
        assertFalse(visible(game, R.id.native_ad_container_banner));
    }

    @Test
    public void nativeAdShowsOverTheBannerAndItsCloseButtonBringsTheBannerBack() {
        // The native ad is queued before start because the start-up load is what fills it; code 34
        // then shows it without another load.
        queue(NATIVE, "native");
        AppActivity game = startGame();
        View banner = nativeBanner(game);
        AppActivity.JavaFun(34);
        assertTrue(visible(game, R.id.native_ad_container));
        assertEquals("native", text(game, R.id.title_tv_new));
        assertEquals("native desc", text(game, R.id.desc_tv_new));
        assertEquals("native button", text(game, R.id.click_bn_new));
        assertTrue(logged().contains("appEve 31000"));
        // The banner goes away while the native ad is up and comes back when it is closed.
        assertEquals(View.GONE, banner.getVisibility());

        game.findViewById(R.id.close_iv_new_01).performClick();
        assertFalse(visible(game, R.id.native_ad_container));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void closingTheNativeAdShowsTheBigBannerUnlessJsClosedIt() {
        queue(NATIVE, "native");
        queue(BIG, "big");
        AppActivity game = startGame();
        // Set after start; a second native ad is queued because the start-up load took the first.
        game.closeNativeShowBig = true;
        queue(NATIVE, "native again");
        AppActivity.JavaFun(34);
        game.findViewById(R.id.close_iv_new_01).performClick();
        assertTrue(visible(game, R.id.native_ad_container_banner_big));
        // Code 37 hides the big banner from JS; after that, closing the native ad no longer brings
        // it up.
        AppActivity.JavaFun(37);
        idle(10);

        // Code 35 closes the native ad from JS before code 34 shows it again.
        AppActivity.JavaFun(35);
        AppActivity.JavaFun(34);
        game.findViewById(R.id.close_iv_new_01).performClick();
        assertFalse(visible(game, R.id.native_ad_container_banner_big));
    }

    @Test
    public void crazyModeShowsTheNativeAdsCloseButtonOnlyAfterTheDelay() {
        queue(NATIVE, "native");
        AppActivity game = startGame();
        // Crazy mode is switched on directly rather than through the config.
        SDKWrapper.getInstance().isCrazyAds = true;
        AppActivity.JavaFun(34);
        int[] closes = {R.id.close_iv_new_01, R.id.close_iv_new_02, R.id.close_iv_new_01_copy, R.id.close_iv_new_02_copy};
        // All four close buttons start hidden; after the delay one of the two main ones shows, and
        // either is accepted.
        for (int id : closes) assertFalse(visible(game, id));
        idle(1200);
        assertTrue(visible(game, R.id.close_iv_new_01) || visible(game, R.id.close_iv_new_02));
    }

    @Test
    public void withNoNativeAdItReloadsAndShowsTheInterstitialWhoseCloseShowsTheBigBanner() {
        // clicked makes the interstitial report a click, hence the 42000 line. The native ad is
        // queued only after start, so the start-up load finds none.
        queue(INSERT, "insert").clicked = true;
        queue(BIG, "big");
        AppActivity game = startGame();
        queue(NATIVE, "later");
        AppActivity.JavaFun(34);
        idle(10);
        // Code 34 with no native ad loaded takes the late native ad in a reload. The interstitial
        // is then shown, clicked and closed, and its close brings up the big banner.
        assertFalse(QueuedAd.has(NATIVE));
        assertTrue(logged().containsAll(List.of("appEve 41000", "appEve 42000", "mInterstitialAd onAdClose")));
        assertTrue(visible(game, R.id.native_ad_container_banner_big));
    }

    @Test
    public void interstitialNotLoadedIsCreatedAgainAndTheBannerShown() {
        AppActivity game = startGame();
        View banner = nativeBanner(game);
        // Code 32 hides the banner. Code 40 before any interstitial has loaded shows the banner
        // again and reports no show. After the reload, a second code 40 shows the interstitial.
        AppActivity.JavaFun(32);
        queue(INSERT, "insert");
        AppActivity.JavaFun(40);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(logged().contains("appEve 41000"));
        idle(10);
        AppActivity.JavaFun(40);
        assertTrue(logged().contains("appEve 41000"));
    }

    @Test
    public void bigBannerShowsAndHidesButIsSmallKeepsOnlyTheBanner() {
        queue(BIG, "big");
        AppActivity game = startGame();
        AppActivity.JavaFun(36);
        assertTrue(visible(game, R.id.native_ad_container_banner_big));
        assertEquals("big", text(game, R.id.title_tv_big));
        assertEquals("big desc", text(game, R.id.desc_tv_big));
        game.findViewById(R.id.banner_close_big).performClick();
        assertFalse(visible(game, R.id.native_ad_container_banner_big));

        AppActivity.JavaFun(36);
        AppActivity.JavaFun(37);
        assertFalse(visible(game, R.id.native_ad_container_banner_big));
        // isSmall keeps code 36 from showing the big banner at all.
        game.isSmall = true;
        AppActivity.JavaFun(36);
        assertFalse(visible(game, R.id.native_ad_container_banner_big));
    }

    /**
     * Plays one video and lets both real time and the looper's clock pass, so its outcome reaches
     * JS before the next play.
     */
    private static void playVideoAndWait() throws InterruptedException {
        AppActivity.JavaFun(20);
        idle(10);
        Thread.sleep(700);
        idle(10);
    }

    @Test
    public void rewardVideoSendsWhetherItWasWatchedToTheRewardAndReloads() throws Exception {
        queue(VIDEO, "watched");
        // Three ads are queued in order: one watched to the end, one closed early and one that
        // fails to play.
        queue(VIDEO, "closed early").outcome = QueuedAd.CLOSED_EARLY;
        queue(VIDEO, "play error").outcome = QueuedAd.PLAY_ERROR;
        startGame();
        playVideoAndWait();
        playVideoAndWait();
        playVideoAndWait();
        assertTrue(logged().contains("appEve 21000"));
        queue(VIDEO, "after");
        AppActivity.JavaFun(20);
        idle(10);
        // Start-up sends videoload(1). Each play then sends video(1) when the ad was watched, or
        // video(0) when it was closed early or failed, and the reload after it sends videoload(1).
        // The fourth play adds nothing within its 10 ms.
        assertEquals(List.of("window.videoload(1)", "window.video(1)", "window.videoload(1)", "window.video(0)",
                "window.videoload(1)", "window.video(0)", "window.videoload(1)"), js());
    }
}
