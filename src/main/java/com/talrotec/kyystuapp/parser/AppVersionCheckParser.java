/*
 * Parses an XML response into one AppVersionCheckResp using SAX, and the constructor runs the
 * whole parse, so getResult is ready as soon as construction returns. startElement clears a shared
 * text buffer, characters appends to it, and endElement copies the buffered text into the field
 * named by the closing tag, wherever that tag sits in the tree.
 */
package com.talrotec.kyystuapp.parser;

import com.talrotec.kyystuapp.model.AppVersionCheckResp;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class AppVersionCheckParser extends DefaultHandler {

	private StringBuffer text;
	private AppVersionCheckResp result = new AppVersionCheckResp();

	public AppVersionCheckParser(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill in localName, which the tag checks below
		// compare against, so element prefixes do not affect matching.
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
		// SAX may split one text node across several calls, so the text is added to what is
		// already there rather than replacing it.
		text.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// For a leaf element the buffer holds exactly its text. If a tag repeats, its last
		// occurrence wins, and tags not listed here are ignored.
		String value = text.toString();
		if (localName.equals("respCode")) {
			result.setRespCode(value);
		} else if (localName.equals("respMessage")) {
			result.setRespMessage(value);
		} else if (localName.equals("fileName")) {
			result.setFileName(value);
		} else if (localName.equals("fileSize")) {
			result.setFileSize(value);
		} else if (localName.equals("fileVersion")) {
			result.setFileVersion(value);
		} else if (localName.equals("description")) {
			result.setDescription(value);
		} else if (localName.equals("downloadUrl")) {
			result.setDownloadUrl(value);
		} else if (localName.equals("isForce")) {
			result.setIsForce(value);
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
	}

	public void warning(SAXParseException exception) {
	}

	public void error(SAXParseException exception) {
	}

	/**
	 * Rethrowing makes malformed XML escape from the constructor, while warnings and recoverable
	 * errors above are silently dropped.
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public AppVersionCheckResp getResult() {
		return result;
	}
}
