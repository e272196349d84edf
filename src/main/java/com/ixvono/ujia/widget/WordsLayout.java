/*
 * Draws a number as a horizontal row of digit images. Each character of the count string maps to a
 * drawable named "z" plus that character, and z0 is used when no such drawable exists. The
 * constructor reads the starting value from the count XML attribute, which defaults to 0. Both
 * setCount overloads remove the old images before rebuilding, so the row never holds leftover
 * digits.
 */
package com.ixvono.ujia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvono.ujia.R;

public class WordsLayout extends LinearLayout {
	
	private String count;
	private LinearLayout.LayoutParams lp = null;
	private Context context;
	
	
	public WordsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		
		this.context=context;
		
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WordsLayout);
		
		count = String.valueOf(ta.getInteger(R.styleable.WordsLayout_count, 0));
		ta.recycle();
		
		setWords();
	}
	
	/**
	 * 设置显示的数字
	 * @param count
	 */
	public void setCount(int count){
		this.removeAllViews();
		this.count=String.valueOf(count);
		
		setWords();
	}
	
	/**
	 * 设置显示的数字
	 * @param count
	 */
	public void setCount(String count){
		this.removeAllViews();
		this.count=count;
		
		setWords();
	}
	
	private void setWords() {
		
		for (int i = 0; i < this.count.length(); i++) {
			String word = ""+this.count.charAt(i);
			
			ImageView imv = new ImageView(context);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(18, 25);
			
			imv.setLayoutParams(lp);
			imv.setImageResource(getResIdByPicName(word));
			
			// Each image is added with the shared WRAP_CONTENT params created in the constructor.
			this.addView(imv,this.lp);
		}
	}
	
	private int getResIdByPicName(String picName) {
		// getIdentifier returns 0 for an unknown name, so "-5" first looks up "z-" and shows z0 in
		// that position.
		int resId = context.getResources().getIdentifier("z"+picName, "drawable", context.getPackageName());
		
		if (resId <= 0) {
			resId=R.drawable.z0;
		}
		
		return resId;
	}
	
}
