/*
 * Robolectric tests of the ads and tracking behaviour in the running app. StandInServer is started
 * before and stopped after each test, and its static hits list records the requests it serves. The
 * helpers find a page's WebView banner and read the HTML last loaded into it. Some tests drive the
 * pages through HistoryTestLauncher, while others call the ad parser, Ad and AdsUtil directly.
 */
package com.obnorio.historytest;

import static com.obnorio.historytest.HistoryTestLauncher.find;
import static com.obnorio.historytest.HistoryTestLauncher.follow;
import static com.obnorio.historytest.HistoryTestLauncher.settle;
import static com.obnorio.historytest.HistoryTestLauncher.startApp;
import static com.obnorio.usagetrackingclient.UsageTrackingTest.saveEarlierRun;
import static com.obnorio.usagetrackingclient.UsageTrackingTest.savedSessions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnorio.adsservice.client.Ad;
import com.obnorio.adsservice.client.AdsXmlParserDom;
import com.obnorio.adsservice.client.BannerSlot;
import com.obnorio.adsservice.helper.AdsUtil;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void startServer() throws Exception {
		// hits is static, so it is cleared before every test to leave each test only its own
		// requests.
		StandInServer.hits.clear();
		StandInServer.start();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/**
	 * Returns the first WebView under the page's decor view, or null when the page has no banner.
	 */
	private static WebView banner(Activity page) {
		return (WebView) find(page.getWindow().getDecorView(), new Predicate<View>() {
			public boolean test(View view) {
				return view instanceof WebView;
			}
		});
	}

	private static String adContent(Activity page) {
		// This is the data given to the banner's loadDataWithBaseURL, that is, the ad's HTML.
		return shadowOf(banner(page)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theMainPageShowsSlot11sAdAndATouchOpensItsDestination() throws Exception {
		Activity main = startApp().get();
		assertTrue(adContent(main).contains("Atlas of Ancient Rome"));
		assertTrue(StandInServer.hits.contains("GET /AdsService.svc/Impression/11/1"));

		// A single ACTION_DOWN at (10, 10) on the banner is enough to open the ad's link as an
		// ACTION_VIEW intent and to send a Click request.
		banner(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		settle();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/atlas-of-rome", browser.getDataString());
		assertTrue(StandInServer.hits.contains("GET /AdsService.svc/Click/11/1"));
	}

	@Test
	public void aStartWithinTheCachesLifeShowsTheCachedAdsAtOnce() throws Exception {
		// The first start fills the ads cache. hits is cleared afterwards so that only the second
		// start's requests are checked.
		startApp();
		StandInServer.hits.clear();
		Activity main = startApp().get();
		assertTrue(adContent(main).contains("Atlas of Ancient Rome"));
		// no new download: the ads come from the cache
		assertFalse(StandInServer.hits.toString().contains("/AdsService.svc/Ads/"));
	}

	@Test
	public void aDestroyedPageLeavesItsBannerAsItWas() throws Exception {
		ActivityController<? extends Activity> page = startApp();
		WebView shown = banner(page.get());
		ViewGroup flipper = (ViewGroup) shown.getParent();
		// recreate destroys the page and builds it again.
		page.recreate();
		settle();
		assertTrue(adContent(page.get()).contains("Atlas of Ancient Rome"));
		// The banner taken before the recreation must still be the only child of its parent.
		assertEquals(1, flipper.getChildCount());
		assertSame(shown, flipper.getChildAt(0));
	}

	@Test
	public void eachSlotOfAnAdKeepsItsOwnWeight() {
		// One ad targets slots 11 and 12 with weights 1 and 3. Parsing gives one BannerSlot per
		// target in that order, each holding its own AdBanner with that slot's weight.
		String xml = "<Ads>\n <Ad>\n  <Type>1</Type>\n  <TargetBannerSlots>\n"
				+ "   <TargetBannerSlot><BannerSlotId>11</BannerSlotId><Weight>1</Weight></TargetBannerSlot>\n"
				+ "   <TargetBannerSlot><BannerSlotId>12</BannerSlotId><Weight>3</Weight></TargetBannerSlot>\n"
				+ "  </TargetBannerSlots>\n </Ad>\n</Ads>";
		List<BannerSlot> slots = new AdsXmlParserDom(new ByteArrayInputStream(xml.getBytes())).parse();
		assertEquals(1, slots.get(0).getAdBanerList().get(0).getWeight(), 0);
		assertEquals(3, slots.get(1).getAdBanerList().get(0).getWeight(), 0);
	}

	@Test
	public void aMissingPropertyOrPropertyValueIsNull() {
		Ad ad = new Ad();
		assertNull(ad.getPropertyByName("publisherId"));
		// Properties are "name:value" pairs split by "|", and a name without ":" returns null, the
		// same as an absent name.
		ad.setProperties("size:banner|publisherId");
		assertNull(ad.getPropertyByName("publisherId"));
		ad.setProperties("size:banner|publisherId:a14f000000000001");
		assertEquals("a14f000000000001", ad.getPropertyByName("publisherId"));
	}

	@Test
	public void anAdMobPickWithNoFillFallsBackToTheSlotsFirstOtherAd() throws Exception {
		ActivityController<? extends Activity> page = startApp();
		// Start opens the test page, whose banner must show the History Quiz Club ad and send an
		// impression for slot 12.
		page.get().findViewById(R.id.btnMainPageStart).performClick();
		page = follow(page);
		assertTrue(adContent(page.get()).contains("History Quiz Club"));
		assertTrue(StandInServer.hits.contains("GET /AdsService.svc/Impression/12/3"));
	}

	@Test
	public void adsUtilPicksTheSlotByTheStoreSuffixInAnyCase() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The part of the package name after "historytest" picks the slot, with case ignored. A
		// missing suffix returns no viewer, and so do "am" on the test page and "zz" on the
		// results page.
		assertEquals(11, AdsUtil.getBannerViewerForMainPage(activity, "com.obnorio.historytestan", activity).getBannerSlotId());
		assertEquals(16, AdsUtil.getBannerViewerForMainPage(activity, "com.obnorio.historytestAZ", activity).getBannerSlotId());
		assertEquals(22, AdsUtil.getBannerViewerForTest(activity, "com.obnorio.historytestSs", activity).getBannerSlotId());
		assertEquals(13, AdsUtil.getBannerViewerForResult(activity, "com.obnorio.historytestAn", activity).getBannerSlotId());
		assertNull(AdsUtil.getBannerViewerForMainPage(activity, "com.obnorio.historytest", activity));
		assertNull(AdsUtil.getBannerViewerForTest(activity, "com.obnorio.historytestam", activity));
		assertNull(AdsUtil.getBannerViewerForResult(activity, "com.obnorio.historytestzz", activity));
	}

	@Test
	public void withTheServerDownThePagesHaveNoBannerAndTheAppRunsAndKeepsItsUsageData() throws Exception {
		StandInServer.stop();
		// saveEarlierRun stores an earlier run's usage data, so the start below restores its
		// sessions even though the server is unreachable.
		saveEarlierRun();
		ActivityController<? extends Activity> page = startApp();
		assertEquals(2, savedSessions().size());
		assertNull(banner(page.get()));
		page.get().findViewById(R.id.btnMainPageStart).performClick();
		page = follow(page);
		assertNull(banner(page.get()));
		// the unsent sessions stay, and this run's session follows them
		assertEquals(3, savedSessions().size());
		// The test page still shows a question, and its first TextView has non-empty text.
		assertTrue(((TextView) find(page.get().findViewById(R.id.viewGroupContainer), new Predicate<View>() {
			public boolean test(View view) {
				return view instanceof TextView;
			}
		})).getText().length() > 0);
	}
}
