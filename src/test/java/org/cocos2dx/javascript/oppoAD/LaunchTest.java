/*
 * Covers the launch paths through the splash: the gate when permissions are missing, the splash
 * ad, and the native splash with its countdown when the splash ad fails. It also covers the
 * time-out on an empty answer, the level splash opened from the game, and the keys the splash
 * swallows. launch presets agreement and grants so that a test starts past the gate.
 */
package org.cocos2dx.javascript.oppoAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.heytap.msp.mobad.api.QueuedAd;
import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LaunchTest extends AppTestBase {
    /**
     * The splash's two position ids; an ad queued under one is what that load gets.
     */
    private static final String SPLASH = "YOUR_SPLASH_POS_ID", NATIVE_SPLASH = "YOUR_NATIVE_SPLASH_POS_ID";

    private static Context agreeAndGrant() {
        Context app = RuntimeEnvironment.getApplication();
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        return app;
    }

    /** A launcher start after agreeing, with the permissions granted. */
    private static SplashActivity launch() {
        Context app = agreeAndGrant();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static void assertOpened(Class<?> screen, SplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(screen.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void agreementWithoutPermissionsGoesToTheGateWhereDisagreeingCloses() {
        Context app = RuntimeEnvironment.getApplication();
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Agreement alone is not enough: without the permissions the splash still sends the user
        // to the gate.
        assertOpened(ProtocolActivity.class, Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        protocol.findViewById(R.id.protocol_disagree).performClick();
        assertTrue(protocol.isFinishing());
        // Disagreeing finishes the gate and starts nothing.
        assertNull(nextStarted(protocol));
    }

    @Test
    public void agreedLaunchShowsTheSplashAdThenOpensTheGame() {
        // clicked makes the splash ad report a click before it is dismissed, giving the show,
        // click and dismiss lines before the game opens.
        queue(SPLASH, "splash").clicked = true;
        SplashActivity splash = launch();
        idle(10);
        assertTrue(logged().containsAll(List.of("splashEve 11000", "splashEve 12000", "onAdDismissed")));
        assertOpened(AppActivity.class, splash);
    }

    @Test
    public void failedSplashShowsTheNativeSplashWhoseCountdownOpensTheGame() {
        // Nothing is queued for the splash slot, so its load fails and the native splash slot is
        // tried; the image URL gives the native ad something to show.
        QueuedAd ad = queue(NATIVE_SPLASH, "native");
        ad.imgUrl = "http://127.0.0.1/native.png";
        SplashActivity splash = launch();
        idle(10);
        assertEquals("native desc", ((TextView) splash.findViewById(R.id.sp_desc)).getText().toString());
        assertEquals("native button", ((TextView) splash.findViewById(R.id.sp_button)).getText().toString());
        assertEquals("5", ((TextView) splash.findViewById(R.id.countDownView3)).getText().toString());
        assertTrue(logged().contains("splashEve 11000"));

        splash.findViewById(R.id.sp_button).performClick();
        splash.findViewById(R.id.spash_ad_container).performClick();
        // Both the button and the container report a click, hence two 12000 lines.
        assertEquals(2, logged().stream().filter("splashEve 12000"::equals).count());
        idle(4000);
        // After four one-second ticks the countdown reads 1 and the splash is still open; the
        // fifth tick opens the game.
        assertEquals("1", ((TextView) splash.findViewById(R.id.countDownView3)).getText().toString());
        assertFalse(splash.isFinishing());
        idle(1000);
        assertOpened(AppActivity.class, splash);
    }

    @Test
    public void tappingTheCountdownSkipsToTheGame() {
        queue(NATIVE_SPLASH, "native");
        SplashActivity splash = launch();
        idle(10);
        splash.findViewById(R.id.countDownView3).performClick();
        assertOpened(AppActivity.class, splash);
        idle(6000);
        // Skipping leaves no tick behind that could open the game a second time.
        assertNull(nextStarted(splash));
    }

    @Test
    public void anEmptyNativeAnswerOpensTheGameAfterThreeSeconds() {
        // A null entry makes the native load come back empty; the splash then waits 3 s, so it is
        // still open at 2.9 s and finishing at 3.0 s.
        QueuedAd.queue(NATIVE_SPLASH, null);
        SplashActivity splash = launch();
        idle(2900);
        assertFalse(splash.isFinishing());
        idle(100);
        assertOpened(AppActivity.class, splash);
    }

    @Test
    public void levelSplashUsesItsSlotOnceAndReturnsToTheRunningGame() {
        agreeAndGrant();
        AppActivity game = startGame();
        AppActivity.JavaFun(10);
        Intent levelIntent = nextStarted(game);
        // The level splash is started without an action.
        assertNull(levelIntent.getAction());
        queue("YOUR_LEVEL_SPLASH_POS_ID", "level");
        queue("YOUR_LEVEL_SPLASH_POS_ID", "level again");
        queue(SPLASH, "default");

        // Two level ads and a default one are queued. The first level splash finishes without
        // opening a screen and clears isActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, levelIntent).setup().get();
        idle(10);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        assertFalse(SplashActivity.isActivity);

        // A copy of the same intent, now with isActivity false, loads from the default splash slot
        // and leaves the second level ad queued.
        Robolectric.buildActivity(SplashActivity.class, new Intent(levelIntent)).setup();
        idle(10);
        assertFalse(QueuedAd.has(SPLASH));
        assertTrue(QueuedAd.has("YOUR_LEVEL_SPLASH_POS_ID"));
    }

    @Test
    public void backAndHomeKeysDoNotLeaveTheSplash() {
        SplashActivity splash = launch();
        // Back and home key presses are consumed, so neither leaves the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }
}
