/*
 * Event carrying its source object plus one Ad, which listeners read back through getAd.
 */
package com.obnorio.adsservice.client.events;

import com.obnorio.adsservice.client.Ad;

import java.util.EventObject;

public class AdLoadEvent extends EventObject
{
	
	
	private Ad ad;
	
	
	public AdLoadEvent(Object source,Ad ad)
	{
		super(source);
		this.ad=ad;
	}
	
	public Ad getAd()
	{
		return this.ad;
	}
	
	
	
	

}
