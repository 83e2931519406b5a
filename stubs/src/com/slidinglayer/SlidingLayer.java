/*
 * Stand-in for the third-party SlidingLayer panel, which no package registry serves. It holds
 * only the members that TheNationMain calls: the layer shows when opened and hides when closed,
 * and draws its shadow along its right edge. It starts closed.
 */
package com.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
	private boolean mOpened;
	private int mShadowWidth;
	private Drawable mShadowDrawable;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smoothAnim) {
		mOpened = true;
		setVisibility(VISIBLE);
	}

	public void closeLayer(boolean smoothAnim) {
		mOpened = false;
		setVisibility(GONE);
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int shadowWidth) {
		mShadowWidth = shadowWidth;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable drawable) {
		mShadowDrawable = drawable;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(getWidth() - mShadowWidth, 0, getWidth(), getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
