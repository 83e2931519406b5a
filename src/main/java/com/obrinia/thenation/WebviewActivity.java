/*
 * Shows the address held in URL inside a WebView with JavaScript on and normal text size. A
 * progress bar follows the page load and disappears once progress reaches 100. Links open inside
 * the same view, and load errors get an empty handler, so nothing is shown for them.
 */
package com.obrinia.thenation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebviewActivity extends Activity 
{
	/**
	 * This field is public and static so other code can set the target address before starting the
	 * activity.
	 */
	public static String URL = "https://www.google.co.th";


	@SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.webview_screen );

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

		webView.setWebChromeClient(new WebChromeClient()
		{
			ProgressBar mProgress = (ProgressBar)findViewById(R.id.progressBar);
			public void onProgressChanged(WebView view, int progress) 
			{
				mProgress.setProgress(progress);
				Log.e("TNT", ""+progress);
				// Progress 100 means the load has finished, so the bar is removed from the layout.
				if(progress == 100)
					mProgress.setVisibility(View.GONE);
				
			}
		});
		
		webView.setWebViewClient( new WebViewClient()
		{
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			{
		    }    
			
			@Override		  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{		      
				// Returning false lets the WebView itself load the clicked link instead of handing
				// it to another app.
				return false;
		    }
		});

		webView.loadUrl(URL);		

	}

}
