/*
 * Drives the reward-video and banner paths through the game's calling interface under Robolectric
 * and checks the exact messages native sends back. A launch with no channel takes the GDT path;
 * the qidong9 and qidong12 channels take the TT path and its Tracking setup. Tests that blank an
 * ad position id restore it in finally, because Constants fields are static and shared by every
 * test in the run.
 */
package com.calvanix.qmyf;

import static com.calvanix.qmyf.GameStart.call;
import static com.calvanix.qmyf.GameStart.launch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The message the game receives after a successful load; a failed load carries result -1
     * instead.
     */
    private static final List<String> LOADED = asList("MTGVideoAdLoad {\"result\":0}");
    private static final List<String> NOTHING = Collections.emptyList();

    @Test
    public void gdtRewardVideoLoadsShowsRewardsAndReloadsAShownAd() {
        MainActivity activity = launch(true, null, null).get();

        // Showing before anything has been loaded sends nothing.
        assertEquals(NOTHING, call(activity, "MTGShowVideo", ""));
        assertEquals(LOADED, call(activity, "createAd", ""));
        assertEquals(asList("MTGVideoAdShowResult null", "MTGVideoAdReward {\"result\":0}"),
                call(activity, "MTGShowVideo", ""));
        // A shown ad is used up, so the next show only reloads it and reports the load; the show
        // after that plays again.
        assertEquals(LOADED, call(activity, "MTGShowVideo", ""));
        assertEquals(asList("MTGVideoAdShowResult null", "MTGVideoAdReward {\"result\":0}"),
                call(activity, "MTGShowVideo", ""));
        assertEquals(LOADED, call(activity, "MTGLoadVideo", ""));
    }

    @Test
    public void gdtRewardVideoErrorAnswersMinusOneAndShowsNothing() {
        MainActivity activity = launch(true, null, null).get();
        String posId = Constants.GDTReADPosID;
        // An empty position id makes the load fail, and the failed ad is then never shown.
        Constants.GDTReADPosID = "";
        try {
            assertEquals(asList("MTGVideoAdLoad {\"result\":-1}"), call(activity, "createAd", ""));
            assertEquals(NOTHING, call(activity, "MTGShowVideo", ""));
        } finally {
            Constants.GDTReADPosID = posId;
        }
    }

    @Test
    public void ttRewardVideoLoadsShowsAndRewardsOnClose() {
        MainActivity activity = launch(true, null, "qidong9").get();
        // When permissions are already granted at launch, the TT path sets up tracking straight
        // away, and this channel appears in the init line.
        assertEquals("init key=" + Constants.RY_AppKey + " channel=qidong9 debug=true",
                ShadowLog.getLogsForTag("Tracking").get(0).msg);

        assertEquals(NOTHING, call(activity, "MTGShowVideo", ""));
        assertEquals(LOADED, call(activity, "createAd", ""));
        // On this path the reward is sent on show, with no separate show-result message.
        assertEquals(asList("MTGVideoAdReward {\"result\":0}"), call(activity, "MTGShowVideo", ""));
    }

    @Test
    public void rewardVideoClosedBeforeItsRewardAnswersMinusOne() {
        MainActivity activity = launch(true, null, null).get();
        call(activity, "createAd", "");
        List<String> sent = activity.nativeAndroid.sentToGame;
        int before = sent.size();
        // The listener callbacks are called directly, closing the ad before any reward event; both
        // paths then answer -1.
        activity.rewardVideoListener.onADShow();
        activity.rewardVideoListener.onADClose();
        assertEquals(asList("MTGVideoAdReward {\"result\":-1}"), sent.subList(before, sent.size()));

        activity = launch(true, null, "qidong9").get();
        call(activity, "createAd", "");
        sent = activity.nativeAndroid.sentToGame;
        before = sent.size();
        activity.rewardAdListener.onAdShow();
        activity.rewardAdListener.onAdClose();
        assertEquals(asList("MTGVideoAdReward {\"result\":-1}"), sent.subList(before, sent.size()));
        // After the early close, the TT ad can still be shown and rewards normally.
        assertEquals(asList("MTGVideoAdReward {\"result\":0}"), call(activity, "MTGShowVideo", ""));
    }

    @Test
    public void ttSetUpRunsWhenPermissionsAreGrantedThroughTheDialog() {
        MainActivity activity = launch(false, null, "qidong9").get();
        shadowOf(activity.getApplication()).grantPermissions(GameStart.PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Replays the user's answer to the launch-time permission dialog, request code 1024, with
        // all four permissions granted; tracking starts only after this answer.
        activity.onRequestPermissionsResult(1024, GameStart.PERMISSIONS, new int[] {granted, granted, granted, granted});

        assertEquals("init key=" + Constants.RY_AppKey + " channel=qidong9 debug=true",
                ShadowLog.getLogsForTag("Tracking").get(0).msg);
        assertEquals(LOADED, call(activity, "createAd", ""));
    }

    @Test
    public void ttLoadVideoCreatesAdNativeWhenLaunchAskedForPermissions() {
        MainActivity activity = launch(false, null, "qidong12").get();
        // Permissions were still missing at launch, so tracking has not started, yet loading a
        // video still creates the ad native and succeeds.
        assertTrue(ShadowLog.getLogsForTag("Tracking").isEmpty());

        assertEquals(LOADED, call(activity, "MTGLoadVideo", ""));
        assertEquals(asList("MTGVideoAdReward {\"result\":0}"), call(activity, "MTGShowVideo", ""));
    }

    @Test
    public void bannerShowsAtBottomClosesAndShowsAFreshOne() {
        MainActivity activity = launch(true, null, null).get();

        assertEquals(asList("bannerShowSuc {\"result\":0}"), call(activity, "spShowAD", ""));
        UnifiedBannerView banner = activity.bannerView;
        assertEquals(activity.gameEngineView, banner.getParent());
        // The banner sits 17 pixels above the bottom of the engine view. For an engine view 1920
        // high and a banner 150 high, y is 1920 - 150 - 17 = 1753.
        assertEquals(activity.gameEngineView.getHeight() - banner.getLayoutParams().height - 17, banner.getY(), 0);

        // Closing answers 1, detaches the banner and destroys it, so the next show builds a new
        // view.
        assertEquals(asList("bannerShowSuc {\"result\":1}"), call(activity, "spCloseAD", ""));
        assertEquals(null, banner.getParent());
        assertTrue(banner.destroyed);

        assertEquals(asList("bannerShowSuc {\"result\":0}"), call(activity, "spShowAD", ""));
        assertNotSame(banner, activity.bannerView);
    }

    @Test
    public void bannerWithoutAdAnswersTwo() {
        MainActivity activity = launch(true, null, null).get();
        String posId = Constants.GDTBannerPosID;
        Constants.GDTBannerPosID = "";
        try {
            // With no ad to show, the answer is 2 and the user sees exactly one toast.
            assertEquals(asList("bannerShowSuc {\"result\":2}"), call(activity, "spShowAD", ""));
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            Constants.GDTBannerPosID = posId;
        }
    }
}
