/*
 * Starts the app from the manifest's launch intent, so it tests whichever activity the manifest
 * marks as the launcher. Checks that the splash shows its logo for about one second, then opens
 * Application, which inits and logs in. Also checks that missing permissions are requested, that a
 * partial denial asks again for only the rest, and that a refusal closes the splash.
 */
package com.sdk.agent;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zenravio.s80.guopan.Application;
import com.zenravio.s80.guopan.R;
import com.zenravio.sdk.manage.NPCSdkManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as Android starts it, from the manifest's launcher. With
 * -Drobolectric.logging=stdout this prints the log of a start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Activity launch() throws ClassNotFoundException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The intent names the class; it is loaded by that name and built through create, start
        // and resume.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so the work the click posts, such as a new permission request,
        // runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheLogoThenOpensTheGameWhichInitsAndLogsIn() throws Exception {
        // Granted before launch, so this run reaches the logo and the game without a permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        long shown = SystemClock.uptimeMillis() - start; // the clock moves a frame at a time while the logo shows
        // The logo wait must be at least 1000 ms and under 1100 ms of simulated time.
        assertTrue("" + shown, shown >= 1000 && shown < 1100);
        assertNotNull(splash.findViewById(R.id.img_logo));
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(Application.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent the splash sent, so whatever that intent carries reaches
        // Application's onCreate.
        Activity app = Robolectric.buildActivity(Application.class, game).setup().get();
        // "Game" is the tag Application logs under; both the init code and the login line must
        // appear.
        String log = ShadowLog.getLogsForTag("Game").toString();
        assertTrue(log, log.contains("init 0") && log.contains("login success"));
        String[] args = (String[]) NPCSdkManager.getInstance().stackMap.get("args");
        // The stored args must include the "AppId" name that Application added to the config.
        assertTrue(Arrays.asList(args).contains("AppId"));
        // Back goes through the adapter's exit, which must finish the game activity.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialAsksAgainOrCloses() throws Exception {
        Activity splash = launch();
        String[] all = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE};
        // With nothing granted, the first request asks for all three permissions together.
        assertArrayEquals(all, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;

        // The third permission is denied. The first two are then granted before the positive
        // button is pressed, so the new request asks only for READ_PHONE_STATE.
        splash.onRequestPermissionsResult(code, all, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        splash.onRequestPermissionsResult(code, all, new int[]{PackageManager.PERMISSION_DENIED});
        // After a second denial, the negative button closes the splash.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aGrantedRequestOpensTheGame() throws Exception {
        Activity splash = launch();
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        // A granted result for the requested permission starts the game.
        splash.onRequestPermissionsResult(code, new String[]{READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Application.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
