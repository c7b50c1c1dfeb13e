/*
 * Holds the fields of one ad as plain strings plus a numeric weight, set and read through
 * accessors. It can also look up one value inside the properties string, which stores name:value
 * pairs separated by "|".
 */
package com.obnorio.adsservice.client;

import java.util.StringTokenizer;

public class Ad {
	
	private String ActionType;
	private String ClickThroughUrl;
	private String Content;
	private String DestinationUrl;
	private String ImpressionTrackingUrl;
	private String Properties;
	private String Type;
	private double Weight;
	
	public String getActionType() {
		return ActionType;
	}
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	public String getClickThroughUrl() {
		return ClickThroughUrl;
	}
	public void setClickThroughUrl(String clickThroughUrl) {
		ClickThroughUrl = clickThroughUrl;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getDestinationUrl() {
		return DestinationUrl;
	}
	public void setDestinationUrl(String destinationUrl) {
		DestinationUrl = destinationUrl;
	}
	public String getImpressionTrackingUrl() {
		return ImpressionTrackingUrl;
	}
	public void setImpressionTrackingUrl(String impressionTrackingUrl) {
		ImpressionTrackingUrl = impressionTrackingUrl;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getProperties() {
		return Properties;
	}
	public void setProperties(String properties) {
		Properties = properties;
	}
	public double getWeight() {
		return Weight;
	}
	public void setWeight(double weight) {
		Weight = weight;
	}
	
	/**
	 * Splits the properties on "|" and each piece on ":", then scans the tokens and returns the
	 * token that follows the first one equal to the name, ignoring case. For example,
	 * "Color:red|Size:10" with "size" gives "10". A name with nothing after it, a name that is
	 * absent, or null properties all give null.
	 */
	public String getPropertyByName(String propertyName){
		StringTokenizer propertiesTokenizer = new StringTokenizer(getProperties() == null ? "" : getProperties(), "|");
		
		String value = null;
		findProperty:
			while (propertiesTokenizer.hasMoreTokens()){
				StringTokenizer pairTokenizer = new StringTokenizer(propertiesTokenizer.nextToken(), ":");
				while (pairTokenizer.hasMoreTokens()) {
					String token = pairTokenizer.nextToken();
					if(token.equalsIgnoreCase(propertyName)){
						value = pairTokenizer.hasMoreTokens() ? pairTokenizer.nextToken() : null;
						break findProperty;						
					}
				}
			}
		
		return value;
	}
	
		
	
}
