/*
 * Event that carries only its source object and no other data.
 */
package com.obnorio.adsservice.client.events;

import java.util.EventObject;

public class AdsLoadEvent extends EventObject
{

	public AdsLoadEvent(Object source) {
		super(source);
		
	}

}
