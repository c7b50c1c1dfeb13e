/*
 * Serializable record of when the ad file was saved, its name and a freshness interval in minutes,
 * used to decide whether a cached download is stale.
 */
package com.obnorio.adsservice.client;

import java.io.Serializable;
import java.util.Date;

public class AdCache implements Serializable {
		
		protected Date dateSaved;
		protected String fileName;
		protected double interval;		
		
		
		public AdCache(Date dateSaved, String fileName, double interval) {
			this.dateSaved = dateSaved;			
			this.fileName = fileName;
			this.interval = interval;
		}
		
		/**
		 * Elapsed milliseconds are divided by 60000 to get minutes. Saved 45 minutes ago with an
		 * interval of 30 gives 45 > 30, so it is expired; exactly 30 is not. A null save date
		 * always counts as expired.
		 */
		public boolean isExpired(){
			boolean expired = true;
			Date today = new Date();
			if (dateSaved != null){				
				double dateDiff = (today.getTime()- dateSaved.getTime())/(60*1000.0);
				
				if (!(dateDiff > interval))
					expired = false;
			}
			return expired;
		}
	}
