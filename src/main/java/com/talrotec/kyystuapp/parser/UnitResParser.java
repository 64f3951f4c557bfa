/*
 * Reads one lesson unit from XML. Header tags such as lessonId, unitName and data are copied onto
 * a single UnitRes, and each item element becomes a ResItem. SAX drives everything from the
 * constructor: startElement clears the shared text buffer and opens a new item, characters adds to
 * the text, and endElement converts leaf text and stores it. Items are kept only if their content
 * passes a filter, and the collected list is attached to the unit when items closes.
 */
package com.talrotec.kyystuapp.parser;

import android.text.Html;

import com.talrotec.kyystuapp.model.ResItem;
import com.talrotec.kyystuapp.model.UnitRes;
import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class UnitResParser extends DefaultHandler {

	private StringBuffer text;
	private UnitRes unit = new UnitRes();
	private List<ResItem> items = new ArrayList<ResItem>();

	private ResItem item;

	private int index = 0;

	public UnitResParser(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, this);
	}

	// external entities resolve to nothing so the document cannot read local files or URLs
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String value = text.toString();
		if (localName.equals("lessonId")) {
			// Numeric header ids fall back to -1 when the text is empty or not a long. The stack
			// trace is printed instead of the parse failing.
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			unit.setLessonId(id);
		} else if (localName.equals("lessonNo")) {
			unit.setLessonNo(value);
		} else if (localName.equals("lessonName")) {
			unit.setLessonName(value);
		} else if (localName.equals("unitId")) {
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			unit.setUnitId(id);
		} else if (localName.equals("unitName")) {
			unit.setUnitName(value);
		} else if (localName.equals("unitType")) {
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			unit.setUnitType(id);
		} else if (localName.equals("data")) {
			unit.setData(value);
		} else if (localName.equals("item")) {
			// Items are dropped when their content is exactly "aa" or only whitespace; for
			// example, content "  " trims to length 0 and is skipped.
			if (!item.getContent().equals("aa") && item.getContent().trim().length() > 0) {
				items.add(item);
			}
		} else if (localName.equals("itemId")) {
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			item.setId(id);
		} else if (localName.equals("content")) {
			// Html.fromHtml strips markup and decodes entities, so "a &amp; <b>b</b>" is stored as
			// "a & b".
			String content = Html.fromHtml(value).toString();
			item.setContent(content);
		} else if (localName.equals("phonogram")) {
			item.setPhonogram(value);
		} else if (localName.equals("annotate")) {
			item.setAnnotate(value);
		} else if (localName.equals("playUrl")) {
			String url = value;
			// String.replace swaps every ".wav" occurrence, so "s/a.wav" becomes "s/a.mp3"; other
			// URLs pass through unchanged.
			if (value.indexOf(".wav") != -1) {
				url = value.replace(".wav", ".mp3");
			}
			item.setPlayUrl(url);
		} else if (localName.equals("remarkUrl")) {
			String url = value;
			if (value.indexOf(".wav") != -1) {
				url = value.replace(".wav", ".mp3");
			}
			item.setRemarkUrl(url);
		} else if (localName.equals("evalSecond")) {
			// A missing or invalid evalSecond becomes 0, and the raw text is logged alongside the
			// parsed value.
			int second = 0;
			try {
				second = Integer.parseInt(value);
			} catch (Exception ex) {

			}
			AppLogger.logInfo("evalSecond:" + second + ", value:" + value);
			item.setEvalSecond(second);
		} else if (localName.equals("items")) {
			// The list reference is attached only here, so a document without an items element
			// leaves the unit's list unset by this parser.
			unit.setResItemList(items);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		text = new StringBuffer();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		text.setLength(0);
		if (localName.equals("item")) {
			item = new ResItem();
		}
	}

	public void warning(SAXParseException exception) {
	}

	public void error(SAXParseException exception) {
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public UnitRes getUnit() {
		return unit;
	}

}
