package com.obnorio.questionwizard.views.listeners;

import java.util.EventObject;

/**
 * Raised when a question's time runs out and the wizard should move forward.
 */
public class MoveForwardEvent extends EventObject {

	/**
	 * source is whatever raises the event; EventObject rejects null.
	 */
	public MoveForwardEvent(Object source) {
		super(source);
	}
}
