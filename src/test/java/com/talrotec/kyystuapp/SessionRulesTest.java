/*
 * Checks two computations on the session singletons: how TrainingSession replaces compound
 * questions with their sub-questions, and how StudySession parses a semicolon-separated role
 * string and collects the distinct roles of its cartoon lines. Both tests take the object from
 * getInstance, so whatever they set stays in that singleton for later tests in the same process.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyystuapp.data.StudySession;
import com.talrotec.kyystuapp.data.TrainingSession;
import com.talrotec.kyystuapp.model.CartoonSpeedModel;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The computations of the study and training sessions. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    /**
     * Builds a question whose sub-question list is a fresh, mutable ArrayList; called with no subs
     * it gets an empty list, not null.
     */
    private static SpecialTrainingQuestion q(String id, SpecialTrainingQuestion... subs) {
        SpecialTrainingQuestion q = new SpecialTrainingQuestion();
        q.setId(id);
        q.setQuestionList(new ArrayList<>(Arrays.asList(subs)));
        return q;
    }

    @Test
    public void compoundQuestionsAreReplacedByTheirSubQuestions() {
        TrainingSession session = TrainingSession.getInstance();
        session.setType(1);
        session.setQuestions(Arrays.asList(q("A", q("A1"), q("A2")), q("B"), q("C", q("C1"))));
        List<String> ids = new ArrayList<>();
        for (SpecialTrainingQuestion x : session.getActiveQuestions()) {
            ids.add(x.getId());
        }
        // Plain questions come first in input order, then each compound's sub-questions in order:
        // B, then A1 and A2 from A, then C1 from C. A and C themselves are gone.
        assertEquals(Arrays.asList("B", "A1", "A2", "C1"), ids);
        assertTrue(session.hasExpandedQuestions());
    }

    @Test
    public void rolesAreParsedAndCountedOnce() {
        StudySession session = StudySession.getInstance();
        session.parseRoleList("A;B");
        assertEquals(Arrays.asList("A", "B"), session.getRoleList());
        // A string of only separators yields no role, so the list falls back to its single
        // placeholder entry.
        session.parseRoleList(";;");
        assertEquals(Arrays.asList("全部角色"), session.getRoleList());

        List<CartoonSpeedModel> lines = new ArrayList<>();
        for (String role : new String[]{"Tom", "Amy", "Tom"}) {
            CartoonSpeedModel m = new CartoonSpeedModel();
            m.setRole(role);
            lines.add(m);
        }
        session.setCartoonSpeedModels(lines);
        // Compared as sets, so this fixes no order for getDistinctRoles, only that the repeated
        // Tom is counted once.
        assertEquals(new HashSet<>(Arrays.asList("Tom", "Amy")), new HashSet<>(session.getDistinctRoles()));
    }
}
