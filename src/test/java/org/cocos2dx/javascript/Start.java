/*
 * Walks a first launch end to end. reach builds each screen from the intent the previous one
 * started, so the path follows the app's own navigation. The checks at each step read preferences,
 * started intents and log lines. Permissions are granted by hand between the request and the
 * result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the app as the launcher starts it, through the screens that a first-time user
 * meets (privacy agreement, splash, game screen), printing each screen it reaches. No ad is queued,
 * so the splash falls through to the game.
 */
public class Start extends AppTestBase {
    private static <T extends Activity> T reach(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The printed action shows how the screen was reached: the launcher intent carries one,
        // and the app's own restarts do not.
        System.out.println("screen: " + screen.getSimpleName() + " (action " + intent.getAction() + ")");
        return activity;
    }

    @Test
    public void firstLaunchReachesTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = reach(SplashActivity.class, launcher);
        // The splash records the first launch: the launch key, true by default, has been set to
        // false.
        assertFalse(app.getSharedPreferences("jjxgoppo", Context.MODE_PRIVATE).getBoolean("launch", true));
        assertTrue(splash.isFinishing());

        Intent toProtocol = nextStarted(splash);
        assertEquals(ProtocolActivity.class.getName(), toProtocol.getComponent().getClassName());
        ProtocolActivity protocol = reach(ProtocolActivity.class, toProtocol);
        protocol.findViewById(R.id.protocol_agree).performClick();
        System.out.println("agreed to the user agreement and privacy policy");
        assertTrue(protocol.isFinishing());
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());

        Intent back = nextStarted(protocol);
        // The gate's restart of the splash has no action, unlike the launcher's start.
        assertNull(back.getAction());
        splash = reach(SplashActivity.class, back);
        // The splash asks for all four permissions in one request.
        assertEquals(PermissionUtil.PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Granted in the shadow first, so any later permission check agrees with the result passed
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        // Request code 100 and four grants, in the same order as the permissions.
        splash.onRequestPermissionsResult(100, PermissionUtil.PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.out.println("permissions granted");
        idle(100);
        // The ad SDK has started; with no splash ad queued, the splash then finishes toward the
        // game.
        assertTrue(logged().contains("IInitListener onSuccess"));
        assertTrue(splash.isFinishing());

        Intent toGame = nextStarted(splash);
        assertEquals(AppActivity.class.getName(), toGame.getComponent().getClassName());
        reach(AppActivity.class, toGame);
        idle(250);
        // Within 250 ms the game screen's wrapper has created its video ad.
        assertTrue(logged().contains("video create"));
        System.out.println("the game screen is running");
    }
}
