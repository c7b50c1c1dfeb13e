/*
 * Describes the device and the app build and carries the list of run sessions.
 * HelperUtils.objectToXML serializes it, and UsageClient posts the result to the tracking server.
 * After a 2xx reply, UsageClient removes the sent sessions from the list; after any other outcome
 * they stay for the next send.
 */
package com.obnorio.usagetrackingclient;

import java.io.Serializable;
import java.util.List;

public class UsageTrackingData implements Serializable {
	
	/**
	 * The field names start with capitals because they are the element names of the XML sent to
	 * the server (HelperUtils.objectToXML).
	 */
	String BundleVersion;
	
	String ConnectionType;
	
	String Language;
	
	String Model;
	
	String Region;
	
	String Sku;
	
	String SystemName;
	
	String SystemVersion;
	
	String Udid;
	
	/**
	 * Null until UsageClient.setSesionTrackingData creates a list when the first session is added.
	 */
	List<SessionData>SessionsData;

	public String getBundleVersion() {
		return BundleVersion;
	}

	public void setBundleVersion(String bundleVersion) {
		BundleVersion = bundleVersion;
	}

	public String getConnectionType() {
		return ConnectionType;
	}

	public void setConnectionType(String connectionType) {
		ConnectionType = connectionType;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getSku() {
		return Sku;
	}

	public void setSku(String sku) {
		Sku = sku;
	}

	public String getSystemName() {
		return SystemName;
	}

	public void setSystemName(String systemName) {
		SystemName = systemName;
	}

	public String getSystemVersion() {
		return SystemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		SystemVersion = systemVersion;
	}

	public String getUdid() {
		return Udid;
	}

	public void setUdid(String udid) {
		Udid = udid;
	}

	/**
	 * Returns the stored list itself, which UsageClient adds to and removes from in place.
	 */
	public List<SessionData> getSessionsData() {
		return SessionsData;
	}

	/**
	 * Keeps the reference it is given, so later changes to that list show here.
	 */
	public void setSessionsData(List<SessionData> listSessionData) {
		this.SessionsData = listSessionData;
	}	

}
