/*
 * Contract for screen views that set up their own controls.
 */
package com.obnorio.questionwizard.interfaces;

public interface ScreenViewable {

	public abstract void initializeControls();
}
