package com.obnorio.usagetrackingclient.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UsageTrackingService extends Service {

	Timer timer;
	int timeElapsed = 0;
	boolean paused = false;

	public static final int MSG_START_CLIENT_TRACKING = 1;
	public static final int MSG_STOP_CLIENT_TRACKING = 2;
	public static final int MSG_PAUSE_CLIENT_TRACKING = 3;
	public static final int MSG_RESUME_CLIENT_TRACKING = 4;
	public static final int MSG_RESET_CLIENT_TRACKING = 5;
	public static final int MSG_UPDATED = 5;

	ArrayList<Messenger> mClients = new ArrayList<Messenger>();

	final Messenger mMessenger = new Messenger(new IncomingHandler()); 

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	class IncomingHandler extends Handler { 
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_START_CLIENT_TRACKING:

				// replyTo receives the updates until stop, or until a send to it fails.
				mClients.add(msg.replyTo);

				TimerTask AsyncTracking = new TimerTask() {

					@Override
					public void run() {
						// While paused the count holds and no updates go out. Resume continues
						// from the held value.
						if (!paused) {
							timeElapsed = timeElapsed + 1;
							for (int i = mClients.size() - 1; i >= 0; i--) {
								try {
									mClients.get(i).send(Message.obtain(null, MSG_UPDATED, timeElapsed, 0));
								} catch (RemoteException e) {
									// The client is dead. Remove it from the list; we are going through the
									// list from back to front so this is safe to do inside the loop.
									mClients.remove(i);
								}
							}
						}
					}
				};

				// A start while a timer runs replaces that timer, so the count keeps one tick a second.
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				// Ticks every 1000 ms with no initial delay, so the first update is sent at once
				// with arg1 = 1. arg1 counts whole unpaused seconds.
				timer.scheduleAtFixedRate(AsyncTracking, 0, 1000);
				break;

			case MSG_PAUSE_CLIENT_TRACKING:
				paused = true;
				break;

			case MSG_RESUME_CLIENT_TRACKING:
				paused = false;
				break;

			case MSG_RESET_CLIENT_TRACKING:
				// Only zeroes the count. The timer keeps running, so the next tick reports 1.
				timeElapsed = 0;
				break;

			case MSG_STOP_CLIENT_TRACKING:
				mClients.remove(msg.replyTo);
				timer.cancel();
				break;

			default:
				super.handleMessage(msg);
			}
		}
	}
}
