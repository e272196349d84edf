package com.ixvono.ujia.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view between a header and a footer text. Dragging down while the view shows
 * its start, or up while it shows its end (only in Mode.BOTH), stretches the header or footer; let
 * go past the threshold and the listener is told, and the text stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * PULL_FROM_START allows only pulling down at the start; BOTH also allows pulling up at the end.
	 */
	public enum Mode {
		BOTH, PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
	}

	/** The drag moves the header or footer by half the finger's distance. */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	/** The header or footer being pulled, or null. */
	private TextView pulling;
	/** How far the pulled indicator is stretched, in pixels. */
	private int offset;
	private boolean refreshing;
	private float initX, initY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		header = createIndicator(context);
		footer = createIndicator(context);
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView createIndicator(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(0xff888888);
		text.setVisibility(View.GONE);
		return text;
	}

	protected abstract T createRefreshableView(Context context);

	/** True when the view shows its very start, so a downward drag refreshes. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its very end, so an upward drag loads more. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Hides the header or footer shown since the last refresh started. */
	public void onRefreshComplete() {
		refreshing = false;
		showIndicator(header, 0, null);
		showIndicator(footer, 0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initX = ev.getX();
				initY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				startPullIfReady(ev);
				break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initX = ev.getX();
				initY = ev.getY();
				pulling = null;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pulling == null) {
					startPullIfReady(ev);
				} else {
					offset = (int) (Math.abs(ev.getY() - initY) / FRICTION);
					boolean start = pulling == header;
					boolean downward = ev.getY() > initY;
					if (start != downward) {
						offset = 0;
					}
					String text;
					if (offset >= threshold) {
						text = start ? "松开刷新" : "松开加载更多";
					} else {
						text = start ? "下拉刷新" : "上拉加载更多";
					}
					showIndicator(pulling, offset, text);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling != null) {
					if (offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefreshing(pulling == header);
					} else {
						showIndicator(pulling, 0, null);
					}
					pulling = null;
				}
				return true;
		}
		return true;
	}

	/**
	 * Starts a pull when the finger has moved mostly vertically past the touch slop, in a
	 * direction the mode and the view's scroll position allow.
	 */
	private void startPullIfReady(MotionEvent ev) {
		float dy = ev.getY() - initY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - initX)) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			pulling = header;
		} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
			pulling = footer;
		} else {
			return;
		}
		initY = ev.getY();
		offset = 0;
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void startRefreshing(boolean start) {
		refreshing = true;
		if (start) {
			showIndicator(header, threshold, "正在刷新...");
		} else {
			showIndicator(footer, threshold, "正在加载...");
		}
		if (listener != null) {
			if (start) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToLoadMore(this);
			}
		}
	}

	/** Shows the indicator at the given height with the text, or hides it for a height of 0. */
	private void showIndicator(TextView indicator, int height, String text) {
		indicator.setText(text);
		indicator.getLayoutParams().height = height;
		indicator.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		indicator.requestLayout();
	}
}
