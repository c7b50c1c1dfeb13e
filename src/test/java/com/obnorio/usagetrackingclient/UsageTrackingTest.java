/*
 * Checks usage tracking under Robolectric. On start, saved session data is posted as XML to
 * StandInServer and replaced by one new session. An error status from the server keeps the unsent
 * sessions. Destroying the main page releases its service binding. UsageClient counts only seconds
 * that are not paused. saveEarlierRun and savedSessions write and read the usage file with Java
 * serialization. Tests that need the server stop it in a finally block, because the next start
 * binds port 80 again.
 */
package com.obnorio.usagetrackingclient;

import static com.obnorio.historytest.HistoryTestLauncher.bindUsageTrackingService;
import static com.obnorio.historytest.HistoryTestLauncher.settle;
import static com.obnorio.historytest.HistoryTestLauncher.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

	// the file where the app keeps its usage data
	private static final String USAGE_FILE = "usageTrackingData";

	/** Saves usage data of an earlier run, with two sessions of 2020 that tracked 42 s each. */
	public static void saveEarlierRun() throws Exception {
		List<SessionData> sessions = new ArrayList<SessionData>();
		for (int i = 0; i < 2; i++) {
			SessionData session = new SessionData();
			// A moment on 2020-01-01, which is the date the RunDate check in the posted XML looks
			// for.
			session.setRunDate(new Date(1577880000000L));
			session.setRunTimeCount(42);
			sessions.add(session);
		}
		UsageTrackingData data = new UsageTrackingData();
		data.setSessionsData(sessions);
		// openFileOutput with MODE_PRIVATE replaces whatever the file held, so each test starts
		// from exactly these two sessions.
		ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput(USAGE_FILE, Context.MODE_PRIVATE));
		out.writeObject(data);
		out.close();
	}

	public static List<SessionData> savedSessions() throws Exception {
		// Reads back the whole UsageTrackingData object and keeps only its session list; this
		// throws if the file does not exist.
		ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput(USAGE_FILE));
		List<SessionData> sessions = ((UsageTrackingData) in.readObject()).getSessionsData();
		in.close();
		return sessions;
	}

	@Test
	public void theStartPostsTheSavedDataWithTheDeviceAndThenTracksANewSession() throws Exception {
		// trackingPosts is static and outlives each test, so it is cleared first to make index 0
		// this test's post.
		StandInServer.trackingPosts.clear();
		StandInServer.start();
		try {
			saveEarlierRun();
			// One second of slack, so a new session whose date was taken just as startApp began
			// still counts as after this point.
			long started = System.currentTimeMillis() - 1000;
			// startApp settles, so the post has been answered before pause runs; the checks on the
			// saved file are made after pause.
			startApp().pause();
			assertEquals(1, StandInServer.trackingPosts.size());
			String xml = StandInServer.trackingPosts.get(0);
			assertTrue(xml, xml.startsWith("<UsageTrackingData><BundleVersion>1.0</BundleVersion>"));
			assertTrue(xml, xml.contains("<Language>en</Language><Model>robolectric</Model><Region>US</Region>"
					+ "<Sku>com.obnorio.historytestan</Sku><SystemName>Android</SystemName><SystemVersion>15</SystemVersion>"));
			assertTrue(xml, xml.contains("<RunDate>2020-01-01T"));
			// The XML ends with a session's RunTimeCount of 42, so the saved sessions were sent as
			// they were stored.
			assertTrue(xml, xml.endsWith("<RunTimeCount>42</RunTimeCount></SessionData></SessionsData></UsageTrackingData>"));

			List<SessionData> sessions = savedSessions();
			// After the 200 reply, the two sent sessions are gone and only the session of this
			// start remains.
			assertEquals(1, sessions.size());
			assertTrue(sessions.get(0).getRunDate().getTime() >= started);
			// A settle lasts about 1.5 s, enough for at least one counted second.
			assertTrue(sessions.get(0).getRunTimeCount() >= 1);
		} finally {
			StandInServer.stop();
		}
	}

	@Test
	public void anErrorStatusFromTheTrackingServiceKeepsTheUnsentSessions() throws Exception {
		StandInServer.start();
		// Set before saveEarlierRun and the start, and set back to 200 in finally because the
		// field is static.
		StandInServer.trackingStatus = 500;
		try {
			saveEarlierRun();
			startApp().pause();
			// 2 unsent sessions + 1 new one = 3.
			assertEquals(3, savedSessions().size());
		} finally {
			StandInServer.trackingStatus = 200;
			StandInServer.stop();
		}
	}

	@Test
	public void closingTheMainPageReleasesTheUsageServiceBinding() throws Exception {
		ActivityController<? extends Activity> page = startApp();
		Application app = RuntimeEnvironment.getApplication();
		// Starting the main page leaves exactly one bound connection, and destroy must leave none.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		page.pause().stop().destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void aSecondStartLeavesOneTimerThatAStopEnds() throws Exception {
		// Registers the service's binder so UsageClient can bind without any activity.
		bindUsageTrackingService();
		Application app = RuntimeEnvironment.getApplication();
		UsageClient first = new UsageClient();
		first.startTracking(app);
		settle();
		UsageClient second = new UsageClient();
		second.startTracking(app);
		settle();
		second.stopTracking();
		settle();
		// settle sleeps 15 × 100 ms, so a timer still running would add at least a second between
		// this read and the next.
		int stopped = first.getTimeTracked();
		settle();
		// The count seen through first stops once second stops, so the two starts do not leave two
		// timers running.
		assertEquals(stopped, first.getTimeTracked());
	}

	@Test
	public void theBoundServiceCountsTheSecondsThatAreNotPaused() throws Exception {
		bindUsageTrackingService();
		Application app = RuntimeEnvironment.getApplication();
		UsageClient client = new UsageClient();
		client.startTracking(app);
		settle();
		int running = client.getTimeTracked();
		assertTrue(running >= 1);

		client.pauseTracking();
		settle();
		int paused = client.getTimeTracked();
		settle();
		// Unchanged across a 1.5 s settle, so nothing is counted while paused.
		assertEquals(paused, client.getTimeTracked());

		client.resumeTracking();
		settle();
		int resumed = client.getTimeTracked();
		assertTrue(resumed > paused);

		client.resetTimeTracked();
		settle();
		// The reset brings the count below resumed, but the timer keeps running, so it has grown
		// past 0 again after the settle.
		assertNotEquals(0, client.getTimeTracked());
		assertTrue(client.getTimeTracked() < resumed);
		// Stops the timer so it does not outlive the test.
		client.stopTracking();
	}
}
