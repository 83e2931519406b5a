/*
 * Plain holder for one item's text fields, public so they are read and written directly; each TAG_
 * constant holds the key string paired with a field, e.g. TAG_ENCLOSURE_URL is "url" for
 * enclosure_url.
 */
package com.syberel.data;

public class NewData {	
	public String item;
	public String title;
	public String description;
	public String pubDate;
	public String enclosure_url;
	public String enclosure_type;
	public String video;
	public String detail;
	//TAG_ITEM
	public static final String TAG_ITEM 			="item";
	public static final String TAG_TITLE 			="title";
	public static final String TAG_DESCRIPTION 		="description";
	public static final String TAG_PUB 				="pubDate";
	public static final String TAG_ENCLOSURE_URL 	="url";
	public static final String TAG_ENCLOSURE_TYPE 	="type";
	public static final String TAG_VIDEO 			="video";
	public static final String TAG_DETAIL 			="detail";
}
