/*
 * Turns an XML list of item elements into AudioPlayItem objects. startElement clears the shared
 * text buffer and, on item, starts a fresh currentItem; characters adds to the text, and
 * endElement writes each child tag's text into currentItem and appends the item to items when the
 * item element closes. The parse runs entirely inside the constructor, so getItems returns the
 * finished list straight after construction.
 */
package com.talrotec.kyystuapp.parser;

import com.talrotec.kyybase.aidl.AudioPlayItem;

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

public class AudioPlayItemParser extends DefaultHandler {

	private StringBuffer text;
	private List<AudioPlayItem> items = new ArrayList<AudioPlayItem>();

	/**
	 * Holds the item being filled. It is replaced at every item start and added to the list at its
	 * end, so child tags apply to the most recently opened item.
	 */
	private AudioPlayItem currentItem;

	public AudioPlayItemParser(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		// A fatal parse error comes out of this constructor through fatalError.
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
		if (localName.equals("item")) {
			items.add(currentItem);
		} else if (localName.equals("bookId")) {
			// Ids that cannot be parsed fall back to -1 and parsing continues. For example, an
			// empty or "12a" bookId gives -1 and a printed stack trace.
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			currentItem.setBookId(id);
		} else if (localName.equals("bookName")) {
			currentItem.setBookName(value);
		} else if (localName.equals("lessonId")) {
			// Same -1 fallback as bookId.
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			currentItem.setLessonId(id);
		} else if (localName.equals("lessonNo")) {
			currentItem.setLessonNo(value);
		} else if (localName.equals("lessonName")) {
			currentItem.setLessonName(value);
		} else if (localName.equals("unitId")) {
			// Same -1 fallback for unitId.
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			currentItem.setUnitId(id);
		} else if (localName.equals("unitName")) {
			currentItem.setUnitName(value);
		}  else if (localName.equals("unitType")) {
			// Parsed with the same -1 fallback as the ids above.
			long id = -1;
			try {
				id = Long.parseLong(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			currentItem.setFileLength(id);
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
			currentItem = new AudioPlayItem();
		}
	}

	public void warning(SAXParseException exception) {
	}

	public void error(SAXParseException exception) {
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}

	/**
	 * Returns the list field itself, filled in closing-tag order and empty when the input held no
	 * item elements.
	 */
	public List<AudioPlayItem> getItems() {
		return items;
	}

}
