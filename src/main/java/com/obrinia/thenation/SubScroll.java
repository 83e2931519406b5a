/*
 * Acts as a paging scroller nested inside the RootScroll with id bigscroll. When it is pinned at
 * its own horizontal edge, it passes the extra drag on to that outer scroller. It intercepts every
 * touch, so its own onTouch sees the whole gesture. There it resets counters on down, counts move
 * events, and on lift snaps the outer scroller one page left or right when the accumulated
 * overscroll passes 20 pixels. clamp, set in onOverScrolled, decides whether overScrollBy forwards
 * movement.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eightbitcloud.pagingscroller.Pager;

public class SubScroll extends Pager implements View.OnTouchListener {

	/**
	 * This reflects the last onOverScrolled call and is true while horizontal scrolling was
	 * clamped at an edge.
	 */
	boolean clamp;
	protected boolean isMove;
	public boolean overScroll;
	Context con;
	boolean startsum;
	int movecount;
	int sumOverScroll;

	public SubScroll(Context context, AttributeSet attr) {
		super(context, attr);
		con = context;
		overScroll = false;
		setOnTouchListener(this);
	}


	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		clamp = clampedX;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		RootScroll main = (RootScroll)((Activity)con).findViewById(R.id.bigscroll);
		// Movement is forwarded only while pinned at an edge and after a down event has started a
		// sum; the outer view then moves by the same delta and sumOverScroll records the total.
		if (clamp == true) {
			if (startsum) {
				sumOverScroll += deltaX;
				main.smoothScrollTo(main.getScrollX() + deltaX, main.getScrollY());
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.v("sub", "sub " + ev.getAction());
		// Returning true takes every touch from child views, so the gesture reaches this view's
		// own handling.
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.v("hello", "child receive " +event.getAction());
		RootScroll main = (RootScroll)((Activity)con).findViewById(R.id.bigscroll);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			main.interupt = false;
			startsum = true;
			isMove = false;
			sumOverScroll = 0;
			movecount = 0;
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// movecount starts at 0 on down, so moves one to six only count up, and the seventh
			// move sets isMove.
			if (movecount > 5) {
				isMove = true;
			}else{				
				movecount++;
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			main.interupt = true;
			int pg,temp;
			pg = main.getWidth();
			temp = (main.getScrollX() + pg / 2 + sumOverScroll) / pg;
			Log.v("hello", "page " +main.touchPage);
			pg = main.touchPage;
			//check move to page
			if (sumOverScroll < -20) {
				pg = main.touchPage - 1;
			} else if (sumOverScroll > 20) {
				pg = main.touchPage + 1;
			}
			Log.v("hello", "sumOverScroll " + sumOverScroll +" "+pg) ;
			main.smoothScrollTo(pg * main.getWidth(), 0);
			
			//set page
			main.touchUpFinger();
		}
		// Returning false lets the pager's own touch handling still run after this listener.
		return false;
	}

}
