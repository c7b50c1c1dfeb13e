/*
 * Ad with an extra double value and a shallow clone, so each banner slot can hold its own copy
 * carrying its own weight.
 */
package com.obnorio.adsservice.client;

public class AdBanner extends Ad implements Cloneable {
	
	private double expValue;

	public double getExpValue() {
		return expValue;
	}

	public void setExpValue(double expValue) {
		this.expValue = expValue;
	}

	@Override
	public AdBanner clone() {
		try {
			return (AdBanner) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	
}
