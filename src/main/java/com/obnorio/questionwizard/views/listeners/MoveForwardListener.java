/*
 * Callback for listeners told, through a MoveForwardEvent, that a time expired.
 */
package com.obnorio.questionwizard.views.listeners;

import java.util.EventListener;

public interface MoveForwardListener extends EventListener {
	public void onTimeExpired(MoveForwardEvent e);
}
