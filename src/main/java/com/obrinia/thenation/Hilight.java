/*
 * Builds one hilightdetail page per list node with more than five children, filling group label,
 * title (child 5), blurb (child 9) and an image named by child 17. The group label takes the color
 * of the RootScroll's current page. Offline the image is decoded from the getPathCurrentNew folder
 * with no fallback; online ImageLoader fetches it. A tap on a page opens a node through
 * TheNationMain.clickNews.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberel.data.Information;
import com.obrinia.lib.ImageLoader;

import java.io.File;

import org.w3c.dom.Node;

public class Hilight extends SubScroll {

	/**
	 * CustomView sets this for index 0; when true, every page's group label reads Hilight instead
	 * of child 1.
	 */
	public Boolean hilight = false;

	public Hilight(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
	}

	@Override
	public void receiveData() {
		// con must be an Activity whose layout holds the RootScroll, or the cast fails.
		RootScroll main = (RootScroll) (((Activity)con)).findViewById(R.id.bigscroll);
		int current = main.getCurrentPage();	
		for(int i=0;i<list.getLength();i++)
		{
			Node currentNode = list.item(i);
			
			// Text nodes and other nodes with five or fewer children add no page.
			if (currentNode.getChildNodes().getLength() > 5) 
			{
				
				View page = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hilightdetail, null);
				addPage(page);
				
				TextView groupName = (TextView) page.findViewById(R.id.group);
				groupName.setTextColor(TheNationMain.getColor(current,getContext()));
				TextView titleName = (TextView) page.findViewById(R.id.title);
				TextView burb = (TextView) page.findViewById(R.id.burb);
				ImageView img = (ImageView) page.findViewById(R.id.imageView1);
				if(hilight)
				{
					groupName.setText("Hilight");
				}
				else
				{
					groupName.setText(currentNode.getChildNodes().item(1).getTextContent());
				}
				titleName.setText(currentNode.getChildNodes().item(5).getTextContent());
				burb.setText(currentNode.getChildNodes().item(9).getTextContent());
				if(TheNationMain.getIsOffline(getContext()))
				{
					
					Bitmap mBitmap = BitmapFactory.decodeFile(new File(TheNationMain.getPathCurrentNew(getContext()),currentNode.getChildNodes().item(17).getTextContent()).getAbsolutePath());
					img.setImageBitmap(mBitmap);
				}
				else
				{
					if(Information.isOnline(getContext()))
					{
						ImageLoader imgLoader = new ImageLoader(con.getApplicationContext());
						imgLoader.DisplayImage(currentNode.getChildNodes().item(17).getTextContent(), 0, img);
						Information.logDEBUG("img url: "+currentNode.getChildNodes().item(17).getTextContent());
					}
				}
				
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean value = super.onTouch(v, event);
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			
			if(!isMove)
			{
				int page = getCurrentPage();
				TheNationMain main = (TheNationMain) getContext();
				// Page p opens item 2p+1, so each page's node is expected at an odd position, e.g.
				// page 2 opens item 5.
				main.clickNews(list.item((page*2)+1));
			}
		}
	
		return value;
	}

}
