/*
 * Serializable bean for one run session, which UsageClient appends to the UsageTrackingData
 * session list and sends inside its XML.
 */
package com.obnorio.usagetrackingclient;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class SessionData implements Serializable {
	
	/**
	 * The field names are upper-case because they are the element names of the tracking XML
	 * (HelperUtils.objectToXML).
	 */
	int FeaturesPurchased;
	
	double AccumulatedRunTimeCount;
	
	int RunCount;
	
	/**
	 * UsageClient sets this to the current time when it opens a new session after each send
	 * attempt, whether or not the send succeeded.
	 */
	Date RunDate;
	
	int RunTimeCount;
	
	/**
	 * Unlike the counters, this field and FeaturesPurchased have no getter or setter in this
	 * class.
	 */
	HashMap<String,String> UserCustomData ;

	public double getAccumulatedRunTimeCount() {
		return AccumulatedRunTimeCount;
	}

	public void setAccumulatedRunTimeCount(double accumulatedRunTimeCount) {
		AccumulatedRunTimeCount = accumulatedRunTimeCount;
	}

	public int getRunCount() {
		return RunCount;
	}

	public void setRunCount(int runCount) {
		RunCount = runCount;
	}

	public Date getRunDate() {
		return RunDate;
	}

	public void setRunDate(Date runDate) {
		RunDate = runDate;
	}

	public int getRunTimeCount() {
		return RunTimeCount;
	}

	public void setRunTimeCount(int runTimeCount) {
		RunTimeCount = runTimeCount;
	}	
	
}
