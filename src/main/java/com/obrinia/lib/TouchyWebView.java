/*
 * A WebView that loads its url field once and hands every link the page follows to
 * TheNationMain.ShowDialog_ad instead of navigating. It also tells the outer RootScroll with id
 * bigscroll whether it may take the current gesture. The context must be an Activity whose layout
 * contains that RootScroll, since onInterceptTouchEvent casts it.
 */
package com.obrinia.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syberel.data.Information;
import com.obrinia.thenation.R;
import com.obrinia.thenation.RootScroll;
import com.obrinia.thenation.TheNationMain;

public class TouchyWebView extends WebView {

	public String url;
	/**
	 * Guards onShowView so repeat calls don't reload; url must be set before the first call.
	 */
	boolean isLoaded;
	Context con;
	public TouchyWebView(Context context) {
		super(context);
		con = context;
	}

	public TouchyWebView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		con = context;
		
	}

	public TouchyWebView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		con = context;
	}

	@Override
	   public boolean onTouchEvent(MotionEvent ev) 
	   {
	        // Re-allows parents to intercept on every touch, undoing any earlier disallow.
	        requestDisallowInterceptTouchEvent(false);
	        return super.onTouchEvent(ev);

	   }
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) 
    {
        boolean event = super.onInterceptTouchEvent(ev);
        // let the outer scroll handle the gesture only when the web view does not intercept it
        RootScroll main = (RootScroll) ((Activity) con).findViewById(R.id.bigscroll);
        main.interupt = !event;
        return event;
    }
    
    public void onShowView()
    {
    	if(!isLoaded)
    	{
    		Log.v("hello","load url "+url);
    		Information.logDEBUG("web url: "+url);
    		loadUrl(url);
    		requestLayout();
    		
    		  // Each link the loaded page follows goes to the ad dialog with its url.
    		  setWebViewClient(new WebViewClient() {    
    	    	    @Override
    	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {    	        

    	    	        TheNationMain.ShowDialog_ad(view.getContext(), url);       

    	    	        return true; // then it is not handled by default action
    	    	   }
    	    	});
    		
    		isLoaded = true;
    	}
    }
}
