package com.obnorio.adsservice.client;

import com.obnorio.adsservice.client.events.AdLoadEvent;
import com.obnorio.adsservice.client.events.AdsLoadEvent;
import com.obnorio.adsservice.client.listeners.OnAdLoadedListener;
import com.obnorio.adsservice.client.listeners.OnAdsLoadedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/** BannerSlotManager es la clase que se encarga de elegir periodicamente el ad a mostrar en un slot.  */
public class BannerSlotManager implements OnAdsLoadedListener {
	
	private BannerSlot bannerSlot;
	private Ad ad;
	private AdsManager adsManager;
	private boolean prepared = false;
	private double weight;

	protected List<OnAdLoadedListener> listeners = new ArrayList<OnAdLoadedListener>();
	// Definición del Timer
	private Timer timer;
	public boolean suspend = false;
	private static final int WAIT_TIME_TO_REQUEST = 30000; 
	// id del slot que este manager operara
	private int id;
	
	// contructor con id del slot del que se manejan ads
	public BannerSlotManager(int id) {
		super();
		this.id = id;
		adsManager = AdsManager.getInstance();
		// Registering here means an ad is chosen as soon as AdsManager finishes loading, without
		// waiting for a timer tick.
		adsManager.addOnAdsLoadedListener(this);
	}
	// mecanismo (listener) para avisar que hay un ad listo / cambio
	public synchronized void addOnAdLoadedListener (OnAdLoadedListener listener) {
		listeners.add(listener);	
	}
	
	public synchronized void removeAdLoadedListener (OnAdLoadedListener listener) {
		listeners.remove(listener);
	}
	

	
	/**
	 * Listeners run on the calling thread, which may be the timer thread or the thread that
	 * delivered onAdsLoaded.
	 */
	public synchronized void fireAdLoadEvent() {
		AdLoadEvent adEvt = new AdLoadEvent(this,ad);
		ListIterator<OnAdLoadedListener> it = listeners.listIterator();
		while (it.hasNext()) {
			it.next().onAdLoaded(adEvt);
		}
	}
	
	// metodo principal: calcula el ad a mostrar.
	private synchronized void getCurrAdd(boolean inner) {
			if (adsManager.adsLoaded()) {
				if (!prepared) {
					prepareBanerSlot();
				}
				// Checked again because prepareBanerSlot leaves prepared false when AdsManager has
				// no slot for this id.
				if (prepared) {
					setCurrentAd(inner);				
					if (ad != null) {
						fireAdLoadEvent();
					}
				}
			}
		
	}
	public void timerStart() {
	//Definimos la clase q se encargara de realizar la tarea
	  TimerTask AskForAd = new TimerTask() 
	  { 
	     public void run() 
	     { 
	         // Pausing only skips the work of each tick. The timer keeps firing, so resuming takes
	         // effect on the next 30 s tick.
	         if (!suspend) {
				getCurrAdd(false);
	         }
	     } 
	  };

	  timer = new Timer();
	  synchronized(timer){
	      // The first pick runs at once (delay 0) and then every WAIT_TIME_TO_REQUEST ms (30 s) at
	      // a fixed rate, on the Timer's own thread, not the UI thread.
	      timer.scheduleAtFixedRate( AskForAd, 0, WAIT_TIME_TO_REQUEST);
	  }
	}


	// asigna pesos / probabilidades para rotacion de ads
	private void prepareBanerSlot() {
		if (adsManager.getBannerSlotbyID(id) != null) {
			bannerSlot = adsManager.getBannerSlotbyID(id);
			Iterator<AdBanner> itFirst = bannerSlot.getAdBanerList().iterator();
			while (itFirst.hasNext()) {
				Ad currAd = itFirst.next();
				// weight is a field that is summed here. Preparation repeats only while prepared
				// is false, which with a found slot happens only when the banner list is empty,
				// adding 0.
				weight += currAd.getWeight();
				}
			Iterator<AdBanner> itSecond = bannerSlot.getAdBanerList().iterator();
			double acuExpValue = 0.0;
			while (itSecond.hasNext()) {
				// valor acumulado para el rango donde aparece el valor random
				AdBanner adBanner = itSecond.next();
				// This turns weights into cumulative ranges. For example, weights 2, 3 and 5 give
				// a total of 10 and expValues 0.2, 0.5 and 1.0.
				acuExpValue += adBanner.getWeight() / weight;
				adBanner.setExpValue(acuExpValue);
				// This is set only inside the loop. A slot with no banners stays unprepared and is
				// retried on every call.
				prepared = true; // indica que los pesos del slot ya estan calculados
			}
		}
		else {
			prepared = false;
		}
	}
	
	// elige el ad a mostrar: por valor random segun los pesos, o el primero no Admob si es interno
	private void setCurrentAd(boolean inner) {
		AdBanner currAdb = null;
		Random r = new Random();
		double currValue;
		Iterator<AdBanner> it = bannerSlot.getAdBanerList().iterator();
		if (!inner) {
			// The draw is one of 0.00 to 0.99 in steps of 0.01. With ranges 0.2, 0.5 and 1.0, a
			// draw of 0.37 picks the second banner.
			currValue = r.nextInt(100) / 100.0;
		    // se recorre la lista hasta el primer ad cuyo valor acumulado alcance el random
			boolean valueFound = false;
			while( it.hasNext() && !valueFound) {
				currAdb = it.next();
				if (currAdb.getExpValue() >= currValue) {
					valueFound = true;
					break;
				}
			}
			if (!valueFound) {
				currAdb = null;
			}
		} else {
			// si es un internal devuelve el primero no Admob
			boolean found = false;
			while( it.hasNext() && !found) {
				currAdb = it.next();
				// Type 99 is the type BannerViewer serves through an AdView, so skipping it yields
				// an ad this library renders itself.
				if (Integer.valueOf(currAdb.getType()).intValue() != 99) {
					found = true;
				}
			}
			if (!found) {
				currAdb = null;
			}
		}
		ad = currAdb;
	}
	
	public void timerPause() {
		suspend = true;
	}

	public void timerResume() {
		suspend = false;
	}
	
	public void timerStop() {
		if (timer != null) {
			timer.cancel();
		}
		adsManager.removeAdsLoadedListener(this);
	}
	// variante de getCurrAdd para cuando falla Admob: devuelve un add interno
	public void getInnerAd() {
		this.getCurrAdd(true);
	}

	// implementacion de la interfaz OnAdsLoadedListener (cuando el AdsManager termina de cargar los ads)
	@Override
	public void onAdsLoaded(AdsLoadEvent evt) {
		getCurrAdd(false);
	}
}
