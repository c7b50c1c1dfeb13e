package com.obnorio.questionwizard.entities;

/**
 * One answer of a question: the text shown, the value it scores and an optional drawable name.
 */
public class Choice {

	private String text;
	private String value;
	private String image;

	/**
	 * image is null when a choice in the questions file has no third part after '='.
	 */
	public Choice(String text, String value, String image) {
		this.text = text;
		this.value = value;
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getImage() {
		return image;
	}
}
