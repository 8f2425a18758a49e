/*
 * Gives the tests and a manual run one way to start the game. launch grants permissions, sets the
 * channel and deep link, and runs the activity through setup; call plays one game call and returns
 * only the messages native sent in reply. The start test reads a file of calls and prints each
 * reply, each started activity and each new toast.
 */
package com.calvanix.qmyf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric, the app's host here, launches the real MainActivity from the manifest and
 * plays the game side. mvn -q test -Dtest=GameStart [-Dcalls=FILE] [-Duri=URI] [-Dchannel=qidongN]
 * Each line of FILE is "name message": the game calls native interface name with message.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * The four permissions that MainActivity asks for at launch; tests pass grant results in this
     * same order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET};

    /** Launches MainActivity as a user would, with the permissions granted or not, a deep link and a channel (or null). */
    static ActivityController<MainActivity> launch(boolean granted, String uri, String channel) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        if (channel != null) {
            // The channel is written into the UMENG_CHANNEL meta-data of the installed package,
            // and it decides which ad path AdsTest exercises.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        }
        // A null uri leaves the intent without data, and the game then gets an empty getParmes
        // answer.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri), app, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The game calls interface name with message; returns what native sent to the game meanwhile. */
    static List<String> call(MainActivity activity, String name, String message) {
        List<String> sent = activity.nativeAndroid.sentToGame;
        int before = sent.size();
        activity.nativeAndroid.gameCall(name, message);
        // Idling the main looper runs any work the call posted, so answers sent asynchronously are
        // included.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is copied because subList is a live view of the sent list, which keeps
        // growing.
        return new ArrayList<>(sent.subList(before, sent.size()));
    }

    private int toasts;

    private void report(MainActivity activity, List<String> sent) {
        for (String s : sent) {
            System.out.println("-> " + s);
        }
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + i);
        }
        // Only the latest toast text is printed, even if several toasts were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(true, System.getProperty("uri"), System.getProperty("channel")).get();
        report(activity, activity.nativeAndroid.sentToGame);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (!line.isBlank()) {
                // Splitting at the first space keeps any spaces in the message: "wxShare come and
                // play" gives the name wxShare and the message "come and play", and a bare name
                // gets an empty message.
                String[] parts = line.split(" ", 2);
                System.out.println("game: " + line);
                report(activity, call(activity, parts[0], parts.length > 1 ? parts[1] : ""));
            }
        }
        System.out.println("finishing: " + activity.isFinishing());
    }
}
