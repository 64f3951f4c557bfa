/*
 * Exercises the local stores the app relies on: listen records, the grade table in AnswerDatabase,
 * the saved playlist, the saved user, the book-list repository and the resource cache. setUp drops
 * four singletons through TestServer.reset, so each test rebuilds them as a new process would.
 * Data they saved on disk stays, and the reload checks depend on that.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.data.AnswerDatabase;
import com.talrotec.kyystuapp.data.AppDataRepository;
import com.talrotec.kyystuapp.data.GradeDatabaseHelper;
import com.talrotec.kyystuapp.data.PlayListStore;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.database.ListenData;
import com.talrotec.kyystuapp.database.ListenDataManager;
import com.talrotec.kyystuapp.model.BookItem;
import com.talrotec.kyystuapp.model.BookListQueryResult;
import com.talrotec.kyystuapp.model.LessonItem;
import com.talrotec.kyystuapp.model.UnitItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

/** The local stores the jobs rest on: databases, the saved playlist, the saved user, the cache. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{UserSession.class, PlayListStore.class, AnswerDatabase.class, ListenDataManager.class}) {
            TestServer.reset(c);
        }
    }

    @Test
    public void listenRecordsAreSavedOncePerQuestionAndFoundAgain() {
        ListenDataManager store = ListenDataManager.getInstance(RuntimeEnvironment.getApplication());
        ListenData first = new ListenData();
        first.setUserName("");
        first.setPaperId(1);
        first.setPartId(2);
        first.setQuestionId(3);
        first.setUserAnswer("A");
        store.saveOrUpdate(first);
        ListenData again = new ListenData();
        again.setUserName("");
        again.setPaperId(1);
        again.setPartId(2);
        again.setQuestionId(3);
        again.setUserAnswer("B");
        // Same paper, part and question as the first record: this save replaces the answer and
        // adds no row.
        store.saveOrUpdate(again);

        // Lookup goes by paper, part and question; a question with no record gives null.
        assertEquals("B", store.findRecord(1, 2, 3).getUserAnswer());
        // One record for the paper confirms that the second save added no duplicate.
        assertEquals(1, store.findByPaper(1).size());
        assertTrue(store.hasPaperRecord(1));
        assertNull(store.findRecord(1, 2, 4));
        // Deleting by paper removes every record of that paper.
        store.deleteByPaper(1);
        assertFalse(store.hasPaperRecord(1));
    }

    @Test
    public void gradesAndAnswersAreSavedUpdatedAndDeleted() {
        String grades = GradeDatabaseHelper.taskGradeTable;
        // Saved under task t1 with key k1. Updates and queries go by key, while deletion goes by
        // task id.
        AnswerDatabase.saveGrade(grades, "t1", "k1", 80);
        AnswerDatabase.updateGrade(grades, "k1", 95.5);
        // Delta 0: the stored value must come back exactly as 95.5.
        assertEquals(95.5, AnswerDatabase.queryGrade(grades, "k1"), 0);
        AnswerDatabase.deleteByTaskId(grades, "t1");
        // After the task is deleted the query no longer returns the value, yet the table itself
        // remains.
        assertNotEquals(95.5, AnswerDatabase.queryGrade(grades, "k1"), 0);
        assertTrue(AnswerDatabase.tableExists(grades));
    }

    @Test
    public void savedPlaylistComesBackWithSpecialCharacters() throws Exception {
        AudioPlayItem item = new AudioPlayItem();
        item.setUnitId(12);
        item.setBookName("Tom & Jerry <1>");
        item.setLessonName("Unit 1");
        assertTrue(PlayListStore.getInstance().addItem(item));
        // Adding the same item again returns false, so the list holds it once.
        assertFalse(PlayListStore.getInstance().addItem(item));

        // A second store is built through the private constructor, outside the singleton, to read
        // the saved list back. The ampersand and angle brackets must survive saving.
        Constructor<PlayListStore> k = PlayListStore.class.getDeclaredConstructor();
        k.setAccessible(true);
        PlayListStore reloaded = k.newInstance();
        assertEquals(1, reloaded.getItems().size());
        assertEquals("Tom & Jerry <1>", reloaded.getItems().get(0).getBookName());
        assertEquals(12, reloaded.getItems().get(0).getUnitId());
    }

    @Test
    public void savedUserIsReadBackByANewSession() throws Exception {
        // Login reply in the shape the session parses, with the id, name and access token under
        // user_info.
        JSONObject login = new JSONObject("{\"sessionKey\":5,\"user_info\":{\"userId\":10001,"
                + "\"username\":\"student01\",\"kyyAccessToken\":\"TOKEN10001\"}}");
        UserSession session = UserSession.getInstance();
        session.setUserInfo(session.parseUserInfo(login));
        session.saveUserInfoJson(login.toString());

        // Dropping the singleton makes the next getInstance read the saved JSON back.
        TestServer.reset(UserSession.class);
        assertEquals("student01", UserSession.getInstance().getUserInfo().getUserName());
        assertEquals("TOKEN10001", UserSession.getInstance().getAccessToken());
        assertEquals(10001, UserSession.getInstance().getSavedUserId());
        // a user folder without its file is passed over in the lookup of cached users
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "user_9").mkdirs();
        assertEquals(10001, UserSession.getInstance().findCachedUser("student01", "").getUserId());
    }

    @Test
    public void aBookListIsKeptWithItsLessonsAndUnits() {
        // A one-book tree: book 1 holds lesson 11, which holds unit 111. The result also lists the
        // lesson and unit flat, and the later lookups find them by parent id.
        BookItem book = new BookItem();
        book.setBookId(1);
        book.setGradeName("三年级");
        LessonItem lesson = new LessonItem();
        lesson.setLessonId(11);
        lesson.setBookId(1);
        lesson.setHasWord(1);
        UnitItem unit = new UnitItem();
        unit.setUnitId(111);
        unit.setLessonId(11);
        unit.setPaperId("p1");
        lesson.setUnitList(new ArrayList<>(Arrays.asList(unit)));
        book.setLessonList(new ArrayList<>(Arrays.asList(lesson)));
        BookListQueryResult result = new BookListQueryResult();
        result.getBookList().add(book);
        result.getLessonList().add(lesson);
        result.getUnitList().add(unit);
        AppDataRepository.getInstance().saveBookList(result);
        assertEquals(1, AppDataRepository.getInstance().getLessonListByBookId(1).size());
        assertEquals(111, AppDataRepository.getInstance().getUnitListByLessonId(11).get(0).getUnitId());
    }


    @Test
    public void cacheSizeCountsTheResourceFoldersAndClearingEmptiesThem() throws Exception {
        // Measured first because earlier tests may leave files. The two writes, one in a nested
        // folder, must add exactly 300 + 200 = 500 bytes.
        long before = StoragePaths.getCacheSize();
        write(new File(StoragePaths.getBookResDir(), "10/1/a.mp3"), 300);
        write(new File(StoragePaths.getListenResDir(), "b.mp3"), 200);
        assertEquals(before + 500, StoragePaths.getCacheSize());
        // Clearing empties both folders, so the size must drop to 0, not return to the earlier
        // value.
        assertTrue(StoragePaths.clearCache());
        assertEquals(0, StoragePaths.getCacheSize());
    }

    /**
     * Creates the parent folders first, then writes the given number of zero bytes.
     */
    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
