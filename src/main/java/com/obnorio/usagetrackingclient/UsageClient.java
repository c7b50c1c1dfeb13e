package com.obnorio.usagetrackingclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.obnorio.tools.HelperUtils;
import com.obnorio.usagetrackingclient.services.UsageTrackingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Binds to UsageTrackingService and drives it with Messenger codes: 1 register, 2 stop, 3 pause, 4
 * resume, 5 reset time.
 */
public class UsageClient {

	// Messenger for communicating with the service.
	Messenger mService = null;

	// Flag indicating whether we have called bind on the service.
	boolean mIsBound;

	String mCallbackText;

	/**
	 * Updated from the service's code 5 reply with arg1; stays 0 until a reply arrives.
	 */
	int timeTracked = 0;

	// Messenger wrapping the handler of messages from the usage service.
	Messenger mMessenger;

	UsageTrackingData usageTrackingData;

	PhoneStateListener mPhoneListener;

	// The connection and the context it was bound with, kept so that stopTracking can unbind it.
	ServiceConnection mConnection;
	Context mContext;

	public UsageClient() {

		/*
		 * This handler is used to process IPC messages received from the usage
		 * service. This handler is in fact wrapped by the #mMessenger object.
		 */
		class IncomingHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UsageTrackingService.MSG_UPDATED:
					timeTracked = msg.arg1;
					break;
				default:
					super.handleMessage(msg);
				}
			}
		}

		mMessenger = new Messenger(new IncomingHandler());
	}

	public void startTracking(Context context) {
		mContext = context;
		mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				// This is called when the connection with the service has been
				// established, giving us the service object we can use to
				// interact with the service.
				mService = new Messenger(service);
				Log.w("UsageTrackingClient", "Atached to usage service");

				// We want to monitor the service for as long as we are
				// connected to it.
				sendMessageToUsageService(UsageTrackingService.MSG_START_CLIENT_TRACKING);
			}

			public void onServiceDisconnected(ComponentName className) {
				// This is called when the connection with the service has been
				// unexpectedly disconnected.
				mService = null;
				Log.w("Usage Client", "Disconected");
			}
		};
		// Establish a connection with the service using an explicit
		// class name.
		context.bindService(new Intent(context, UsageTrackingService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Set right after bindService, before the connection is actually made.
		mIsBound = true;
		Log.w("UsageTrackingClient", "Binding");

	}

	public void pauseTracking() {
		sendMessageToUsageService(UsageTrackingService.MSG_PAUSE_CLIENT_TRACKING);
	}

	public void resumeTracking() {
		sendMessageToUsageService(UsageTrackingService.MSG_RESUME_CLIENT_TRACKING);
	}

	public void stopTracking() {
		sendMessageToUsageService(UsageTrackingService.MSG_STOP_CLIENT_TRACKING);
		if (mIsBound) {
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}

	private void sendMessageToUsageService(int messageCode) {
		// arg1 carries this client's hashCode, which the service can use to tell clients apart.
		Message msg = Message.obtain(null, messageCode, this.hashCode(), 0);
		// replyTo lets the service answer on mMessenger, which is how timeTracked gets updated.
		msg.replyTo = mMessenger;
		try {

			// Messages sent before connection or after a disconnect are dropped without notice.
			if (mService != null) {
				mService.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setSesionTrackingData(SessionData sessionData) {
		// usageTrackingData must already be set, otherwise this throws NullPointerException.
		if (usageTrackingData.getSessionsData() != null) {

			usageTrackingData.getSessionsData().add(sessionData);
		} else {
			List<SessionData> newlistSessionData = new ArrayList<SessionData>();
			newlistSessionData.add(sessionData);
			usageTrackingData.setSessionsData(newlistSessionData);
		}
	}

	public UsageTrackingData getUsageTrackingData() {
		return this.usageTrackingData;
	}

	public int getTimeTracked() {
		return timeTracked;
	}

	public void resetTimeTracked() {
		sendMessageToUsageService(UsageTrackingService.MSG_RESET_CLIENT_TRACKING);
	}

	public void setUsageTrackingData(UsageTrackingData usageTrackingData) {
		this.usageTrackingData = usageTrackingData;

	}

	public void sendPostRequestToTrackingServer(Context context, String filename) {

		// Posts the tracking data as XML on a background thread, then reads the reply.
		class AsyncSendPostTracking extends AsyncTask<Object, String, String> {

			Context context = null;
			String filename = null;
			List<SessionData> sentSessions = null;

			@Override
			protected String doInBackground(Object... params) {
				context = (Context) params[0];
				filename = (String) params[1];
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost("http://tracking.example/TrackingService.svc/Tracking/2/");
				try {
					sentSessions = new ArrayList<SessionData>(usageTrackingData.getSessionsData());
					// Transforma el objeto en String XML
					String sXML = HelperUtils.objectToXML(usageTrackingData);

					StringEntity se = new StringEntity(sXML, "UTF-8");
					Log.d("UsageTrackingClient", "XML file to Send:" + sXML);
					se.setContentType("application/atom+xml");

					request.setEntity(se);
					HttpResponse response = client.execute(request);

					// The whole response body is joined into one string; only a 2xx status counts
					// as a successful send.
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 8192);
					String l = "";
					StringBuffer sb = new StringBuffer("");
					String NL = System.getProperty("line.separator");
					while ((l = in.readLine()) != null) {
						sb.append(l + NL);
					}
					in.close();
					String result = sb.toString();
					return response.getStatusLine().getStatusCode() / 100 == 2 ? result : null;

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
				// Any network or encoding failure, or an error status, returns null, so the local
				// data is kept for a later send.
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					// The saved file and the sent sessions are cleared only after a 2xx reply arrives.
					context.deleteFile(filename);
					usageTrackingData.getSessionsData().removeAll(sentSessions);
				}

				// Whether or not the send worked, a new session stamped with the current time is
				// appended.
				SessionData sessionData = new SessionData();
				sessionData.setRunDate(new Date());
				setSesionTrackingData(sessionData);

				Log.d("UsageTrackingClient", "Resultado post tracking" + result);
			}

		}
		new AsyncSendPostTracking().execute(context, filename);
	}

}
