package com.ixvono.ujia.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box of check-ins. The faces of FaceTextUtils are emoji characters, so an EditText shows
 * them as typed; this class names the box in layouts.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
