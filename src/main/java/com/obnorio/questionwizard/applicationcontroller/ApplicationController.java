/*
 * A single shared controller that every page uses. initializeParameters loads the literals and all
 * questions from raw resources, starts the ads download and restores and sends the usage-tracking
 * data. selectQuestions then draws a shuffled subset for each new test: TestPage answers those
 * questions in place, and ResultPage builds its view from the result class name kept here. Each
 * page calls resumeTracking and pauseTracking from its lifecycle, and pauseTracking writes the
 * data to a private file that the next initializeParameters reads back. usageClient exists only
 * after initializeParameters, so that call must come before any tracking call.
 */
package com.obnorio.questionwizard.applicationcontroller;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.obnorio.adsservice.client.AdsManager;
import com.obnorio.questionwizard.entities.Choice;
import com.obnorio.questionwizard.entities.ChoiceButtonImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;
import com.obnorio.questionwizard.entities.QuestionType;
import com.obnorio.tools.HelperUtils;
import com.obnorio.usagetrackingclient.SessionData;
import com.obnorio.usagetrackingclient.UsageClient;
import com.obnorio.usagetrackingclient.UsageTrackingData;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds the wizard's state for all its pages: the literals, the questions of the test and its
 * result, and starts the ads and the usage tracking.
 */
public class ApplicationController {

	// file where the usage tracking data is kept between runs
	private static final String USAGE_FILE_NAME = "usageTrackingData";

	/**
	 * This instance is created lazily on the first getInstance call and kept in a static field, so
	 * all pages share the same state for the life of the process.
	 */
	private static ApplicationController INSTANCE = null;

	/**
	 * This starts empty and is replaced by initializeParameters, so until that runs
	 * getLiteralsValueByKey returns null for every key.
	 */
	private Properties literals = new Properties();
	/**
	 * The Question objects are shared between both lists. An answer set in one test therefore
	 * stays on that object when a later selectQuestions picks it again.
	 */
	private List<Question> allQuestions = new ArrayList<Question>();
	/**
	 * This is a subList view of a shuffled copy, set by selectQuestions.
	 */
	private List<Question> questions = new ArrayList<Question>();
	private String resultClasName;
	private String resultId;
	private int rightAnswers = 0;
	private int dpi;
	private boolean imagePerCategory;
	/**
	 * This is null until initializeParameters runs.
	 */
	private UsageClient usageClient;

	private ApplicationController() {}

	public static ApplicationController getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ApplicationController();

		return INSTANCE;
	}

	/**
	 * Loads the literals (the app's over the common ones) and all questions, and starts the ads and
	 * the usage tracking. appId is an id the app may pass for its own services; HistoryTest passes none.
	 */
	public void initializeParameters(Context context, String appId) {
		// The common literals are loaded first and the app's own second, and Properties.load
		// overwrites existing keys, so a key such as btnStart found in both takes the app's value.
		literals = new Properties();
		HelperUtils.loadRawProperties("commonsliterals", literals, context);
		HelperUtils.loadRawProperties("literals", literals, context);
		dpi = context.getResources().getDisplayMetrics().densityDpi;
		loadQuestions(context);

		// versionName stays null if the package lookup fails, and that null then goes to both
		// loadXML and setBundleVersion.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// ANDROID_ID is the device id used by both the ads request and the tracking data.
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		AdsManager adsManager = AdsManager.getInstance();
		adsManager.setContext(context);
		adsManager.loadXML(context.getPackageName(), versionName, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), udid);

		usageClient = new UsageClient();
		// This falls back to a new UsageTrackingData when there is no saved file or it cannot be
		// read.
		UsageTrackingData data = restoreUsageTrackingData(context);
		usageClient.setUsageTrackingData(data);
		// A new session stamped with the current time is handed to the client only when the
		// restored data has no sessions list.
		if (data.getSessionsData() == null) {
			SessionData sessionData = new SessionData();
			sessionData.setRunDate(new Date());
			usageClient.setSesionTrackingData(sessionData);
		}
		data.setBundleVersion(versionName);
		// getActiveNetworkInfo returns null when no network is active, and the connection type is
		// then left unset.
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo != null)
			data.setConnectionType(networkInfo.getTypeName());
		data.setLanguage(Locale.getDefault().getLanguage());
		data.setModel(Build.MODEL);
		data.setRegion(Locale.getDefault().getCountry());
		data.setSku(context.getPackageName());
		data.setSystemName("Android");
		data.setSystemVersion(Build.VERSION.RELEASE);
		data.setUdid(udid);
		// Everything above is filled in before the send, so the request carries this run's device
		// and app fields.
		usageClient.sendPostRequestToTrackingServer(context, USAGE_FILE_NAME);
		usageClient.startTracking(context);
	}

	// type|question|image|choice=value[=image];... per line of res/raw/questions
	private void loadQuestions(Context context) {
		// The list is reset first so that a second initializeParameters does not add every
		// question twice.
		allQuestions = new ArrayList<Question>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(HelperUtils.openRawResource("questions", context), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// For example, "6|Who?|colosseum|Caesar=1;Nero=0" gives type 6, title "Who?",
				// image "colosseum", and two choices with values 1 and 0 and no image. A line with
				// fewer than four fields, or a choice with no "=", throws an out-of-bounds
				// exception that is not caught here.
				String[] fields = line.split("\\|");
				List<Choice> choices = new ArrayList<Choice>();
				for (String choice : fields[3].split(";")) {
					String[] parts = choice.split("=");
					choices.add(new Choice(parts[0], parts[1], parts.length > 2 ? parts[2] : null));
				}
				// Type 4 becomes a button-image question and type 6 keeps fields[2] as its image.
				// Every other number, including 7, becomes a plain ChoiceQuestion.
				QuestionType type = new QuestionType(Integer.parseInt(fields[0]));
				switch (type.getType()) {
				case 4:
					allQuestions.add(new ChoiceButtonImageQuestion(type, fields[1], choices));
					break;
				case 6:
					allQuestions.add(new ChoiceImageQuestion(type, fields[1], choices, fields[2]));
					break;
				default:
					allQuestions.add(new ChoiceQuestion(type, fields[1], choices));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks QWRandomizeQuestionCount (appconfig) questions at random for a new test.
	 */
	public void selectQuestions(Context context) {
		// The shuffle works on a copy, so allQuestions keeps the file's order.
		List<Question> shuffled = new ArrayList<Question>(allQuestions);
		Collections.shuffle(shuffled);
		// With 20 questions and a count of 10, the test gets the first 10 of the shuffle. A count
		// larger than the list throws IndexOutOfBoundsException, and a missing parameter throws
		// NumberFormatException.
		questions = shuffled.subList(0, Integer.parseInt(HelperUtils.getConfigParam("QWRandomizeQuestionCount", context)));
	}

	private UsageTrackingData restoreUsageTrackingData(Context context) {
		try {
			ObjectInputStream objIn = new ObjectInputStream(context.openFileInput(USAGE_FILE_NAME));
			UsageTrackingData data = (UsageTrackingData) objIn.readObject();
			objIn.close();
			return data;
		} catch (FileNotFoundException e) {
			// todavía no se guardó nada
		} catch (Exception e) {
			// Any other read failure is printed and ends in the same fresh data as a missing file.
			e.printStackTrace();
		}
		return new UsageTrackingData();
	}

	/**
	 * Called when a page pauses: the tracked seconds go into the current session and the data is
	 * saved.
	 */
	public void pauseTracking(Context context) {
		usageClient.pauseTracking();
		List<SessionData> sessions = usageClient.getUsageTrackingData().getSessionsData();
		// The last entry in the list is taken as the current run's session, and its time is
		// overwritten with the total tracked so far.
		sessions.get(sessions.size() - 1).setRunTimeCount(usageClient.getTimeTracked());
		try {
			// MODE_PRIVATE replaces the whole file, so the saved copy is always the latest full
			// data.
			ObjectOutputStream objOut = new ObjectOutputStream(context.openFileOutput(USAGE_FILE_NAME, Context.MODE_PRIVATE));
			objOut.writeObject(usageClient.getUsageTrackingData());
			objOut.close();
			Log.d("UsageTrackingClient", "Saved session: " + usageClient.getTimeTracked() + " s tracked");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void resumeTracking() {
		usageClient.resumeTracking();
	}

	public void stopTracking() {
		usageClient.stopTracking();
	}

	public String getLiteralsValueByKey(String key) {
		return literals.getProperty(key);
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public String getResultClasName() {
		return resultClasName;
	}

	public void setResultClasName(String resultClasName) {
		this.resultClasName = resultClasName;
	}

	public int getRightAnswers() {
		return rightAnswers;
	}

	public void setRightAnswers(int rightAnswers) {
		this.rightAnswers = rightAnswers;
	}

	public int getDpi() {
		return dpi;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public void setImagePerCategory(boolean imagePerCategory) {
		this.imagePerCategory = imagePerCategory;
	}
}
