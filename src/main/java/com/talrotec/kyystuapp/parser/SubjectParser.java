/*
 * Fills one StaskSubject from XML with two repeating sections: item entries inside resource become
 * StaskSubjectRes objects, and answer entries inside answers become StaskSubjectAns objects. SAX
 * runs the whole parse in the constructor. startElement clears the shared text buffer and creates
 * the next entry object, characters adds to the text, and endElement copies leaf text onto the
 * open entry and appends the entry to its list when it closes.
 */
package com.talrotec.kyystuapp.parser;

import com.talrotec.kyystuapp.model.StaskSubject;
import com.talrotec.kyystuapp.model.StaskSubjectAns;
import com.talrotec.kyystuapp.model.StaskSubjectRes;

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

public class SubjectParser extends DefaultHandler {

	private StringBuffer text;
	/**
	 * The single result; every section in the document contributes to this one object.
	 */
	private StaskSubject subject = new StaskSubject();
	private StaskSubjectRes resource = new StaskSubjectRes();
	private List<StaskSubjectRes> resources = new ArrayList<StaskSubjectRes>();
	private StaskSubjectAns answer = new StaskSubjectAns();
	private List<StaskSubjectAns> answers = new ArrayList<StaskSubjectAns>();

	public SubjectParser(InputStream is) throws Exception {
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
		// The resources list is passed to the subject both when resource opens and when it closes,
		// and it is the same instance each time.
		if (localName.equals("resource")) {
			subject.setResList(resources);
		} else if (localName.equals("item")) {
			resources.add(resource);
		} else if (localName.equals("itemId")) {
			resource.setResId(value);
		} else if (localName.equals("itemType")) {
			resource.setResType(value);
		} else if (localName.equals("itemUrl")) {
			resource.setResUrl(value);
		} else if (localName.equals("answer")) {
			// Answers keep document order because each one is appended when its own closing tag is
			// seen.
			answers.add(answer);
		} else if (localName.equals("answerId")) {
			answer.setAnsId(value);
		} else if (localName.equals("answerTitle")) {
			answer.setAnsTitle(value);
		} else if (localName.equals("answerType")) {
			answer.setAnsType(value);
		} else if (localName.equals("answerKey")) {
			answer.setAnsKey(value);
		} else if (localName.equals("answerTip")) {
			answer.setAnsTip(value);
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
		if(localName.equals("resource")) {
			// The list instance is handed over before any entries are added, and later item and
			// answer closings append to that same instance.
			subject.setResList(resources);
		} else if(localName.equals("answers")) {
			subject.setAnsList(answers);
		} else if(localName.equals("item")) {
			resource = new StaskSubjectRes();
		} else if(localName.equals("answer")){
			answer = new StaskSubjectAns();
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
	 * Returns the subject after construction; sections missing from the document leave its lists
	 * unset by this parser.
	 */
	public StaskSubject getSubject() {
		return subject;
	}
}
