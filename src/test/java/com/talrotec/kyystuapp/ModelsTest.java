/*
 * Checks the model classes on their own: SpecialTrainingQuestion must survive a Parcel round trip
 * with its nested options, tags and sub-questions, and its isRight must judge text, choice and
 * parent questions. PayResult must split a result string into its fields. The option and
 * textQuestion helpers build the small fixtures that each test combines.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.talrotec.kyystuapp.model.Option;
import com.talrotec.kyystuapp.model.PayResult;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import com.talrotec.kyystuapp.model.SpecialTrainingTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Every option gets id 7 and content made from its value, so after a round trip only the
     * content and value tell options apart.
     */
    private static Option option(String value) {
        Option o = new Option();
        o.setOptionValue(value);
        o.setId(7);
        o.setContent("选项" + value);
        return o;
    }

    /**
     * A question holding only the right answer and the user's answer, which is the form that the
     * text rules and the sub-questions use.
     */
    private static SpecialTrainingQuestion textQuestion(String answer, String userAnswer) {
        SpecialTrainingQuestion q = new SpecialTrainingQuestion();
        q.setAnswer(answer);
        q.setUserAnswer(userAnswer);
        return q;
    }

    @Test
    public void questionSurvivesAParcelWithItsOptionsTagsAndSubQuestions() {
        SpecialTrainingQuestion q = new SpecialTrainingQuestion();
        q.setId("Q1");
        q.setAnswer("B");
        q.setOptionList(Arrays.asList(option("A"), option("B")));
        q.setUserOption(option("B"));
        SpecialTrainingTag tag = new SpecialTrainingTag();
        tag.setId(3);
        tag.setName("语法");
        q.setTagList(Arrays.asList(tag));
        q.setQuestionList(Arrays.asList(textQuestion("cat", "cat")));

        Parcel p = Parcel.obtain();
        q.writeToParcel(p, 0);
        // Reading would start where writing ended unless the position is reset to 0.
        p.setDataPosition(0);
        SpecialTrainingQuestion back = SpecialTrainingQuestion.CREATOR.createFromParcel(p);

        assertEquals("Q1", back.getId());
        assertEquals(2, back.getOptionList().size());
        assertEquals("选项A", back.getOptionList().get(0).getContent());
        assertEquals("B", back.getUserOption().getOptionValue());
        assertEquals("语法", back.getTagList().get(0).getName());
        assertEquals("cat", back.getQuestionList().get(0).getAnswer());
    }

    @Test
    public void answersAreJudgedByTheirRules() {
        // Each bracketed alternative counts as right and the match ignores case; a blank user
        // answer is judged wrong.
        assertTrue(textQuestion("[big] [large]", "LARGE").isRight());
        assertFalse(textQuestion("[big] [large]", "small").isRight());
        assertFalse(textQuestion("cat", " ").isRight());

        SpecialTrainingQuestion choice = new SpecialTrainingQuestion();
        // Lowercase b still matches option B; with options listed but none picked, the question is
        // wrong.
        choice.setAnswer("b");
        choice.setOptionList(Arrays.asList(option("A"), option("B")));
        assertFalse(choice.isRight());
        choice.setUserOption(option("B"));
        assertTrue(choice.isRight());

        SpecialTrainingQuestion parent = new SpecialTrainingQuestion();
        // One wrong sub-question makes the parent wrong.
        parent.setQuestionList(Arrays.asList(textQuestion("cat", "cat"), textQuestion("dog", "cow")));
        assertFalse(parent.isRight());
    }

    @Test
    public void alipayResultIsSplitIntoItsParts() {
        PayResult r = new PayResult("resultStatus={9000};result={out_trade_no=1};memo={}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("out_trade_no=1", r.getResult());
        // An empty result string leaves the status null rather than empty.
        assertNull(new PayResult("").getResultStatus());
    }
}
