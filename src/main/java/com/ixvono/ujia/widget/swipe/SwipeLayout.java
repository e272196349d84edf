package com.ixvono.ujia.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A row that slides open sideways. The first child is the bottom view holding the delete action,
 * placed at the right edge (layout_gravity right); the second child is the surface covering it.
 * Dragging the surface left by up to the bottom view's width reveals it; on release it settles
 * open past half that width, closed otherwise. The bottom view only takes touches while the
 * surface is moved aside, and any new layout of the row shows it closed.
 */
public class SwipeLayout extends FrameLayout {

	private final Scroller scroller;
	private final int touchSlop;
	private float downX, downY;
	private int downLeft;
	private boolean dragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private View getSurfaceView() {
		return getChildAt(1);
	}

	/** Slides the surface back over the bottom view. */
	public void close() {
		slideTo(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scroller.forceFinished(true);
		getBottomView().setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfHorizontal(ev);
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					startDragIfHorizontal(ev);
				}
				if (dragging) {
					int range = getBottomView().getWidth();
					int left = downLeft + (int) (ev.getX() - downX);
					moveSurfaceTo(Math.max(-range, Math.min(0, left)));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					int range = getBottomView().getWidth();
					slideTo(getSurfaceView().getLeft() < -range / 2 ? -range : 0);
				}
				break;
		}
		return true;
	}

	private void onDown(MotionEvent ev) {
		scroller.forceFinished(true);
		downX = ev.getX();
		downY = ev.getY();
		downLeft = getSurfaceView().getLeft();
		dragging = false;
	}

	/** A move mostly sideways past the touch slop starts a drag, which the list may not take over. */
	private void startDragIfHorizontal(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			downX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void slideTo(int left) {
		int from = getSurfaceView().getLeft();
		if (from == left) {
			// Already there (a recycled row is closed on every getView): no animation to run.
			scroller.forceFinished(true);
			return;
		}
		scroller.startScroll(from, 0, left - from, 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveSurfaceTo(scroller.getCurrX());
			invalidate();
		}
	}

	private void moveSurfaceTo(int left) {
		View surface = getSurfaceView();
		surface.offsetLeftAndRight(left - surface.getLeft());
		getBottomView().setVisibility(left < 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}
}
