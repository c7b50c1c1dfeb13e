package com.obnorio.adsservice.client;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** BannerTracker es el objeto que se encarga de notificar al servicio de ads las acciones que el usuario ha hecho sobre la ad */
/* Entendemos por "apretar la ad" cada vez que el usuario presiona sobre el banner para que se
 * lo lleve a la pagina de destino.
 * Una "impresion" es cada vez que la aplicacion descargo y mostro el add en pantalla,
 * independientemente si lo vio el usuario o no.
 */
public class BannerTracker {

	public void trackImpression (String impressionTrackingUrl, int bsid) {
		// bsid replaces every [[bsid]] marker in the URL before the GET is sent.
		this.asyncGet(this.formURL(impressionTrackingUrl, String.valueOf(bsid)));
	}

	public void trackClick(String clickThroughUrl, int bsid) {
		this.asyncGet(this.formURL(clickThroughUrl, String.valueOf(bsid)));		
	}
	
	// hace el GET a la url de tracking en segundo plano
	private void asyncGet(String urlToVisit) {
        URL searchUrl;
		try {
			searchUrl = new URL(urlToVisit);
			// The GET runs in an AsyncTask so the network call stays off the calling thread.
			// Errors are only printed and never reach the caller.
			class AsyncTrack extends AsyncTask< URL, Void, Void > {
				@Override
				protected Void doInBackground(URL... urlparam) {
		            HttpClient httpClient = new DefaultHttpClient();
		            HttpGet httpget = new HttpGet();
		            BufferedReader in = null;
		            try {
		                httpget.setURI(urlparam[0].toURI());
		                HttpResponse response = httpClient.execute(httpget);
		                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 8192);
		                StringBuffer sb = new StringBuffer("");
		                String line = "";
		                String NL = System.getProperty("line.separator");
		                // The body is read only to log it, which also consumes the whole response.
		                while ((line = in.readLine()) != null) {
		                    sb.append(line + NL);
		                }
		                in.close();
		                String page = sb.toString();
		                Log.d("BannerTracker", "asyncGet:" + page);

		            }
		            catch (URISyntaxException e) {
		            	e.printStackTrace();
		        	} catch (ClientProtocolException e) {
		        		e.printStackTrace();
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        	} finally {
		            	// This also runs after the close above; closing the reader again has no
		            	// further effect.
		            	if (in != null) {
		            		try {
		            			in.close();
		            		} catch (IOException e) {
		            			e.printStackTrace();
		            		}
		            	}
		            	httpClient.getConnectionManager().shutdown();
		            }

		   
					return null;
				}
		    }
			new AsyncTrack().execute(searchUrl);
		} catch (MalformedURLException e1) {
			// A malformed URL means no request is made, and the track call returns normally.
			e1.printStackTrace();
		}
		
	}
	
	
	// reemplaza el marcador [[bsid]] de la url por el valor dado
	private String formURL(String baseUrl, String replace) {
		// replaceAll takes a regex, so the brackets are escaped. In the replacement, only $ and \
		// are special, and an int's text contains neither. For example, "t?s=[[bsid]]" with 12
		// becomes "t?s=12".
		return baseUrl.replaceAll("\\[\\[bsid\\]\\]", replace);
	}

}
