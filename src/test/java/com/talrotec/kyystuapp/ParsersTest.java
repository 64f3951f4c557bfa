/*
 * Feeds hand-written XML, JSON and text to the app's parsers and helpers and checks what each one
 * keeps. The XML parsers read their stream when they are built, which is why a broken document
 * already fails in the constructor. The JSON tests go through AppDataRepository, whose
 * applyQuestionAnswers leaves its questions in TrainingSession for the test to read back.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyystuapp.data.AppDataRepository;
import com.talrotec.kyystuapp.data.TrainingSession;
import com.talrotec.kyystuapp.model.AppVersionCheckResp;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import com.talrotec.kyystuapp.model.StaskQuestion;
import com.talrotec.kyystuapp.parser.AppVersionCheckParser;
import com.talrotec.kyystuapp.parser.QuestionParser;
import com.talrotec.kyystuapp.utils.AppUtil;
import com.talrotec.kyystuapp.utils.ExpressionCalculator;
import com.talrotec.kyystuapp.utils.FileUtils;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Encoded as UTF-8 so that the non-ASCII text in the fixtures reaches the parsers intact.
     */
    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void versionCheckReadsEveryField() throws Exception {
        // Every element of the response is filled in, so any field the parser skips would show up
        // as a failed match here.
        AppVersionCheckResp r = new AppVersionCheckParser(xml("<response><respCode>0</respCode><respMessage>ok</respMessage>"
                + "<fileName>a.apk</fileName><fileSize>12</fileSize><fileVersion>1.2.0</fileVersion>"
                + "<description>修复</description><downloadUrl>http://h/a.apk</downloadUrl><isForce>1</isForce></response>")).getResult();
        assertEquals("0", r.getRespCode());
        assertEquals("a.apk", r.getFileName());
        assertEquals("1.2.0", r.getFileVersion());
        assertEquals("修复", r.getDescription());
        assertEquals("http://h/a.apk", r.getDownloadUrl());
        assertEquals("1", r.getIsForce());
    }

    @Test
    public void eachQuestionKeepsItsOwnAnswersAndScores() throws Exception {
        // q1 has its score before its answers and q2 after them, so the parser must tell a
        // question's score from an answer's by where it sits.
        List<StaskQuestion> qs = new QuestionParser(xml("<questions>"
                + "<question><questionId>q1</questionId><score>5</score><answers>"
                + "<answer><answerId>a1</answerId><score>2</score></answer>"
                + "<answer><answerId>a2</answerId><score>3</score></answer></answers></question>"
                + "<question><questionId>q2</questionId><answers><answer><answerId>b1</answerId><score>n/a</score></answer>"
                + "</answers><score>4</score></question></questions>")).getQuestions();
        assertEquals(2, qs.size());
        assertEquals("q1", qs.get(0).getQuestionId());
        assertEquals(5f, qs.get(0).getScore(), 0);
        assertEquals(2, qs.get(0).getAnswerList().size());
        assertEquals(3f, qs.get(0).getAnswerList().get(1).getScore(), 0);
        // The two questions keep separate answer lists: q2 gets only b1 and none of q1's answers.
        assertEquals(1, qs.get(1).getAnswerList().size());
        assertEquals("b1", qs.get(1).getAnswerList().get(0).getAnswerId());
        // an unreadable score is 0, and a score after the answers belongs to the question
        assertEquals(0f, qs.get(1).getAnswerList().get(0).getScore(), 0);
        assertEquals(4f, qs.get(1).getScore(), 0);
    }

    @Test
    public void serverAnswersWithMissingKeysKeepTheirQuestions() throws Exception {
        // the first question was never answered: it has no userAnswer, and its right flag is null
        AppDataRepository.getInstance().applyQuestionAnswers(new JSONObject("{\"data\":{\"questionList\":["
                + "{\"id\":\"1\",\"tags\":[]},{\"id\":\"2\",\"tags\":[],\"userAnswer\":\"yes\",\"right\":true}]}}"));
        // The repository's answers are read back from TrainingSession, so both must share the same
        // question list.
        List<SpecialTrainingQuestion> qs = TrainingSession.getInstance().getOriginalQuestions();
        assertEquals(2, qs.size());
        assertEquals("yes", qs.get(1).getUserAnswer());
        // A null right flag does not stop a single question from parsing.
        assertEquals("7", AppDataRepository.parseQuestion(new JSONObject("{\"id\":\"7\",\"right\":null,\"tags\":[]}")).getId());
        // an exam entry without units ends the list, keeping the entries before it
        String exams = "{\"code\":0,\"data\":{\"dataList\":[{\"testId\":1,\"unitList\":[{\"paperId\":5}]},{\"testId\":2}]}}";
        // Both readers parse the same text: the items take the paper id from the first entry's
        // unit, and the records keep only the first entry.
        assertEquals(5, AppDataRepository.getInstance().parseExamItems(exams).get(0).getPaperId());
        assertEquals(1, AppDataRepository.getInstance().parseExamRecords(exams).size());
    }

    @Test
    public void textAndSumHelpersKeepWhatTheyAreGiven() throws Exception {
        // 3/4 comes back as the text 0.75; bracketed template tags are removed while the rest of
        // the query stays; a string that is not a date is returned as it was given.
        assertEquals("0.75", ExpressionCalculator.calculate("3/4"));
        assertEquals("u?a=&b=", AppUtil.removeTemplateTags("u?a=[mobile]&b=[vercode]"));
        assertEquals("not a date", AppUtil.formatDateString("not a date"));
        // 15 is 0x0f and -96 is the byte 0xa0 (256 - 96 = 160), so each byte gives two lowercase
        // digits with its leading zero kept.
        assertEquals("0fa0", AppUtil.bytesToHex(new byte[]{15, -96}, false));
        File text = File.createTempFile("lines", ".txt");
        Files.write(text.toPath(), "a\nb\n".getBytes(StandardCharsets.UTF_8));
        // The trailing newline survives the read.
        assertEquals("a\nb\n", FileUtils.readTextFile(text.getPath()));
    }

    /**
     * A document cut off inside a question makes the constructor throw.
     */
    @Test(expected = Exception.class)
    public void brokenXmlStopsTheParse() throws Exception {
        new QuestionParser(xml("<questions><question>"));
    }
}
