/*
 * Builds a list of StaskQuestion objects, each with its own list of StaskAnswer, from XML parsed
 * with SAX inside the constructor. startElement resets the shared text buffer and opens a new
 * question or answer. endElement stores leaf text into whichever one is open and attaches finished
 * answers and questions to their lists. The inAnswer flag lets the single score tag serve both
 * levels.
 */
package com.talrotec.kyystuapp.parser;

import com.talrotec.kyystuapp.model.StaskAnswer;
import com.talrotec.kyystuapp.model.StaskQuestion;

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

public class QuestionParser extends DefaultHandler {

	private StringBuffer text;
	private StaskQuestion question = new StaskQuestion();
	private List<StaskQuestion> questions = new ArrayList<StaskQuestion>();
	private StaskAnswer answer = new StaskAnswer();
	private List<StaskAnswer> answers = new ArrayList<StaskAnswer>();
	/**
	 * True between answer start and end; decides whether a score belongs to the answer or to its
	 * question.
	 */
	private boolean inAnswer = false;
	public QuestionParser(InputStream is) throws Exception {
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
		if (localName.equals("question")) {
			questions.add(question);
		} else if (localName.equals("questionId")) {
			question.setQuestionId(value);
		} else if (localName.equals("score")) {
			// An empty or non-numeric score silently becomes 0.
			float score = 0;
			try {
				score = Float.parseFloat(value);
			}catch(Exception e) {}
			// Example: a question with score 5 containing an answer with score 2 gives the
			// question 5 and the answer 2, because inAnswer is true only while the answer is open.
			if(inAnswer) {
				answer.setScore(score);
			} else {
				question.setScore(score);
			}
		} else if (localName.equals("answer")) {
			answers.add(answer);
			inAnswer = false;
		} else if (localName.equals("answers")) {
			// The list was created fresh at question start, so each question receives its own
			// answers; a question without an answers element gets no list set here.
			question.setAnswerList(answers);
		} else if (localName.equals("answerId")) {
			answer.setAnswerId(value);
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
		if(localName.equals("question")) {
			question = new StaskQuestion();
			// The list is reset here rather than at question end, so the previous question keeps
			// the list instance it was given.
			answers = new ArrayList<StaskAnswer>();
		} else if(localName.equals("answer")){
			answer = new StaskAnswer();
			inAnswer = true;
		}
	}

	public void warning(SAXParseException exception) {
	}

	public void error(SAXParseException exception) {
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public List<StaskQuestion> getQuestions() {
		return questions;
	}
}
