/*
 * Base for the Robolectric tests. Before each test it clears queued ads and resets the statics
 * that would otherwise carry over from the last test in the same JVM. Its helpers move the main
 * looper's clock, queue ads by position id, read back the scripts sent to JS and the lines logged
 * under the project's tag, and start the game screen.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.heytap.msp.mobad.api.QueuedAd;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** What the tests share: a fresh start for the app's statics, queued ads, and what JS and the reports got. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshStart() throws Exception {
        QueuedAd.clear();
        // The singleton field is cleared by reflection, so each test gets a new SDKWrapper rather
        // than one tied to an earlier test's activity.
        Field instance = SDKWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SDKWrapper.mBannerAd = null;
        AppActivity.isAudit = false;
        AppActivity.levelCP = false;
        SplashActivity.isActivity = false;
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due, so delayed
        // posts such as countdown ticks or 30 s refreshes fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static QueuedAd queue(String posId, String title) {
        // Each text is derived from the title, e.g. "banner" gives "banner desc" and "banner
        // button", which the view tests compare against.
        QueuedAd ad = new QueuedAd();
        ad.title = title;
        ad.desc = title + " desc";
        ad.clickBnText = title + " button";
        ad.iconUrl = "http://127.0.0.1/" + title + ".png";
        QueuedAd.queue(posId, ad);
        return ad;
    }

    /** The scripts that JS was sent, as "window.name(value)". */
    protected static List<String> js() {
        return messages(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The ad event reports and the other lines logged under the project's tag. */
    protected static List<String> logged() {
        return messages(SDKWrapper.TAG);
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The game screen as SplashActivity opens it, after SDKWrapper's 200 ms. */
    protected static AppActivity startGame() {
        // setup runs create, start and resume; the 250 ms idle then lets the wrapper's 200 ms
        // delayed work run.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(250);
        return game;
    }
}
