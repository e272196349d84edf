/*
 * A message dialog with a fixed layout holding a message text and two buttons. The constructor
 * inflates that layout once and installs it through the superclass. The overridden setContentView
 * does nothing, so callers cannot replace the layout. By default both buttons only dismiss the
 * dialog. setOnPositiveListener and setOnNegativeListener replace those default listeners
 * outright, so a replacement must call dismiss itself if the dialog should close.
 */
package com.ixvono.ujia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvono.ujia.R;

public class MyDialog extends Dialog {

	private TextView positiveTxv;
	private TextView negativeTxv;
	private TextView msgText;
	private Context context;

	/**
	 * Uses the myDialog style, and cancelable decides whether the back key can close the dialog.
	 */
	public MyDialog(Context context, boolean cancelable) {
		super(context, R.style.myDialog);
		setCancelable(cancelable);
		this.context = context;
		setCustomView();
	}

	private void setCustomView() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cust_layout, null);

		positiveTxv = (TextView) mView.findViewById(R.id.dialog_positive_btn);
		negativeTxv = (TextView) mView.findViewById(R.id.dialog_negative_btn);
		msgText = (TextView) mView.findViewById(R.id.dialog_msg_text);

		negativeTxv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});

		positiveTxv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		super.setContentView(mView);
	}

	@Override
	public void setContentView(View view) {

	}

	// 设置提示文本
	public void setMsgText(String text) {
		this.msgText.setText(text);
	}

	/**
	 * textID must be a string resource ID; it is resolved through the stored context.
	 */
	public void setMsgText(int textID) {
		this.msgText.setText(context.getText(textID));
	}

	/**
	 * The text is parsed as HTML, so markup such as font colors shows as styled text.
	 */
	public void setMsgHtmlText(String text) {
		this.msgText.setText(Html.fromHtml(text));
	}

	/***
	 * 设置OK按钮显示文字
	 * 
	 * @param pText
	 */
	public void setPositiveText(int pText) {
		// pText is a string resource ID, looked up through the context's resources.
		positiveTxv.setText(context.getResources().getString(pText));
	}

	/***
	 * 设置OK按钮显示文字
	 * 
	 * @param text
	 */
	public void setPositiveText(String text) {
		positiveTxv.setText(text);
	}

	/***
	 * 设置Cancel按钮显示文字
	 * 
	 * @param nText
	 */
	public void setNegativeText(int nText) {
		negativeTxv.setText(context.getResources().getString(nText));
	}

	/***
	 * 设置Cancel按钮显示文字
	 * 
	 * @param text
	 */
	public void setNegativeText(String text) {
		negativeTxv.setText(text);
	}

	/**
	 * 设置确定按钮
	 * 
	 * @param listener
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		positiveTxv.setOnClickListener(listener);
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param negativeListener
	 */
	public void setOnNegativeListener(android.view.View.OnClickListener negativeListener) {
		negativeTxv.setOnClickListener(negativeListener);
	}

}
