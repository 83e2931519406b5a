/*
 * Fetches a breaking-news RSS feed over HTTP, parses it with SAX into NewData items, and fills up
 * to six title, description and date slots in the host activity; tapping a slot opens a dialog
 * with that item's title and detail. Control runs initial, LoadContent, startConnection,
 * startParseXMLResponse, the handler from handlerInformation, setNews and setData. HttpConnection
 * and ParserXMLHandler report back through Handler messages, not return values. initial must run
 * first, because every step reads mActivity. The parsed items sit in a static vector, then get
 * copied into parallel lists whose index k matches slot k.
 */
package com.obrinia.thenation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syberel.data.Information;
import com.syberel.data.NewData;
import com.syberel.datahandler.BaseActivity;
import com.syberel.datahandler.HttpConnection;
import com.syberel.datahandler.ParserXMLHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.entity.mime.MultipartEntity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Lastest extends BaseActivity implements View.OnClickListener {
	public static Lastest mInstance;
	private Activity mActivity;

	/**
	 * Parallel id arrays: index k of each array names slot k's title, description, date view and
	 * tappable frame, so at most six items are shown.
	 */
	private final int[] last_title = new int[] { R.id.last_title_1,
			R.id.last_title_2, R.id.last_title_3, R.id.last_title_4,
			R.id.last_title_5, R.id.last_title_6 };
	private final int[] last_des = new int[] { R.id.last_des_1,
			R.id.last_des_2, R.id.last_des_3, R.id.last_des_4,
			R.id.last_des_5, R.id.last_des_6 };
	private final int[] last_pub = new int[] { R.id.last_pub_1,
			R.id.last_pub_2, R.id.last_pub_3, R.id.last_pub_4,
			R.id.last_pub_5, R.id.last_pub_6 };
	private final int[] last_FrameLayout = new int[] { R.id.l11, R.id.l12,
			R.id.l13, R.id.l21, R.id.l22, R.id.l23 };

	/**
	 * Appended in parse order, so index k across all four lists belongs to the same item;
	 * List_detail is only shown in the dialog.
	 */
	private ArrayList<String> List_title = new ArrayList<String>();
	private ArrayList<String> List_des = new ArrayList<String>();
	private ArrayList<String> List_pub = new ArrayList<String>();
	private ArrayList<String> List_detail = new ArrayList<String>();

	/**
	 * Static, so every instance shares it; it is emptied at the start of each parse.
	 */
	private static Vector<NewData> mListNews = new Vector<NewData>();
	private int i = 0;
	private NewData mItem = null;

	/**
	 * Builds a fresh instance on every call and overwrites mInstance instead of reusing it.
	 */
	public static Lastest getInstance() {
		mInstance = new Lastest();
		return mInstance;
	}

	public void initial(Activity activity) {
		mActivity = activity;
		LoadContent();
	}

	/**
	 * The texts are set in a runnable posted to a Handler on the calling thread's looper, while
	 * click listeners are attached immediately. Both loops stop at six or at the list size,
	 * whichever is smaller.
	 */
	public void setData(final Lastest lastest) {
		new Handler().post(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			public void run() {

				for (i = 0; i < 6 && i < List_title.size(); i++) {
					TextView title = (TextView) mActivity
							.findViewById(last_title[i]);
					TextView des = (TextView) mActivity
							.findViewById(last_des[i]);
					TextView pub = (TextView) mActivity
							.findViewById(last_pub[i]);

					title.setText("" + List_title.get(i));
					des.setText("" + List_des.get(i));
					pub.setText("" + List_pub.get(i));
				}

			}
		});
		for (i = 0; i < 6 && i < List_title.size(); i++) {
			FrameLayout frm = (FrameLayout) mActivity
					.findViewById(last_FrameLayout[i]);
			frm.setOnClickListener(this);
		}

	}

	/**
	 * Matches the tapped frame's id against the slot ids; the matching index picks the list
	 * entries for the dialog.
	 */
	public void onClick(View v) {
		for (i = 0; i < last_FrameLayout.length; i++) {
			if (v.getId() == last_FrameLayout[i]) {
				ShowDialog(i);
			}
		}
	}

	/**
	 * Sends an empty body, method code 0 and no multipart entity. handlerType -1 is passed through
	 * to handlerInformation, which does not read it.
	 */
	private void LoadContent() {
		String url = "http://www.news.example/new/rss/ipad_v2/breakingnews.xml";
		String data = "";
		int method = 0;
		int handlerType = -1;
		MultipartEntity entity = null;
		startConnection(url, data, method, handlerType, entity);
	}

	@SuppressLint("HandlerLeak")
	public void startConnection(String url, String data, int method,
			final int handlerType, MultipartEntity entity) {
		Log.e("dev", "MainActivity==========startConnection");
		Log.e("net", "url: " + url);
		Log.e("net", "data: " + data);
		// HttpConnection signals through msg.what: 0 shows the shared progress dialog, 1 is a
		// failure, and 2 carries the response text in msg.obj.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e("dev", "MainActivity==========DIALOG_CONNECTION_START");
					TheNationMain.getInstanceProgressDialong(mActivity).show();
					break;
				case 1:
					Log.e("Connection Error", "HTTP Connection did error : " + msg.obj);
					showAlertBox(mActivity,
							"Connection Error!!!", "Please try again.");
					TheNationMain.dismissProgress(mActivity);
					break;
				case 2:
					try {
						Log.e("net", "(String)message.obj: " + msg.obj);
						// Parsing runs synchronously inside this callback; any exception it throws
						// is reported like a connection error and also dismisses the progress
						// dialog.
						startParseXMLResponse((String) msg.obj, handlerType);
					} catch (Exception e) {
						Log.e("Connection Exception", "XML Pasing Excpetion : "+ e);
						showAlertBox(mActivity, "Connection Error!!!", "Please try again.");
						TheNationMain.dismissProgress(mActivity);
					}
					break;
				default:
					break;
				}
			}
		};

		HttpConnection connection = new HttpConnection(handler);
		// The entity is optional and only attached when a caller supplies one.
		if (entity != null) {
			connection.setMultipartEntity(entity);
		}
		connection.create(method, url, data);
	}

	public void startParseXMLResponse(String xmlResponse, int handlerType)
			throws SAXException, ParserConfigurationException, IOException {
		Log.e("dev", "MainActivity==========startParseXMLResponse");
		SAXParserFactory spf = SAXParserFactory.newInstance();
		Log.e("dev", "MainActivity==========startParseXMLResponse2");
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		Handler handler = handlerInformation(handlerType);
		// ParserXMLHandler turns SAX callbacks into messages for the handler built above.
		ParserXMLHandler parser = new ParserXMLHandler(this, handler);
		StringReader sr = new StringReader(xmlResponse);
		InputSource is = new InputSource(sr);
		xr.setContentHandler(parser);
		xr.parse(is);
	}

	@SuppressLint("HandlerLeak")
	public Handler handlerInformation(int handlerType) {
		Log.e("dev", "MainActivity==========handlerInformation");
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cast happens before the switch, but only codes 1 and 8 read data.
				ParserXMLHandler.ElementData data = (ParserXMLHandler.ElementData) msg.obj;
				switch (msg.what) {
				case 0:
					// start of document
					mListNews.removeAllElements();
					break;
				case 1:
					// start tag
					if (data.name.equalsIgnoreCase("item")) {
						mItem = new NewData();
					}
					break;
				case 8:
					// tag value
					if (mItem == null) {
						break;
					}
					if (data.name.equalsIgnoreCase("title")) {
						mItem.title = Information.setData(data.value, "");
					} else if (data.name.equalsIgnoreCase("description")) {
						mItem.description = Information.setData(data.value, "");
					} else if (data.name.equalsIgnoreCase("pubDate")) {
						mItem.pubDate = Information.setData(data.value, "");
					} else if (data.name.equalsIgnoreCase("detail")) {
						mItem.detail = Information.setData(data.value, "");
					} else if (data.name.equalsIgnoreCase("item")) {
						mListNews.add(mItem);
						mItem = null;
					}
					break;
				case 10:
					// end of document
					TheNationMain.dismissProgress(mActivity);
					setNews(mListNews);
					break;
				default:
					break;
				}
			}
		};
		return mHandler;
	}

	/**
	 * Appends to the lists without clearing them, so the slots show the first six entries ever
	 * stored. setData runs once per item, each time re-posting the text update for the entries
	 * added so far.
	 */
	public void setNews(Vector<NewData> listNews) {
		Log.e("dev", "MainActivity==========setNews(Vector<NewData> listNews)");
		for (NewData newData : listNews) {
			Information.logDEBUG("title: " + newData.title);

			List_title.add(newData.title);
			List_des.add(newData.description);
			List_pub.add(newData.pubDate);
			List_detail.add(newData.detail);
			Log.e("dev", "newData.description=" + newData.title);
			setData(this);
			mInstance = null;
		}
	}

	public void ShowDialog(final int id) {
		Log.e("dev", " ShowDialog id=" + id);

		// Title and detail go through Html.fromHtml, so markup in the feed is rendered. The dialog
		// ignores outside touches and closes through back (it is cancelable) or the close button.
		final Dialog dialog = new Dialog(mActivity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lastest_alertdilog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		TextView txt_detail = (TextView) dialog.findViewById(R.id.txt_detail);
		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
		txt_title.setText(Html.fromHtml(List_title.get(id)));
		txt_detail.setText(Html.fromHtml(List_detail.get(id)));
		txt_title.setTextColor(Color.parseColor("#000000"));
		txt_detail.setTextColor(Color.parseColor("#000000"));
		Button button1 = (Button) dialog.findViewById(R.id.btn_close);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
