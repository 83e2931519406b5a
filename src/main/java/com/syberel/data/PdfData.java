/*
 * Plain holder for one PDF entry's title, PDF link and thumbnail link, with a TAG_ key string for
 * each field.
 */
package com.syberel.data;

public class PdfData {
	public String item;
	public String linkPdf;
	public String linkThumb;
	public String title;
	
	//TAG_ITEM
	public static final String TAG_ITEM 			="item";
	public static final String TAG_TITLE 			="title";
	public static final String TAG_LINK_PDF 		="linkPdf";
	public static final String TAG_LINK_THUMB 		="linkThumb";
}
