package com.zenvevan.popstar_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.c.e.l;
import com.sdk.sns_bridge;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HappyStarsTest.Bridge.class)
public class HappyStarsTest {
	/**
	 * The server sends this with a {click_id} placeholder appended, and clickedUrl() expects the
	 * placeholder to be replaced by a UUID.
	 */
	private static final String CLICK = "http://click.test/?id=";
	/**
	 * Lower-case hex in groups of 8-4-4-4-12, the textual UUID form.
	 */
	private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

	/** Records what reaches the native game, whose callback is a no-op here. */
	@Implements(sns_bridge.class)
	public static class Bridge {
		/**
		 * Static, so it keeps every reported value, in call order, for the whole run and not just
		 * one test.
		 */
		static final List<Boolean> rewards = new ArrayList<>();

		/**
		 * Robolectric runs this in place of sns_bridge's method, so each reward result is recorded
		 * instead of reaching the game.
		 */
		@Implementation
		protected static void Java_com_sdk_sns_bridge_reward_show_back(boolean succeed) {
			rewards.add(succeed);
		}
	}

	private HttpServer server;
	private ActivityController<HappyStars> controller;
	private HappyStars game;
	private ViewGroup content;
	/**
	 * Every request waits on this latch. A count of 0 lets it pass at once, and a test swaps in a
	 * count of 1 to hold responses until it counts down. The field is volatile because the
	 * server's handler thread reads it while the test thread replaces it.
	 */
	private volatile CountDownLatch imageHeld = new CountDownLatch(0);

	@After
	public void stopServer() {
		// Stops at once with no delay, freeing port 8765 so the next test's serve() can bind it
		// again.
		if (server != null) server.stop(0);
	}

	/** Serves the config at config_url, and a 200x100 PNG beside it. */
	private void serve(String mode) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black image whose 200x100 size the layout assertions check.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			// Waits at most 5 seconds and then answers anyway; both the config and the PNG
			// requests are held.
			try { imageHeld.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new RuntimeException(e); }
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray()
					: (mode + "," + CLICK + "{click_id},http://127.0.0.1:8765/ad.png").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	private void start() {
		// setup() takes the activity through create, start and resume, so one resume has already
		// happened before any test step.
		controller = Robolectric.buildActivity(HappyStars.class).setup();
		game = controller.get();
		content = game.findViewById(android.R.id.content);
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 seconds). Each round idles the main looper so
	 * that results posted from background threads get applied. The test fails if done never turns
	 * true.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Each pause/resume pair adds one more onResume call.
	 */
	private void resume(int times) {
		for (int i = 0; i < times; i++) controller.pause().resume();
	}

	/**
	 * The tests treat index 2 as the house banner layer, 3 as the ad overlay and 4 as its close
	 * button layer.
	 */
	private ViewGroup layer(int index) {
		return (ViewGroup) content.getChildAt(index);
	}

	private View banner() {
		return content.getChildAt(1);
	}

	/** The banner's loaded callback, as the ad network calls it. */
	private void bannerLoaded() {
		game.a();
	}

	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Takes the next started activity, so each call consumes one. The URL must be CLICK followed
	 * by a UUID, which shows the {click_id} placeholder was filled in.
	 */
	private String clickedUrl() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().matches(java.util.regex.Pattern.quote(CLICK) + UUID));
		return intent.getDataString();
	}

	@Test
	public void startShowsGameViewWithHiddenNetworkBannerAtBottom() {
		start();
		assertTrue(game.getApplication() instanceof SEApplication);
		assertTrue(log("Attribution").contains("start tracking"));
		assertSame(game, sns_bridge.game);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.INVISIBLE, banner().getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
	}

	@Test
	public void modeOneShowsHouseAdOverImageThatOpensClickUrlAndOnEveryFifthResume() throws Exception {
		serve("1");
		start();
		// Five children mean the house layers were added, and two children in the overlay mean the
		// image has arrived.
		await(() -> content.getChildCount() == 5 && layer(3).getChildCount() == 2);
		ViewGroup overlay = layer(3), close = layer(4);
		DisplayMetrics metrics = game.getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams image = (RelativeLayout.LayoutParams) overlay.getChildAt(1).getLayoutParams();
		// The image keeps its 200x100 size and is centred: on a 480x800 screen its margins are 140
		// and 350.
		assertEquals(Arrays.asList(200, 100, metrics.widthPixels / 2 - 100, metrics.heightPixels / 2 - 50),
				Arrays.asList(image.width, image.height, image.leftMargin, image.topMargin));
		assertEquals(1, close.getChildCount());
		bannerLoaded();
		// In mode 1 the network banner stays hidden even after it loads.
		assertEquals(View.INVISIBLE, banner().getVisibility());

		overlay.getChildAt(1).performClick();
		String first = clickedUrl();
		// A click also closes the ad, emptying both the overlay and the close layer.
		assertEquals(0, overlay.getChildCount() + close.getChildCount());

		// Three more resumes show nothing; the next one brings the ad back.
		resume(3);
		assertEquals(0, overlay.getChildCount());
		imageHeld = new CountDownLatch(1);
		resume(1);
		// The held response keeps the overlay empty after resume has returned, so the download
		// runs off the UI thread.
		assertEquals("the download held the UI thread", 0, overlay.getChildCount());
		imageHeld.countDown();
		await(() -> overlay.getChildCount() == 2);
		close.getChildAt(0).performClick();
		assertEquals(0, overlay.getChildCount() + close.getChildCount());
		// Closing the ad opens no URL.
		assertNull(shadowOf(game).getNextStartedActivity());

		resume(5);
		await(() -> overlay.getChildCount() == 2);
		overlay.getChildAt(1).performClick();
		// The second click gets a different UUID from the first.
		assertNotEquals(first, clickedUrl());
		assertFalse(log("Ads").contains("interstitial shown"));
	}

	@Test
	public void modeTwoShowsHouseBannerAtBottomThatOpensClickUrl() throws Exception {
		serve("2");
		start();
		// In mode 2 the house banner layer gets one image and the overlay stays empty.
		await(() -> content.getChildCount() == 5 && layer(2).getChildCount() == 1);
		RelativeLayout.LayoutParams image = (RelativeLayout.LayoutParams) layer(2).getChildAt(0).getLayoutParams();
		// The image's bottom edge meets the bottom of the screen.
		assertEquals(game.getResources().getDisplayMetrics().heightPixels, image.topMargin + image.height);
		assertEquals(0, layer(3).getChildCount());
		bannerLoaded();
		assertEquals(View.INVISIBLE, banner().getVisibility());

		layer(2).getChildAt(0).performClick();
		clickedUrl();
	}

	@Test
	public void otherModeFallsBackToNetworkBannerAndInterstitialOnEveryFifthResume() throws Exception {
		serve("0");
		start();
		// Repeats the loaded callback on every poll until the banner is visible.
		await(() -> { bannerLoaded(); return banner().getVisibility() == View.VISIBLE; });
		// No house layers are added: only the GL view and the network banner.
		assertEquals(2, content.getChildCount());

		resume(3);
		assertFalse(log("Ads").contains("interstitial shown"));
		ShadowLog.clear();
		resume(1);
		// The fourth extra resume logs pause and resume, shows the ready interstitial, and then
		// one more is loaded.
		assertEquals(Arrays.asList("pause", "resume", "interstitial shown", "interstitial loaded"), log("Ads"));
	}

	@Test
	public void noConfigServerFallsBackToNetworkBanner() throws Exception {
		// Nothing listens on port 8765 here, so the config request fails.
		start();
		await(() -> { bannerLoaded(); return banner().getVisibility() == View.VISIBLE; });
	}

	@Test
	public void rewardedVideoHandsWhetherItRewardedToTheGame() {
		start();
		// The first round has a reward and reports true; the second has none and reports false, so
		// no reward carries over between rounds.
		game.A_();
		game.a(new l());
		game.z_();
		game.A_();
		game.z_();
		assertEquals(Arrays.asList(true, false), Bridge.rewards);
	}

	@Test
	public void firstResumeMakesMarkerAndConnectsInstallAttributionOnce() {
		start();
		// setup() alone has already made the marker file on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "popstar.r").exists());
		resume(1);
		// The extra resume does not connect a second time.
		assertEquals(1, Collections.frequency(log("Attribution"), "install attribution connect"));
	}

	@Test
	public void sessionsFollowStartAndStopAndRemoteConfigActivatesItsFetch() {
		start();
		controller.pause().stop();
		// The init comes first, then exactly one session start and one session end.
		assertEquals(Arrays.asList("init", "session start", "session end"), log("Analytics"));
		// Activate is logged only after fetch.
		assertEquals(Arrays.asList("settings", "defaults {add_score_level_count=5, interstitial_game_count=2, level_add_score_rate=5}",
				"fetch", "activate"), log("Config"));
		assertTrue(log("Ads").containsAll(Arrays.asList("resume", "pause")));
	}
}
