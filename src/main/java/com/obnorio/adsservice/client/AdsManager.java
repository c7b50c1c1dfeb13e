/*
 * Single shared manager that fetches the ads XML on an AsyncTask, stores it in a private app file,
 * and parses it into banner slots. An AdCache written next to that file after each successful
 * download records when it was saved. Later loads reuse the stored file until that record expires
 * or deleteCache forces a new download. setContext must be called before loadXML or deleteCache,
 * because both file access and the background task use the context. When a load succeeds, the
 * registered listeners are notified on the main thread.
 */
package com.obnorio.adsservice.client;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obnorio.adsservice.client.events.AdsLoadEvent;
import com.obnorio.adsservice.client.listeners.OnAdsLoadedListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AdsManager {
	/**
	 * Written only in onPostExecute and read by getBannerSlotbyID. It stays false until a load
	 * completes successfully.
	 */
	private volatile boolean adsLoaded = false;
	
	//URL base para la carga de los anuncios
	private static final String urlBase = "http://adsservice.adprovider.example/AdsService.svc/Ads/";
	
	//nombre con el cual se va a guardar el archivo xml en el dispositivo del cliente
	private static final String AdsXMLFileName = "adsXmlFile.xml";
	
	/**
	 * Private file holding the serialized AdCache for the downloaded XML.
	 */
	private static final String CacheFileName = "cacheFile";
	
	private URL url;
	private Context context;
	
	private static AdsManager INSTANCE = null;
	/**
	 * Replaced as a whole list by each successful parse.
	 */
	private volatile List <BannerSlot> listBannerSlot;
	private AdCache adCache;	
	
	private boolean adsDownloaded = false;
	/**
	 * Set by deleteCache so that the next load downloads even when the cache record is still
	 * fresh. The background task clears it again.
	 */
	private boolean reinitAds = false;
	
	//	Contructor de la clase
	private AdsManager(){}
	
	public static AdsManager getInstance(){
		if (INSTANCE == null)
			INSTANCE = new AdsManager();
		
		return INSTANCE;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Always throws, so the single instance cannot be copied.
		throw new CloneNotSupportedException("Clone is not allowed");
    }
	
	public AdCache getAdCache() {
		return adCache;
	}

	public void setAdCache(AdCache adCache) {
		this.adCache = adCache;
	}

	// Lista de los listeners. //
	   protected List<OnAdsLoadedListener> listeners = new ArrayList<OnAdsLoadedListener>() ;
	   
	// Métodos para registrarse y desregistrarse como listener de la carga de anuncios
	   public synchronized void addOnAdsLoadedListener(OnAdsLoadedListener listener) { 
		   listeners.add(listener) ;
		   }
	   
	   public synchronized void removeAdsLoadedListener(OnAdsLoadedListener listener) { 
		   listeners.remove(listener);
		   }

	// Método para disparar el evento()
	   public synchronized void fireAdsLoadEvent() { 
		   // Synchronized with add and remove, so the listener list is not changed by another
		   // thread while it is being walked.
		   AdsLoadEvent adEvt = new AdsLoadEvent(this);
		   Iterator<OnAdsLoadedListener> it = listeners.listIterator();
		   while (it.hasNext())
			   it.next().onAdsLoaded(adEvt);
		   }
	
	/**
	 * Joins the five segments with "/" and no encoding, so "A1","2","es","AR","x" gives urlBase +
	 * "A1/2/es/AR/x/". Returns at once, and the result arrives through the listeners. A malformed
	 * URL starts no task.
	 */
	public void loadXML(String sku, String version, String dl, String dc, String dui){
		try {
			// url compuesta por la ruta base de los anuncios + sku + version + dl + dc + dui + /
			url = new URL(urlBase + sku + "/" + version + "/" + dl + "/" + dc + "/" + dui + "/");
			Log.d("Ads","loadXML: URL -> " +  url);
			new AsyncLoadRaw().execute();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	

	public boolean adsLoaded() {
		return adsLoaded;
	}
	
	public BannerSlot getBannerSlotbyID(int id) {
		BannerSlot bannerSlot= null;
		// Returns null before a successful load, or when no slot has the id.
		if (adsLoaded){
			for (BannerSlot bSlot : listBannerSlot) {
				if (bSlot.getId() == id){
					bannerSlot = bSlot;
					break;
				}
			}
		}
		return bannerSlot;
	}

	/**
	 * Removes both the XML file and its cache record, and flags a forced download for the next
	 * load.
	 */
	public void deleteCache(){
		context.deleteFile(AdsXMLFileName);
		context.deleteFile(CacheFileName);

		reinitAds = true;
	}
	
	private class AsyncLoadRaw extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Reloads the cache record from disk at the start of every run.
			getCache();			
			
			FileOutputStream fos;			
			adsDownloaded = false;
			// Downloads only when forced, when there is no cache record, or when the record is
			// older than its interval.
			if(reinitAds || adCache == null || adCache.isExpired()){
				try {					
					reinitAds = false;
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.setRequestMethod("GET");
					c.connect();
					InputStream ins = c.getInputStream();
					
					// Overwrites any earlier copy of the XML file.
					fos = context.openFileOutput(AdsXMLFileName, Context.MODE_PRIVATE);
					byte[] buffer = new byte[1024];
					int len1 =0;
					while ((len1 = ins.read(buffer)) != -1) {
						fos.write(buffer, 0, len1);	
						
					}
					fos.close();
					ins.close();
					adsDownloaded = true;
				} 
				catch (IOException e) {
					e.printStackTrace();
					// On a network or file error, the task ends false without parsing and
					// writeCache is skipped, so the old cache record is left in place.
					return false;
				}
				
				
				
				// Runs only after a complete download, so the record's timestamp matches the file
				// just written.
				writeCache();
				
								
			}
			
			// Parses whichever file is on disk, either freshly downloaded or still valid from the
			// cache.
			try {
				AdsXmlParserDom adsParser = new AdsXmlParserDom(context.openFileInput(AdsXMLFileName));
				listBannerSlot = adsParser.parse();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return true;
 
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread, so listeners are called there. The flag is set to the task
			// result before they fire.
			adsLoaded = result;
			if (adsLoaded)
				fireAdsLoadEvent();
		}	
		
	}
	
	/**
	 * If the file does not exist yet, adCache keeps its current value. Read or class errors are
	 * printed and likewise leave it unchanged.
	 */
	private void getCache(){
		FileInputStream fis = null;
		ObjectInputStream objIn = null;
		try {					
			fis = context.openFileInput(CacheFileName); 
			objIn = new ObjectInputStream(fis);
			adCache = (AdCache) objIn.readObject();
			
			
		} catch (FileNotFoundException fNFEx) {
			// todavía no existe la caché
		} catch (StreamCorruptedException sCEx) {
			sCEx.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} catch (ClassNotFoundException cNFEx) {
			cNFEx.printStackTrace();
		} finally{
			try {
				if (fis != null)
					fis.close();
				
				if (objIn != null)
					objIn.close();
			} catch (IOException ioEx1) {
				ioEx1.printStackTrace();
			}
		}
	}
	
	private void writeCache(){
		FileOutputStream fos = null;
		ObjectOutputStream objOut = null;
		try {
			fos = context.openFileOutput(CacheFileName, Context.MODE_PRIVATE);
			objOut = new ObjectOutputStream(fos);

			Date today = new Date();
			// Interval of 30, which isExpired compares in minutes.
			adCache = new AdCache(today, AdsXMLFileName, 30);
			objOut.writeObject(adCache);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally{
			try {
				if (fos != null)
					fos.close();
				if (objOut != null)
					objOut.close();
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}
		}
		
	}
}
