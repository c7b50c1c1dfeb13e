package com.obnorio.adsservice.client;

public class AdBanner extends Ad {
	
	private double expValue;

	public double getExpValue() {
		return expValue;
	}

	public void setExpValue(double expValue) {
		this.expValue = expValue;
	}

	
}
