/*
 * Custom layout that shows one article from a DOM node: column, label, title, byline, image, an
 * HTML body in a WebView and an ad or banner view. setObj must run before the font or share
 * buttons are used, because it assigns web, fontSize, detail, description and Stitle, and those
 * listeners read them. The article fields are read by fixed child-node positions, so the node's
 * child order must match. The image and ad source come from local files in offline mode, and from
 * URLs only when the device reports a connection.
 */
package com.obrinia.thenation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syberel.data.Information;
import com.obrinia.lib.ImageLoader;
import com.obrinia.lib.TouchyWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Material extends LinearLayout {
	int fontSize;
	WebView web;
	private Context context;
	public Node obj;
	int count_clickfont=0;
	private String detail,description,Stitle;
	public Material(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Returning true consumes every touch, so touches on empty areas never reach views behind
		// this layout.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		// The back button is optional in the inflated layout; without it, no listener is set.
		if(findViewById(R.id.material_back) != null)
		{
			findViewById(R.id.material_back).setOnClickListener(back);
		}
		super.onFinishInflate();
	}

	OnClickListener back = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TheNationMain main = (TheNationMain) v.getContext();
			main.backToHome();
		}
	};

	/**
	 * One listener serves both the font button and the share button, told apart by view id.
	 */
	OnClickListener upfont = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.material_upfont)
			{
				count_clickfont++;
				Log.d("newsapp","font size origin:"+web.getSettings().getDefaultFontSize());
				// Font size cycles through three clicks: starting from 16, it goes 18, then 20,
				// then back to 16 with the counter reset. The first two steps add to whatever
				// default the WebView reported.
				if(count_clickfont<3)
				{
					fontSize += 2;
					web.getSettings().setDefaultFontSize(fontSize);
				}
				else
				{
					count_clickfont=0;
					fontSize=16;
					web.getSettings().setDefaultFontSize(fontSize);
				}
			}
			if(v.getId()==R.id.btn_Share)
			{
				Log.e("TNT","btn_Share");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND); 
				sendIntent.putExtra(Intent.EXTRA_TITLE,Stitle);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sendIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, R.drawable.back_button);
				// The shared text is the detail, the description and the text of the first link
				// element, converted from HTML to plain text.
				sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(detail) 
								+ "\n" + Html.fromHtml(description)
								+ "\n " + ((Element) obj).getElementsByTagName("link").item(0).getTextContent()); 
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);
			}
		}
	};
	
	@SuppressLint("SetJavaScriptEnabled") 
	public void setObj(Node newObj) 
	{
		obj = newObj;

		TextView column = (TextView) findViewById(R.id.material_column);
		TextView label = (TextView) findViewById(R.id.material_label);
		TextView title = (TextView) findViewById(R.id.material_title);
		TextView by = (TextView) findViewById(R.id.material_by);
		HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.material_scroll);
		ImageView fullImage = (ImageView) findViewById(R.id.material_fullimage);
		web = (WebView) findViewById(R.id.material_web);
		
		TextView description = (TextView) findViewById(R.id.material_description);
		
		ImageView material_upfont = (ImageView) findViewById(R.id.material_upfont);
		material_upfont.setOnClickListener(upfont);
		ImageView btn_Share = (ImageView) findViewById(R.id.btn_Share);
		btn_Share.setOnClickListener(upfont);
		
		
		
		// Positions 1, 3, 5, 7, 9 and 11 hold column, label, title, byline, description and
		// detail; position 19's first child holds the image file name or URL.
		fontSize = web.getSettings().getDefaultFontSize();
		detail = obj.getChildNodes().item(11).getTextContent();
		this.description = obj.getChildNodes().item(9).getTextContent();
		Stitle = obj.getChildNodes().item(5).getTextContent().toString();
		
		column.setText(obj.getChildNodes().item(1).getTextContent());
		label.setText(obj.getChildNodes().item(3).getTextContent());
		title.setText(obj.getChildNodes().item(5).getTextContent());
		by.setText(obj.getChildNodes().item(7).getTextContent());
		scroll.scrollTo(0, 0);
		
		if(TheNationMain.getIsOffline(getContext())){
			// Offline mode decodes the image from the current issue's directory; online mode loads
			// it only when a connection is present, otherwise the image view is left as it was.
			Bitmap mBitmap = BitmapFactory.decodeFile(new File(TheNationMain.getPathCurrentNew(getContext()), obj.getChildNodes().item(19).getChildNodes().item(0).getTextContent()).getAbsolutePath());
			fullImage.setImageBitmap(mBitmap);
		}
		else{
			if(Information.isOnline(getContext())){
				ImageLoader imgLoader = new ImageLoader(getContext());
				imgLoader.DisplayImage(obj.getChildNodes().item(19).getChildNodes().item(0).getTextContent(), 0, fullImage);
				Information.logDEBUG("img url: "+obj.getChildNodes().item(19).getChildNodes().item(0).getTextContent());
			}
		}

		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		Log.v("hello",getHtmlCode(detail, this.description));

		// Landscape puts the description inside the HTML. Portrait leaves it empty there and
		// relies on the description TextView, which some layouts may lack, hence the null check.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			web.loadData(getHtmlCode(detail, this.description),
					"text/html; charset=UTF-8", null);
			web.loadData(getHtmlCode(detail, this.description),
					"text/html; charset=UTF-8", null);
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			web.loadData(getHtmlCode(detail, ""), "text/html; charset=UTF-8", null);
			web.loadData(getHtmlCode(detail, ""), "text/html; charset=UTF-8", null);

		}
		
		Log.v("hello", "pass func");
		if(description != null)
			description.setText(this.description);
		
		Information.logDEBUG("<============================ InitSlide Ads =================>");
		// This local shadows the web field, so the zoom setting at the end applies to the ad view,
		// not the article.
		TouchyWebView web = (TouchyWebView) findViewById(R.id.material_ad);
		int index = TheNationMain.getPageIndex(getContext());	// for get section page

		
		if(TheNationMain.getIsOffline(getContext())){
			String url = "file://" + TheNationMain.getPathCurrentNew(getContext());
			web.url = url + "/Section-Page.html";
			
		}else{
			if(Information.isOnline(getContext())){
				// banner for the section of the current page
				int section = TheNationMain.getSectionFromPage(index, getContext())+1;
				web.url = "http://www.news.example/new/rss/ipad_v2/banner/NT_Sidebannen"+section+".htm";
			}
		}
		
		web.onShowView();
		
		
		web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
	}


	/**
	 * Builds the page from the asset's opening markup plus des, a closed paragraph, a span holding
	 * text, and closing body and html tags. It then fills placeholders: ContentHeight becomes 540
	 * in landscape or 1000 in portrait and stays untouched in other orientations, ColumnWidth
	 * becomes 310, FontNow 14 and FontBigger 16.
	 */
	public String getHtmlCode(String text,String des) {
		try {
			InputStream is = getContext().getAssets().open("test_css.txt");
			// Sizes the buffer from available() and reads once, which assumes the whole asset is
			// returned in that single read.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String s = new String(buffer);
			
			s+=des;
			s+="</p><span id=\"p_text\"><br>";
			s+=text;
			s+="</body> </html>";

			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			    s = s.replace("ContentHeight","540");	//landscape
			}
			else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			    s = s.replace("ContentHeight","1000");	//portrait
			}
			
			s =s.replace("ColumnWidth","310");
			s =s.replace("FontNow","14");
			s =s.replace("FontBigger","16");
			return s;
			
		} catch (IOException e) {
			// A missing asset becomes an unchecked exception, so setObj fails instead of showing
			// an empty page.
			throw new RuntimeException(e);
		}
	}
}
