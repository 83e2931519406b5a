/*
 * Keeps one lazily created Help in mInstance; initial passes that instance to setData, and since
 * setData and onClick have empty bodies, no state changes.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.view.View;

import com.syberel.datahandler.BaseActivity;

public class Help extends BaseActivity implements View.OnClickListener{

	public static Help mInstance;
	
	public static Help getInstance() 
	{
		if (mInstance == null) 
		{
			mInstance = new Help();
		}
		return mInstance;
	}
	
	public void initial(Activity activity)
	{
		setData(this);
	}
	
	public void setData(Help help)
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		
	}
}
