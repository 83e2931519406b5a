package com.syberel.datahandler;

import android.content.Context;
import android.os.Handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports a SAX parse to a handler: 0 at the start of the document, 1 at each start tag (name and
 * attributes), 8 at each end tag (name and the element's own text in value), 10 at the end of the
 * document. Each message carries its own ElementData.
 */
public class ParserXMLHandler extends DefaultHandler {
	public static class ElementData {
		public String name;
		public String value;
		public Map<String, String> attributes = new HashMap<String, String>();
	}

	private final Handler mHandler;
	private final Deque<StringBuilder> mTexts = new ArrayDeque<StringBuilder>();

	public ParserXMLHandler(Handler handler) {
		mHandler = handler;
	}

	public ParserXMLHandler(Context context, Handler handler) {
		this(handler);
	}

	private void send(int what, ElementData data) {
		mHandler.obtainMessage(what, data).sendToTarget();
	}

	@Override
	public void startDocument() {
		send(0, new ElementData());
	}

	@Override
	public void endDocument() {
		send(10, new ElementData());
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		ElementData data = new ElementData();
		data.name = qName;
		for (int i = 0; i < attributes.getLength(); i++) {
			data.attributes.put(attributes.getQName(i), attributes.getValue(i));
		}
		mTexts.push(new StringBuilder());
		send(1, data);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!mTexts.isEmpty()) {
			mTexts.peek().append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		ElementData data = new ElementData();
		data.name = qName;
		data.value = mTexts.pop().toString().trim();
		send(8, data);
	}
}
