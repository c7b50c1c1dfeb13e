package com.obnorio.adsservice.client;

import java.util.ArrayList;
import java.util.List;

/** BannerSlot es un espacio de banner con su id y los ads que puede mostrar. */
public class BannerSlot {

	private int id;
	private List<AdBanner> adBanerList = new ArrayList<AdBanner>();

	public BannerSlot(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addAd(AdBanner adBanner) {
		adBanerList.add(adBanner);
	}

	/**
	 * Returns the field itself, so ads added later through addAd show up in a list already handed
	 * out.
	 */
	public List<AdBanner> getAdBanerList() {
		return adBanerList;
	}
}
