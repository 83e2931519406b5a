/*
 * Builds up to two dont_miss pages from the first two inherited list nodes, each showing section
 * (child 1), title (child 5) and an image named by child 17. Offline the image is decoded from the
 * folder given by getPathCurrentNew, with default.gif as fallback. Online, ImageLoader fetches it;
 * with neither, the image stays empty. A tap opens a node through TheNationMain.clickNews.
 */
package com.obrinia.thenation;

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

public class DontMiss extends SubScroll 
{

	public DontMiss(Context ctx, AttributeSet attrs) 
	{
		super(ctx, attrs);
	}

	@Override
	public void receiveData() 
	{
		for(int i=0;i<2;i++)
		{
			Node currentNode = list.item(i);
			
			// Nodes with five or fewer children, such as text nodes, add no page, so fewer than
			// two pages may appear.
			if (currentNode.getChildNodes().getLength() > 5) 
			{
				
				View page = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dont_miss, null);
				addPage(page);
				
				TextView groupName = (TextView) page.findViewById(R.id.dont_section_textview);
				TextView titleName = (TextView) page.findViewById(R.id.dont_title_textview);
				ImageView img = (ImageView) page.findViewById(R.id.dont_thumb_imageview);
				
				groupName.setText(currentNode.getChildNodes().item(1).getTextContent());
				titleName.setText(currentNode.getChildNodes().item(5).getTextContent());
				Information.logDEBUG("DontMiss img url: "+currentNode.getChildNodes().item(17).getTextContent());
				if(TheNationMain.getIsOffline(getContext()))
				{
					File file = new File(TheNationMain.getPathCurrentNew(getContext()),currentNode.getChildNodes().item(17).getTextContent());
					if(!file.exists())
					{
						file = new File(TheNationMain.getPathCurrentNew(getContext()),"default.gif");
					}
					Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					img.setImageBitmap(mBitmap);
				}
				else
				{
					if(Information.isOnline(getContext()))
					{
						ImageLoader imgLoader = new ImageLoader(con.getApplicationContext());
						imgLoader.DisplayImage(currentNode.getChildNodes().item(17).getTextContent(), 0, img);
					}
				}
				
				
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		boolean value = super.onTouch(v, event);
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			
			// Only a tap, not the end of a swipe, opens an item.
			if(!isMove)
			{
				int page = getCurrentPage();
				TheNationMain main = (TheNationMain) getContext();
				// Page p opens item 2p+1, e.g. page 1 opens item 3.
				main.clickNews(list.item((page*2)+1));
			}
		}
	
		return value;
	}


}
