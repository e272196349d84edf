package com.ixvono.ujia.widget.emotion;

/**
 * One face of the face grid; text is what gets typed into the text box.
 */
public class FaceText {

	public String text;

	public FaceText(String text) {
		this.text = text;
	}
}
