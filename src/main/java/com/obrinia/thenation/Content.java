/*
 * Shows pages of news items, four per page, built from the inherited list of feed nodes. In normal
 * mode receiveData walks the list eight nodes at a time, inflating one contentdetail page per step
 * and filling its four slots through setUI in the color of the RootScroll's current page. In
 * highlight mode each receiveData call runs hilightFunction, which adds one item to a single
 * shared page, remembers its node in tmpList and starts the next Pager fetch, for at most four
 * calls. onTouch turns a tap into a slot and opens that node with TheNationMain.clickNews.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syberel.data.Information;
import com.eightbitcloud.pagingscroller.Pager;

import org.w3c.dom.Node;

public class Content extends SubScroll {

	public Boolean hilight = false;
	int index;
	View hilightPage;
	int hilightCall;
	Node[] tmpList;
	public int[] colorCode;
	/**
	 * Color index for setUI: the RootScroll page in normal mode, a fixed value per slot in
	 * highlight mode.
	 */
	int current;
	public Content(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		contents.setLayoutParams(new FrameLayout.LayoutParams(-2, 400));
		
	}
	
	public void setUI(int index,Node node,ViewGroup view)
	{
		// Slot views are found by tag; slot 3 uses tags 31 to 34 for mode, title, blurb and line.
		TextView mode = (TextView) view.findViewWithTag(""+((index*10)+1));
		TextView title = (TextView) view.findViewWithTag(""+((index*10)+2));
		TextView burb = (TextView) view.findViewWithTag(""+((index*10)+3));
		View line = view.findViewWithTag(""+((index*10)+4));
		title.setText(node.getChildNodes().item(5).getTextContent());
		burb.setText(node.getChildNodes().item(9).getTextContent());
		Log.v("hello","current "+current);
		line.setBackgroundColor(TheNationMain.getColor(current,getContext()));
		if(hilight)
		{
			
			// Highlight mode swaps the color index for a fixed one per slot and shows the mode
			// label from child 1.
			if(index == 1)
			{
				current = 2;
			}
			else if(index == 2)
			{
				current = 12;
			}
			else if(index == 3)
			{
				current = 6;
			}
			else if(index == 4)
			{
				current = 15;
			}
			mode.setText("");
			mode.setText(node.getChildNodes().item(1).getTextContent());
			mode.setTextColor(TheNationMain.getColor(current,getContext()));
			mode.setVisibility(VISIBLE);
			line.setBackgroundColor(TheNationMain.getColor(current,getContext()));
		}
		
	}
	
	
	@Override
	public void receiveData() {
		
		if(!hilight)
		{
		
			RootScroll main = (RootScroll) (((Activity)con)).findViewById(R.id.bigscroll);
			current = main.getCurrentPage();
			// Loops while i is below length minus 8: with 17 nodes i takes 0 and 8, giving two
			// pages that read items 1 to 15.
			for(int i=0;i<list.getLength()-8;i+=8)
			{
				View page = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contentdetail, null);
				addPage(page);
				setUI(1, list.item(i+1),(ViewGroup) page);
				setUI(2, list.item(i+3),(ViewGroup) page);
				setUI(3, list.item(i+5),(ViewGroup) page);
				setUI(4, list.item(i+7),(ViewGroup) page);
				
				
				
			}
			Log.v("hello", "set "+getHeight());
		}
		else
		{
			hilightFunction();
		}
	}
	
	public void hilightFunction()
	{
		if(tmpList == null)
		{
			tmpList = new Node[4];
		}
		// Counts calls; only the first four fill a slot, and later calls do nothing.
		hilightCall++;
		if(hilightCall <= 4)
		{
			String[] urltop = null;
			if(TheNationMain.getIsOffline(getContext()))
			{
				urltop = getResources().getStringArray(R.array.url_offline_top);
			}
			else if(Information.isOnline(getContext()))
			{
				urltop = getResources().getStringArray(R.array.url_top);
			}
			
			// The fourth call keeps the url set by the third.
			if(hilightCall == 1)
			{
				url = urltop[12];
			}
			else if(hilightCall == 2)
			{
				url = urltop[6];
			}
			
			else if(hilightCall == 3)
			{
				url = urltop[15];
			}
			if(TheNationMain.getIsOffline(getContext()))
			{
				Pager.LongOperationOffline operate = new Pager.LongOperationOffline();
				operate.execute("3COE");
			}
			else
			{
				if(Information.isOnline(getContext()))
				{
					Pager.LongOperation operate = new Pager.LongOperation();
					operate.execute("hello3");
				}
			}
			if(hilightPage == null)
			{
				hilightPage = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contentdetail, null);
				addPage(hilightPage);
			}

			
			Log.v("hello", "hilightCall "+hilightCall);
			// Slot number is the call count, and the node shown is the first element of the list
			// currently loaded.
			setUI(hilightCall, list.item(1),(ViewGroup) hilightPage);
			// index advances from 0 to 3 along with the slots, so onTouch can find each slot's
			// node by quadrant.
			tmpList[index] = list.item(1);
			index++;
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
				int index = 0;
				// Quadrant from tap position: right half adds 1, bottom half adds 2, so
				// bottom-right is 3.
				if(event.getX() > v.getWidth()/2)
				{
					index++;
				}
				if(event.getY() > v.getHeight()/2)
				{
					index+=2;
				}
				Log.v("hello", "obj index "+((page*4)+index));
				Log.v("hello", "click "+(((page*4)+index)*2));
				TheNationMain main = (TheNationMain) getContext();
				if(hilight)
				{
					main.clickNews(tmpList[index]);
				}
				else
				{
					// Slot q on page p maps to item (4p+q)*2+1, e.g. page 1 slot 2 gives 13, the
					// same node receiveData put there.
					main.clickNews(list.item((((page*4)+index)*2)+1));
				}
				
			}
		}
	
		return value;
	}
	
}
