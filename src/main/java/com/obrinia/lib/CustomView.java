/*
 * Fills the panels inside this layout and a video teaser. The panels are a highlight strip, a news
 * feed, a side web view and a don't-miss strip. Each panel's source is picked by the index field
 * and by whether the app is in offline mode or the device is online. onShowView sets each panel's
 * url and calls its onShowView in turn; offline mode wins over online, and with neither it returns
 * before touching any panel. Only when online, a background LongOperation downloads a video XML
 * list into list and nl_vdo, then receiveData on the UI thread shows one random video and wires a
 * click that opens Vdo_View.
 */
package com.obrinia.lib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberel.data.Information;
import com.obrinia.thenation.Content;
import com.obrinia.thenation.DontMiss;
import com.obrinia.thenation.Hilight;
import com.obrinia.thenation.R;
import com.obrinia.thenation.TheNationMain;
import com.obrinia.thenation.Vdo_View;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CustomView extends RelativeLayout{

	/**
	 * Set by receiveData to the chosen video's text before any click can start Vdo_View; being
	 * static, it holds the last video picked by any instance.
	 */
	public static String url_vdo;
	/**
	 * Child nodes of the downloaded document's first node; stays null until a fetch succeeds.
	 */
	NodeList list;
	NodeList nl_vdo;
	/**
	 * Random entry chosen by receiveData, used to index both list and nl_vdo.
	 */
	public int index_random;
	/**
	 * Position into every resource string array read by onShowView, so it must be below each
	 * array's length; 0 also puts the highlight and feed panels into highlight mode.
	 */
	public int index;
	public CustomView(Context context) {
		super(context);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void onShowView()
	{
		
		Hilight hilight = (Hilight) findViewById(R.id.mainlayout_hilightScrollview);
		if(index == 0)
		{
			hilight.hilight = true;
		}
		String[] urls = null;
		if(TheNationMain.getIsOffline(getContext()))
		{
			urls = getResources().getStringArray(R.array.url_offline_top);
		}
		else
		{
			if(Information.isOnline(getContext()))
			{
				urls = getResources().getStringArray(R.array.url_top);
			
			}
		}
		// With neither offline mode nor a connection, no panel gets a url and nothing is loaded.
		if(urls == null)
		{
			return;
		}
		hilight.url = urls[index];
		hilight.onShowView();
		
		
		Content content = (Content) findViewById(R.id.mainlayout_contentscrollview);
		if(index == 0)
		{
			content.hilight = true;
		}
		if(TheNationMain.getIsOffline(getContext()))
		{
			urls = getResources().getStringArray(R.array.url_offline_feed);
		}
		else
		{
			if(Information.isOnline(getContext()))
			{
				urls = getResources().getStringArray(R.array.url_feed);
			}
		}
		content.url = urls[index];
		content.onShowView();

		TouchyWebView web = (TouchyWebView) findViewById(R.id.mainlayout_webview);
		if(TheNationMain.getIsOffline(getContext()))
		{
			String url = "file://"+TheNationMain.getPathCurrentNew(getContext());
			web.url = url+"/Section-Page.html";
		}
		else
		{
			if(Information.isOnline(getContext()))
			{
				// Section number is one-based and capped at 9, e.g. a page in section 11 gives 12,
				// then 9.
				int section = TheNationMain.getSectionFromPage(index,getContext())+1; 
				if(section>9)
				{
					section = 9;
				}
				web.url = "http://www.news-portal.example/new/rss/ipad_v2/banner/NT_Sidebannen"+section+".htm";
			}
		}
		
		web.onShowView();
		
		// Zoom is set only after onShowView has started the load.
		web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
		
		DontMiss dont = (DontMiss) findViewById(R.id.mainlayout_dontmiss);
		if(TheNationMain.getIsOffline(getContext()))
		{
			urls = getResources().getStringArray(R.array.dont_miss_offline);
		}
		else
		{
			if(Information.isOnline(getContext()))
			{
				urls = getResources().getStringArray(R.array.dont_miss);
				
			}
		}
		dont.url = urls[index];
		
		dont.onShowView();
		
		if(TheNationMain.getIsOffline(getContext()))
		{
			RelativeLayout group = (RelativeLayout) findViewById(R.id.viedoDetail);
			group.setVisibility(INVISIBLE);
		}
		else
		{
			if(Information.isOnline(getContext()))
			{
				// get VDO
				LongOperation operate = new LongOperation();
				operate.execute("");
			}
		}
		
	}
	
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected String doInBackground(String... params) {

			publishProgress();

			try {
				HttpGet uri = new HttpGet("http://www.news-portal.example/new/rss/ipad_v2/ipad_vdo.xml");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(uri);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 reply leaves list and nl_vdo untouched; onPostExecute still runs
				// receiveData, which returns early if no list was ever loaded.
				if (statusCode != 200) {
					Log.d("hello", "HTTP error, invalid server status code: " + response.getStatusLine());
					return "Executed";
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(response.getEntity().getContent());

				// receiveData reads these children at odd positions only; nl_vdo gathers every
				// video element anywhere in the document.
				list = doc.getChildNodes().item(0).getChildNodes();
				nl_vdo = doc.getElementsByTagName("video");
				

			} catch (MalformedURLException e1) {

				e1.printStackTrace();
			} catch (IOException e1) {

				e1.printStackTrace();
			} catch (ParserConfigurationException e) {

				e.printStackTrace();
			} catch (IllegalStateException e1) {

				e1.printStackTrace();
			} catch (SAXException e) {

				e.printStackTrace();
			}

			// Every failure above is only printed; the task still returns normally and receiveData
			// runs.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {

			receiveData();
		}
	}
	
	
	public void receiveData()
	{
		RelativeLayout group = (RelativeLayout) findViewById(R.id.viedoDetail);
		
		TextView title = (TextView) group.findViewById(R.id.video_title_textview);
		ImageView thumb = (ImageView) group.findViewById(R.id.video_thumb_image);
		// Fewer than two child nodes leaves no entry at an odd position to show.
		if(list == null || list.getLength() < 2)
		{
			return;
		}
		ImageLoader loader = new ImageLoader(getContext());
		Random r = new Random();
		// Picks a pair of nodes: with 11 child nodes, nextInt(5) gives 0..4 and item(2r+1) reads
		// positions 1, 3, ..., 9.
		index_random = r.nextInt(list.getLength()/2);
		
		
		Log.v("hello", "random "+index_random);
		Node node = list.item(index_random*2+1);
		// Within the entry, child 1 holds the title and child 5 carries the thumbnail in its url
		// attribute.
		if(node.getChildNodes().item(1) != null)
		{
			
			String titleText = node.getChildNodes().item(1).getTextContent();
			title.setText(titleText);
		
			if(TheNationMain.getIsOffline(getContext()))
			{
				// Offline thumbnails come from the folder given by getPathCurrentNew, falling back
				// to default.gif there; Picasso shows ic_empty if that load fails too.
				File file = new File(TheNationMain.getPathCurrentNew(getContext()),node.getChildNodes().item(5).getAttributes().getNamedItem("url").getTextContent());
				if(!file.exists())
				{
					file = new File(TheNationMain.getPathCurrentNew(getContext()),"default.gif");
				}
				
				Picasso.with(getContext()).load(file).error(R.drawable.ic_empty).into(thumb);
				
			}
			else
			{
				if(Information.isOnline(getContext()))
				{
					loader.DisplayImage(node.getChildNodes().item(5).getAttributes().getNamedItem("url").getTextContent(), 0, thumb);
				
				}
			}
			// The same random number indexes the video elements, so the nth entry in list must
			// line up with the nth video element.
			Node currentNode = nl_vdo.item(index_random);
			String mURL = currentNode.getFirstChild().getNodeValue();
			
			url_vdo = mURL;
			
			// The click only starts Vdo_View; the chosen url travels through the static url_vdo.
			group.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent goVDOview = new Intent(getContext(),Vdo_View.class);
					getContext().startActivity(goVDOview);
				}
				
			});
			
		}
		
	}
	
	
}
