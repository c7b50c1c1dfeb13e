/*
 * Contract for a question that can return the choice currently selected for it.
 */
package com.obnorio.questionwizard.entities;

public interface IQuestion {
	
	public Choice getSelectedValue();
	
}
