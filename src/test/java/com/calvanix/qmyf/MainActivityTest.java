/*
 * Checks MainActivity's own behaviour: what launch sets up, how a missing OpenGL ES 2.0 and the
 * permission answers are handled, the back key, and how lifecycle events reach the engine and the
 * SDKs. The SDK checks read Robolectric's captured log by tag, so each expected list is the exact
 * sequence of log messages under that tag.
 */
package com.calvanix.qmyf;

import static com.calvanix.qmyf.GameStart.call;
import static com.calvanix.qmyf.GameStart.launch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Collects the message texts for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchShowsGameWithLoadingViewAndAsksForMissingPermissions() {
        MainActivity activity = launch(false, null, null).get();

        // Keeping the screen on is a window flag, so it is checked by masking the flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Constants.GameUrl, activity.nativeAndroid.gameUrl);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
        assertNotNull(activity.findViewById(R.id.imgBig).getAnimation());
        assertNotNull(activity.findViewById(R.id.imgSmall).getAnimation());
        // On this launch, getPlatform answers with an empty payload.
        assertEquals(asList("getPlatform "), call(activity, "getPlatform", ""));
        // A launch without permissions asks for all four at once, with request code 1024.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(asList(GameStart.PERMISSIONS), asList(request.requestedPermissions));
    }

    @Test
    public void launchWithoutGlEs2ToastsAndStillResumes() {
        // The engine's static GL flag is switched off for this test only and restored in finally,
        // so later tests get a working engine.
        EgretNativeAndroid.glEs2 = false;
        try {
            MainActivity activity = launch(true, null, null).get();
            assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
            // Without OpenGL ES 2.0 the toast is shown and no platform is created, yet the
            // activity still reaches resume.
            assertNull(activity.platform);
        } finally {
            EgretNativeAndroid.glEs2 = true;
        }
    }

    @Test
    public void permissionGrantKeepsAppOpenAndDenialOpensSettingsAndFinishes() {
        MainActivity activity = launch(false, null, null).get();
        int granted = PackageManager.PERMISSION_GRANTED;
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(1024, GameStart.PERMISSIONS, new int[] {granted, granted, granted, granted});
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Denying even one permission opens this app's settings page, shows one toast and finishes
        // the activity.
        activity.onRequestPermissionsResult(1024, GameStart.PERMISSIONS,
                new int[] {granted, PackageManager.PERMISSION_DENIED, granted, granted});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.calvanix.qmyf", settings.getDataString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyExitsGameAndFinishes() {
        MainActivity activity = launch(true, null, null).get();

        // Both the down and the up event are sent; after them the engine is exited and the
        // activity is finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals("exited", activity.nativeAndroid.state);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesEngineSdksAndWeChat() {
        ActivityController<MainActivity> controller = launch(true, null, null);
        MainActivity activity = controller.get();

        controller.pause();
        assertEquals("paused", activity.nativeAndroid.state);
        // Storing a share answer before resume checks that resume forwards it to the game.
        WXLogin.shareResult = 0;
        controller.stop().restart().start().resume();
        assertEquals("running", activity.nativeAndroid.state);
        assertEquals(asList("wxShare {\"result\":0}"), activity.nativeAndroid.sentToGame);
        activity.onActivityResult(7, 1, null);
        controller.pause().stop().destroy();

        // YSDK receives every lifecycle step except start, plus the activity result. TeaAgent
        // receives only resume and pause, and Tracking only the exit logged on destroy.
        assertEquals(asList("onCreate MainActivity", "onResume MainActivity", "onPause MainActivity",
                "onStop MainActivity", "onRestart MainActivity", "onResume MainActivity",
                "onActivityResult 7 1 null", "onPause MainActivity", "onStop MainActivity",
                "onDestroy MainActivity"), logs("YSDK"));
        assertEquals(asList("onResume MainActivity", "onPause MainActivity", "onResume MainActivity",
                "onPause MainActivity"), logs("TeaAgent"));
        assertEquals(asList("exit"), logs("Tracking"));
    }
}
