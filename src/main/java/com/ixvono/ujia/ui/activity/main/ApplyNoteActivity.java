/*
 * Shows the sign-up notice screen, whose one confirm button leads the user on to the sign-up form.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 报名须知
 */
public class ApplyNoteActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button apply_note_btn;
	private void bindViews(){
		apply_note_btn = (Button) findViewById(R.id.apply_note_btn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_note);
		initView();
	}

	private void initView() {
		bindViews();
		showTopbarTitle("报名须知");
		showBackBtn();

		apply_note_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_note_btn:

			// The sign-up form is opened first, and then this notice screen is removed through the
			// activity manager, so confirming the notice moves the user on to the form.
			AndroidUtils.goToActivity(context, SignUpActivity.class);
			ActivityManager.getInstance().popActivity(this);
			break;
		default:
			break;
		}
	}

}
