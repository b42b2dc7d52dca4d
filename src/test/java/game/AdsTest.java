/*
 * Robolectric tests of the ad flows, driven through JSBridge's static calls on an activity from
 * StartTest.start. A test calls the bridge and lets the main looper run with idle, or steps it one
 * task at a time. It then finds views by their text, taps them, and compares the scripts collected
 * by js() with the expected list. The last test drives TTAdUtil directly with a hand-written
 * TTAdNative.
 */
package game;

import static game.StartTest.find;
import static game.StartTest.idle;
import static game.StartTest.js;
import static game.StartTest.start;
import static game.StartTest.tap;
import static game.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.TorriNia.game.util.TTAdUtil;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xiaowanzi.fkddx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Ads through AdUtil as MainActivity and JSBridge join it, and TTAdUtil. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs only the next main-looper task, so a test can see the state between posted steps, such
     * as the loading dialog shown before the ad arrives.
     */
    private static void runOne() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** The shown ad is the topmost view: last beside the ad containers' root, over the splash. */
    private static void assertOnTop(Activity activity, String text) {
        // The parent of the view that shows the text is taken as the ad's root view.
        View ad = (View) find(activity.getWindow().getDecorView(), text).getParent();
        ViewGroup window = (ViewGroup) ad.getParent();
        // The ad must sit in the same parent as the layout holding splash_container, two levels
        // above it.
        assertSame(window, activity.findViewById(R.id.splash_container).getParent().getParent());
        // The last child of a ViewGroup draws last, so it is on top.
        assertSame(ad, window.getChildAt(window.getChildCount() - 1));
    }

    private static boolean loadingShown() {
        // Only the latest dialog is checked; an older dialog still showing would not count.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * A loaded banner starts hidden, shows at the bottom, and hides again. After a custom banner
     * it shows again, and an empty id reports a banner failure.
     */
    @Test
    public void bannerLoadsHiddenShowsAtTheBottomAndHides() {
        MainActivity activity = start();
        JSBridge.initAD();
        JSBridge.initBannerAD("b1");
        idle();
        FrameLayout container = activity.findViewById(R.id.banner_container);
        View banner = container.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        JSBridge.showBannerAD("b1");
        idle();
        assertTrue(find(banner, "AD b1").isShown());
        // ALIGN_PARENT_BOTTOM set to TRUE pins the banner container to the bottom of its
        // RelativeLayout parent.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        JSBridge.closeBannerAD("b1");
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // after a custom banner took the container
        JSBridge.showCustomizeAd("{\"config\":\"banner_ad\",\"url\":\"\",\"path\":\"\",\"type\":\"0\"}");
        JSBridge.showBannerAD("b1");
        idle();
        assertTrue(find(banner, "AD b1").isShown());
        JSBridge.initBannerAD("");
        idle();
        // js() must hold exactly these two scripts, so no other call in this test sends one.
        assertEquals(Arrays.asList("natvieCallJs('video','{\"code\":\"0\",\"msg\":\"1\"}')",
                "natvieCallJs('banner','-1')"), js());
    }

    /**
     * A native ad renders at a top margin set by the fraction, reports to JS, and closes by its ×
     * mark.
     */
    @Test
    public void nativeFlowRendersAtTheGivenHeightReportsAndCloses() {
        MainActivity activity = start();
        FrameLayout container = activity.findViewById(R.id.native_banner_container);
        JSBridge.initFlow("n1");
        // Showing before reloadingFlow leaves the container hidden.
        JSBridge.showFlow(0.3);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        JSBridge.reloadingFlow();
        idle();
        JSBridge.showFlow(0.3);
        idle();
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The margin is that fraction of the screen height: a height of 2000 px and 0.3 give 600.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.3),
                ((FrameLayout.LayoutParams) adView.getLayoutParams()).topMargin);
        tap(activity, "AD n1");
        assertEquals(Arrays.asList("natvieCallJs('native','-1')", "natvieCallJs('native','0')",
                "natvieCallJs('native','1')"), js());
        // Tapping the × close mark hides the whole container.
        tap(activity, "×");
        assertEquals(View.GONE, container.getVisibility());

        JSBridge.reloadingFlow();
        idle();
        // A show followed by closeFlow before the looper runs must still end hidden.
        JSBridge.showFlow(0);
        JSBridge.closeFlow();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // After that close, another show without reloading brings back the same ad.
        JSBridge.showFlow(0);
        idle();
        assertTrue(find(container, "AD n1").isShown());
    }

    /**
     * A splash ad shows in ad_splash_container, and the container is emptied both on timeout and
     * when the 跳过 skip button is tapped.
     */
    @Test
    public void splashShowsInItsContainerAndIsEmptiedWhenDone() {
        MainActivity activity = start();
        FrameLayout container = activity.findViewById(R.id.ad_splash_container);
        JSBridge.showSplashAd("s1");
        idle();
        assertTrue(find(container, "SPLASH AD s1").isShown());
        // Advancing the clock by ATSplashAd.SHOW_MILLIS lets the splash run out on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.SHOW_MILLIS));
        assertEquals(0, container.getChildCount());
        JSBridge.splashShow("s2");
        idle();
        tap(activity, "跳过");
        assertEquals(0, container.getChildCount());
    }

    /**
     * A preloaded interstitial shows at once on top with no loading dialog; one that is not
     * preloaded shows the dialog first.
     */
    @Test
    public void interstitialsShowPreloadedOrBehindTheLoadingDialog() {
        MainActivity activity = start();
        JSBridge.initInterstitialAd("i1");
        idle();
        JSBridge.showInterstitialAd("i1");
        idle();
        assertFalse(loadingShown());
        assertOnTop(activity, "AD i1");
        tap(activity, "AD i1");
        tap(activity, "关闭");
        // A second show right after closing the first again needs no loading dialog.
        JSBridge.showInterstitialAd("i1");
        idle();
        assertFalse(loadingShown());
        tap(activity, "关闭");

        JSBridge.showInterstitialAd2("i2");
        // After one task the dialog is up, and after idle it is gone and the ad is showing.
        runOne();
        assertTrue(loadingShown());
        idle();
        assertFalse(loadingShown());
        tap(activity, "AD i2");
        assertEquals(Arrays.asList("natvieCallJs('interstitial','2')", "natvieCallJs('interstitial','1')"), js());
    }

    /**
     * A reward video reports a reward when it is closed after playing to the end, and reports a
     * failure for an empty id.
     */
    @Test
    public void rewardVideoRewardsOnCloseAndReportsFailure() {
        MainActivity activity = start();
        // not preloaded: the loading dialog, then the video; closed before the reward: no answer
        JSBridge.showVideoAD("v0", "gems");
        runOne();
        assertTrue(loadingShown());
        idle();
        assertFalse(loadingShown());
        assertOnTop(activity, "VIDEO AD v0");
        tap(activity, "VIDEO AD v0");
        tap(activity, "关闭");

        JSBridge.initVideoAD("v1");
        idle();
        // The type arrives wrapped in JSON quotes, yet the expected report holds "coins" without
        // them, so the quotes are stripped.
        JSBridge.showVideoAD("v1", "\"coins\"");
        idle();
        // Waiting ATRewardVideoAd.VIDEO_MILLIS lets the video play out before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATRewardVideoAd.VIDEO_MILLIS));
        tap(activity, "关闭");

        JSBridge.initVideoAD("");
        idle();
        JSBridge.showVideoAD("", "gems");
        idle();
        // Nothing from v0, which was closed before the reward, appears in this list.
        assertEquals(Arrays.asList("natvieCallJs('video','{\"code\":\"0\",\"msg\":\"3\",\"type\":\"coins\"}')",
                "natvieCallJs('video','{\"code\":\"-1\",\"msg\":\"2\"}')"), js());
    }

    /**
     * A custom ad image either starts a game download or opens its link when clicked, depending on
     * its type.
     */
    @Test
    public void customizeAdShowsAnImageThatDownloadsOrOpensItsLink() throws Exception {
        MainActivity activity = start();
        // An empty string is ignored without throwing.
        JSBridge.showCustomizeAd("");
        JSBridge.showCustomizeAd("{\"config\":\"banner_ad\",\"url\":\"\",\"path\":\"http://127.0.0.1:9/g.apk\",\"type\":\"0\"}");
        idle();
        ImageView banner = (ImageView) ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildAt(0);
        assertTrue(banner.performClick());
        // waitFor polls instead of asserting at once, so the toast may appear later than the
        // click.
        waitFor(() -> "开始下载游戏...".equals(ShadowToast.getTextOfLatestToast()));

        // Type "1" makes the click start an ACTION_VIEW intent on the path.
        JSBridge.showCustomizeAd("{\"config\":\"native\",\"url\":\"\",\"path\":\"http://example.com/x\",\"type\":\"1\"}");
        idle();
        FrameLayout container = activity.findViewById(R.id.native_banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0).performClick());
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.com/x", link.getDataString());
        assertEquals(Arrays.asList("natvieCallJs('banner','1')", "natvieCallJs('native','4')"), js());
    }

    /**
     * TTAdUtil is driven directly with a stand-alone container and a TTAdNative whose callbacks
     * the test captures.
     */
    @Test
    public void ttAdUtilShowsBannerAndReportsRewardVideo() {
        Activity activity = start();
        FrameLayout container = new FrameLayout(activity);
        View bannerView = new View(activity);
        // One-element arrays let the anonymous classes store callbacks and counts, since captured
        // locals must be effectively final.
        TTAdDislike.DislikeInteractionCallback[] dislike = {null};
        TTRewardVideoAd.RewardAdInteractionListener[] video = {null};
        int[] videoLoads = {0};
        // Pangle, as the caller hands it to TTAdUtil
        TTAdNative pangle = new TTAdNative() {
            @Override
            public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
                // An empty code id fails the load with an error, covering the failed-load path.
                if (adSlot.getCodeId().isEmpty()) {
                    listener.onError(40001, "no ad");
                    return;
                }
                listener.onBannerAdLoad(new TTBannerAd() {
                    public View getBannerView() {
                        return bannerView;
                    }

                    public void setSlideIntervalTime(int intervalTime) {
                    }

                    public void setBannerInteractionListener(AdInteractionListener l) {
                    }

                    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
                        dislike[0] = callback;
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                videoLoads[0]++;
                listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    public int getRewardVideoAdType() {
                        return 0;
                    }

                    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                        video[0] = l;
                    }

                    public void showRewardVideoAd(Activity a) {
                        video[0].onAdShow();
                    }
                });
            }
        };
        TTAdUtil util = new TTAdUtil(pangle, container);
        // Showing before any load adds nothing.
        util.showBannerAD();
        assertEquals(0, container.getChildCount());
        util.loadBannerAD("t1");
        util.showBannerAD();
        // Showing twice still leaves one child, so repeated shows do not add the banner again.
        util.showBannerAD();
        assertEquals(1, container.getChildCount());
        assertSame(bannerView, container.getChildAt(0));
        // Picking a dislike reason removes the banner from the container.
        dislike[0].onSelected(0, "不感兴趣");
        assertEquals(0, container.getChildCount());
        util.showBannerAD();
        util.loadBannerAD("");
        assertEquals(0, container.getChildCount());

        // Showing before any video load only toasts video_ad_loading_tip.
        util.showReawardVideoAD(activity);
        assertEquals(activity.getString(R.string.video_ad_loading_tip), ShadowToast.getTextOfLatestToast());
        // The type set here is the one carried in the later video reports.
        JSBridge.sShowVideoADType = "gold";
        util.loadReawardVideoAD("tv1", 1);
        util.showReawardVideoAD(activity);
        video[0].onRewardVerify(false, 3, "金币");
        video[0].onRewardVerify(true, 3, "金币");
        video[0].onSkippedVideo();
        video[0].onVideoError();
        video[0].onAdClose();
        // Five listener calls yield three scripts, and a second load is counted after the first.
        assertEquals(2, videoLoads[0]);
        assertEquals(Arrays.asList("natvieCallJs('video','{\"code\":\"0\",\"msg\":\"3\",\"type\":\"gold\"}')",
                "natvieCallJs('video','{\"code\":\"0\",\"msg\":\"4\",\"type\":\"gold\"}')",
                "natvieCallJs('video','{\"code\":\"-1\",\"msg\":\"2\"}')"), js());
    }
}
