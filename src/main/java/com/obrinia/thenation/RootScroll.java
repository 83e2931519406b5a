/*
 * Pages horizontally, calls onShowView on the page shown after first measure and after each finger
 * lift, and reports the page index to the TheNationMain activity. A TouchyWebView page sets
 * interupt on the bigscroll pager so that pager may start intercepting drags.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obrinia.lib.CustomView;
import com.obrinia.lib.TouchyWebView;
import com.eightbitcloud.pagingscroller.Pager;

/**
 * class for paging sliding view
 * @see Pager
 */
public class RootScroll extends Pager implements View.OnTouchListener {
	/**
	 * Cleared only once a first child exists, so the initial page is notified once.
	 */
	boolean firstMessure = true;
	public boolean interupt;

	public RootScroll(Context ctx) {
		super(ctx);
	}
	
	public RootScroll(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setOnTouchListener(this);
		interupt = false;
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (firstMessure) {
			View v = contents.getChildAt(0);
			if (v != null) {
				// Exact class match, so subclasses are not notified.
				if(v.getClass().equals(CustomView.class)) {
					((CustomView) v).onShowView();
				} else if (v.getClass().equals(TouchyWebView.class)) {
					((TouchyWebView) v).onShowView();
					RootScroll big = (RootScroll) ((Activity) con).findViewById(R.id.bigscroll);
					big.interupt = true;
				}
				firstMessure = false;
			}
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Called even for ACTION_DOWN so the pager still sees each gesture start.
		boolean nor = super.onInterceptTouchEvent(e);
		
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			// Children always get the down; later events are taken only when interupt and the
			// pager agree.
			return false;
		} else if(e.getAction() == MotionEvent.ACTION_UP) {
			Log.v("hello", "intercept" + (interupt & nor));
			return interupt & nor;
		}
			return interupt & nor;
	}
	@Override
	public void touchUpFinger() {
		
			// The context must be a TheNationMain, or this cast throws.
			TheNationMain main = (TheNationMain) getContext();
			main.scrollMain(getCurrentPage());
		View v = contents.getChildAt(getCurrentPage());
		Log.v("hello", "touch up view " +v.getClass() + " " +getCurrentPage());
			if(v.getClass().equals(CustomView.class)) {
				((CustomView) v).onShowView();
			} else if (v.getClass().equals(TouchyWebView.class)) {
				((TouchyWebView) v).onShowView();
				RootScroll big = (RootScroll) ((Activity) con).findViewById(R.id.bigscroll);
				big.interupt = true;
			}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// False leaves the event unconsumed.
		return false;
	}

}
