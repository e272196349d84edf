package com.ixvono.ujia.widget.emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces offered in the face grid, as emoji characters, which any text view shows as they are.
 */
public class FaceTextUtils {

	public static List<FaceText> faceTexts = new ArrayList<FaceText>();

	static {
		String[] faces = {"😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎",
				"😍", "😘", "😐", "😏", "😒", "😓", "😔", "😢", "😭", "😡"};
		for (String face : faces) {
			faceTexts.add(new FaceText(face));
		}
	}
}
