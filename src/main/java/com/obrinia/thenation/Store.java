/*
 * Builds a store screen from two sources: seven daily issue slots dated back from today and up to
 * three special PDF slots filled from an XML feed. setData gives each daily slot a cover image, a
 * date label and a button that starts a zip download. loadDataPDF sends an HTTP request whose
 * reply comes back to startConnection's Handler. That reply goes to startParseXMLResponse, and the
 * SAX events reach handlerInformation as messages, which build PdfData items in mItem and
 * mListDatas before setPDF binds them. initial must run first because every view lookup and task
 * uses mActivity.
 */
package com.obrinia.thenation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberel.data.AllIntent;
import com.syberel.data.Information;
import com.syberel.data.PathManager;
import com.syberel.data.PdfData;
import com.syberel.datahandler.BaseActivity;
import com.syberel.datahandler.DrawableManager;
import com.syberel.datahandler.HttpConnection;
import com.syberel.datahandler.ParserXMLHandler;
import com.syberel.handle.DecompressAsync;
import com.syberel.handle.NewsDownloadAsync;
import com.syberel.handle.PDFDownloadAsync;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.entity.mime.MultipartEntity;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Store{
	/**
	 * getInstance creates this on first use, and every caller afterwards shares the same activity
	 * reference and the same parse state.
	 */
	public static Store mInstanceStore = null;
	/**
	 * Entry i of mIvs, mBtns and mTxts together form daily slot i, so each array must hold at
	 * least MAX_NEWS ids or the loop in setData runs past its end.
	 */
	private final int[] mIvs = {R.id.store_iv_00,R.id.store_iv_01,R.id.store_iv_02,R.id.store_iv_03,R.id.store_iv_04,R.id.store_iv_05,R.id.store_iv_06};
	private final int[] mBtns = {R.id.store_btn_00,R.id.store_btn_01,R.id.store_btn_02,R.id.store_btn_03,R.id.store_btn_04,R.id.store_btn_05,R.id.store_btn_06};
	private final int[] mTxts = {R.id.store_txt_00,R.id.store_txt_01,R.id.store_txt_02,R.id.store_txt_03,R.id.store_txt_04,R.id.store_txt_05,R.id.store_txt_06};

	/**
	 * The three PDF slots are indexed in step the same way and must cover MAX_PDF entries.
	 */
	private final int[] mIvsPDF = {R.id.store_iv_pdf_00,R.id.store_iv_pdf_01,R.id.store_iv_pdf_02};
	private final int[] mBtnsPDF = {R.id.store_btn_pdf_00,R.id.store_btn_pdf_01,R.id.store_btn_pdf_02};
	private final int[] mTxtsPDF = {R.id.store_txt_pdf_00,R.id.store_txt_pdf_01,R.id.store_txt_pdf_02};
	//--
	public static final String KEY_URL_DOWNLOAD = "KEY_URL_DOWNLOAD";
	public static final String KEY_PATH = "KEY_PATH";
	public static final String KEY_PACKAGE = "KEY_PACKAGE";
	public static final String KEY_IS_OFFLINE = "KEY_IS_OFFLINE";
	
	private Activity mActivity;
	/**
	 * Parsed feed items go here: the list is cleared when a parse starts, gains one entry per
	 * closed item and is then passed to setPDF.
	 */
	private static Vector <PdfData> mListDatas = new Vector<PdfData>();
	
	public static Store getInstance(){
		if(mInstanceStore == null)
			mInstanceStore = new Store();
		return mInstanceStore;
	}
	
	/**
	 * The daily slots are filled first, then the feed request starts; both paths read mActivity,
	 * so it has to be set before either one runs.
	 */
	public void initial(Activity currentActivity){
		this.mActivity = currentActivity;
		
		setData(this);
		loadDataPDF();
	}
	
	public void loadDataPDF(){
		String url = "http://www.dailypaper.example/home/admin/exchange/upload_issue/rss/upload_pdf_issue.xml";
		// The request has an empty body, header flag 0 and no multipart entity.
		startConnection(url, "", 0, -1,null);		
	}
	
	private final String mUrl = "http://www.dailypaper.example/new/rss/ipad_v2/offline/";
	private final String Str_Coverpage = "coverpage_";

	public void setData(Store store) {
		// The work is posted to a Handler on the calling thread, so the slots are filled after the
		// current message finishes rather than inside initial.
		new Handler().post(new Runnable() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				for (int i = 0; i < MAX_NEWS; i++) {
					// Slot 0 is today and each later slot moves one more day back, so slot 6 shows
					// the date six days before today.
					if(i == 0)cal.add(Calendar.DAY_OF_WEEK,0);//default is today
					else cal.add(Calendar.DAY_OF_WEEK,-1);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String temp = sdf.format(cal.getTime());
					// The cover URL, the label and the download URL all use the same yyyy-MM-dd
					// string, so a slot's image and its download always refer to the same day.
					DrawableManager.getInstance().fetchDrawableOnThread(getUrlCoverPage(temp),(ImageView) mActivity.findViewById(mIvs[i]),R.drawable.ic_empty);
					((TextView) mActivity.findViewById(mTxts[i])).setText(temp);
					
					// Daily downloads are marked as not PDF and carry no file name.
					mActivity.findViewById(mBtns[i]).setOnClickListener(new clickToDownloadAvaliable(getUrlDownload(temp),store,false,null));
				}	
			}
		});
		
	}
	
	public String getUrlDownload(String date){
		// For a date string D this gives mUrl + D + ".zip".
		return mUrl+date+".zip";
	}
	public String getUrlCoverPage(String date){
		// For a date string D this gives mUrl + D + "/coverpage_" + D + ".jpg", which puts the
		// cover inside a folder named after the date.
		return mUrl+date+"/"+Str_Coverpage+date+".jpg";
	}
	// set special
	private final int MAX_NEWS = 7;
	private final int MAX_PDF = 3;

	public void onDownloadDidFinish(String filename) {
		try {
			
			// A finished "issue.zip" is read from the cache directory and unpacked into a cache
			// folder called "issue". Note that replace removes every ".zip" in the name, not just
			// the last one.
			String path = PathManager.getExternalCacheDir(mActivity, false)+filename;
			String unZip = PathManager.getExternalCacheDir(mActivity, false)+filename.replace(".zip", "");
			new DecompressAsync(mActivity, path, unZip).execute(null,null,null);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Stores the values for one button so that a click can start NewsDownloadAsync with them
	 * later.
	 */
	public final class clickToDownloadAvaliable implements View.OnClickListener{
		private String url;
		private Store store;
		private Boolean isPDF;
		private String fileName;
		public clickToDownloadAvaliable(String url,Store store,Boolean isPDF,String fileName) {
			this.url= url;
			this.store = store;
			this.isPDF = isPDF;
			this.fileName = fileName;
		}
		@Override
		public void onClick(View v) {
			Log.e("StoreLog","data.url: "+url);
			new NewsDownloadAsync(mActivity,store,isPDF,fileName).execute(new String[]{url});
		}
	}
	
	public final class clickToDownloadSpecial implements View.OnClickListener{
		private PdfData data;
		public clickToDownloadSpecial(PdfData data) {
			this.data= data;
		}
		@Override
		public void onClick(View v) {
			// The thumbnail link is passed before the PDF link, and the item title is passed as
			// the name.
			new PDFDownloadAsync(mActivity, data.title).execute(new String[]{data.linkThumb,data.linkPdf});
		}
	}
	
	public final class clickToOpenPDF implements View.OnClickListener{
		private String pathPDF;
		public clickToOpenPDF(String pathPDF) {
			this.pathPDF = pathPDF;
		}
		
		@Override
		public void onClick(View v) {
			AllIntent.openPDF(mActivity, pathPDF);
		}
	}
	
	
	/**
	 * Holds the item being built between the start and end of an item element; it is null outside
	 * any item.
	 */
	private PdfData mItem = null;
	
	@SuppressLint("HandlerLeak")
	public void startConnection(String url,String data,int flag_header,int handlerType,MultipartEntity mMultipart)
	{
		Log.e("StoreLog","url: "+url);
		Log.e("StoreLog","data: "+data);

		
		/*Create handler for request connection callback data*/
		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					// Code 0 from the connection shows the progress dialog.
					case 0:
					{
						/*Create Progress Dialog*/
						TheNationMain.getInstanceProgressDialong(mActivity).show();
						break;
					}
					case 2:
					{
						try {

							/*Parse XML Response*/
							Log.e("StoreLog","(String)msg.obj: "+msg.obj);
							// The response text is parsed here on the handler's thread. Any parse
							// exception falls to the catch below, which shows the alert and
							// dismisses the progress dialog.
							startParseXMLResponse((String)msg.obj,handlerType);
							
						} catch (Exception e) {
							Log.e("Connection Exception", "XML Pasing Excpetion : "+e);
							BaseActivity.showAlertBox(mActivity, "Connection Error!!!", "Please try again.");
							TheNationMain.dismissProgress(mActivity);
						}
						
						break;
					}
					// Code 1 is a connection failure; it shows the same alert and closes the
					// progress dialog.
					case 1:
					{
						Log.e("Connection Error", "HTTP Connection did error : "+msg.obj);
						BaseActivity.showAlertBox(mActivity, "Connection Error!!!", "Please try again.");
						TheNationMain.dismissProgress(mActivity);
						break;
					}
				}
			}
		};
		/*Create Http Connection*/
		HttpConnection httpConn = new HttpConnection(mHandler);
		// A multipart entity is attached only when the caller supplies one.
		if(mMultipart!=null){
			httpConn.setMultipartEntity(mMultipart);
		}
		httpConn.create(flag_header, url, data);
	}
	
	public void startParseXMLResponse(String data,int handlerType) 
			throws SAXException, ParserConfigurationException, IOException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();         
		XMLReader xr = sp.getXMLReader();         
		// Never resolve external entities from the downloaded XML
		xr.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Parser callbacks arrive at this Handler as messages instead of being processed inline
		// during parse.
		Handler handler = handlerInformation(handlerType);
		ParserXMLHandler myXMLHandler = new ParserXMLHandler(handler);          
		StringReader sr = new StringReader(data);
		InputSource is = new InputSource(sr);
		xr.setContentHandler(myXMLHandler);         
		xr.parse(is);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handlerInformation(int handlerType){
		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				ParserXMLHandler.ElementData mElement = (ParserXMLHandler.ElementData) msg.obj;
				switch(msg.what){
	            case 0:/*Remove all element*/
	            {
	            	mListDatas.removeAllElements();
					break;
	            }
	            case 1:
	            {
	            	/*--- Create Item ---*/
					if(mElement.name.equalsIgnoreCase("item"))
					{
						// Only an opening item element starts a new PdfData; other start elements
						// change nothing here.
						mItem = new PdfData();
					}        
					break;
	            }
	            case 8:/*Set value of element, store finished item*/
	            {
					// Values that end outside an item, such as a channel-level title, are dropped
					// because mItem is null there.
					if(mItem == null)
					{
						break;
					}
					if(mElement.name.equalsIgnoreCase("title"))
					{
						mItem.title= Information.setData(mElement.value,"");
					}
					else if(mElement.name.equalsIgnoreCase("linkPdf"))
					{
						mItem.linkPdf= Information.setData(mElement.value,"");
					}
					else if(mElement.name.equalsIgnoreCase("linkThumb"))
					{
						mItem.linkThumb= Information.setData(mElement.value,"");
					}
					else if(mElement.name.equalsIgnoreCase("item"))
					{
						// Closing an item stores it and resets mItem, so later fields outside an
						// item are ignored.
						mListDatas.add(mItem);
	            		mItem = null;
					}
	            	else
	            	{
	            		/*--- Do nothing ---*/
	            	}
	            	break;
	            }
	            case 10:/*Dismiss dialog and display PDF list*/
	            {
					// At the end of the document the progress dialog closes and the collected
					// items are shown.
					TheNationMain.dismissProgress(mActivity);
					setPDF(mListDatas);
					break;	
	            }
				}
			}
		};
		return mHandler;
	}


	public void setPDF(Vector<PdfData> data) {
		// With five items only slots 0 to 2 are filled. With one item only slot 0 is filled, and
		// the other slots keep whatever they showed before.
		for (int i = 0; i < MAX_PDF && i < data.size(); i++) {
			
			DrawableManager.getInstance().fetchDrawableOnThread(data.get(i).linkThumb,(ImageView) mActivity.findViewById(mIvsPDF[i]),R.drawable.ic_empty);
			((TextView) mActivity.findViewById(mTxtsPDF[i])).setText(data.get(i).title);
			mActivity.findViewById(mBtnsPDF[i]).setOnClickListener(new clickToDownloadSpecial(data.get(i)));
		}

	}
}
