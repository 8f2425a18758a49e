/*
 * Checks each plain game call against what native answers, using a new activity for every test
 * because JUnit builds a new test object for each method. Every call goes through GameStart.call,
 * so each expected list holds exactly the messages sent during that call, after the main looper
 * has drained.
 */
package com.calvanix.qmyf;

import static com.calvanix.qmyf.GameStart.call;
import static com.calvanix.qmyf.GameStart.launch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private final MainActivity activity = launch(true, null, null).get();

    @Test
    public void sendToNativeEchoesMessage() {
        // The answer comes back under the sendToJS name, not the call's own name, with a prefix
        // before the message.
        assertEquals(asList("sendToJS Native get message: abc"), call(activity, "sendToNative", "abc"));
    }

    @Test
    public void initFinishRemovesLoadingViewAfterIsLogin() {
        // initFinish answers isLogin with an empty payload and removes the loading image.
        assertEquals(asList("isLogin "), call(activity, "initFinish", ""));
        assertNull(activity.findViewById(R.id.imgBig));
        assertTrue(activity.isInitFinish);
    }

    @Test
    public void cacheSavesGetsAndRemoves() {
        // A missing key answers empty, matching the empty-string default in CacheUtils; removing
        // the key returns it to that state.
        assertEquals(asList("spGetData "), call(activity, "spGetData", "k"));
        assertEquals(asList("spSaveData success"), call(activity, "spSaveData", "{\"key\":\"k\",\"value\":\"v\"}"));
        assertEquals(asList("spGetData v"), call(activity, "spGetData", "k"));
        assertEquals(asList("spRemoveData success"), call(activity, "spRemoveData", "k"));
        assertEquals(asList("spGetData "), call(activity, "spGetData", "k"));
    }

    @Test
    public void getVersionAnswersManifestVersionName() {
        assertEquals(asList("getVersion 1.0.0"), call(activity, "getVersion", ""));
    }

    @Test
    public void roleInfoIsKept() {
        call(activity, "spSetRoleInfo",
                "{\"id\":\"9\",\"name\":\"Li\",\"level\":\"30\",\"serverId\":\"1\",\"serverName\":\"S1\"}");
        // The id, name and level from the role JSON land on the platform; the other fields are not
        // checked here.
        assertEquals("9", activity.platform.userID);
        assertEquals("Li", activity.platform.userName);
        assertEquals("30", activity.platform.userLevel);
    }

    @Test
    public void getParmesAnswersLaunchUriThenNewIntentsUri() {
        // Without a deep link the answer is empty. A later intent replaces the launch URI, so
        // goodsId 7 becomes 8.
        assertEquals(asList("getParmes "), call(activity, "getParmes", ""));

        ActivityController<MainActivity> controller = launch(true, "qmyf://open?goodsId=7", null);
        assertEquals(asList("getParmes qmyf://open?goodsId=7"), call(controller.get(), "getParmes", ""));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qmyf://open?goodsId=8")));
        assertEquals(asList("getParmes qmyf://open?goodsId=8"), call(controller.get(), "getParmes", ""));
    }

    @Test
    public void updateGameOpensDownloadUrl() {
        shadowOf(activity).clearNextStartedActivities();
        call(activity, "updateGame", "http://localhost/game.apk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/game.apk", intent.getDataString());
    }

    @Test
    public void downImgSavesFileOrAnswersFailure() throws Exception {
        byte[] image = {1, 2, 3, 4};
        // Binding the loopback server to port 0 lets the system pick a free port, which is read
        // back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = new File(activity.getFilesDir(), "imgs/a/img.png");
            // Success answers result 1 and writes the bytes, creating the imgs/a folders on the
            // way.
            assertEquals(asList("downImg {\"result\":1}"), call(activity, "downImg",
                    "{\"url\":\"" + base + "/img.png\",\"savePath\":\"" + saved + "\"}"));
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

            File missing = new File(activity.getFilesDir(), "missing.png");
            // The server has no handler for this path, so it answers 404; the call then reports
            // result 0 and creates no file.
            assertEquals(asList("downImg {\"result\":0}"), call(activity, "downImg",
                    "{\"url\":\"" + base + "/missing.png\",\"savePath\":\"" + missing + "\"}"));
            assertFalse(missing.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getUUIDIsTheSameForThisInstall() {
        List<String> first = call(activity, "getUUID", "");
        assertTrue(first.get(0).matches("getUUID [0-9a-f-]{36}"));
        assertEquals(first, call(activity, "getUUID", ""));
        // A second launch reads the same stored id, so the id stays fixed for the whole install.
        assertEquals(first, call(launch(true, null, null).get(), "getUUID", ""));
    }

    @Test
    public void setClipInfoPutsTextOnClipboard() {
        call(activity, "setClipInfo", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
