/*
 * Keeps cached book, film-part and audio lists and the current book, lesson and unit in one shared
 * instance, and turns server JSON, plus one XML reply, into model objects. Book data goes through
 * DbHelper into tables that saveBookList creates on demand. The film, audio and special-word lists
 * are written as raw text to files in the user cache directory and parsed back on load. Selected
 * book ids live in SettingsPrefs, so the lazy getters can restore them after a restart. Question
 * parsers build SpecialTrainingQuestion trees, and the apply methods then number them, flatten
 * compound questions into their sub-questions, restore answers from AnswerDatabase or from server
 * answer lists, and hand the results to TrainingSession. The homework parsers each finish by
 * calling one apply method once parsing succeeds, and most parsers catch their own exceptions and
 * return a partly filled or empty result instead of throwing.
 */
package com.talrotec.kyystuapp.data;

import android.text.TextUtils;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.ActivityDetailItem;
import com.talrotec.kyystuapp.model.ActivityDetailResGroupItem;
import com.talrotec.kyystuapp.model.ActivityDetailResItem;
import com.talrotec.kyystuapp.model.ActivityItem;
import com.talrotec.kyystuapp.model.AdvertismentItem;
import com.talrotec.kyystuapp.model.AlbumModel;
import com.talrotec.kyystuapp.model.AudioListQueryResult;
import com.talrotec.kyystuapp.model.BookItem;
import com.talrotec.kyystuapp.model.BookListQueryResult;
import com.talrotec.kyystuapp.model.CartoonSpeedModel;
import com.talrotec.kyystuapp.model.ExamItem;
import com.talrotec.kyystuapp.model.ExamRecordItem;
import com.talrotec.kyystuapp.model.FightingAccountData;
import com.talrotec.kyystuapp.model.FightingBookItem;
import com.talrotec.kyystuapp.model.FightingResultInfo;
import com.talrotec.kyystuapp.model.ImitationModel;
import com.talrotec.kyystuapp.model.IntegrationValue;
import com.talrotec.kyystuapp.model.LessonItem;
import com.talrotec.kyystuapp.model.ListenActionItem;
import com.talrotec.kyystuapp.model.ListenPaperModel;
import com.talrotec.kyystuapp.model.ListenPartModel;
import com.talrotec.kyystuapp.model.ListenQuestionItem;
import com.talrotec.kyystuapp.model.ListenTestItem;
import com.talrotec.kyystuapp.model.MenuViewItem;
import com.talrotec.kyystuapp.model.Option;
import com.talrotec.kyystuapp.model.OrderItem;
import com.talrotec.kyystuapp.model.PageModel;
import com.talrotec.kyystuapp.model.PaperListModel;
import com.talrotec.kyystuapp.model.PartItem;
import com.talrotec.kyystuapp.model.PartListQueryResult;
import com.talrotec.kyystuapp.model.PayChannelQueryResult;
import com.talrotec.kyystuapp.model.PayQueryResult;
import com.talrotec.kyystuapp.model.ProductItem;
import com.talrotec.kyystuapp.model.QueryResult;
import com.talrotec.kyystuapp.model.QuestionListItem;
import com.talrotec.kyystuapp.model.RecordPartItem;
import com.talrotec.kyystuapp.model.SpecialTraining;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import com.talrotec.kyystuapp.model.SpecialTrainingTag;
import com.talrotec.kyystuapp.model.SpecialWordItem;
import com.talrotec.kyystuapp.model.SpecialWordQueryResult;
import com.talrotec.kyystuapp.model.StageItem;
import com.talrotec.kyystuapp.model.TaskItem;
import com.talrotec.kyystuapp.model.TaskRemarkItem;
import com.talrotec.kyystuapp.model.TaskResultItem;
import com.talrotec.kyystuapp.model.TrainningReportButtonResult;
import com.talrotec.kyystuapp.model.UnitItem;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.model.UserInfoExpand;
import com.talrotec.kyystuapp.model.WXPrePayQueryResult;
import com.talrotec.kyystuapp.model.homework.HomeworkModel;
import com.talrotec.kyystuapp.model.schoolwork.SchoolworkModel;
import com.talrotec.kyystuapp.model.schoolwork.SchoolworkResult;
import com.talrotec.kyystuapp.model.ui.CartoonListModel;
import com.talrotec.kyystuapp.utils.DbHelper;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reached through getInstance; the constructor is private. The instance fields are caches that
 * start null and are filled on first use by the getters or by the save and load methods.
 * clearCachedBooks and clearAllCache reset them without touching the database, files or
 * preferences, so a later getter call reloads from those stores.
 */
public class AppDataRepository {
	/**
	 * Created on the first getInstance call and never reassigned afterwards.
	 */
	private static AppDataRepository instance = null;
	/**
	 * Book-list header plus its book list. It is set by saveBookList, readBookList and
	 * getBookListResult, and getRecentlyUseBooks reads it through getBookListResult.
	 */
	private BookListQueryResult bookListResult;
	/**
	 * Parsed contents of the film list file. It is replaced whenever loadPartListFromFile finds a
	 * readable file, including right after saveFilmListFile.
	 */
	private PartListQueryResult partListResult;
	/**
	 * Parsed contents of the audio list file. It is replaced by loadAudioListFromFile, which
	 * saveAudioListFile also calls after writing.
	 */
	private AudioListQueryResult audioListResult;
	/**
	 * These three books are resolved lazily from the ids their setters store in preferences. Each
	 * stays null while the stored id is 0 or no book row matches, so every getter call retries the
	 * lookup.
	 */
	private BookItem topicBook;
	private BookItem lastUseBook;
	private BookItem trainBook;
	/**
	 * Held only in memory: set by setCurrentLesson or moveToAdjacentLesson, not written to
	 * preferences, and cleared by clearCachedBooks.
	 */
	private LessonItem currentLesson;
	private UnitItem currentUnit;
	/**
	 * Each of these file names is joined to StoragePaths.getUserCacheDir() with a "/". Each file
	 * holds the raw server text, so it can be parsed again on the next load.
	 */
	private String filmListFileName = "filmList.json";
	private String audioListFileName = "audioList.json";
	private String specialWordListFileName = "specialWordList.json";

	private AppDataRepository() {
		
	}
	
	/**
	 * Returns the cached training book; otherwise looks up the id stored by setTrainBook. An id of
	 * 0, the default when nothing was stored, means no book and skips the query. A stored id whose
	 * row has since been deleted leaves the field null, and the method returns null.
	 */
	public BookItem getTrainBook() {
		if (trainBook == null){
			Long trainBookId = SettingsPrefs.readLong(MainApplication.getInstance(),
					"_SETTING_LAST_USE_BOOK_TRAIN", 0l);
			if (trainBookId != 0){
				trainBook = getBookById(trainBookId);
			}
		}
		return trainBook;
	}

	/**
	 * Caches the book and stores its id, so getTrainBook can find it again after the cache is
	 * cleared or the process restarts. book must be non-null because its id is read.
	 */
	public void setTrainBook(BookItem book) {
		trainBook = book;
		SettingsPrefs.writeLong(MainApplication.getInstance(), "_SETTING_LAST_USE_BOOK_TRAIN", book.getBookId());
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static AppDataRepository getInstance() {
		if (instance == null) {
			instance = new AppDataRepository();
		}
		return instance;
	}

	/**
	 * Replaces the stored header rows: the delete runs with an empty condition before the save,
	 * and loadBookListResult and readBookList read only the first row they get back. Only the
	 * BookListQueryResult row is written here; books, lessons and units go through saveBookList.
	 */
	public void saveBookListResult(BookListQueryResult result) {
		String dbName = DbHelper.dbName;
		DbHelper.getInstance().deleteByClass(dbName, BookListQueryResult.class, "");
		DbHelper.getInstance().save(dbName, result);
	}

	/**
	 * Applies a server book list to the database and the cache. Books flagged isDel are removed
	 * together with their lessons and units, the three tables are created if absent, the rest is
	 * upserted with saveOrUpdateAll, and the result becomes bookListResult. queryResult is
	 * expected to come from parseBookList, which fills the flat lesson and unit lists and hangs
	 * each lesson's units on it; the delete pass walks those nested lists.
	 */
	public void saveBookList(BookListQueryResult queryResult) {
		AppLogger.logInfo("saveBookList_start");
		String dbName = DbHelper.dbName;
		
		AppLogger.logInfo("saveBookList_delete_start");
		List<BookItem> deleteBooks = new ArrayList<BookItem>();
		List<LessonItem> deleteLessons = new ArrayList<LessonItem>();
		List<UnitItem> deleteUnits = new ArrayList<UnitItem>();
		
		// Collects each deleted book with every lesson under it and every unit under those
		// lessons. For example, a deleted book with two lessons of three units each adds 1 book, 2
		// lessons and 6 units to the delete lists.
		for (int i = 0; i < queryResult.getBookList().size(); ++i){
			BookItem book = queryResult.getBookList().get(i);
			if (book.isDel()){
				deleteBooks.add(book);
				deleteLessons.addAll(book.getLessonList());
				
				for (int j = 0 ; j < book.getLessonList().size(); ++j){
					deleteUnits.addAll(book.getLessonList().get(j).getUnitList());
				}
			}
		}
		// Drops the deleted items from the flat lists before the upserts below; otherwise
		// saveOrUpdateAll would write them back right after they were deleted.
		queryResult.getBookList().removeAll(deleteBooks);
		queryResult.getLessonList().removeAll(deleteLessons);
		queryResult.getUnitList().removeAll(deleteUnits);
		
		DbHelper.getInstance().deleteAll(dbName, deleteBooks);
		DbHelper.getInstance().deleteAll(dbName, deleteLessons);
		DbHelper.getInstance().deleteAll(dbName, deleteUnits);
		AppLogger.logInfo("saveBookList_delete_end");
		
		// save or update
		boolean bookTableExists = DbHelper.getInstance().tableExists(dbName, BookItem.class);
		// Created with raw SQL whose primary key is the pair (bookId, gradeName). The same bookId
		// can therefore be stored once per grade name, and getBookById returns whichever such row
		// comes first.
		if ((!bookTableExists)) {
				DbHelper.getInstance().execSql(
				dbName, "CREATE TABLE book_list ( bookId INT,bookName TEXT,"
				+ "bookType INT, orderId INT, picurl TEXT,gradeName TEXT,"
				+ "isDel TEXT,CONSTRAINT pk_book_list PRIMARY KEY ( bookId, gradeName ) "
				+ ");");
		}
		// Books are written first, then lessons, then units, each after its own table check, so a
		// table always exists before its rows are saved.
		DbHelper.getInstance().saveOrUpdateAll(dbName, queryResult.getBookList());
		
		//  保存课程
		boolean lessonTableExists = DbHelper.getInstance().tableExists(
				dbName, LessonItem.class);
		// Lesson rows are keyed by (lessonId, bookId), matching the bookId that parseBookList
		// copies from the parent book into each lesson.
		if ((!lessonTableExists)) {
			DbHelper.getInstance().execSql(
					dbName,
					"CREATE TABLE " + "lesson_list ( lessonId INT,bookId INT,"
							+ "wordSize INT, textSize INT,lessonName TEXT,lessonNo TEXT,"
							+ "CONSTRAINT pk_lesson_list PRIMARY KEY ( lessonId, bookId ) );");
		}
		DbHelper.getInstance().saveOrUpdateAll(dbName, queryResult.getLessonList());
		
		//  保存单元
		boolean unitTableExists = DbHelper.getInstance().tableExists(
				dbName, UnitItem.class);
		// Unit rows are keyed by (unitId, lessonId). parseBookList leaves taskId, score,
		// actionType and questionIds unset on the units it builds, so those columns get whatever
		// the unit objects hold by default.
		if ((!unitTableExists)) {
			DbHelper.getInstance().execSql(
					dbName,
					"CREATE TABLE unit_list ( unitId INT,lessonId INT,unitType INT, actionType INT,"
							+ "taskId INT,score INT,submitTaskTime INT,"
							+ "unitName TEXT,content TEXT,picurl TEXT,zipFile TEXT,questionIds TEXT,lessonNo TEXT,objId TEXT,"
							+ "CONSTRAINT pk_unit_list PRIMARY KEY ( unitId, lessonId ) "
							+ ");");
		}
		DbHelper.getInstance().saveOrUpdateAll(dbName, queryResult.getUnitList());
		queryResult.clearCache();
		// The saved result becomes the cache, so getBookListResult returns it without a database
		// read. Its book list is the filtered one in server order, not the orderId order that
		// readBookList produces.
		bookListResult = queryResult;
		AppLogger.logInfo("saveBookList_end");
	}

	/**
	 * Returns the first stored header row, or null when none is stored or findAll returns null.
	 * Unlike readBookList, it neither attaches books nor updates the cache.
	 */
	public BookListQueryResult loadBookListResult() {
		List<BookListQueryResult> bookListResults = (List<BookListQueryResult>) DbHelper.getInstance()
				.findAll(DbHelper.dbName, BookListQueryResult.class);
		if (bookListResults != null && bookListResults.size() > 0) {
			BookListQueryResult ret = bookListResults.get(0);
			return ret;
		}
		return null;
	}
	
	/**
	 * Rebuilds the cache from the database: books are read sorted on the orderId column and
	 * attached to the first stored header row, which then replaces bookListResult. With no header
	 * row, the books read are discarded and the current cache value, possibly null, is returned
	 * unchanged. Lessons and units are not loaded here; the two query helpers below fetch them on
	 * demand.
	 */
	public BookListQueryResult readBookList() {
		AppLogger.logInfo("readBookList_start");
		List<BookItem> bookItemList = (List<BookItem>) DbHelper.getInstance().findAllOrderBy(DbHelper.dbName, BookItem.class, "orderId", false);
		
		List<BookListQueryResult> bookListResults = (List<BookListQueryResult>) DbHelper.getInstance()
				.findAll(DbHelper.dbName, BookListQueryResult.class);
		if (bookListResults != null && bookListResults.size() > 0) {
			bookListResult = bookListResults.get(0);
			bookListResult.setBookList(bookItemList);
		}
		AppLogger.logInfo("readBookList_end");
		return bookListResult;
	}
	
	/**
	 * Queries lessons by the bookId column that parseBookList copies from the parent book.
	 * hasAdjacentLesson and moveToAdjacentLesson use the order of this result as the lesson order.
	 */
	public List<LessonItem> getLessonListByBookId(long bookId){
		return (List<LessonItem>) DbHelper.getInstance().findAllWhere(DbHelper.dbName, LessonItem.class,
				WhereBuilder.b("bookId", "=", bookId));
	}
	
	/**
	 * Matches on the unit's own lessonId, which parseBookList takes from the unit JSON rather than
	 * from the enclosing lesson. Units are therefore found under the lessonId the server put on
	 * them.
	 */
	public List<UnitItem> getUnitListByLessonId(long lessonId){
		return (List<UnitItem>) DbHelper.getInstance().findAllWhere(DbHelper.dbName, UnitItem.class,
				WhereBuilder.b("lessonId", "=", lessonId));
	}

	/**
	 * Forgets the cached selections first, then drops the header, book, lesson and unit tables.
	 * The preference ids of the last-used, topic and training books survive, so once saveBookList
	 * recreates the tables the lazy getters can find those books again.
	 */
	public void clearBookData() {
		DbHelper.getInstance();
		String dbName = DbHelper.dbName;
		clearCachedBooks();
		DbHelper.getInstance().dropTable(dbName, BookListQueryResult.class);
		DbHelper.getInstance().dropTable(dbName, BookItem.class);
		DbHelper.getInstance().dropTable(dbName, LessonItem.class);
		DbHelper.getInstance().dropTable(dbName, UnitItem.class);
	}

	/**
	 * Loads the book list from the database on first use. The method is synchronized, so a second
	 * caller waits for the first read and then sees its result. When the database holds no header
	 * row the field stays null, and the next call tries again.
	 */
	public synchronized BookListQueryResult getBookListResult() {
		if (bookListResult == null) {
			bookListResult = readBookList();
		}
		return bookListResult;
	}

	/**
	 * Builds a three-level book, lesson and unit tree from the server JSON. It also returns flat
	 * lesson and unit lists in the same traversal order, which saveBookList upserts. Missing keys
	 * fall back to opt defaults (0, false or an empty string), and a missing bookList, lessonList
	 * or unitList array just yields no children.
	 */
	public static BookListQueryResult parseBookList(String json, Map<Long, Long> hasReadedMap) {
		BookListQueryResult result = new BookListQueryResult();
		try {
			JSONObject jsonBookList = new JSONObject(json);
			boolean _result = jsonBookList.optBoolean("result");
			String timestamp = jsonBookList.optString("timestamp");
			long bookSize = jsonBookList.optLong("bookSize");
			long pageNum = jsonBookList.optLong("pageNum");
			long totalPage = jsonBookList.optLong("totalPage");
			result.setResult(_result);
			result.setTimestamp(timestamp);
			result.setBookSize(bookSize);
			result.setTotalPage(totalPage);
			result.setPageNum(pageNum);

			List<BookItem> bookList = new ArrayList<BookItem>();
			List<LessonItem> allLessonList = new ArrayList<LessonItem>();
			List<UnitItem> allUnitList = new ArrayList<UnitItem>();
			
			// for book list
			JSONArray jsonArrayOfBook = jsonBookList.optJSONArray("bookList");
			for (int i = 0; jsonArrayOfBook != null && i < jsonArrayOfBook.length(); ++i) {
				JSONObject jsonBookObj = jsonArrayOfBook.getJSONObject(i);
				long bookId = jsonBookObj.optLong("bookId");
				long bookType = jsonBookObj.optLong("bookType");
				long orderId = jsonBookObj.optLong("orderId");
				boolean isDel = jsonBookObj.optBoolean("isDel");
				String bookName = jsonBookObj.optString("bookName");
				String bookPicUrl = jsonBookObj.optString("picurl");
				String gradeName = jsonBookObj.optString("gradeName");
				BookItem book = new BookItem();
				book.setBookId(bookId);
				book.setBookType(bookType);
				book.setOrderId(orderId);
				book.setDel(isDel);
				book.setBookName(bookName);
				book.setPicurl(bookPicUrl);
				book.setGradeName(gradeName);
				List<LessonItem> lessonList = new ArrayList<LessonItem>();

				// for lesson list
				JSONArray jsonArrayOfLesson = jsonBookObj
						.optJSONArray("lessonList");
				for (int j = 0; jsonArrayOfLesson != null
						&& j < jsonArrayOfLesson.length(); ++j) {
					JSONObject jsonLesson = jsonArrayOfLesson.getJSONObject(j);
					long lessonId = jsonLesson.optLong("lessonId");
					String lessonName = jsonLesson.optString("lessonName");
					String lessonNo = jsonLesson.optString("lessonNo");
					LessonItem lesson = new LessonItem();
					lesson.setLessonId(lessonId);
					lesson.setLessonName(lessonName);
					lesson.setLessonNo(lessonNo);
					// The lesson's bookId comes from the enclosing book, not from the lesson JSON,
					// which keeps getLessonListByBookId consistent with the tree.
					lesson.setBookId(bookId);
					List<UnitItem> unitList = new ArrayList<UnitItem>();

					int textSize = 0;
					int wordSize = 0;
					JSONArray jsonArrayOfUnit = jsonLesson
							.optJSONArray("unitList");
					for (int k = 0; jsonArrayOfUnit != null
							&& k < jsonArrayOfUnit.length(); ++k) {
						JSONObject jsonUnit = jsonArrayOfUnit.getJSONObject(k);
						long unitId = jsonUnit.optLong("unitId");
						String unitName = jsonUnit.optString("unitName");
						long unitType = jsonUnit.optLong("unitType");
						String content = jsonUnit.optString("content");
						// The unit's lessonId is read from the unit's own JSON. When that key is
						// missing it becomes 0, and the unit no longer matches its lesson in
						// getUnitListByLessonId.
						long lessonId2 = jsonUnit.optLong("lessonId");
						String picurl = jsonUnit.optString("picurl");
						String zipFile = jsonUnit.optString("zipFile");
						UnitItem unit = new UnitItem();
						unit.setUnitId(unitId);
						unit.setUnitName(unitName);
						unit.setUnitType(unitType);
						unit.setContent(content);
						unit.setLessonId(lessonId2);
						unit.setPicurl(picurl);
						unit.setZipFile(zipFile);

						unitList.add(unit);
						// Each lesson counts its units by type: unitType 0 adds to wordSize, 1
						// adds to textSize, and any other type counts toward neither. For example,
						// types 0, 0, 1 and 5 give wordSize 2 and textSize 1.
						if (unitType == 0) {
							wordSize++;
						} else if (unitType == 1) {
							textSize++;
						}
					}
					allUnitList.addAll(unitList);
					lesson.setWordSize(wordSize);
					lesson.setTextSize(textSize);
					lesson.setUnitList(unitList);
					lessonList.add(lesson);
				}
				allLessonList.addAll(lessonList);
				book.setLessonList(lessonList);
				bookList.add(book);
			}
			// The lists are attached only here, so an exception while walking the arrays returns a
			// result with the header fields but without these three lists.
			result.setBookList(bookList);
			result.setLessonList(allLessonList);
			result.setUnitList(allUnitList);

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Overwrites the special-word cache file with the raw server text. It is encoded with the
	 * platform default charset, which readFileToString also uses to decode it. Write errors are
	 * printed and swallowed, so a caller cannot tell whether the file was updated;
	 * loadSpecialWordList then reads the previous contents or nothing.
	 */
	public void saveSpecialWordFile(String content){
		File listFile = new File(StoragePaths.getUserCacheDir() + "/"
				+ specialWordListFileName);
		
		try{
			FileOutputStream out = new FileOutputStream(listFile);
			out.write(content.getBytes());
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the cache file is missing or unreadable. Otherwise returns the parsed
	 * result, because parseSpecialWords returns an object even for bad JSON, with its result flag
	 * false.
	 */
	public SpecialWordQueryResult loadSpecialWordList()
	{
		String listFileFullPath = StoragePaths.getUserCacheDir() + "/"
				+ specialWordListFileName;
		
		String content = readFileToString(listFileFullPath);
		
		SpecialWordQueryResult result = null;
		if(content != null){
			result = parseSpecialWords(content);
		}
		
		return result;
	}

	/**
	 * Parses a top-level array of activities and puts those whose cityId equals the given cityId
	 * first, keeping server order inside each group. cityId must be non-null, since equals is
	 * called on it. On a parse error the result flag becomes false, but the items already sorted
	 * into the two groups are still returned.
	 */
	public static QueryResult parseActivityList(String json, String cityId) {
		QueryResult queryResult = new QueryResult();
		List<ActivityItem> list = new ArrayList<ActivityItem>();
		List<ActivityItem> hometownList = new ArrayList<ActivityItem>();
		List<ActivityItem> otherCityList = new ArrayList<ActivityItem>();
		
		try {
			JSONArray jsonArray = new JSONArray(json);
			queryResult.setResult(true);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int stageId = jsonObject.optInt("stageId");
				int id = jsonObject.optInt("id");
				int status = jsonObject.optInt("status");
				int activityType = jsonObject.optInt("activityType");
				long startTime = jsonObject.optLong("startTime");
				long endTime = jsonObject.optLong("endTime");
				String ncityId = jsonObject.optString("cityId");
				String desc = jsonObject.optString("description");
				String name = jsonObject.optString("name");
				String bigPicUrl = jsonObject.optString("img");
				String smallPicUrl = jsonObject.optString("smallImg");
				String statusDesc = jsonObject.optString("statusDesc");
				String adverUrl = jsonObject.optString("url");
				String organizer = jsonObject.optString("organizer");
				int isHomeSize = jsonObject.optInt("isHome");
				// isHome and isHot are true only for the integer 1. Missing keys read as 0, and
				// any number other than 1 reads as false.
				boolean isHome = (isHomeSize == 1)? true:false;
				int isHotSize = jsonObject.optInt("isHot");
				boolean isHot = isHotSize == 1? true:false;
				
				ActivityItem item = new ActivityItem();
				item.setStageId(stageId);
				item.setStartTime(startTime);
				item.setEndTime(endTime);
				item.setId(id);
				item.setCityId(ncityId);
				item.setDesc(desc);
				item.setName(name);
				item.setPicUrl(bigPicUrl);
				item.setStatus(status);
				item.setStatusDesc(statusDesc);
				item.setActivityType(activityType);
				item.setHome(isHome);
				item.setHot(isHot);
				item.setSmallPicUrl(smallPicUrl);
				item.setUrl(adverUrl);
				item.setOrganizer(organizer);
				
				// Example: activities in cities A, B and A with cityId A come back as the first A,
				// the second A, then B.
				if (cityId.equals(ncityId)) {
					hometownList.add(item);
				}else {
					otherCityList.add(item);
				}
			}
		} catch (Exception e) {
			queryResult.setResult(false);
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		list.addAll(hometownList);
		list.addAll(otherCityList);
		queryResult.setObject(list);
		return queryResult;
	}
	
	/**
	 * Uses the same field mapping as parseActivityList but keeps the server order, with no city
	 * grouping. Items parsed before an error are still returned, with the result flag false.
	 */
	public static QueryResult parseActivities(String json) {
		QueryResult queryResult = new QueryResult();
		List<ActivityItem> list = new ArrayList<ActivityItem>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			queryResult.setResult(true);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int stageId = jsonObject.optInt("stageId");
				int id = jsonObject.optInt("id");
				int status = jsonObject.optInt("status");
				int activityType = jsonObject.optInt("activityType");
				long startTime = jsonObject.optLong("startTime");
				long endTime = jsonObject.optLong("endTime");
				String ncityId = jsonObject.optString("cityId");
				String desc = jsonObject.optString("description");
				String name = jsonObject.optString("name");
				String bigPicUrl = jsonObject.optString("img");
				String smallPicUrl = jsonObject.optString("smallImg");
				String statusDesc = jsonObject.optString("statusDesc");
				String adverUrl = jsonObject.optString("url");
				String organizer = jsonObject.optString("organizer");
				int isHomeSize = jsonObject.optInt("isHome");
				boolean isHome = (isHomeSize == 1)? true:false;
				int isHotSize = jsonObject.optInt("isHot");
				boolean isHot = isHotSize == 1? true:false;
				
				ActivityItem item = new ActivityItem();
				item.setStageId(stageId);
				item.setStartTime(startTime);
				item.setEndTime(endTime);
				item.setId(id);
				item.setCityId(ncityId);
				item.setDesc(desc);
				item.setName(name);
				item.setPicUrl(bigPicUrl);
				item.setStatus(status);
				item.setStatusDesc(statusDesc);
				item.setActivityType(activityType);
				item.setHome(isHome);
				item.setHot(isHot);
				item.setSmallPicUrl(smallPicUrl);
				item.setUrl(adverUrl);
				item.setOrganizer(organizer);
				
				list.add(item);
			}
		} catch (Exception e) {
			queryResult.setResult(false);
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		queryResult.setObject(list);
		return queryResult;
	}

	/**
	 * Expects a top-level array; each element's img becomes picUrl and its url becomes adverUrl. A
	 * body that is not an array sets the result flag false and returns an empty list.
	 */
	public static QueryResult parseAdvertisementResult(String json) {
		QueryResult queryResult = new QueryResult();
		List<AdvertismentItem> list = new ArrayList<AdvertismentItem>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			queryResult.setResult(true);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				AdvertismentItem item = new AdvertismentItem();
				String bigPicUrl = jsonObject.optString("img");
				String adverUrl = jsonObject.optString("url");
				item.setAdverUrl(adverUrl);
				item.setPicUrl(bigPicUrl);
				list.add(item);
			}
		} catch (Exception e) {
			queryResult.setResult(false);
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		queryResult.setObject(list);
		return queryResult;
	}
	
	/**
	 * Variant for an array already taken out of a larger response. A null array makes length()
	 * throw a NullPointerException, which the catch below turns into an empty list; there is no
	 * result flag to report it.
	 */
	public static List<AdvertismentItem> parseAdvertisements(JSONArray jsonArray) {
		List<AdvertismentItem> list = new ArrayList<AdvertismentItem>();
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				AdvertismentItem item = new AdvertismentItem();
				String bigPicUrl = jsonObject.optString("img");
				String adverUrl = jsonObject.optString("url");
				item.setAdverUrl(adverUrl);
				item.setPicUrl(bigPicUrl);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	/**
	 * Splits the word list into two maps keyed by word: keyType V goes to the V map, N goes to the
	 * N map, and any other keyType is dropped. A word listed twice with the same keyType keeps the
	 * later entry; for example, "run" at level 1 and then at level 3 is stored at level 3. Both
	 * maps are set even on failure, holding whatever was parsed before the error.
	 */
	public static SpecialWordQueryResult parseSpecialWords(String json) {
		SpecialWordQueryResult queryResult = new SpecialWordQueryResult();
		Map<String, SpecialWordItem> vMap = new HashMap<String, SpecialWordItem>();
		Map<String, SpecialWordItem> nMap = new HashMap<String, SpecialWordItem>();
		
		try {
			JSONArray jsonArray = new JSONArray(json);
			queryResult.setResult(true);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String word = jsonObject.optString("word");
				String keyType = jsonObject.optString("keyType");
				String formula = jsonObject.optString("formula");
				int level = jsonObject.optInt("level");
				
				SpecialWordItem item = new SpecialWordItem();
				item.setWord(word);
				item.setKeyType(keyType);
				item.setFormula(formula);
				item.setLevel(level);
				if ("V".equals(keyType)) {
					vMap.put(word, item);
				}else if ("N".equals(keyType)) {
					nMap.put(word, item);
				}
			}
		} catch (Exception e) {
			queryResult.setResult(false);
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		queryResult.setVMap(vMap);
		queryResult.setNMap(nMap);
		
		return queryResult;
	}
	
	
	
	
	/**
	 * Builds the user profile from the data object. msg is copied only for a non-zero code, so on
	 * success userMsg is empty. data is read with optString and parsed again, which accepts both a
	 * nested object and a string holding one. A missing data key gives an empty string, the parse
	 * throws, and the method returns null; missing doubles become NaN before the float casts.
	 */
	public static UserInfoExpand parseUserInfo(String json) {
		UserInfoExpand info = null;
		try {
			JSONObject jsonInfo = new JSONObject(json);
			String userMsg = "";
			int code = jsonInfo.optInt("code");
			if (code != 0){
				userMsg = jsonInfo.optString("msg");
			}
			
			String data = jsonInfo.optString("data");
			JSONObject dataObject = new JSONObject(data);
			String schoolName = dataObject.optString("schoolName");
			String className = dataObject.optString("className");
			String realName = dataObject.optString("realName");
			String picUrl = dataObject.optString("userImg");
			String loginName = dataObject.optString("loginName");
			int classId = dataObject.optInt("classId");
			int gradeId = dataObject.optInt("gradeId");
			String phoneNo = dataObject.optString("phoneNo");
			double weekScore = dataObject.optDouble("weekScore");
			long weekCount = dataObject.optLong("weekCount");
			long userId = dataObject.optLong("id");
			long allCount = dataObject.optLong("allCount");
			long yesterdayCount = dataObject.optLong("yesterdayCount");
			double avgScore = dataObject.optDouble("avgScore");
			double yesterdayScore = dataObject.optDouble("yesterdayScore");
			long leaf = dataObject.optLong("leaf");
			long tree = dataObject.optLong("tree");
			info = new UserInfoExpand();
			info.setUserMsg(userMsg);
			info.setSchoolName(schoolName);
			info.setClassName(className);
			info.setUserName(realName);
			info.setPicUrl(picUrl);
			info.setLoginName(loginName);
			info.setWeekCount(weekCount);
			info.setWeekScore((float)weekScore);
			info.setUserId(userId);
			info.setAllCount(allCount);
			info.setYesterdayCount(yesterdayCount);
			info.setYesterdayScore((float)yesterdayScore);
			info.setAvgScore((float)avgScore);
			info.setLeaf(leaf);
			info.setTree(tree);
			info.setPhoneNo(phoneNo);
			info.setClassId(classId);
			info.setGradeId(gradeId);
		} catch (Exception e) {
			info = null;
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		return info;
	}
	
	/**
	 * Returns up to three books of the given bookType: the saved recent ids first, then, if there
	 * are fewer than three, books of that type in the user's grade, then books of that type in any
	 * grade, in book-list order and without duplicates. The ids are then resolved against the
	 * cached book list, and ids with no matching book are dropped. The resolved list is saved
	 * back, so filler books become the stored recents. A saved list longer than three is not cut.
	 */
	public List<BookItem> getRecentlyUseBooks(long bookType) {
		List<String> recentlyUseBooks = new ArrayList<String>();
		Map<String, String> recentlyUseBookIdMap = new HashMap<String, String>();

		// 获取保存的最近期刊id列表
		String prefsKey = "RecentlyUseBookList_" + bookType;
		String bookIds = SettingsPrefs.readString(MainApplication.getInstance(), prefsKey, "");
		AppLogger.logInfo("getRecentlyUseBookList, value=" + bookIds);
		// Splitting an empty preference yields one empty string, which the trim check below
		// discards.
		String[] items = bookIds.split("@");
		for (int i = 0; i < items.length; ++i) {
			String bookId = items[i];

			if (bookId.trim().length() > 0) {
				recentlyUseBooks.add(bookId);
				recentlyUseBookIdMap.put(bookId, "1");
			}
		}
		if (recentlyUseBooks.size() < 3) {
			BookListQueryResult bookListResult = AppDataRepository.getInstance().getBookListResult();
			if (bookListResult != null) {
				// Reached only when fewer than three ids were saved. userInfo and each book's
				// gradeName must then be non-null, because equals is called on them.
				UserInfo userInfo = UserSession.getInstance().getUserInfo();
				List<BookItem> bookList = bookListResult.getBookList();
				for (int i = 0; i < bookList.size(); ++i) {
					BookItem book = bookList.get(i);
					if (book.getGradeName().equals(userInfo.getGradeName())
							&& book.getBookType() == bookType) {
						// The map of ids already chosen keeps the grade pass and the any-grade
						// pass from adding the same book twice. Example: saved "5", grade books 5
						// and 8, and other books 9 and 11 give 5, 8, 9.
						if (recentlyUseBookIdMap.get(book.getBookId() + "") == null) {
							recentlyUseBooks.add(book.getBookId() + "");
							recentlyUseBookIdMap.put(book.getBookId() + "", "1");
							if (recentlyUseBooks.size() >= 3) {
								break;
							}
						}
					}
				}
				
				if (recentlyUseBooks.size() < 3) {
					for (int i = 0; i < bookList.size(); ++i) {
						BookItem book = bookList.get(i);
						if (book.getBookType() == bookType) {
							if (recentlyUseBookIdMap.get(book.getBookId() + "") == null) {
								recentlyUseBooks.add(book.getBookId() + "");
								recentlyUseBookIdMap.put(book.getBookId() + "", "1");
								if (recentlyUseBooks.size() >= 3) {
									break;
								}
							}
						}
					}
				}
			}
		}
		
		// Resolution keeps the order of the id list, not the order of the cached book list.
		List<BookItem> retBooks = new ArrayList<BookItem>();
		BookListQueryResult bookListResult = AppDataRepository.getInstance().getBookListResult();
		if (bookListResult != null){
			List<BookItem> localBookItemList = bookListResult.getBookList();
			AppLogger.logInfo("local bookItemList size=" + localBookItemList.size());	
			for (int i = 0; i < recentlyUseBooks.size(); ++i){
				String bookId = recentlyUseBooks.get(i);
				for (int j = 0; j < localBookItemList.size(); ++j){
					BookItem item = localBookItemList.get(j);
					if (bookId.equals(item.getBookId() + "") ){
						retBooks.add(item);
						break;
					}
				}
			}
		}
		
		// Saving the resolved list drops ids that no longer exist locally and keeps the filler
		// books chosen above.
		saveRecentlyUseBooks(bookType, retBooks);
		return retBooks;
	}

	/**
	 * Stores the ids joined with "@"; for example, books 12, 7 and 30 become "12@7@30". An empty
	 * list stores an empty string, which getRecentlyUseBooks reads as no saved ids.
	 */
	public void saveRecentlyUseBooks(long bookType, List<BookItem> books) {
		String prefsKey = "RecentlyUseBookList_" + bookType;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < books.size(); ++i) {
			sb.append(books.get(i).getBookId());
			if (i != books.size() - 1) {
				sb.append("@");
			}
		}
		SettingsPrefs.writeString(MainApplication.getInstance(), prefsKey, sb.toString());
	}
	
	/**
	 * Returns 0, the default, when no audio book id has been stored.
	 */
	public static long getSelectBookIdAudio() {
		long bookId = SettingsPrefs.readLong(MainApplication.getInstance(),
				"SelectBookIdAudio", 0l);
		AppLogger.logInfo("getSelectBookIdAudio, value=" + bookId);
		return bookId;
	}

	/**
	 * Returns the first row with this bookId, or null when there is none. Because book rows are
	 * keyed by bookId and gradeName together, several rows can share an id, and which comes first
	 * is up to the database query.
	 */
	public static BookItem getBookById(long bookId) {
		List<BookItem> itemList = (List<BookItem>) DbHelper.getInstance().findAllWhere(DbHelper.dbName, BookItem.class,
				WhereBuilder.b("bookId", "=", bookId));
		if (itemList == null || itemList.size() == 0){
			return null;
		}	
		
		return itemList.get(0);
	}

	public static void setSelectBookIdAudio(long bookId) {
		SettingsPrefs.writeLong(MainApplication.getInstance(), "SelectBookIdAudio", bookId);
	}

	/**
	 * Writes the raw film list text and immediately parses it again, so partListResult reflects
	 * the new file without waiting for getPartListResult. A failure in either step is printed and
	 * swallowed.
	 */
	public void saveFilmListFile(String content) {
		File listFile = new File(StoragePaths.getUserCacheDir() + "/"
				+ filmListFileName);

		try {
			FileOutputStream out = new FileOutputStream(listFile);
			out.write(content.getBytes());
			out.close();
			
			loadPartListFromFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the film list file into partListResult. A missing or unreadable file returns null and
	 * leaves the field as it was, so an earlier parsed list is kept.
	 */
	public PartListQueryResult loadPartListFromFile() {
		String listFileFullPath = StoragePaths.getUserCacheDir() + "/"
				+ filmListFileName;

		String content = readFileToString(listFileFullPath);
		
		if (content != null){
			partListResult = parsePartList(content);
			return partListResult;
		}
		
		return null;
	}

	/**
	 * Reads the file on first use only. Later calls return the cached object until clearAllCache
	 * resets it or a new file is saved.
	 */
	public synchronized PartListQueryResult getPartListResult() {
		if (partListResult == null) {
			partListResult = loadPartListFromFile();
		}
		return partListResult;
	}
	
	/**
	 * Same lazy pattern as getTrainBook, using the key written by setLastUseBook.
	 */
	public BookItem getLastUseBook() {
		if (lastUseBook == null){
			Long lastUseBookId = SettingsPrefs.readLong(MainApplication.getInstance(),
					"_SETTING_LAST_USE_BOOK", 0l);
			if (lastUseBookId != 0){
				lastUseBook = getBookById(lastUseBookId);
			}
		}
		return lastUseBook;
	}
	
	/**
	 * Same lazy pattern, using the topic-book key written by setTopicBook.
	 */
	public BookItem getTopicBook(){
		if (topicBook == null){
			Long topicBookId = SettingsPrefs.readLong(MainApplication.getInstance(),
					"_SETTING_LAST_USE_TOPIC_BOOK", 0l);
			if (topicBookId != 0){
				topicBook = getBookById(topicBookId);
			}
		}
		return topicBook;
	}

	/**
	 * Updates the cache and the preference together; book must be non-null because its id is read.
	 */
	public void setLastUseBook(BookItem book) {
		lastUseBook = book;
		SettingsPrefs.writeLong(MainApplication.getInstance(), "_SETTING_LAST_USE_BOOK", book.getBookId());
	}
	
	public void setTopicBook(BookItem book){
		topicBook = book;
		SettingsPrefs.writeLong(MainApplication.getInstance(), "_SETTING_LAST_USE_TOPIC_BOOK", book.getBookId());
	}
	
	public LessonItem getCurrentLesson() {
		return currentLesson;
	}
	
	public void setCurrentLesson(LessonItem lesson) {
		currentLesson = lesson;
	}
	
	/**
	 * Answers from the training book's lesson list, read fresh from the database, and from the
	 * position of currentLesson in it. It uses the trainBook field directly, so it returns false
	 * until getTrainBook or setTrainBook has filled that field. When currentLesson is not in the
	 * list, indexOf gives -1: a next check then reports true for any non-empty list, and a
	 * previous check reports false.
	 */
	public boolean hasAdjacentLesson(boolean isNext) {
		if (trainBook != null){
			List<LessonItem> lessonItemList = getLessonListByBookId(trainBook.getBookId());
			if (currentLesson != null){
				int index = lessonItemList.indexOf(currentLesson);
				if (isNext){
					if (index < lessonItemList.size() - 1){
						return true;
					}	
				} else {
					if (index > 0){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Moves currentLesson one step in the lesson order and returns it, or returns null without
	 * change when hasAdjacentLesson finds no neighbour. trainBook must already be non-null,
	 * because it is dereferenced before that check. With lessons A, B and C and current lesson B,
	 * next gives C and previous gives A.
	 */
	public LessonItem moveToAdjacentLesson(boolean isNext) {
		List<LessonItem> lessonItemList = getLessonListByBookId(trainBook.getBookId());
		if (hasAdjacentLesson(isNext)){
			int index = lessonItemList.indexOf(currentLesson);
			if (isNext){
				currentLesson = lessonItemList.get(index + 1);
			} else {
				currentLesson = lessonItemList.get(index - 1);
			}
			return currentLesson;
		} else 	{
			return null;
		}

	}
	
	public UnitItem getCurrentUnit() {
		return currentUnit;
	}
	
	public void setCurrentUnit(UnitItem unit) {
		currentUnit = unit;
	}

	/**
	 * Parses the film list, whose items sit under the unitList key, into PartItems. Items are
	 * collected in a local list that is attached after the catch, so an error midway returns the
	 * items parsed so far.
	 */
	public static PartListQueryResult parsePartList(String json) {
		PartListQueryResult result = new PartListQueryResult();
		List<PartItem> partList = new ArrayList<PartItem>();
		try {
			JSONObject jsonPartListInfo = new JSONObject(json);
			boolean _result = jsonPartListInfo.optBoolean("result");
			String timestamp = jsonPartListInfo.optString("timestamp");
			long size = jsonPartListInfo.optLong("partSize");
			long totalPage = jsonPartListInfo.optLong("totalPage");
			result.setResult(_result);
			result.setTimestamp(timestamp);
			result.setSize(size);
			result.setTotalPage(totalPage);

			// for part list
			JSONArray jsonArray = jsonPartListInfo.optJSONArray("unitList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				long unitId = jsonObj.optLong("unitId");
				String unitName = jsonObj.optString("unitName");
				long unitType = jsonObj.optLong("unitType");
				String content = jsonObj.optString("content");
				String gradeName = jsonObj.optString("gradeName");
				String picUrl = jsonObj.optString("picurl");
				String zipFile = jsonObj.optString("zipFile");

				PartItem part = new PartItem();
				part.setUnitId(unitId);
				part.setUnitName(unitName);
				part.setUnitType(unitType);
				part.setContent(content);
				part.setGradeName(gradeName);
				part.setPicurl(picUrl);
				part.setZipFile(zipFile);

				partList.add(part);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		result.setPartList(partList);
		return result;
	}

	/**
	 * Same scheme as getRecentlyUseBooks, but with a limit of two and no grade or type filter:
	 * saved ids first, then the first parts of the cached film list not already chosen. The
	 * resolved list is saved back, which drops ids absent from the current film list.
	 */
	public List<PartItem> getRecentlyUseParts() {
		List<String> recentlyUseParts = new ArrayList<String>();
		Map<String, String> recentlyUsePartIdMap = new HashMap<String, String>();

		// 获取保存的最近片段id列表
		String prefsKey = "RecentlyUseFilmList";
		String value = SettingsPrefs.readString(MainApplication.getInstance(), prefsKey, "");
		String[] items = value.split("@");
		for (int i = 0; i < items.length; ++i) {
			String partId = items[i];
			
			if (partId.trim().length() > 0) {
				recentlyUseParts.add(partId);
				recentlyUsePartIdMap.put(partId, "1");
			}
		}
		if (recentlyUseParts.size() < 2) {
			PartListQueryResult partListResult = AppDataRepository.getInstance().getPartListResult();
			if (partListResult != null) {
				List<PartItem> partList = partListResult.getPartList();
				for (int i = 0; partList != null && i < partList.size(); ++i) {
					PartItem part = partList.get(i);
					if (recentlyUsePartIdMap.get(part.getUnitId() + "") == null) {
						recentlyUseParts.add(part.getUnitId() + "");
						recentlyUsePartIdMap.put(part.getUnitId() + "", "1");
						if (recentlyUseParts.size() >= 2) {
							break;
						}
					}
				}
			}
		}

		List<PartItem> retParts = new ArrayList<PartItem>();
		PartListQueryResult partListResult = AppDataRepository.getInstance().getPartListResult();
		if (partListResult != null) {
			List<PartItem> partList = partListResult.getPartList();
			for (int i = 0; i < recentlyUseParts.size(); ++i) {
				String partId = recentlyUseParts.get(i);
				for (int j = 0; partList != null && j < partList.size(); ++j) {
					PartItem item = partList.get(j);
					if (partId.equals(item.getUnitId() + "")) {
						retParts.add(item);
						break;
					}
				}
			}
		}

		saveRecentlyUseParts(retParts);

		return retParts;
	}

	/**
	 * Stores the parts' unitIds joined with "@"; for example, 3 and 9 become "3@9".
	 */
	public void saveRecentlyUseParts(List<PartItem> books) {
		String prefsKey = "RecentlyUseFilmList";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < books.size(); ++i) {
			sb.append(books.get(i).getUnitId());
			if (i != books.size() - 1) {
				sb.append("@");
			}
		}
		SettingsPrefs.writeString(MainApplication.getInstance(), prefsKey, sb.toString());
	}

	// 音频列表相关方法
	public void saveAudioListFile(String content) {
		// Mirrors saveFilmListFile for the audio list: writes the raw text, then reloads
		// audioListResult.
		File listFile = new File(StoragePaths.getUserCacheDir() + "/"
				+ audioListFileName);

		try {
			FileOutputStream out = new FileOutputStream(listFile);
			out.write(content.getBytes());
			out.close();

			loadAudioListFromFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves audioListResult unchanged and returns null when the file is missing or unreadable.
	 */
	public AudioListQueryResult loadAudioListFromFile() {
		String listFileFullPath = StoragePaths.getUserCacheDir() + "/"
				+ audioListFileName;

		String content = readFileToString(listFileFullPath);
		
		if (content != null){
			audioListResult = parseAudioList(content);
			return audioListResult;
		}
		
		return null;
	}
	
	/**
	 * Reads a whole file into a String with the platform default charset, copying through an 8 KB
	 * buffer. Returns null when the file does not exist, when reading throws, or when the contents
	 * do not fit in memory; callers treat null as no cached data.
	 */
	public String readFileToString(String fileFullPath) {
		File file = new File(fileFullPath);
		if (!file.exists()) return null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			FileInputStream in = new FileInputStream(file);
			
			byte[] buf = new byte[8 * 1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			
			in.close();
			return new String(bos.toByteArray());
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Parses the audio list file lazily. The field stays null while no readable file exists, so
	 * each call retries.
	 */
	public synchronized AudioListQueryResult getAudioListResult() {
		if (audioListResult == null) {
			audioListResult = loadAudioListFromFile();
		}
		return audioListResult;
	}

	/**
	 * Flattens a top-level array of books, each with an audios list, into one list of play items
	 * that carry their book's grade, cover, name and id. audios is read as a string and parsed
	 * again, which works whether the server sends an array or a string holding one. A missing
	 * audios key throws and ends the parse, keeping the items already built. The result flag is
	 * set true before parsing and is not cleared on error.
	 */
	public static AudioListQueryResult parseAudioList(String json) {
		AudioListQueryResult result = new AudioListQueryResult();
		List<AudioPlayItem> audioList = new ArrayList<AudioPlayItem>();
		try {
			result.setResult(true);
			JSONArray jsonWholeArray = new JSONArray(json);
			for (int i = 0; jsonWholeArray != null && i < jsonWholeArray.length(); ++i) {
				JSONObject jsonObjOfDebris = jsonWholeArray.getJSONObject(i);
				String gradeName = jsonObjOfDebris.optString("gradeName");
				String bookCover = jsonObjOfDebris.optString("bookCover");
				String bookName = jsonObjOfDebris.optString("bookName");
				String audiosJsonValue = jsonObjOfDebris.optString("audios");
				long bookId = jsonObjOfDebris.optLong("bookId");
				
				JSONArray jsonArray = new JSONArray(audiosJsonValue);
				for (int j = 0; jsonArray != null && j < jsonArray.length(); ++j) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String audioUrl = jsonObject.optString("audioUrl");
					int fileLength = jsonObject.optInt("fileLength");
					String lessonName = jsonObject.optString("lessonName");
					String audioName = jsonObject.optString("audioName");
					String lessonNo = jsonObject.optString("lessonNo");
					
					// The local file name is the text after the last "/"; for example,
					// "a/b/u3.mp3" gives "u3.mp3", and a URL without "/" is used whole. The name
					// is appended to the audio directory without adding a separator.
					String audioFileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
					String audioFileDir = StoragePaths.getAudioResDir(StudySession.getInstance().getUserId());
					String audioFileFullPath = audioFileDir + audioFileName;
					
					AudioPlayItem item = new AudioPlayItem();
					item.setAudioUrl(audioUrl);
					item.setFileLength(fileLength);
					item.setFileName(audioFileName);
					item.setAudioPath(audioFileFullPath);
					item.setAudioName(audioName);
					item.setLessonName(lessonName);		
					item.setLessonNo(lessonNo);
					item.setGradeName(gradeName);
					item.setBookCover(bookCover);
					item.setBookName(bookName);
					item.setBookId(bookId);
					audioList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		result.setList(audioList);
		return result;
	}
	
	/**
	 * Parses a flat data array of audio entries for one user name. Files are mapped under the
	 * audio directory for "aduioList/" plus the user name, unlike parseAudioList, which uses the
	 * per-user directory, and book fields are not set. A missing data array throws inside the try,
	 * leaving an empty list while the result flag stays true.
	 */
	public static AudioListQueryResult parseAudioListWithData(String username, String json) {
		AudioListQueryResult result = new AudioListQueryResult();
		List<AudioPlayItem> audioList = new ArrayList<AudioPlayItem>();
		try {
			result.setResult(true);
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int j = 0; jsonArray != null && j < jsonArray.length(); ++j) {
				JSONObject jsonRealObject = jsonArray.getJSONObject(j);
				String audioUrl = jsonRealObject.optString("audioUrl");
				int fileLength = jsonRealObject.optInt("fileLength");
				String lessonName = jsonRealObject.optString("lessonName");
				String audioName = jsonRealObject.optString("audioName");
				String lessonNo = jsonRealObject.optString("lessonNo");
				String audioFileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
				String dataKeyName = username;
				String audioFileDir = StoragePaths.getAudioResDir("aduioList/" + dataKeyName);
				String audioFileFullPath = audioFileDir + audioFileName;
				
				AudioPlayItem item = new AudioPlayItem();
				item.setAudioUrl(audioUrl);
				item.setFileLength(fileLength);
				item.setFileName(audioFileName);
				item.setAudioPath(audioFileFullPath);
				item.setAudioName(audioName);
				item.setLessonName(lessonName);
				item.setLessonNo(lessonNo);	
				audioList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		result.setList(audioList);
		return result;
	}

	/**
	 * Parses tasks and their units. Units with actionType 0 and unitType 12 or 13 are not listed
	 * one by one: each group is folded into a single summary unit, appended after the other units,
	 * whose unitId and lessonId come from the group's first unit. objId and lessonNo are read with
	 * getString, so a unit missing either aborts the whole parse and returns the tasks completed
	 * before it.
	 */
	public static QueryResult parseTaskList(String json) {
		QueryResult queryResult = new QueryResult();
		List<TaskItem> list = new ArrayList<TaskItem>();

		try {
			JSONObject jsonTaskListInfo = new JSONObject(json);
			boolean _result = jsonTaskListInfo.optBoolean("result");
			String timestamp = jsonTaskListInfo.optString("timestamp");
			long size = jsonTaskListInfo.optLong("taskSize");
			long totalPage = jsonTaskListInfo.optLong("totalPage");
			queryResult.setResult(_result);
			queryResult.setTimestamp(timestamp);
			queryResult.setSize(size);
			queryResult.setTotalPage(totalPage);

			// for task list
			JSONArray jsonArray = jsonTaskListInfo.optJSONArray("taskList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				long taskId = jsonObj.optLong("taskId");
				String ftime = jsonObj.optString("ftime");
				String etime = jsonObj.optString("etime");
				String remark = jsonObj.optString("remark");
				String sendDat = jsonObj.optString("sendDat");
				String taskType = jsonObj.optString("taskType");

				TaskItem task = new TaskItem();
				task.setTaskId(taskId);
				task.setFtime(ftime);
				task.setEtime(etime);
				task.setRemark(remark);
				task.setSendDat(sendDat);
				task.setTaskType(taskType);

				List<UnitItem> unitList = new ArrayList<UnitItem>();
				List<UnitItem> questionUnitList = new ArrayList<UnitItem>();
				List<UnitItem> examUnitList = new ArrayList<UnitItem>();

				// for unit list
				JSONArray jsonUnitList = jsonObj.optJSONArray("unitList");
				for (int j = 0; jsonUnitList != null
						&& j < jsonUnitList.length(); ++j) {
					JSONObject jsonUnit = jsonUnitList.getJSONObject(j);
					long unitId = jsonUnit.optLong("unitId");
					String unitName = jsonUnit.optString("unitName");
					long unitType = jsonUnit.optLong("unitType");
					String content = jsonUnit.optString("content");
					long lessonId2 = jsonUnit.optLong("lessonId");
					String picurl = jsonUnit.optString("picurl");
					String zipFile = jsonUnit.optString("zipFile");
					long actionType = jsonUnit.optLong("actionType");
					String taskObjId = jsonUnit.getString("objId");
					String lessonNo = jsonUnit.getString("lessonNo");

					UnitItem unit = new UnitItem();
					unit.setUnitId(unitId);
					unit.setUnitName(unitName);
					unit.setUnitType(unitType);
					unit.setContent(content);
					unit.setLessonId(lessonId2);
					unit.setPicurl(picurl);
					unit.setZipFile(zipFile);
					unit.setActionType(actionType);
					unit.setTaskId(taskId);
					unit.setObjId(taskObjId);
					unit.setLessonNo(lessonNo);

					// Example: units with (actionType, unitType) of (0,12), (1,12) and (0,13) put
					// the first in the 12 group, the second in the ordinary list and the third in
					// the 13 group.
					if (actionType == 0 && unitType == 12) {
						questionUnitList.add(unit);
					} else if (actionType == 0 && unitType == 13) {
						examUnitList.add(unit);
					} else {
						unitList.add(unit);
					}
				}

				int questionCount = questionUnitList.size();
				int examUnitCount = examUnitList.size();
				if (questionCount > 0) {
					UnitItem unit = new UnitItem();
					unit.setUnitType(12);
					unit.setActionType(0);
					unit.setTaskId(taskId);
					unit.setUnitId(questionUnitList.get(0).getUnitId());
					// The summary name embeds the group size, so three folded units show a count
					// of 3.
					unit.setUnitName("听力习题共" + questionCount + "题");
					unit.setContent("听力习题");
					unit.setLessonId(questionUnitList.get(0).getLessonId());

					// For objIds "41", "42" and "43" this builds "41,42,43"; no separator follows
					// the last id.
					StringBuffer sbQuestionIds = new StringBuffer();
					for (int k = 0; k < questionCount; ++k) {
						String qid = questionUnitList.get(k).getObjId();
						if (k == questionCount - 1) {
							sbQuestionIds.append(qid);
						} else {
							sbQuestionIds.append(qid + ",");
						}
					}
					unit.setQuestionIds(sbQuestionIds.toString());
					unitList.add(unit);
				}

				if (examUnitCount > 0) {
					UnitItem unit = new UnitItem();
					unit.setUnitType(13);
					unit.setActionType(0);
					unit.setTaskId(taskId);
					unit.setUnitId(examUnitList.get(0).getUnitId());
					unit.setUnitName("笔试习题共" + examUnitCount + "题");
					unit.setContent("笔试习题");
					unit.setLessonId(examUnitList.get(0).getLessonId());

					StringBuffer sbQuestionIds = new StringBuffer();
					for (int k = 0; k < examUnitCount; ++k) {
						String qid = examUnitList.get(k).getObjId();
						if (k == examUnitCount - 1) {
							sbQuestionIds.append(qid);
						} else {
							sbQuestionIds.append(qid + ",");
						}
					}
					unit.setQuestionIds(sbQuestionIds.toString());
					unitList.add(unit);
				}

				task.setUnitList(unitList);

				list.add(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Parses submitted task results. The server's objId is read as a number and stored as the
	 * taskId, and a missing fraction becomes NaN.
	 */
	public static QueryResult parseTaskResultList(String json) {
		QueryResult queryResult = new QueryResult();
		List<TaskResultItem> list = new ArrayList<TaskResultItem>();

		try {
			JSONObject jsonTaskResultListInfo = new JSONObject(json);
			boolean _result = jsonTaskResultListInfo.optBoolean("result");
			String timestamp = jsonTaskResultListInfo.optString("timestamp");
			long size = jsonTaskResultListInfo.optLong("resultSize");
			long totalPage = jsonTaskResultListInfo.optLong("totalPage");
			queryResult.setResult(_result);
			queryResult.setTimestamp(timestamp);
			queryResult.setSize(size);
			queryResult.setTotalPage(totalPage);

			// for task result list
			JSONArray jsonArray = jsonTaskResultListInfo
					.optJSONArray("resultList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				long unitId = jsonObj.optLong("unitId");
				String taskTime = jsonObj.optString("taskTime");
				long taskId = jsonObj.optLong("objId");
				long actionType = jsonObj.optLong("actionType");
				long type = jsonObj.optLong("type");
				String uuid = jsonObj.optString("UUID");
				double fraction = jsonObj.optDouble("fraction");

				TaskResultItem task = new TaskResultItem();
				task.setUnitId(unitId);
				task.setTaskTime(taskTime);
				task.setTaskId(taskId);
				task.setActionType(actionType);
				task.setType(type);
				task.setUuid(uuid);
				task.setFraction(fraction);

				list.add(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Parses remarks; only createTime, content and taskId are kept from each entry.
	 */
	public static QueryResult parseTaskRemarkList(String json) {
		QueryResult queryResult = new QueryResult();
		List<TaskRemarkItem> list = new ArrayList<TaskRemarkItem>();

		try {
			JSONObject jsonTaskRemarkListInfo = new JSONObject(json);
			boolean _result = jsonTaskRemarkListInfo.optBoolean("result");
			String timestamp = jsonTaskRemarkListInfo.optString("timestamp");
			long size = jsonTaskRemarkListInfo.optLong("remarkSize");
			long totalPage = jsonTaskRemarkListInfo.optLong("totalPage");
			queryResult.setResult(_result);
			queryResult.setTimestamp(timestamp);
			queryResult.setSize(size);
			queryResult.setTotalPage(totalPage);

			// for task remark list
			JSONArray jsonArray = jsonTaskRemarkListInfo
					.optJSONArray("remarkList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String createTime = jsonObj.optString("createTime");
				String content = jsonObj.optString("content");
				long taskId = jsonObj.optLong("taskId");

				TaskRemarkItem task = new TaskRemarkItem();
				task.setCreateTime(createTime);
				task.setContent(content);
				task.setTaskId(taskId);

				list.add(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Success requires code 0, and a missing code counts as failure because of the -1 default; on
	 * failure msg is copied and the list stays empty. If data is missing on success, optJSONObject
	 * returns null and the next call throws a NullPointerException, which is caught below, so the
	 * result reports success with an empty list.
	 */
	public static QueryResult parseFightingBookList(String json) {
		QueryResult queryResult = new QueryResult();
		List<FightingBookItem> list = new ArrayList<FightingBookItem>();

		try {
			JSONObject object = new JSONObject(json);
			int code = object.optInt("code", -1);
			boolean result = false;
			if (code == 0) {
				result = true;
			}

			queryResult.setResult(result);

			if (result) {
				JSONObject objectData = object.optJSONObject("data");
				JSONArray jsonArray = objectData.optJSONArray("unitList");

				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					// opt(i) is cast to JSONObject. A non-object element throws
					// ClassCastException, and the catch then returns the items read so far.
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					long unitId = obj.optLong("unitId");
					String grades = obj.optString("grades");
					String zipFile = obj.optString("zipFile");

					FightingBookItem item = new FightingBookItem();
					item.setUnitId(unitId);
					item.setGrades(grades);
					item.setZipFile(zipFile);

					list.add(item);
				}
			} else {
				String msg = object.optString("msg");
				queryResult.setMsg(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Same code and data handling as parseFightingBookList. medals_a, medals_b and medals_c map to
	 * count1, count2 and count3, and grades maps to levelId.
	 */
	public static QueryResult parseFightingResultList(String json) {
		QueryResult queryResult = new QueryResult();
		List<FightingResultInfo> list = new ArrayList<FightingResultInfo>();

		try {
			JSONObject object = new JSONObject(json);

			int code = object.optInt("code", -1);
			boolean result = false;
			if (code == 0) {
				result = true;
			}

			queryResult.setResult(result);

			if (result) {
				JSONObject objectData = object.optJSONObject("data");
				JSONArray jsonArray = objectData.optJSONArray("resultList");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					long userId = obj.optLong("userId");
					String name = obj.optString("userName");
					int count1 = obj.optInt("medals_a");
					int levelId = obj.optInt("grades");
					int count2 = obj.optInt("medals_b");
					int count3 = obj.optInt("medals_c");

					FightingResultInfo info = new FightingResultInfo();
					info.setUserId(userId);
					info.setUserName(name);
					info.setLevelId(levelId);
					info.setCount1(count1);
					info.setCount2(count2);
					info.setCount3(count3);

					list.add(info);
				}
			} else {
				String msg = object.optString("msg");
				queryResult.setMsg(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Same envelope handling; each user entry keeps grades as levelId, plus sid and account.
	 */
	public static QueryResult parseFightingAccountList(String json) {
		QueryResult queryResult = new QueryResult();
		List<FightingAccountData> list = new ArrayList<FightingAccountData>();

		try {
			JSONObject object = new JSONObject(json);

			int code = object.optInt("code", -1);
			boolean result = false;
			if (code == 0) {
				result = true;
			}

			queryResult.setResult(result);

			if (result) {
				JSONObject objectData = object.optJSONObject("data");
				JSONArray jsonArray = objectData.optJSONArray("userList");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					int level = obj.optInt("grades");
					int sid = obj.optInt("sid");
					int account = obj.optInt("account");

					FightingAccountData data = new FightingAccountData();
					data.setLevelId(level);
					data.setSid(sid);
					data.setAccount(account);

					list.add(data);
				}
			} else {
				String msg = object.optString("msg");
				queryResult.setMsg(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Parses an array of activity details into one ActivityDetailItem. Each element overwrites the
	 * item's fields, so with several elements only the last one's values remain. An error marks
	 * the result false but still returns the item with whatever earlier elements set.
	 */
	public static QueryResult parseActivityDetail(String json) {
		QueryResult queryResult = new QueryResult();
		ActivityDetailItem item = new ActivityDetailItem();
		
		try {
			JSONArray jsonArray = new JSONArray(json);
			queryResult.setResult(true);
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Each element is turned into text and parsed again; that works for object
				// elements and throws for other values.
				JSONObject	jsonObject = new JSONObject(jsonArray.get(i).toString());
				String actionOneTitle =  jsonObject.optString("actionOneTitle");
				String actionOneUrl =  jsonObject.optString("actionOneUrl");
				String actionTwoTitle =  jsonObject.optString("actionTwoTitle");
				String actionTwoUrl =  jsonObject.optString("actionTwoUrl");
				String areaTips =  jsonObject.optString("areaTips");
				String noneAreaTips =  jsonObject.optString("noneAreaTips");
				String name =  jsonObject.optString("name");
				int stageId =  jsonObject.optInt("stageId");
				int trainingType = jsonObject.optInt("trainingType");
				String paramData = jsonObject.optString("paramData");
				AppLogger.logInfo("trainingType:"+trainingType+", paramData:"+paramData);
				List<ActivityDetailResGroupItem> list = new ArrayList<ActivityDetailResGroupItem>();
				
				JSONArray jsonResGroupArray = jsonObject.optJSONArray("resGroupList");
				for (int j = 0; jsonResGroupArray != null && j < jsonResGroupArray.length(); ++j) {
					JSONObject jsonObj = jsonResGroupArray.getJSONObject(j);
					int id =  jsonObj.optInt("id");
					int upload = jsonObj.optInt("uploadAudio");
					String desc =  jsonObj.optString("description");
					String resName =  jsonObj.optString("name");
					String gradeIdsStr =  jsonObj.optString("gradeIds");
					// gradeIds is split on commas; for example, "3,4,5" gives three ids, while an
					// empty or missing value gives an array holding one empty string.
					String[] gradeIds = gradeIdsStr.split(",");
					List<ActivityDetailResItem> childList = new ArrayList<ActivityDetailResItem>();
					
					JSONArray jsonResArray = jsonObj.optJSONArray("resList");
					for (int k = 0; jsonResArray != null && k < jsonResArray.length(); ++k) {
						JSONObject jsonRes = jsonResArray.getJSONObject(k);
						int cid = jsonRes.optInt("id");
						int resType = jsonRes.optInt("resType");
						String path =  jsonRes.optString("resPath");
						String picUrl =  jsonRes.optString("resImg");
						String cresName =  jsonRes.optString("resName");
						ActivityDetailResItem cItem = new ActivityDetailResItem();
						cItem.setId(cid);
						cItem.setType(resType);
						cItem.setPath(path);
						cItem.setPicUrl(picUrl);
						cItem.setName(cresName);
						
						childList.add(cItem);
					}
					
					ActivityDetailResGroupItem pItem = new ActivityDetailResGroupItem();
					pItem.setId(id);
					pItem.setGradeIds(gradeIds);
					pItem.setUpload(upload);
					pItem.setDesc(desc);
					pItem.setName(resName);
					pItem.setList(childList);
					
					list.add(pItem);
				}
	
				item.setStageId(stageId);
				item.setActionOneTitle(actionOneTitle);
				item.setActionOneUrl(actionOneUrl);
				item.setActionTwoTitle(actionTwoTitle);
				item.setActionTwoUrl(actionTwoUrl);
				item.setName(name);
				item.setAreaTips(areaTips);
				item.setNoneAreaTips(noneAreaTips);
				item.setTrainingType(trainingType);
				item.setParamData(paramData);
				item.setList(list);
			}
		} catch (Exception e) {
			queryResult.setResult(false);
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		queryResult.setObject(item);
		
		return queryResult;
	}

	/**
	 * Success is code 0, and because optInt defaults to 0, a missing code also counts as success.
	 * The data object must exist, or getJSONObject throws and the list stays empty while the flag
	 * remains true. The package array itself is read from the top level of the response, not from
	 * inside data. msg is copied whatever the code.
	 */
	public static QueryResult parseProductList(String json) {
		QueryResult queryResult = new QueryResult();
		List<ProductItem> list = new ArrayList<ProductItem>();
		
		try {
			JSONObject object = new JSONObject(json);
			int code = object.optInt("code");
			boolean result = false;
			if (code == 0) {
				result = true;
				queryResult.setResult(true);
			}
			
			String msg = object.optString("msg");
			queryResult.setMsg(msg);
			
			if (result) {
				object.getJSONObject("data");
				JSONArray jsonArray = object.optJSONArray("packageList");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
					long pakageId = jsonObj.optLong("packageId");
					int pakageType = jsonObj.optInt("packageType");
					long price = jsonObj.optLong("price");
					String packageName = jsonObj.optString("packageName");
					String desc = jsonObj.optString("desc");
					String serverUrl = jsonObj.optString("serverUrl");
					
					ProductItem item = new ProductItem();
					item.setPackageId(pakageId);
					item.setPackageName(packageName);
					item.setDesc(desc);
					item.setPackageType(pakageType);
					item.setPrice(price);
					item.setUrl(serverUrl);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Uses a boolean result key rather than a code; orders are read only when it is true.
	 */
	public static QueryResult parseOrderList(String json) {
		QueryResult queryResult = new QueryResult();
		List<OrderItem> list = new ArrayList<OrderItem>();

		try {
			JSONObject object = new JSONObject(json);

			boolean result = object.optBoolean("result");
			queryResult.setResult(result);

			String msg = object.optString("msg");
			queryResult.setMsg(msg);

			if (result) {
				JSONArray jsonArray = object.optJSONArray("orderList");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					long orderId = jsonObj.optLong("orderId");
					long packageId = jsonObj.optLong("packageId");
					long userId = jsonObj.optLong("userId");
					int bookType = jsonObj.optInt("bookType");
					int state = jsonObj.optInt("state");
					int bookState = jsonObj.optInt("bookState");
					int useTime = jsonObj.optInt("useTime");
					String operateCode = jsonObj.optString("operateCode");
					String operator = jsonObj.optString("operator");
					String openDate = jsonObj.optString("openDate");
					String reason = jsonObj.optString("reason");
					String createTime = jsonObj.optString("createTime");
					String md5Str = jsonObj.optString("md5Str");
					String packageName = jsonObj.optString("packageName");
					String confirmOp = jsonObj.optString("confirmOp");
					String userName = jsonObj.optString("userName");

					OrderItem item = new OrderItem();
					item.setOrderId(orderId);
					item.setPackageId(packageId);
					item.setUserId(userId);
					item.setBookState(bookState);
					item.setBookType(bookType);
					item.setState(state);
					item.setOperateCode(operateCode);
					item.setOperator(operator);
					item.setOpenDate(openDate);
					item.setReason(reason);
					item.setCreateTime(createTime);
					item.setMd5Str(md5Str);
					item.setUseTime(useTime);
					item.setPackageName(packageName);
					item.setConfirmOp(confirmOp);
					item.setUserName(userName);

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		queryResult.setObject(list);

		return queryResult;
	}

	/**
	 * Reads a wrapped payment reply: for code 0 the fields come from data, and the optional keys
	 * below are copied only when present, so the result keeps its defaults otherwise. The result
	 * flag and msg are set last, so an exception, such as a missing data object, leaves both
	 * unset. A missing total_fee becomes NaN.
	 */
	public static PayQueryResult parsePayResult(String json) {
		PayQueryResult result = new PayQueryResult();
		try {
			JSONObject obj = new JSONObject(json);
			String msg = obj.optString("msg");

			boolean isSuccess = false;

			int code = obj.optInt("code");
			if (code == 0) {
				isSuccess = true;

				JSONObject objData = obj.getJSONObject("data");

				String notifyUrl = objData.optString("notify_url");
				String tradeNo = objData.optString("out_trade_no");
				int payType = objData.optInt("payType");
				String subject = objData.optString("subject");
				double money = objData.optDouble("total_fee");
				
				result.setUrl(notifyUrl);
				result.setTradeNo(tradeNo);
				result.setPayType(payType);
				result.setName(subject);
				result.setFee(money);
				
				if(objData.has("orderString")){
					String orderString = objData.optString("orderString");
					result.setOrderString(orderString);
				}
				
				if(objData.has("wechat_appid")){
					String wechat_appid = objData.optString("wechat_appid");
					result.setWechat_appid(wechat_appid);
				}
				
				if(objData.has("wechat_mch_id")){
					String wechat_mch_id = objData.optString("wechat_mch_id");
					result.setWechat_mch_id(wechat_mch_id);
				}
				
				if(objData.has("wechat_secret")){
					String wechat_secret = objData.optString("wechat_secret");
					result.setWechat_secret(wechat_secret);
				}

			}

			result.setResult(isSuccess);
			result.setMsg(msg);

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		return result;
	}

	/**
	 * Reads the same payment fields from an unwrapped object. The flag is set true with a fixed
	 * message only after every read succeeds, so a body that is not a JSON object leaves it unset.
	 */
	public static PayQueryResult parsePayInfo(String json) {

		PayQueryResult result = new PayQueryResult();

		try {
			JSONObject obj = new JSONObject(json);

			String notifyUrl = obj.optString("notify_url");
			String tradeNo = obj.optString("out_trade_no");
			int payType = obj.optInt("payType");
			String subject = obj.optString("subject");
			double money = obj.optDouble("total_fee");

			result.setUrl(notifyUrl);
			result.setTradeNo(tradeNo);
			result.setPayType(payType);
			result.setName(subject);
			result.setFee(money);
			
			if(obj.has("orderString")){
				String orderString = obj.optString("orderString");
				result.setOrderString(orderString);
			}
			
			if(obj.has("wechat_appid")){
				String wechat_appid = obj.optString("wechat_appid");
				result.setWechat_appid(wechat_appid);
			}
			
			if(obj.has("wechat_mch_id")){
				String wechat_mch_id = obj.optString("wechat_mch_id");
				result.setWechat_mch_id(wechat_mch_id);
			}
			
			if(obj.has("wechat_secret")){
				String wechat_secret = obj.optString("wechat_secret");
				result.setWechat_secret(wechat_secret);
			}

			result.setResult(true);
			result.setMsg("成功");
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		return result;
	}

	/**
	 * ipaEnable is inverted: 0, which is also what a missing key reads as, is stored as enabled,
	 * and any other number as disabled.
	 */
	public static PayChannelQueryResult parsePayChannel(String json) {
		PayChannelQueryResult result = new PayChannelQueryResult();
		try {
			JSONObject object = new JSONObject(json);
			int ipaEnable = object.optInt("ipaEnable");
			int payChannel = object.optInt("payChannel");
			result.setPayChannel(payChannel);
			result.setIpaEnable(ipaEnable == 0);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}

		return result;
	}
	
	/**
	 * Reads a prepay reply in XML. Each of the six elements must exist: element() returns null for
	 * a missing one, and getData then throws a NullPointerException that the DocumentException
	 * handler does not catch, so it reaches the caller. Only malformed XML is swallowed, leaving
	 * the result at its defaults.
	 */
	public static WXPrePayQueryResult parseWxPrePay(String xml) {
		WXPrePayQueryResult result = new WXPrePayQueryResult();
		try {
			SAXReader reader = new SAXReader();
			// 外部实体一律解析为空内容
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element root = reader.read(new StringReader(xml)).getRootElement();

	        String return_code = (String) root.element("return_code").getData();
	        String result_code = (String) root.element("result_code").getData();
	        String return_msg = (String) root.element("return_msg").getData();
	        String nonce_string = (String) root.element("nonce_str").getData();
	        String sign = (String) root.element("sign").getData();
	        String prepay_id = (String) root.element("prepay_id").getData();
	        
	        // The return flag and the result flag are separate; each is true only when its
	        // element's text is exactly SUCCESS.
	        result.setReturnResult("SUCCESS".equals(return_code));
	        result.setResult("SUCCESS".equals(result_code));
	        result.setMsg(return_msg);
	        result.setNonceString(nonce_string);
	        result.setSign(sign);
	        result.setPrepayId(prepay_id);
	        
		}catch (DocumentException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*快速训练*/
	public static QueryResult parseSpecialTrainingList(String json) {
		// Parses the training list and also stores it in TrainingSession. This happens even when
		// code is non-zero or parsing fails, so the session then holds an empty or partial list.
		QueryResult queryResult = new QueryResult();
		List<SpecialTraining> list = new ArrayList<SpecialTraining>();

		try {
			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.optInt("code");
			boolean result = false;
			if (code == 0) {
				result = true;
			}

			String msg = jsonObject.optString("msg");

			queryResult.setResult(result);
			queryResult.setMsg(msg);

			if (result) {
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					int id = obj.optInt("id");
					int priority = obj.optInt("priority");
					int actionValue = obj.optInt("actionValue");
					String name = obj.optString("name");
					long tagId = obj.optLong("tagId");

					SpecialTraining item = new SpecialTraining();
					item.setId(id);
					item.setPriority(priority);
					item.setActionValue(actionValue);
					item.setName(name);
					item.setTagId(tagId);

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}
		
		queryResult.setObject(list);
		TrainingSession.getInstance().setTrainings(list);
		return queryResult;
	}
	
	/*获取题型积分*/
	public static QueryResult parseIntegrationValues(String json) {
		
		// Parses per-type values; actionValue is read as a double and narrowed to float, and a
		// missing value becomes NaN.
		QueryResult queryResult = new QueryResult();
		List<IntegrationValue> list = new ArrayList<IntegrationValue>();

		try {
			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.optInt("code");
			boolean result = false;
			if (code == 0) {
				result = true;
			}

			String msg = jsonObject.optString("msg");

			queryResult.setResult(result);
			queryResult.setMsg(msg);

			if (result) {
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					int actionType = obj.optInt("actionType");
					float actionValue = (float) obj.optDouble("actionValue");
					String relationId = obj.optString("relationId");

					IntegrationValue item = new IntegrationValue();
					item.setActionType(actionType);
					item.setActionValue(actionValue);
					item.setRelationId(relationId);

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}
		
		queryResult.setObject(list);
		return queryResult;
	}
	
	public static QueryResult parseSimpleResult(String json) {
		// Success means code 0, exactly as in parseMsgResult.
		return AppDataRepository.parseMsgResult(json);
	}
	
	
	/*除了{"success"}以外没有数据*/
	public static QueryResult parseSuccessMessage(String json) {
		
		// Reads the success boolean rather than a code; a body that is not JSON gives false and
		// leaves msg unset.
		QueryResult queryResult = new QueryResult();
		
		try {
			JSONObject jsonObject = new JSONObject(json);		
			boolean result = jsonObject.optBoolean("success");
			String msg = jsonObject.optString("msg");
			queryResult.setMsg(msg);
			queryResult.setResult(result);
		} catch (Exception e) {
			queryResult.setResult(false);
			AppLogger.logError("error", e);
		}
		
		return queryResult;
	}
	
	
	public static QueryResult parseSpecialTrainingQuestions(String json){
		
		// Parses the questions array when success is true, and stores the list in TrainingSession
		// as the original questions whatever the outcome.
		QueryResult queryResult = new QueryResult();
		List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();
				
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.optBoolean("success");
			queryResult.setResult(result);
			
			if (result == true) {

				JSONArray jsonArray = jsonObject.optJSONArray("questions");

				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);

					SpecialTrainingQuestion _item = AppDataRepository.parseSpecialTrainingQuestion(obj);
					list.add(_item);
				}
			}

		} catch (Exception jsone) {
			jsone.printStackTrace();
			AppLogger.logError("error", jsone);
		}
		
		TrainingSession.getInstance().setOriginalQuestions(list);
		queryResult.setObject(list);
		return queryResult;
	}
	
	/*解析服务端返回的答案并回填到题目*/
	public void applyQuestionAnswers(JSONObject jsonObject) {
		
		// Parses answered questions from the data object and builds two lists parallel to the
		// flattened question order that applyAnswersWithRights produces: one entry for a question
		// with multiQuestion 0, one per sub-question otherwise. For example, a plain question
		// followed by a compound with three sub-questions gives four answer entries and four right
		// flags. The lists line up only when multiQuestion agrees with whether the parsed question
		// has sub-questions, because applyAnswersWithRights indexes them by flattened position.
		List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();
		List<String> selectOptionValues = new ArrayList<String>();
		List<Boolean> selectOptionRights = new ArrayList<Boolean>();
		
		try {
			// A missing data object throws here; the handler then passes empty lists on, and the
			// session receives no questions.
			JSONObject dataObject = jsonObject.getJSONObject("data");
			JSONArray jsonArray = dataObject.optJSONArray("questionList");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {

				JSONObject obj = (JSONObject) jsonArray.opt(i);
				
				SpecialTrainingQuestion question = AppDataRepository.parseSpecialTrainingQuestion(obj);
				list.add(question);
				// Both this check and parseSpecialTrainingQuestion read multiQuestion with 0 as
				// the default.
				int multiQuestion = obj.optInt("multiQuestion", 0);
				if (multiQuestion == 0) {
					// A missing key, a JSON null or any non-string answer is stored as "", which
					// counts as no answer. A missing or non-boolean right flag is stored as false.
					if (obj.opt("userAnswer") instanceof String) {
						selectOptionValues.add(obj.getString("userAnswer"));
					}else {
						selectOptionValues.add("");
					}
					
					if (obj.opt("right") instanceof Boolean) {
						selectOptionRights.add(obj.getBoolean("right"));
					}else {
						selectOptionRights.add(false);
					}
				}else {
					JSONArray subQuestionJsonArray = obj.optJSONArray("subQuestionList");
					for (int j = 0; subQuestionJsonArray != null && j < subQuestionJsonArray.length(); j++) {
						
						JSONObject subObject = subQuestionJsonArray.getJSONObject(j);
						if (subObject.opt("userAnswer") instanceof String) {
							String userAnswer = subObject.getString("userAnswer");
							selectOptionValues.add(userAnswer);
						}else {
							
							selectOptionValues.add("");
						}
						
						if (subObject.opt("right") instanceof Boolean) {
							selectOptionRights.add(subObject.getBoolean("right"));
						}else {
							selectOptionRights.add(false);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		TrainingSession.getInstance().setOriginalQuestions(list);
		applyAnswersWithRights(list,selectOptionValues,selectOptionRights);
	}
	
	/*快速训练单条题目详情*/
	public static SpecialTrainingQuestion parseSpecialTrainingQuestion(JSONObject object) {
		
		// Builds one question from JSON, recursing into subQuestionList, so compound questions
		// carry their sub-questions as full objects, nested as deep as the JSON. The audio item
		// maps audioRes to a file named after its last path segment in the current user's audio
		// directory. All setters run at the end, so an exception, for example from casting a
		// non-object element in the loops, returns an object with none of these fields set.
		SpecialTrainingQuestion _item = new SpecialTrainingQuestion();
		
		try {
			
			int questionType = object.optInt("questionType");
			int score = object.optInt("score");
			int priority = object.optInt("priority");
			int doneCount = object.optInt("doneCount");
			int rightCount = object.optInt("rightCount");
			int phaseTypeId = object.optInt("phaseTypeId");
			int multiQuestion = object.optInt("multiQuestion"); // =0表示非复合，否则为复合
			int difficulty = object.optInt("difficulty");


			String id = object.optString("id");
			String audioRes = object.optString("audioRes");
			String audioText = object.optString("audioText");
			String answer = object.optString("answer");
			String createTime = object.optString("createTime");
			String parentId = object.optString("parentId");
			String relationId = object.optString("relationId");
			String uuid = object.optString("uuid");
			String specialType = object.optString("specialType");
			String skillLevel = object.optString("skillLevel");
			String tagIds = object.optString("tagIds");
			String errorAnswer = object.optString("errorAnswer");
			String text = object.optString("text");
			String translation = object.optString("translation");
			String analyzeText = object.optString("analyzeText");
				
			// An empty audioRes gives an empty file name, so the path is the bare audio directory.
			String mp3FileName = audioRes.substring(audioRes.lastIndexOf("/")+1, audioRes.length());
			String userId = StudySession.getInstance().getUserId();
			String mp3FileFullPath = StoragePaths.getAudioResDir(userId) + mp3FileName;
			
			AudioPlayItem playItem = new AudioPlayItem();
			playItem.setFileName(mp3FileName);
			playItem.setAudioPath(mp3FileFullPath);
			playItem.setAudioUrl(audioRes);

			//tagList
			JSONArray jsonTagArray = object.optJSONArray("tags");
			List<SpecialTrainingTag> tagList = new ArrayList<SpecialTrainingTag>();
			for (int i = 0; jsonTagArray != null && i < jsonTagArray.length(); ++i) {

				JSONObject obj = (JSONObject) jsonTagArray.opt(i);
				
				int _id = obj.optInt("id");
				String _name = obj.optString("name");
				String _questionId = obj.optString("questionId");
				
				SpecialTrainingTag _taginfo = new SpecialTrainingTag();
				_taginfo.setId(_id);
				_taginfo.setName(_name);
				_taginfo.setQuestionId(_questionId);
				tagList.add(_taginfo);	
			}
			
			//optionList
			JSONArray jsonOptArray = object.optJSONArray("options");
			List<Option> optionList = new ArrayList<Option>();
			for (int i = 0; jsonOptArray != null && i < jsonOptArray.length(); ++i) {

				JSONObject obj = (JSONObject) jsonOptArray.opt(i);
				
				int _id = obj.optInt("id");
				int _priority = obj.optInt("priority");
				String _questionId = obj.optString("questionId");
				String _optionValue = obj.optString("optionValue");
				String _text = obj.optString("text");
								
				Option _option = new Option();
				_option.setId(_id);
				_option.setQuestionId(_questionId);
				_option.setPriority(_priority);
				_option.setOptionValue(_optionValue);
				_option.setContent(_text);
				optionList.add(_option);
			}
			
			//questionList
			JSONArray jsonSubQuestionsArray = object.optJSONArray("subQuestionList");
			// Sub-questions are parsed by this same method, so each gets its own audio item, tags
			// and options.
			List<SpecialTrainingQuestion> subquestionList = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; jsonSubQuestionsArray != null && i < jsonSubQuestionsArray.length(); ++i) {

				JSONObject obj = (JSONObject) jsonSubQuestionsArray.opt(i);
				
				SpecialTrainingQuestion _subItem = AppDataRepository.parseSpecialTrainingQuestion(obj);
				subquestionList.add(_subItem);
			}
			
			_item.setId(id);
			_item.setPriority(priority);
			_item.setAudioRes(playItem);
			_item.setAudioText(audioText);
			_item.setAnswer(answer);
			_item.setQuestionType(questionType);
			_item.setScore(score);
			_item.setCreateTime(createTime);
			_item.setParentId(parentId);
			_item.setRelationId(relationId);
			_item.setUuid(uuid);
			_item.setSpecialType(specialType);
			_item.setDifficulty(difficulty);
			_item.setSkillLevel(skillLevel);
			_item.setDoneCount(doneCount);
			_item.setRightCount(rightCount);
			_item.setErrorAnswer(errorAnswer);
			_item.setMultiQuestion(multiQuestion);
			_item.setPhaseTypeId(phaseTypeId);
			_item.setText(text);
			_item.setTranslation(translation);
			_item.setAnalyzeText(analyzeText);
			_item.setTagIds(tagIds);
			_item.setTagList(tagList);
			_item.setOptionList(optionList);
			_item.setQuestionList(subquestionList);
		} catch (Exception jsone) {
			jsone.printStackTrace();
			AppLogger.logError("error", jsone);
		}
		
		return _item;
	}
	
	public static QueryResult parseMsgResult(String json) {
		
		// Success is code 0. A missing code reads as 0 and so counts as success, while a body that
		// is not JSON counts as failure.
		QueryResult queryResult = new QueryResult();
	
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");
		
			queryResult.setMsg(msg);
			queryResult.setResult(code == 0);
		} 
		catch (Exception e) {
			queryResult.setResult(false);
			AppLogger.logError("error", e);
		}
		return queryResult;
	}
	
	/**
	 * Resets only the in-memory values. The preference ids remain, so getTrainBook, getLastUseBook
	 * and getTopicBook load their books again on the next call.
	 */
	public void clearCachedBooks(){
		lastUseBook = null;
		topicBook = null;
		currentLesson = null;
		currentUnit = null;
		bookListResult = null;
		trainBook = null;
	}
	
	/**
	 * Also drops the parsed film and audio lists; their files remain and are read again on the
	 * next getter call.
	 */
	public void clearAllCache(){
		clearCachedBooks();
		partListResult = null;
		audioListResult = null;
	}
	
	public static QueryResult parseReportButtons(String json) {
		
		// When success is true, tjxx and both of its flags must be present: getBoolean throws
		// otherwise and setObject is skipped, leaving a result that reports success but carries no
		// object. When success is false, the object holds the defaults of a new
		// TrainningReportButtonResult.
		QueryResult result = new QueryResult();
		TrainningReportButtonResult ret = new TrainningReportButtonResult();
		try {
			JSONObject jsonObj = new JSONObject(json);
			boolean success = jsonObj.optBoolean("success");
			
			result.setResult(success);

			if (success){
				
				JSONObject txObj = jsonObj.getJSONObject("tjxx");
				boolean clbq = txObj.getBoolean("clbq");
				boolean qhjj = txObj.getBoolean("qhjj");
				
				ret.setClbq(clbq);
				ret.setQhjj(qhjj);
			}
			
			result.setObject(ret);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.logError("error", e);
		}
		
		return result;
		
	}
	
	public static void applyCachedAnswers(HomeworkModel homework, long taskId){
		// 对result做基本的处理，如添加主观题说明等信息
		HomeworkModel.PaperBean paper = homework.getPaper();
		String paperTitle = paper.getTitle();
		String paperIntro = paper.getIntro();
		int paperId = paper.getId();
		List<SpecialTrainingQuestion> reviewList = homework.getQuestionList();
		List<HomeworkModel.PaperBean.BigQuestionListBean> bigList = paper.getBigQuestionList();
		int questionCount = reviewList.size();
		int bigCount = bigList.size();
		List<SpecialTrainingQuestion> questionsWithBigTitles = new ArrayList<SpecialTrainingQuestion>();
		List<List<SpecialTrainingQuestion>> questionsWithBigTitlesList = new ArrayList<List<SpecialTrainingQuestion>>();
		List<AudioPlayItem> audioPlayItems = new ArrayList<AudioPlayItem>();
		
		// Grouping scans every question once per big question, keeping server order within each
		// group; a question lands in at most one group because it has a single bigQuestionId.
		for (int i = 0; i < bigCount; ++i) {
			HomeworkModel.PaperBean.BigQuestionListBean big = bigList.get(i);
			String intro = big.getIntro();
			String name = big.getName();
			int id = big.getId(); 
			List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();
			
			// 先添加一道大标题题
			SpecialTrainingQuestion bigTitleQuestion = new SpecialTrainingQuestion();
			bigTitleQuestion.setBigQuestionIntro(intro);
			bigTitleQuestion.setBigQuestionName(name);
			bigTitleQuestion.setPos(i + 1);
			list.add(bigTitleQuestion);
			
			for (int j = 0; j < questionCount; ++j) {
				SpecialTrainingQuestion question = reviewList.get(j);
				if (question.getBigQuestionId() == id) {
					list.add(question);
				}
			}
			
			questionsWithBigTitlesList.add(list);
		}
		
		// The audio list follows display order, and questions whose audio item is null are
		// skipped.
		int bigListCount = questionsWithBigTitlesList.size();
		for (int i = 0; i < bigListCount; ++i) {
			List<SpecialTrainingQuestion> list = questionsWithBigTitlesList.get(i);
			int size = list.size();
			for (int j = 0; j < size; ++j) {
				SpecialTrainingQuestion question = list.get(j);
				questionsWithBigTitles.add(question);
				AudioPlayItem bigPlayItem = question.getAudioRes();
				if (bigPlayItem != null) {
					audioPlayItems.add(bigPlayItem);
				}
			}
		}
		
		// Position 0 gets 0. A question takes the previous number plus 1, or plus the previous
		// question's sub-question count when that one is compound. A header takes the previous
		// number, or that number plus the sub-question count minus 1 after a compound. Example:
		// header 0, plain 1, compound with 3 sub-questions 2 (covering 2 to 4), then the next
		// header gets 2+3-1 = 4, the last number used.
		int questionWithBigTitlesCount = questionsWithBigTitles.size();
		for (int i = 0; i < questionWithBigTitlesCount; ++i) {
			SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
			question.setViewpagerPos(i);
			
			//跳过大标题题目
			if (i == 0) {
				question.setIndexNumber(0);
			}else {
				SpecialTrainingQuestion lastQuestion = questionsWithBigTitles.get(i - 1);
				if (question.getId() == null){
					//大标题因此不加1
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						//减1是为了去除大标题的序号;
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size() - 1);
					}else {
						question.setIndexNumber(lastQuestion.getIndexNumber());
					}
				}else {
					// 添加复合题题号
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
					}else {
						question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
					}
				}
			}
		}

		// Sub-questions inherit the parent's page position and audio text, and subPos is their
		// 0-based place within the parent.
		for (int i = 0; i < questionWithBigTitlesCount; ++i) {
			SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
			if (question.hasSubQuestion()){
				List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
				int subCount = subquestionList.size();
				String audioText = question.getAudioText();
				for (int j = 0; j < subCount; j++) {
					
					SpecialTrainingQuestion subquestion = subquestionList.get(j);
					subquestion.setViewpagerPos(question.getViewpagerPos());
					subquestion.setSubPos(j);
					subquestion.setAudioText(audioText);
				}
			}

		}
		
		// Headers, recognised by their null id, are skipped, and compound questions are replaced
		// by their sub-questions. The result is the list of questions that actually take answers.
		List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
		for (int i = 0; i < questionWithBigTitlesCount; ++i) {
			SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
			if (question.getId() == null){
				continue;
			}
			if (question.hasSubQuestion()) {
				flatedMistakeQuestions.addAll(question.getQuestionList());
			} else {
				flatedMistakeQuestions.add(question);
			}
		}

		// The paper title, intro and id go into the session's sessionId, resultPath and pageIndex
		// fields, and the paper total and the homework score into highScore and lowScore. Readers
		// of the session must use these same fields.
		TrainingSession session = TrainingSession.getInstance();
		session.setSessionId(paperTitle);
		session.setResultPath(paperIntro);
		session.setPageIndex(paperId);
		session.setPracticeQuestions(questionsWithBigTitles);
		session.setAudioItems(audioPlayItems);
		session.setMistakeQuestions(flatedMistakeQuestions);
		session.setReviewQuestions(reviewList);
		session.setHighScore(homework.getPaper().getTotalScore());
		session.setLowScore(homework.getScore());

		// 回显只显示缓存的结果，不显示服务器的结果
		for (int i = 0; i < flatedMistakeQuestions.size(); ++i) {
			SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
			// Cached answers are looked up under "taskId_questionId", for example "42_1007", in
			// the table named exactly " task_user_answer", leading space included. Answers must be
			// stored under that same name and key to be found.
			String userAnswer = AnswerDatabase.queryAnswer(" task_user_answer", taskId + "_" + question.getId());
			if (!TextUtils.isEmpty(userAnswer)){
				// A question with an empty option list takes the cached text as its answer;
				// otherwise the option whose value equals the text becomes the selected option.
				// The loop does not stop at a match, so if two options share a value the later one
				// is selected, and text that matches no option leaves the selection unchanged.
				if (question != null
						&& question.getOptionList() != null
						&& question.getOptionList().size() == 0) {
						question.setUserAnswer(userAnswer);
				} else {
					List<Option> optionList = question.getOptionList();
					int optionCount = optionList.size();
					for (int j = 0; j < optionCount; ++j) {
						Option item = optionList.get(j);
						String value = item.getOptionValue();
	
						if (value.equals(userAnswer)) {
							question.setUserOption(item);
						}
					}
				}
			}
		}

	}
	
	
	
	public static HomeworkModel parseHomework(String json, long taskId){
		// Parses a homework paper and its questions, then runs applyCachedAnswers with taskId. The
		// paper needs id, intro, title and bigQuestionList, and every big question needs id,
		// intro, name, num, paperId and a createDate object. Any missing key throws, the exception
		// is printed, and an empty model without paper or questions is returned. totalScore
		// defaults to 100.
		HomeworkModel model = new HomeworkModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject paperObject = jsonObject.getJSONObject("paper") ;
			int id = paperObject.getInt("id");
			String intro = paperObject.getString("intro");
			String title = paperObject.getString("title");
			double totalScore = paperObject.optDouble("totalScore", 100.0);
			
			JSONArray bigQuestionListArray = paperObject.getJSONArray("bigQuestionList");
			ArrayList<HomeworkModel.PaperBean.BigQuestionListBean> bigQuestionList;
			int optionCount = bigQuestionListArray.length();
			bigQuestionList = new ArrayList<HomeworkModel.PaperBean.BigQuestionListBean>();
			
			for (int i = 0; i < optionCount; i++) {
				JSONObject optionBigQuestionListObject = bigQuestionListArray.getJSONObject(i);
				HomeworkModel.PaperBean.BigQuestionListBean  bigQuestionListBean = new 	HomeworkModel.PaperBean.BigQuestionListBean ();
				
				int bigId = optionBigQuestionListObject.getInt("id");
				String bigIntro = optionBigQuestionListObject.getString("intro");
				String bigName = optionBigQuestionListObject.getString("name");
				int bigNum = optionBigQuestionListObject.getInt("num");
				int bigPaperId = optionBigQuestionListObject.getInt("paperId");
				
				JSONObject createDateObject = optionBigQuestionListObject.getJSONObject("createDate"); 
				
				// parseCreateDate swallows its own errors, but getJSONObject above already
				// requires createDate to be an object.
				parseCreateDate(createDateObject);
				
				bigQuestionListBean.setId(bigId);
				bigQuestionListBean.setIntro(bigIntro);
				bigQuestionListBean.setName(bigName);
				bigQuestionListBean.setNum(bigNum);
				bigQuestionListBean.setPaperId(bigPaperId);
				bigQuestionList.add(bigQuestionListBean);
			}
				
			HomeworkModel.PaperBean paperBean = new HomeworkModel.PaperBean();
			paperBean.setIntro(intro);
			paperBean.setId(id);
			paperBean.setTitle(title);
			paperBean.setTotalScore(totalScore);
			paperBean.setBigQuestionList(bigQuestionList);
			
			List<SpecialTrainingQuestion> questionList = new ArrayList<SpecialTrainingQuestion>();
			JSONArray questionListArray = jsonObject.optJSONArray("questionList");
			for (int i = 0; questionListArray != null && i < questionListArray.length(); ++i) {
				JSONObject obj = (JSONObject)questionListArray.getJSONObject(i);
				SpecialTrainingQuestion question = parseQuestion(obj);
				questionList.add(question);
			}
			
			model.setPaper(paperBean);
			model.setQuestionList(questionList);
			
			applyCachedAnswers(model, taskId);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}	
	
	public static SpecialTrainingQuestion parseQuestion(JSONObject obj) {

		// Builds a homework question from JSON, recursing into subQuestionList. tags is read with
		// getJSONArray, so a question without a tags array throws, and the empty catch returns an
		// object with none of these fields set. For question types 10 and 11, userAnswer is
		// treated as a recording URL and also gets its own audio item.
		SpecialTrainingQuestion _item = new SpecialTrainingQuestion();
		
		try {
			String analyzeText = obj.optString("analyzeText");		
			String answer = obj.optString("answer");						
			String answerShowText = obj.optString("answerShowText");					
			String audioRes = obj.optString("audioRes");						
			String audioText = obj.optString("audioText");											
			String avgTime = obj.optString("avgTime");											
			int difficulty = obj.optInt("difficulty");				
			int doneCount = obj.optInt("doneCount");								
			String errorAnswer = obj.optString("errorAnswer");															
			String escapeText = obj.optString("escapeText");		
			String id = obj.optString("id");
			String limitTime = obj.optString("limitTime");		
			int multiQuestion = obj.optInt("multiQuestion");												
			float pScore = (float)obj.optDouble("pScore");					
			String parentId = obj.optString("parentId");												
			int phaseTypeId = obj.optInt("phaseTypeId");	
			int priority = obj.optInt("priority");	
			int questionType = obj.optInt("questionType", 0);
			String relationId = obj.optString("relationId");
			boolean right = obj.optBoolean("right");
			int rightCount = obj.optInt("rightCount");
			int rightPercent = obj.optInt("rightPercent");
			double score = obj.optDouble("score");	
			String skillLevel = obj.optString("skillLevel");
			String specialType = obj.optString("specialType");
			String tagIds = obj.optString("tagIds");
			String text = obj.optString("text");
			int totalAnswer = obj.optInt("totalAnswer");
			String totalAnswerTime = obj.optString("totalAnswerTime");			
			int totalRightAnswer = obj.optInt("totalRightAnswer");						
			String translation = obj.optString("translation");			
			String userAnswerShowText = obj.optString("userAnswerShowText");	
			String uuid = obj.optString("uuid");				
			int bigQuestionId =  obj.optInt("bigQuestionId");
			String bigQuestionIntro =  obj.optString("bigQuestionIntro");
			String bigQuestionName =  obj.optString("bigQuestionName");
			String userAnswer = obj.optString("userAnswer");
			// mServiceRight takes the server's right flag, false when the key is absent.
			boolean mServiceRight = obj.optBoolean("right", false);
			
			int openEvalType = obj.optInt("openEvalType");
			int evalRecordSecond = obj.optInt("evalRecordSecond");
			double resultScore = obj.optDouble("resultScore", 0.0);
			
			//tagList
			JSONArray jsonTagArray = obj.getJSONArray("tags");
			List<SpecialTrainingTag> tagList = new ArrayList<SpecialTrainingTag>();
			for (int i = 0; jsonTagArray != null && i < jsonTagArray.length(); ++i) {

				JSONObject objTag = (JSONObject) jsonTagArray.opt(i);
				
				int _id = objTag.optInt("id");
				String _name = objTag.optString("name");
				String _questionId = objTag.optString("questionId");
				
				SpecialTrainingTag _taginfo = new SpecialTrainingTag();
				_taginfo.setId(_id);
				_taginfo.setName(_name);
				_taginfo.setQuestionId(_questionId);
				tagList.add(_taginfo);	
			}
			
			//optionList
			JSONArray jsonOptArray = obj.optJSONArray("options");
			List<Option> optionList = new ArrayList<Option>();
			for (int i = 0; jsonOptArray != null && i < jsonOptArray.length(); ++i) {

				JSONObject objOption = (JSONObject) jsonOptArray.opt(i);
				
				int _id = objOption.optInt("id");
				int _priority = objOption.optInt("priority");
				String _questionId = objOption.optString("questionId");
				String _optionValue = objOption.optString("optionValue");
				String _text = objOption.optString("text");
								
				Option _option = new Option();
				_option.setId(_id);
				_option.setQuestionId(_questionId);
				_option.setPriority(_priority);
				_option.setOptionValue(_optionValue);
				_option.setContent(_text);
				optionList.add(_option);
				
				// The option whose optionValue equals userAnswer is selected while the options are
				// read. The loop does not stop at a match, so with two equal values the later
				// option ends up selected, and an empty userAnswer selects nothing.
				if (!TextUtils.isEmpty(userAnswer)) {
					if (userAnswer.equals(_optionValue)) {
						_item.setUserOption(_option);
					}
				}
			}
			
			//questionList
			JSONArray jsonSubQuestionsArray = obj.optJSONArray("subQuestionList");
			List<SpecialTrainingQuestion> subquestionList = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; jsonSubQuestionsArray != null && i < jsonSubQuestionsArray.length(); ++i) {

				JSONObject subObj = (JSONObject) jsonSubQuestionsArray.opt(i);
				
				SpecialTrainingQuestion _teItem = AppDataRepository.parseQuestion(subObj);
				subquestionList.add(_teItem);
			}
		
			String mp3FileName = audioRes.substring(audioRes.lastIndexOf("/")+1, audioRes.length());
			String userId = StudySession.getInstance().getUserId();
			String mp3FileFullPath = StoragePaths.getAudioResDir(userId) + mp3FileName;
			AudioPlayItem playItem = new AudioPlayItem();
			playItem.setFileName(mp3FileName);
			playItem.setAudioPath(mp3FileFullPath);
			playItem.setAudioUrl(audioRes);

			_item.setId(id);
			_item.setPriority(priority);
			_item.setAudioRes(playItem);
			_item.setAudioText(audioText);
			_item.setAnswer(answer);
			_item.setQuestionType(questionType);
			_item.setScore(score);
			_item.setpScore(pScore);
			_item.setParentId(parentId);
			_item.setRelationId(relationId);
			_item.setUuid(uuid);
			_item.setSpecialType(specialType);
			_item.setDifficulty(difficulty);
			_item.setSkillLevel(skillLevel);
			_item.setDoneCount(doneCount);
			_item.setRightCount(rightCount);
			_item.setErrorAnswer(errorAnswer);
			_item.setMultiQuestion(multiQuestion);
			_item.setPhaseTypeId(phaseTypeId);
			_item.setText(text);
			_item.setTranslation(translation);
			_item.setAnalyzeText(analyzeText);
			_item.setTagIds(tagIds);
			_item.setTagList(tagList);
			_item.setOptionList(optionList);
			_item.setQuestionList(subquestionList);
			_item.setOpenEvalType(openEvalType);
			_item.setEvalRecordSecond(evalRecordSecond);
			_item.setResultScore(resultScore);
			_item.setmServiceRight(mServiceRight);
			_item.setUserAnswer(userAnswer);
			
			// Both operands are plain booleans already evaluated, so & gives the same result as
			// &&. Example: type 10 with userAnswer "rec/a.mp3" maps to the file "a.mp3" in the
			// user's audio directory.
			boolean optionQuestionType = (questionType == 10)||(questionType == 11);
			boolean hasUserAnswer = !TextUtils.isEmpty(userAnswer);
			if (optionQuestionType&hasUserAnswer) {
				String mp3FileName2 = userAnswer.substring(userAnswer.lastIndexOf("/")+1, userAnswer.length());
				String userId2 = StudySession.getInstance().getUserId();
				String mp3FileFullPath2 = StoragePaths.getAudioResDir(userId2) + mp3FileName2;
				AudioPlayItem playItem2 = new AudioPlayItem();
				playItem2.setFileName(mp3FileName2);
				playItem2.setAudioPath(mp3FileFullPath2);
				playItem2.setAudioUrl(userAnswer);
				
				_item.setMyAduioRes(playItem2);
			}
			
			_item.setBigQuestionId(bigQuestionId);
			_item.setBigQuestionIntro(bigQuestionIntro);
			_item.setBigQuestionName(bigQuestionName);

		} catch (Exception e) {
		}
		
		return _item;
	}
	public static HomeworkModel.PaperBean.CreateDateBean parseCreateDate(JSONObject object) {
		// Copies a date object's fields. Every key must be present as a number, since getInt and
		// getLong throw otherwise. The empty catch then returns a bean with no fields set, because
		// the setters run only after all the reads.
		HomeworkModel.PaperBean.CreateDateBean createDateBean = new HomeworkModel.PaperBean.CreateDateBean();
		try {
			int mDate = object.getInt("date");
			int day = object.getInt("day");
			int hours = object.getInt("hours");
			int minutes = object.getInt("minutes");
			int month = object.getInt("month");
			int seconds = object.getInt("seconds");

			long time = object.getLong("time");
			int timezoneOffset = object.getInt("timezoneOffset");

			int year = object.getInt("year");

			createDateBean.setDate(mDate);
			createDateBean.setDay(day);
			createDateBean.setHours(hours);
			createDateBean.setMinutes(minutes);
			createDateBean.setMonth(month);
			createDateBean.setSeconds(seconds);
			createDateBean.setTime(time);
			createDateBean.setTimezoneOffset(timezoneOffset);
			createDateBean.setYear(year);
		} catch (Exception e) {
		}
		return createDateBean;
	}

	
	// 对缓存到本地的答案做处理
	public void applyUserAnswers(List<SpecialTrainingQuestion> reviewList, long taskId) {
		// 对result做基本的处理，如添加主观题说明等信息
		if (reviewList != null) {
			// Numbers, flattens and stores a flat question list, then restores answers cached
			// under taskId; a null list does nothing. Numbering starts at 1 and steps over every
			// sub-question of a compound question, so plain, compound with 3 sub-questions, and
			// plain get 1, 2 and 5.
			int reviewCount = reviewList.size();
			// 添加题号
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				question.setViewpagerPos(i);
				if (i == 0) {
					question.setIndexNumber(1);
				} else {
					SpecialTrainingQuestion lastQuestion = reviewList.get(i - 1);
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
					} else {
						question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
					}
				}
			}
			// 给子题添加父题的信息
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()){
					List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
					int subCount = subquestionList.size();
					for (int j = 0; j < subCount; j++) {
						SpecialTrainingQuestion subquestion = subquestionList.get(j);
						subquestion.setViewpagerPos(question.getViewpagerPos());
						subquestion.setSubPos(j);
					}
				}

			}
			
			List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()) {
					flatedMistakeQuestions.addAll(question.getQuestionList());
				} else {
					flatedMistakeQuestions.add(question);
				}
			}
			// The session gets the flattened list before answers are restored, but it holds the
			// same question objects, so the restored answers show through it.
			TrainingSession.getInstance().setListeningQuestions(flatedMistakeQuestions);
			
			// 恢复上次所选答案
			for (int i = 0; i < flatedMistakeQuestions.size(); ++i) {
				SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
				// Same key format as applyCachedAnswers: the task id, an underscore, then the
				// question id.
				String userAnswer = AnswerDatabase.queryAnswer(" task_user_answer", taskId + "_" + question.getId());
				if (!TextUtils.isEmpty(userAnswer)){
					if (question != null
							&& question.getOptionList() != null
							&& question.getOptionList().size() == 0) {
							question.setUserAnswer(userAnswer);
					} else {
						List<Option> optionList = question.getOptionList();
						int optionCount = optionList.size();
						for (int j = 0; j < optionCount; ++j) {
							Option item = optionList.get(j);
							String value = item.getOptionValue();
		
							if (value.equals(userAnswer)) {
								question.setUserOption(item);
							}
						}
					}
				}
			}
		}
	}
	/*
	 * 与服务器同步答案
	 * */
	public void applyAnswersWithRights(List<SpecialTrainingQuestion> reviewList,List<String> selectOptionValues, List<Boolean> selectOptionRights) {
		// 对result做基本的处理，如添加主观题说明等信息
		if (reviewList != null) {
			// Like applyUserAnswers, but answers come from the two lists built by
			// applyQuestionAnswers instead of the local cache, and each answered question also
			// gets the server's right flag. Entry i belongs to flattened question i, so both lists
			// must be at least as long as the flattened list or get(i) throws. Empty strings mark
			// unanswered questions, which keep their current state.
			int reviewCount = reviewList.size();
			// 添加题号
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				question.setViewpagerPos(i);
				if (i == 0) {
					question.setIndexNumber(1);
				} else {
					SpecialTrainingQuestion lastQuestion = reviewList.get(i - 1);
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
					} else {
						question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
					}
				}
			}
			// 给子题添加父题的信息
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()){
					List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
					int subCount = subquestionList.size();
					for (int j = 0; j < subCount; j++) {
						SpecialTrainingQuestion subquestion = subquestionList.get(j);
						subquestion.setViewpagerPos(question.getViewpagerPos());
						subquestion.setSubPos(j);
					}
				}

			}
			
			List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()) {
					flatedMistakeQuestions.addAll(question.getQuestionList());
				} else {
					flatedMistakeQuestions.add(question);
				}
			}
			TrainingSession.getInstance().setListeningQuestions(flatedMistakeQuestions);
			
			// 恢复上次所选答案
			if (selectOptionValues != null && selectOptionRights != null) {
				for (int i = 0; i < flatedMistakeQuestions.size(); i++) {
					SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
					if (!TextUtils.isEmpty(selectOptionValues.get(i))){
						question.setmServiceRight(selectOptionRights.get(i));
						if (question != null
								&& question.getOptionList() != null
								&& question.getOptionList().size() == 0) {
								question.setUserAnswer(selectOptionValues.get(i));
						} else {
							List<Option> optionList = question.getOptionList();
							int optionCount = optionList.size();
							for (int j = 0; j < optionCount; ++j) {
								Option item = optionList.get(j);
								String value = item.getOptionValue();
			
								if (value.equals(selectOptionValues.get(i))) {
									question.setUserOption(item);
								}
							}
						}
					}
				}
			}
		}
	}
	
	public static Map<String, String> parseResultMap(String json) {
		// Maps each result's objId to its selectName, and a repeated objId keeps the later value.
		// Any JSON error, including a missing resultList or key, returns null rather than an empty
		// map, so callers must check for null before applyResultMap.
		Map<String, String> userAnswerMap;
		try {
			JSONObject jsonObj= new JSONObject(json);
			JSONArray jsonArray = jsonObj.getJSONArray("resultList");
			int answCount = jsonArray.length();
			userAnswerMap = new HashMap<String, String>();
	
			for (int i = 0; i < answCount; ++i) {
				JSONObject answJsonObj = jsonArray.getJSONObject(i);
				String key = answJsonObj.getString("objId");
				String value = answJsonObj.getString("selectName");
				userAnswerMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			userAnswerMap = null;
		}
		return userAnswerMap;
	}
	
	public void applyResultMap(TrainingSession session,Map<String, String> answerMap, int studyType) {
		// Restores answers from parseResultMap onto the session's questions, or onto its review
		// questions when studyType is 5. Only top-level questions are matched by id, so
		// sub-question answers are not applied here. reviewList must be non-null because its size
		// is read first, answerMap must be non-null whenever the list has questions, and each
		// question's id must be non-null for equals.
		List<SpecialTrainingQuestion> reviewList = session.getQuestions();
		if (studyType == 5) {
			reviewList = session.getReviewQuestions();
		}
		
		int questionCount = reviewList.size();
		if (reviewList != null && reviewList.size() != 0) {
			int answCount = answerMap.size();
			for (int j = 0; j < questionCount; ++j) {
				SpecialTrainingQuestion question = reviewList.get(j);
				String questionId = question.getId();
	
				// Scans the whole map for each question, so the cost grows with questions times
				// answers. A matched answer is applied to a free-text or option question in the
				// same way as in applyCachedAnswers.
				for (Map.Entry<String, String> questAnswer : answerMap.entrySet()) {
					if (questionId.equals(questAnswer.getKey())) {
	
						String answValue = questAnswer.getValue();
						if (question != null
								&& question.getOptionList() != null
								&& question.getOptionList().size() == 0) {
								question.setUserAnswer(answValue);
						} else {
							List<Option> optionList = question.getOptionList();
							int optionCount = optionList.size();
							for (int k = 0; k < optionCount; ++k) {
								Option item = optionList.get(k);
								String value = item.getOptionValue();
	
								if (value.equals(answValue)) {
									question.setUserOption(item);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/*解析卡通详情及句子列表*/
	public void parseCartoonInto(StudySession session,String json) {
		// Copies a cartoon's details into the study session and builds its sentence list. The
		// session setters do not follow the JSON names; for example, bgMusic goes to pageFileName,
		// difficulty to index and zipUrl to subtitleFileName, so readers must use the session
		// fields named below. Every key is read with getString or getInt, so a missing one throws;
		// fields already copied stay in the session, and the sentence list is not replaced.
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject cartoonObject = jsonObject.getJSONObject("cartoon");
			String bgMusic = cartoonObject.getString("bgMusic");
			String content = cartoonObject.getString("content");
			String datFile = cartoonObject.getString("datFile");
			int difficulty = cartoonObject.getInt("difficulty");
			int enable = cartoonObject.getInt("enable");
			int gradeId = cartoonObject.getInt("gradeId");
			int id = cartoonObject.getInt("id");
			int isDelete = cartoonObject.getInt("isDelete");
			int isNew = cartoonObject.getInt("isNew");
			String name = cartoonObject.getString("name");
			String previewImg = cartoonObject.getString("previewImg");
			int priority = cartoonObject.getInt("priority");
			String video = cartoonObject.getString("video");
			String zipUrl = cartoonObject.getString("zipUrl");
			
			session.setPageFileName(bgMusic);
			session.setImageFileName(content);
			session.setContentFileName(datFile);
			session.setIndex(difficulty);
			session.setLevel(enable);
			session.setCounter(gradeId);
			session.setMax(id);
			session.setMin(isDelete);
			session.setOffset(isNew);
			session.setConfigFileName(name);
			session.setAudioFileName(previewImg);
			session.setPageCount(priority);
			session.setVideoFileName(video);
			session.setSubtitleFileName(zipUrl);
			// resourceUrl is basePath + video; every role of the sentences starts selected.
			session.setResourceUrl(session.getBasePath()+video);
			
			// Sentences keep the server order, and all thirteen keys are required for each one.
			JSONArray detailArray = jsonObject.getJSONArray("detailList");
			int detailSize = detailArray.length();
			List<CartoonSpeedModel> list = new ArrayList<CartoonSpeedModel>();
			for (int i = 0; i < detailSize; i++) {

				JSONObject cartoonSpeedJsonObj = detailArray.getJSONObject(i);
				String audioUrl = cartoonSpeedJsonObj.getString("audioUrl");
				String content2 = cartoonSpeedJsonObj.getString("content");
				String duration = cartoonSpeedJsonObj.getString("duration");
				String endTime = cartoonSpeedJsonObj.getString("endTime");
				String evalContent = cartoonSpeedJsonObj.getString("evalContent");
				int id2 = cartoonSpeedJsonObj.getInt("id");
				int isDelete2 = cartoonSpeedJsonObj.getInt("isDelete");
				int priority2 = cartoonSpeedJsonObj.getInt("priority");
				String role = cartoonSpeedJsonObj.getString("role");
				String startTime = cartoonSpeedJsonObj.getString("startTime");
				String translation = cartoonSpeedJsonObj.getString("translation");
				int unitId = cartoonSpeedJsonObj.getInt("unitId");
				int senId = cartoonSpeedJsonObj.getInt("senId");

				CartoonSpeedModel _item = new CartoonSpeedModel();
				_item.setAudioUrl(audioUrl);
				_item.setContent(content2);
				_item.setDuration(duration);
				_item.setEndTime(endTime);
				_item.setEvalContent(evalContent);
				_item.setId(id2);
				_item.setIsDelete(isDelete2);
				_item.setPriority(priority2);
				_item.setRole(role);
				_item.setStartTime(startTime);
				_item.setTranslation(translation);
				_item.setUnitId(unitId);
				_item.setSenId(senId);
				

				list.add(_item);
				

			}
			session.setCartoonSpeedModels(list);
			session.setSelectedList(session.getDistinctRoles());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*解析卡通列表*/
	public List<CartoonListModel>  parseCartoonList(String json){
		
		// Parses one page of cartoons. code, the data object, its paging keys and every cartoon
		// key must be present, since the get methods throw otherwise; an error returns the
		// cartoons built before it. A non-zero code returns an empty list.
		List<CartoonListModel> models = new ArrayList<CartoonListModel>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				int currPage = dataObject.getInt("currPage");
				int pageSize = dataObject.getInt("pageSize");
				long queryTime = dataObject.getLong("queryTime");
				int totalCount = dataObject.getInt("totalCount");
				int totalPage = dataObject.getInt("totalPage");
				JSONArray dataListArray = dataObject.getJSONArray("dataList");
				int dataListSize = dataListArray.length();
				for (int i = 0; i < dataListSize; i++) {
					CartoonListModel model = new CartoonListModel();
					JSONObject dataListJsonObject = dataListArray.getJSONObject(i);
					String bgMusic = dataListJsonObject.getString("bgMusic");
					String content = dataListJsonObject.getString("content");
					String datFile = dataListJsonObject.getString("datFile");
					int difficulty = dataListJsonObject.getInt("difficulty");
					int enable = dataListJsonObject.getInt("enable");
					int gradeId = dataListJsonObject.getInt("gradeId");
					int id = dataListJsonObject.getInt("id");
					int isDelete = dataListJsonObject.getInt("isDelete");
					int isNew = dataListJsonObject.getInt("isNew");
					String name = dataListJsonObject.getString("name");
					String previewImg = dataListJsonObject.getString("previewImg");
					int priority = dataListJsonObject.getInt("priority");
					String video = dataListJsonObject.getString("video");
					String zipUrl = dataListJsonObject.getString("zipUrl");
					
					model.setBgMusic(bgMusic);
					model.setContent(content);
					model.setDatFile(datFile);
					model.setDifficulty(difficulty);
					model.setEnable(enable);
					model.setGradeId(gradeId);
					model.setId(id);
					model.setIsDelete(isDelete);
					model.setIsNew(isNew);
					model.setName(name);
					model.setPreviewImg(previewImg);
					model.setPriority(priority);
					model.setVideo(video);
					model.setZipUrl(zipUrl);
					
					models.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return models;
	}
	
	
	public List<CartoonListModel> parseCartoonResultList(String json) {
		
		// Parses cartoon results, each holding a nested cartoon plus its own record. The record's
		// id goes to myCartoonVideoId, so it does not overwrite the cartoon id set from the nested
		// object. All keys are required, as in parseCartoonList.
		List<CartoonListModel> models = new ArrayList<CartoonListModel>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				int currPage = dataObject.getInt("currPage");
				int pageSize = dataObject.getInt("pageSize");
				long queryTime = dataObject.getLong("queryTime");
				int totalCount = dataObject.getInt("totalCount");
				int totalPage = dataObject.getInt("totalPage");
				JSONArray dataListArray = dataObject.getJSONArray("dataList");
				int dataListSize = dataListArray.length();
				for (int i = 0; i < dataListSize; i++) {
		
					JSONObject dataListJsonObject = dataListArray.getJSONObject(i);
					
					CartoonListModel model = new CartoonListModel();
					
					JSONObject cartoonObject = dataListJsonObject.getJSONObject("cartoon");
					String bgMusic = cartoonObject.getString("bgMusic");
					String content = cartoonObject.getString("content");
					String datFile = cartoonObject.getString("datFile");
					int difficulty = cartoonObject.getInt("difficulty");
					int enable = cartoonObject.getInt("enable");
					int gradeId = cartoonObject.getInt("gradeId");
					int id = cartoonObject.getInt("id");
					int isDelete = cartoonObject.getInt("isDelete");
					int isNew = cartoonObject.getInt("isNew");
					String name = cartoonObject.getString("name");
					String previewImg = cartoonObject.getString("previewImg");
					int priority = cartoonObject.getInt("priority");
					String video = cartoonObject.getString("video");
					String zipUrl = cartoonObject.getString("zipUrl");
					
					model.setBgMusic(bgMusic);
					model.setContent(content);
					model.setDatFile(datFile);
					model.setDifficulty(difficulty);
					model.setEnable(enable);
					model.setGradeId(gradeId);
					model.setId(id);
					model.setIsDelete(isDelete);
					model.setIsNew(isNew);
					model.setName(name);
					model.setPreviewImg(previewImg);
					model.setPriority(priority);
					model.setVideo(video);
					model.setZipUrl(zipUrl);
					
					int cartoonId = dataListJsonObject.getInt("cartoonId");
					String createTime = dataListJsonObject.getString("createTime");
					int id2 = dataListJsonObject.getInt("id");
					String resultUUID = dataListJsonObject.getString("resultUUID");
					double score = dataListJsonObject.getDouble("score");
					String userId = dataListJsonObject.getString("userId");
					String videoUrl = dataListJsonObject.getString("videoUrl");
					
					model.setCartoonId(cartoonId);
					model.setCreateTime(createTime);
					model.setMyCartoonVideoId(id2);
					model.setResultUUID(resultUUID);
					model.setScore(score);
					model.setUserId(userId);
					model.setVideoUrl(videoUrl);
					
					models.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return models;
	}
	
	
	
	public static SchoolworkResult  parseSchoolworkResult(String json) {
		
		// Parses paged homework entries with their units. dataList is fetched with optJSONArray
		// and its length is read at once, so a missing list throws and only the paging fields are
		// returned. Each unit's lessonNo is required through getString. The entry's taskId and
		// taskDone are copied onto each of its units, and objId is set to paperId.
		SchoolworkResult schoolworkResult = new SchoolworkResult();
		
		List<SchoolworkModel> models = new ArrayList<SchoolworkModel>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			int totalCount = dataObject.optInt("totalCount");
			int totalPage = dataObject.optInt("totalPage");
			int pageSize = dataObject.optInt("pageSize");
			int currPage = dataObject.optInt("currPage");
			long queryTime = dataObject.optLong("queryTime");
			
			schoolworkResult.setTotalCount(totalCount);
			schoolworkResult.setTotalPage(totalPage);
			schoolworkResult.setPageSize(pageSize);
			schoolworkResult.setCurrPage(currPage);
			schoolworkResult.setQueryTime(queryTime);
			
			JSONArray dataListArray = dataObject.optJSONArray("dataList");
			
			// The length check only skips the loop when the list is empty.
			if (dataListArray.length() > 0) {
				for (int i = 0; i < dataListArray.length(); i++) {
					
					SchoolworkModel schoolworkModel = new SchoolworkModel();
					
					JSONObject dataListJsonObject = dataListArray.getJSONObject(i);
					long taskId = dataListJsonObject.optLong("taskId");
					String ftime = dataListJsonObject.optString("ftime");
					String etime = dataListJsonObject.optString("etime");
					
					String remark = dataListJsonObject.optString("remark");
					String sendData = dataListJsonObject.optString("sendData");
					int taskType = dataListJsonObject.optInt("taskType");
					String taskScore = dataListJsonObject.optString("taskScore");
					boolean taskDone = dataListJsonObject.optBoolean("taskDone");
					String resultRemark = dataListJsonObject.optString("resultRemark");
					boolean allowShowScore = dataListJsonObject.optBoolean("allowShowScore");
					
					schoolworkModel.setTaskId(taskId);
					schoolworkModel.setFtime(ftime);
					schoolworkModel.setEtime(etime);
					schoolworkModel.setRemark(remark);
					schoolworkModel.setSendData(sendData);
					schoolworkModel.setTaskType(taskType);
					schoolworkModel.setTaskScore(taskScore);
					schoolworkModel.setTaskDone(taskDone);
					schoolworkModel.setResultRemark(resultRemark);
					schoolworkModel.setAllowShowScore(allowShowScore);
					
					List<UnitItem> list = new ArrayList<UnitItem>();
					
					JSONArray unitListArray = dataListJsonObject.optJSONArray("unitList");
					
					for (int j = 0; unitListArray != null && j < unitListArray.length(); j++) {
						
						UnitItem unitItem = new UnitItem();
						JSONObject unitListJsonObject = unitListArray.getJSONObject(j);
						long unitId = unitListJsonObject.optLong("unitId");
						String unitName = unitListJsonObject.optString("unitName");
						String lessonNo = unitListJsonObject.getString("lessonNo");
						long unitType = unitListJsonObject.optLong("unitType");
						String content = unitListJsonObject.optString("content");
						long lessonId = unitListJsonObject.optLong("lessonId");
						long actionType = unitListJsonObject.optLong("actionType");
						String zipFile = unitListJsonObject.optString("zipFile");
						double score = unitListJsonObject.optDouble("score");
						String questionIds = unitListJsonObject.optString("questionIds");
						String paperId = unitListJsonObject.optString("paperId");
						// questionCount is read as an int and widened to long.
						long questionCount = unitListJsonObject.optInt("questionCount");
						
						unitItem.setUnitId(unitId);
						unitItem.setUnitName(unitName);
						unitItem.setLessonNo(lessonNo);
						unitItem.setUnitType(unitType);
						unitItem.setContent(content);
						unitItem.setLessonId(lessonId);
						unitItem.setActionType(actionType);
						unitItem.setZipFile(zipFile);
						unitItem.setScore(score);
						unitItem.setQuestionIds(questionIds);
						unitItem.setPaperId(paperId);
						unitItem.setQuestionCount(questionCount);
						unitItem.setTaskId(taskId);
						unitItem.setDone(taskDone);
						
						unitItem.setObjId(paperId+"");
						
						list.add(unitItem);
					}
					
					schoolworkModel.setUnitList(list);
					models.add(schoolworkModel);
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened:" + e.getMessage(), e);
		}
		
		schoolworkResult.setObject(models);
		
		return schoolworkResult;
	}

	public void applyQuestionUuidAnswers(List<SpecialTrainingQuestion> reviewList, String uuid) {
		// 对result做基本的处理，如添加主观题说明等信息
		if (reviewList != null) {
			// Same numbering and flattening as applyUserAnswers, but answers are looked up under
			// "uuid_questionId". A question with nothing cached is reset: a free-text question
			// gets a null answer and an option question a null selected option, so answers left on
			// the objects from earlier use do not show.
			int reviewCount = reviewList.size();
			// 添加题号
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				question.setViewpagerPos(i);
				if (i == 0) {
					question.setIndexNumber(1);
				} else {
					SpecialTrainingQuestion lastQuestion = reviewList.get(i - 1);
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
					} else {
						question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
					}
				}
			}
			// 给子题添加父题的信息
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()){
					List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
					int subCount = subquestionList.size();
					for (int j = 0; j < subCount; j++) {
						SpecialTrainingQuestion subquestion = subquestionList.get(j);
						subquestion.setViewpagerPos(question.getViewpagerPos());
						subquestion.setSubPos(j);
					}
				}

			}
			
			List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()) {
					flatedMistakeQuestions.addAll(question.getQuestionList());
				} else {
					flatedMistakeQuestions.add(question);
				}
			}
			TrainingSession.getInstance().setListeningQuestions(flatedMistakeQuestions);
			
			// 恢复上次所选答案
			for (int i = 0; i < flatedMistakeQuestions.size(); ++i) {
				SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
				String userAnswer = AnswerDatabase.queryAnswer(" task_user_answer", uuid + "_" + question.getId());
				if (!TextUtils.isEmpty(userAnswer)){
					if (question != null
							&& question.getOptionList() != null
							&& question.getOptionList().size() == 0) {
							question.setUserAnswer(userAnswer);
					} else {
						List<Option> optionList = question.getOptionList();
						int optionCount = optionList.size();
						for (int j = 0; j < optionCount; ++j) {
							Option item = optionList.get(j);
							String value = item.getOptionValue();
		
							if (value.equals(userAnswer)) {
								question.setUserOption(item);
							}
						}
					}
				}else {
					if (question != null
							&& question.getOptionList() != null
							&& question.getOptionList().size() == 0) {
							question.setUserAnswer(null);
					} else {
						question.setUserOption(null);
					}
				}
			}
		}
	}
	
	public static HomeworkModel parseHomeworkWithUuid(String json, String uuid) {
		
		// Same parsing and the same required keys as parseHomework, then applyHomeworkUuidAnswers
		// with the given uuid in place of a task id.
		HomeworkModel model = new HomeworkModel();
		
		try {
			JSONObject mJsonObject = new JSONObject(json);
			JSONObject paperObject = mJsonObject.getJSONObject("paper") ;
			int id = paperObject.getInt("id");
			String intro = paperObject.getString("intro");
			String title = paperObject.getString("title");
			double totalScore = paperObject.optDouble("totalScore", 100.0);
			JSONArray bigQuestionListArray = paperObject.getJSONArray("bigQuestionList");
			ArrayList<HomeworkModel.PaperBean.BigQuestionListBean> bigQuestionList;
			int optionCount = bigQuestionListArray.length();
			bigQuestionList = new ArrayList<HomeworkModel.PaperBean.BigQuestionListBean>();
			
			for (int i = 0; i < optionCount; i++) {
				JSONObject optionBigQuestionListObject = bigQuestionListArray.getJSONObject(i);
				HomeworkModel.PaperBean.BigQuestionListBean  bigQuestionListBean = new 	HomeworkModel.PaperBean.BigQuestionListBean ();
				
				int bigId = optionBigQuestionListObject.getInt("id");
				String bigIntro = optionBigQuestionListObject.getString("intro");
				String bigName = optionBigQuestionListObject.getString("name");
				int bigNum = optionBigQuestionListObject.getInt("num");
				int bigPaperId = optionBigQuestionListObject.getInt("paperId");
				
				JSONObject createDateObject = optionBigQuestionListObject.getJSONObject("createDate"); 
				
				parseCreateDate(createDateObject);
				
				bigQuestionListBean.setId(bigId);
				bigQuestionListBean.setIntro(bigIntro);
				bigQuestionListBean.setName(bigName);
				bigQuestionListBean.setNum(bigNum);
				bigQuestionListBean.setPaperId(bigPaperId);
				bigQuestionList.add(bigQuestionListBean);
			}
				
			HomeworkModel.PaperBean paperBean = new HomeworkModel.PaperBean();
			paperBean.setIntro(intro);
			paperBean.setId(id);
			paperBean.setTitle(title);
			paperBean.setTotalScore(totalScore);
			paperBean.setBigQuestionList(bigQuestionList);
			
			List<SpecialTrainingQuestion> questionList = new ArrayList<SpecialTrainingQuestion>();
			JSONArray questionListArray = mJsonObject.optJSONArray("questionList");
			for (int i = 0; questionListArray != null && i < questionListArray.length(); ++i) {
				JSONObject obj = (JSONObject)questionListArray.getJSONObject(i);
				SpecialTrainingQuestion question = parseQuestion(obj);
				questionList.add(question);
			}
			
			model.setPaper(paperBean);
			model.setQuestionList(questionList);
			
			applyHomeworkUuidAnswers(model, uuid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return model;
	
	}
	
	public static HomeworkModel parseHomeworkResult(String json){
		
		// Parses a graded homework wrapped in code and data; a non-zero code returns an empty
		// model at once. Big questions here need no createDate, and the paper gets no totalScore.
		// While questions are parsed, it builds answer and right lists in server order by the same
		// rule as applyQuestionAnswers, then hands them to applyHomeworkAnswerLists.
		HomeworkModel model = new HomeworkModel();
		
		List<String> selectOptionValues = new ArrayList<String>();
		List<Boolean> selectOptionRights = new ArrayList<Boolean>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			int code = jsonObject.optInt("code");		

			if (code != 0) {
				return model;
			}
			
			JSONObject dataObject = jsonObject.getJSONObject("data");
			JSONObject paperObject = dataObject.getJSONObject("paper") ;
			int id = paperObject.getInt("id");
			String intro = paperObject.getString("intro");
			String title = paperObject.getString("title");
			
			JSONArray bigQuestionListArray = paperObject.getJSONArray("bigQuestionList");
			ArrayList<HomeworkModel.PaperBean.BigQuestionListBean> bigQuestionList;
			int optionCount = bigQuestionListArray.length();
			bigQuestionList = new ArrayList<HomeworkModel.PaperBean.BigQuestionListBean>();
			
			for (int i = 0; i < optionCount; i++) {
				JSONObject optionBigQuestionListObject = bigQuestionListArray.getJSONObject(i);
				HomeworkModel.PaperBean.BigQuestionListBean  bigQuestionListBean = new 	HomeworkModel.PaperBean.BigQuestionListBean ();
				
				int bigId = optionBigQuestionListObject.getInt("id");
				String bigIntro = optionBigQuestionListObject.getString("intro");
				String bigName = optionBigQuestionListObject.getString("name");
				int bigNum = optionBigQuestionListObject.getInt("num");
				int bigPaperId = optionBigQuestionListObject.getInt("paperId");
				
				bigQuestionListBean.setId(bigId);
				bigQuestionListBean.setIntro(bigIntro);
				bigQuestionListBean.setName(bigName);
				bigQuestionListBean.setNum(bigNum);
				bigQuestionListBean.setPaperId(bigPaperId);
				bigQuestionList.add(bigQuestionListBean);
			}
				
			HomeworkModel.PaperBean paperBean = new HomeworkModel.PaperBean();
			paperBean.setIntro(intro);
			paperBean.setId(id);
			paperBean.setTitle(title);
			paperBean.setBigQuestionList(bigQuestionList);
			
			List<SpecialTrainingQuestion> questionList = new ArrayList<SpecialTrainingQuestion>();
			JSONArray questionListArray = dataObject.optJSONArray("questionList");
			for (int i = 0; questionListArray != null && i < questionListArray.length(); ++i) {
				JSONObject obj = (JSONObject)questionListArray.getJSONObject(i);
				SpecialTrainingQuestion question = parseQuestion(obj);
				questionList.add(question);
				
				// Same list-building rule as applyQuestionAnswers: a missing or JSON null answer
				// becomes "".
				int multiQuestion = obj.optInt("multiQuestion", 0);
				
				if (multiQuestion == 0) {
					if (obj.opt("userAnswer") instanceof String) {
						selectOptionValues.add(obj.getString("userAnswer"));
					}else {
						selectOptionValues.add("");
					}
					
					if (obj.opt("right") instanceof Boolean) {
						selectOptionRights.add(obj.getBoolean("right"));
					}else {
						selectOptionRights.add(false);
					}
				}else {
					JSONArray subQuestionJsonArray = obj.optJSONArray("subQuestionList");
					for (int j = 0; subQuestionJsonArray != null && j < subQuestionJsonArray.length(); j++) {
						
						JSONObject subObject = subQuestionJsonArray.getJSONObject(j);
						if (subObject.opt("userAnswer") instanceof String) {
							String userAnswer = subObject.getString("userAnswer");
							selectOptionValues.add(userAnswer);
						}else {
							
							selectOptionValues.add("");
						}
						
						if (subObject.opt("right") instanceof Boolean) {
							selectOptionRights.add(subObject.getBoolean("right"));
						}else {
							selectOptionRights.add(false);
						}
					}
				}
			}

			model.setPaper(paperBean);
			model.setQuestionList(questionList);
			
			// applyHomeworkAnswerLists pairs list entry i with the i-th answerable question in
			// grouped display order. Entries line up only when the server lists questions in
			// big-question order and each question belongs to a listed big question.
			applyHomeworkAnswerLists(model, selectOptionValues, selectOptionRights);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return model;
		
	}
	
	public static void applyHomeworkUuidAnswers(HomeworkModel homework, String uuid){

        // 对result做基本的处理，如添加主观题说明等信息
        HomeworkModel.PaperBean paper = homework.getPaper();
        // Same arrangement, numbering and session updates as applyCachedAnswers; only the answer
        // key differs, using uuid in place of the task id.
        String paperTitle = paper.getTitle();
        String paperIntro = paper.getIntro();
        int paperId = paper.getId();

        List<SpecialTrainingQuestion> reviewList = homework.getQuestionList();
        List<HomeworkModel.PaperBean.BigQuestionListBean> bigList = paper.getBigQuestionList();
        int questionCount = reviewList.size();
        int bigCount = bigList.size();

        List<SpecialTrainingQuestion> questionsWithBigTitles = new ArrayList<SpecialTrainingQuestion>();
        List<List<SpecialTrainingQuestion>> questionsWithBigTitlesList = new ArrayList<List<SpecialTrainingQuestion>>();

        List<AudioPlayItem> audioPlayItems = new ArrayList<AudioPlayItem>();

        for (int i = 0; i < bigCount; ++i) {
            HomeworkModel.PaperBean.BigQuestionListBean big = bigList.get(i);
            String intro = big.getIntro();
            String name = big.getName();
            int id = big.getId();
            List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();

            // 先添加一道大标题题
            SpecialTrainingQuestion bigTitleQuestion = new SpecialTrainingQuestion();
            bigTitleQuestion.setBigQuestionIntro(intro);
            bigTitleQuestion.setBigQuestionName(name);
            bigTitleQuestion.setPos(i+1);
            list.add(bigTitleQuestion);

            for (int j = 0; j < questionCount; ++j) {
                SpecialTrainingQuestion question = reviewList.get(j);
                if (question.getBigQuestionId() == id) {
                    list.add(question);
                }
            }

            questionsWithBigTitlesList.add(list);
        }

        int bigListCount = questionsWithBigTitlesList.size();
        for (int i = 0; i < bigListCount; ++i) {
            List<SpecialTrainingQuestion> list = questionsWithBigTitlesList.get(i);
            int size = list.size();
            for (int j = 0; j < size; ++j) {
                SpecialTrainingQuestion question = list.get(j);
                questionsWithBigTitles.add(question);
                AudioPlayItem bigPlayItem = question.getAudioRes();
                if (bigPlayItem != null) {
                    audioPlayItems.add(bigPlayItem);
                }
            }
        }

        int questionWithBigTitlesCount = questionsWithBigTitles.size();
        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            question.setViewpagerPos(i);

            //跳过大标题题目
            if (i == 0) {
                question.setIndexNumber(0);
            }else {
                SpecialTrainingQuestion lastQuestion = questionsWithBigTitles.get(i - 1);
                if (question.getId() == null){
                    //大标题因此不加1
                    if (lastQuestion.hasSubQuestion()) {
                        int lastIndex = lastQuestion.getIndexNumber();
                        //减1是为了去除大标题的序号;
                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size() - 1);
                    }else {
                        question.setIndexNumber(lastQuestion.getIndexNumber());
                    }
                }else {
                    // 添加复合题题号
                    if (lastQuestion.hasSubQuestion()) {
                        int lastIndex = lastQuestion.getIndexNumber();
                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
                    }else {
                        question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
                    }
                }
            }
        }

        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            if (question.hasSubQuestion()){
                List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
                int subCount = subquestionList.size();
                String audioText = question.getAudioText();
                for (int j = 0; j < subCount; j++) {

                    SpecialTrainingQuestion subquestion = subquestionList.get(j);
                    subquestion.setViewpagerPos(question.getViewpagerPos());
                    subquestion.setSubPos(j);
                    subquestion.setAudioText(audioText);
                }
            }
        }

        List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            if (question.getId() == null){
                continue;
            }
            if (question.hasSubQuestion()) {
                flatedMistakeQuestions.addAll(question.getQuestionList());
            } else {
                flatedMistakeQuestions.add(question);
            }
        }

        TrainingSession session = TrainingSession.getInstance();
        session.setSessionId(paperTitle);
        session.setResultPath(paperIntro);
        session.setPageIndex(paperId);
        session.setPracticeQuestions(questionsWithBigTitles);
        session.setAudioItems(audioPlayItems);
        session.setMistakeQuestions(flatedMistakeQuestions);
        session.setReviewQuestions(reviewList);
        session.setHighScore(homework.getPaper().getTotalScore());
        session.setLowScore(homework.getScore());

        // 回显只显示缓存的结果，不显示服务器的结果
        for (int i = 0; i < flatedMistakeQuestions.size(); ++i) {
            SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
            String userAnswer = AnswerDatabase.queryAnswer(" task_user_answer", uuid + "_" + question.getId());
            if (!TextUtils.isEmpty(userAnswer)){
                if (question != null
                        && question.getOptionList() != null
                        && question.getOptionList().size() == 0) {
                    question.setUserAnswer(userAnswer);

                } else {
                    List<Option> optionList = question.getOptionList();
                    int optionCount = optionList.size();
                    for (int j = 0; j < optionCount; ++j) {
                        Option item = optionList.get(j);
                        String value = item.getOptionValue();

                        if (value.equals(userAnswer)) {
                            question.setUserOption(item);
                        }
                    }
                }
            }
        }
	
	}
	public static void applyHomeworkAnswerLists(HomeworkModel homework, List<String> selectOptionValues,List<Boolean> selectOptionRights){

        // 对result做基本的处理，如添加主观题说明等信息
        HomeworkModel.PaperBean paper = homework.getPaper();
        // Same arrangement as applyCachedAnswers, but highScore and lowScore are left unchanged
        // and answers come from the supplied lists instead of the local cache. For each answerable
        // question with a non-empty entry, the server's right flag is stored and the answer or
        // option is restored. Both lists must be at least as long as the flattened question list.
        String paperTitle = paper.getTitle();
        String paperIntro = paper.getIntro();
        int paperId = paper.getId();

        List<SpecialTrainingQuestion> reviewList = homework.getQuestionList();
        List<HomeworkModel.PaperBean.BigQuestionListBean> bigList = paper.getBigQuestionList();
        int questionCount = reviewList.size();
        int bigCount = bigList.size();

        List<SpecialTrainingQuestion> questionsWithBigTitles = new ArrayList<SpecialTrainingQuestion>();
        List<List<SpecialTrainingQuestion>> questionsWithBigTitlesList = new ArrayList<List<SpecialTrainingQuestion>>();

        List<AudioPlayItem> audioPlayItems = new ArrayList<AudioPlayItem>();

        for (int i = 0; i < bigCount; ++i) {
            HomeworkModel.PaperBean.BigQuestionListBean big = bigList.get(i);
            String intro = big.getIntro();
            String name = big.getName();
            int id = big.getId();
            List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();

            // 先添加一道大标题题
            SpecialTrainingQuestion bigTitleQuestion = new SpecialTrainingQuestion();
            bigTitleQuestion.setBigQuestionIntro(intro);
            bigTitleQuestion.setBigQuestionName(name);
            bigTitleQuestion.setPos(i+1);
            list.add(bigTitleQuestion);

            for (int j = 0; j < questionCount; ++j) {
                SpecialTrainingQuestion question = reviewList.get(j);
                if (question.getBigQuestionId() == id) {
                    list.add(question);
                }
            }

            questionsWithBigTitlesList.add(list);
        }

        int bigListCount = questionsWithBigTitlesList.size();
        for (int i = 0; i < bigListCount; ++i) {
            List<SpecialTrainingQuestion> list = questionsWithBigTitlesList.get(i);
            int size = list.size();
            for (int j = 0; j < size; ++j) {
                SpecialTrainingQuestion question = list.get(j);
                questionsWithBigTitles.add(question);
                AudioPlayItem bigPlayItem = question.getAudioRes();
                if (bigPlayItem != null) {
                    audioPlayItems.add(bigPlayItem);
                }
            }
        }

        int questionWithBigTitlesCount = questionsWithBigTitles.size();
        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            question.setViewpagerPos(i);

            //跳过大标题题目
            if (i == 0) {
                question.setIndexNumber(0);
            }else {
                SpecialTrainingQuestion lastQuestion = questionsWithBigTitles.get(i - 1);
                if (question.getId() == null){
                    //大标题因此不加1
                    if (lastQuestion.hasSubQuestion()) {
                        int lastIndex = lastQuestion.getIndexNumber();
                        //减1是为了去除大标题的序号;
                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size() - 1);
                    }else {
                        question.setIndexNumber(lastQuestion.getIndexNumber());
                    }
                }else {
                    // 添加复合题题号
                    if (lastQuestion.hasSubQuestion()) {
                        int lastIndex = lastQuestion.getIndexNumber();
                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
                    }else {
                        question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
                    }
                }
            }
        }

        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            if (question.hasSubQuestion()){
                List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
                int subCount = subquestionList.size();
                String audioText = question.getAudioText();
                for (int j = 0; j < subCount; j++) {

                    SpecialTrainingQuestion subquestion = subquestionList.get(j);
                    subquestion.setViewpagerPos(question.getViewpagerPos());
                    subquestion.setSubPos(j);
                    subquestion.setAudioText(audioText);
                }
            }
        }

        List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
            if (question.getId() == null){
                continue;
            }
            if (question.hasSubQuestion()) {
                flatedMistakeQuestions.addAll(question.getQuestionList());
            } else {
                flatedMistakeQuestions.add(question);
            }
        }

        TrainingSession session = TrainingSession.getInstance();
        session.setSessionId(paperTitle);
        session.setResultPath(paperIntro);
        session.setPageIndex(paperId);
        session.setPracticeQuestions(questionsWithBigTitles);
        session.setAudioItems(audioPlayItems);
        session.setMistakeQuestions(flatedMistakeQuestions);
        session.setReviewQuestions(reviewList);

        // 回显服务器返回的答案及对错
        for (int i = 0; i < flatedMistakeQuestions.size(); ++i) {
            SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
			if (!TextUtils.isEmpty(selectOptionValues.get(i))){
				question.setmServiceRight(selectOptionRights.get(i));
				if (question != null
						&& question.getOptionList() != null
						&& question.getOptionList().size() == 0) {
					question.setUserAnswer(selectOptionValues.get(i));

				} else {
					List<Option> optionList = question.getOptionList();
					int optionCount = optionList.size();
					for (int j = 0; j < optionCount; ++j) {
						Option item = optionList.get(j);
						String value = item.getOptionValue();
						if (value.equals(selectOptionValues.get(i))) {
							question.setUserOption(item);
						}
					}
				}
			}
        }
	
	}
	
	public static List<PaperListModel> parsePaperList(String json) {
		
		// Parses papers and their question references. code defaults to 0, so a missing code
		// counts as success; data, paperList and each paper's questionList are required through
		// the get methods. Numeric ids are turned into strings, for example questionId 17 becomes
		// "17", and every item starts with state 1 and its paper's id.
		List<PaperListModel> models = new ArrayList<PaperListModel>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code", 0);
			
			if (code == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");

				JSONArray paperListArray = dataObject.getJSONArray("paperList");

				if (paperListArray != null && paperListArray.length()>0) {

					for (int i = 0; i < paperListArray.length(); i++) {
						JSONObject paperObject = paperListArray.getJSONObject(i);
						PaperListModel paperListModel = new PaperListModel();
						ArrayList<QuestionListItem> questionListItems = new ArrayList<QuestionListItem>();

						String paperId = paperObject.optString("paperId");
						String paperName = paperObject.optString("paperName");
						int count = paperObject.optInt("count");
						JSONArray questionListArray = paperObject.getJSONArray("questionList");

						if (questionListArray != null && questionListArray.length()>0) {

							for (int j = 0; j < questionListArray.length(); j++) {

								JSONObject questionListObjectObject = questionListArray.getJSONObject(j);
								QuestionListItem questionListItem = new QuestionListItem();
								long collectionId = questionListObjectObject.optLong("collectionId");
								long questionId = questionListObjectObject.optLong("questionId");
								String numberTag = questionListObjectObject.optString("numberTag");
								long parentId = questionListObjectObject.optLong("parentId");

								questionListItem.setCollectionId(collectionId+"");
								questionListItem.setQuestionId(questionId+"");
								questionListItem.setNumberTag(numberTag);
								questionListItem.setParentId(parentId);
								questionListItem.setPaperId(paperObject.optString("paperId"));
								questionListItem.setState(1);
								questionListItems.add(questionListItem);
							}

						}

						paperListModel.setPaperId(paperId);
						paperListModel.setPaperName(paperName);
						paperListModel.setCount(count);
						paperListModel.setQuestionListItems(questionListItems);

						models.add(paperListModel);

					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return models;
	}
	
	/*解析题目列表*/
	public static QueryResult parseQuestionListResult(String json) {
		
		// Success needs code 0, with -1 assumed when the key is missing, and the questions come
		// from the data array through parseSpecialTrainingQuestion. The list is stored in
		// TrainingSession as the original questions whatever the outcome.
		QueryResult queryResult = new QueryResult();
		List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();
				
		try {
			JSONObject jsonObject = new JSONObject(json);		
			int code = jsonObject.optInt("code", -1);
			if (code == 0) {
				queryResult.setResult(true);
			}else {
				queryResult.setResult(false);
			}
			
			if (code == 0) {

				JSONArray jsonArray = jsonObject.optJSONArray("data");

				for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);

					SpecialTrainingQuestion _item = AppDataRepository.parseSpecialTrainingQuestion(obj);
					list.add(_item);
				}
			}

		} catch (Exception jsone) {
			jsone.printStackTrace();
			AppLogger.logError("error", jsone);
		}
		
		TrainingSession.getInstance().setOriginalQuestions(list);
		queryResult.setObject(list);
		return queryResult;
		}
	
	/*为题目编号并保存展开后的题目列表*/
	public void saveQuestionsToCache(List<SpecialTrainingQuestion> reviewList) {

		// Numbers and flattens the list exactly as applyUserAnswers does and stores the flattened
		// list as the session's listening questions, without restoring any answers.
		if (reviewList != null) {
			int reviewCount = reviewList.size();
			// 添加题号
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				question.setViewpagerPos(i);
				if (i == 0) {
					question.setIndexNumber(1);
				} else {
					SpecialTrainingQuestion lastQuestion = reviewList.get(i - 1);
					if (lastQuestion.hasSubQuestion()) {
						int lastIndex = lastQuestion.getIndexNumber();
						question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
					} else {
						question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
					}
				}
			}
			// 给子题添加父题的信息
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()){
					List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
					int subCount = subquestionList.size();
					for (int j = 0; j < subCount; j++) {
						SpecialTrainingQuestion subquestion = subquestionList.get(j);
						subquestion.setViewpagerPos(question.getViewpagerPos());
						subquestion.setSubPos(j);
					}
				}

			}
			
			List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
			for (int i = 0; i < reviewCount; ++i) {
				SpecialTrainingQuestion question = reviewList.get(i);
				if (question.hasSubQuestion()) {
					flatedMistakeQuestions.addAll(question.getQuestionList());
				} else {
					flatedMistakeQuestions.add(question);
				}
			}
			TrainingSession.getInstance().setListeningQuestions(flatedMistakeQuestions);
		}
	}
	 public List<AlbumModel> parseAlbumList(String json) {
		 
		 // Parses one page of albums. code, data and dataList are required, each album field falls
		 // back to its opt default, and isNew defaults to 0 explicitly. A JSON error returns the
		 // albums parsed before it.
		 List<AlbumModel> mAlbumModels = new ArrayList<AlbumModel>();

		 try {
			JSONObject jsonObject = new JSONObject(json);
			
			int code = jsonObject.getInt("code");

			if (code == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				JSONArray dataListArray = dataObject.getJSONArray("dataList");
				int dataListSize = dataListArray.length();
				
				if (dataListSize > 0) {
					for (int i = 0; i < dataListSize; i++) {
						
						AlbumModel model = new AlbumModel();
	
						JSONObject dataListObject = dataListArray.getJSONObject(i);
						int id = dataListObject.optInt("id");
						String name = dataListObject.optString("name");
						String previewImg = dataListObject.optString("previewImg");
						int enable = dataListObject.optInt("enable");
						long createTime = dataListObject.optLong("createTime");
						int isDelete = dataListObject.optInt("isDelete");
						int priority = dataListObject.optInt("priority");
						String cartoonIds = dataListObject.optString("cartoonIds");
						int cartoonCount = dataListObject.optInt("cartoonCount");
						int isNew = dataListObject.optInt("isNew", 0);
						
						
						
						model.setId(id);
						model.setName(name);
						model.setPreviewImg(previewImg);
						model.setEnable(enable);
						model.setCreateTime(createTime);
						model.setIsDelete(isDelete);
						model.setPriority(priority);
						model.setCartoonIds(cartoonIds);
						model.setCartoonCount(cartoonCount);
						model.setIsNew(isNew);
						mAlbumModels.add(model);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mAlbumModels;
	}
	 
	 public PageModel parsePageInfo(String json) {

		// Reads paging info. A non-zero code sets totalPage to -1, which marks the failure apart
		// from an empty page, while a JSON error leaves the model's defaults.
		PageModel model = new PageModel();

		try {
			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.optInt("code");
			if (code == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");

				int currPage = dataObject.optInt("currPage");
				int totalPage = dataObject.optInt("totalPage");

				model.setCurrPage(currPage);
				model.setTotalPage(totalPage);
				
			}else {
				model.setTotalPage(-1);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return model;
	}
	 
	 
	 public static HomeworkModel parseHomeworkPaper(String json){
		 
		 // Parses a scored homework whose questions are nested inside each big question rather
		 // than in a top-level questionList, then runs applyHomeworkScore. score defaults to 0 and
		 // totalScore to 100; a non-zero code or any error returns an empty model.
		 HomeworkModel model = new HomeworkModel();
		 try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				
				JSONObject dataObject = jsonObject.getJSONObject("data");
				double score = dataObject.optDouble("score", 0);
				JSONObject paperObject = dataObject.getJSONObject("paper");
				int id = paperObject.getInt("id");
				String intro = paperObject.getString("intro");
				String title = paperObject.getString("title");
				double totalScore = paperObject.optDouble("totalScore", 100);
				JSONArray bigQuestionListArray = paperObject.getJSONArray("bigQuestionList");
				int optionCount = bigQuestionListArray.length();
				ArrayList<HomeworkModel.PaperBean.BigQuestionListBean> bigQuestionList = new ArrayList<HomeworkModel.PaperBean.BigQuestionListBean>();
				List<SpecialTrainingQuestion> questionList = new ArrayList<SpecialTrainingQuestion>();
				for (int i = 0; i < optionCount; i++) {
					
					JSONObject	 optionBigQuestionListObject = bigQuestionListArray.getJSONObject(i);
					
					HomeworkModel.PaperBean.BigQuestionListBean  bigQuestionListBean = new 	HomeworkModel.PaperBean.BigQuestionListBean ();
					
					int bigId = optionBigQuestionListObject.getInt("id");
					String bigIntro = optionBigQuestionListObject.getString("intro");
					String bigName = optionBigQuestionListObject.getString("name");
					int bigNum = optionBigQuestionListObject.getInt("num");
					int bigPaperId = optionBigQuestionListObject.getInt("paperId");
					
					bigQuestionListBean.setId(bigId);
					bigQuestionListBean.setIntro(bigIntro);
					bigQuestionListBean.setName(bigName);
					bigQuestionListBean.setNum(bigNum);
					bigQuestionListBean.setPaperId(bigPaperId);
					
					bigQuestionList.add(bigQuestionListBean);
					
					// A big question without questionList adds no questions. Questions are
					// appended in big-question order, which is also the order applyHomeworkScore
					// groups them in.
					JSONArray questionListArray = optionBigQuestionListObject.optJSONArray("questionList");
					
					for (int j = 0; questionListArray != null && j < questionListArray.length(); ++j) {
						
						JSONObject questionObject = (JSONObject)questionListArray.getJSONObject(j);
						SpecialTrainingQuestion question = parseQuestion(questionObject);
						questionList.add(question);
					}

				}
				
				HomeworkModel.PaperBean paperBean = new HomeworkModel.PaperBean();
				paperBean.setIntro(intro);
				paperBean.setId(id);
				paperBean.setTitle(title);
				paperBean.setTotalScore(totalScore);
				paperBean.setBigQuestionList(bigQuestionList);
				
				model.setPaper(paperBean);
				model.setQuestionList(questionList);
				model.setScore(score);
				
				applyHomeworkScore(model);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return model;
	}
	 
	 public static void applyHomeworkScore(HomeworkModel homework){

	        // 对result做基本的处理，如添加主观题说明等信息
	        HomeworkModel.PaperBean paper = homework.getPaper();
	        // Same arrangement, numbering and flattening as applyCachedAnswers, without restoring
	        // answers.
	        String paperTitle = paper.getTitle();
	        String paperIntro = paper.getIntro();
	        int paperId = paper.getId();

	        List<SpecialTrainingQuestion> reviewList = homework.getQuestionList();
	        List<HomeworkModel.PaperBean.BigQuestionListBean> bigList = paper.getBigQuestionList();
	        int questionCount = reviewList.size();
	        int bigCount = bigList.size();

	        List<SpecialTrainingQuestion> questionsWithBigTitles = new ArrayList<SpecialTrainingQuestion>();
	        List<List<SpecialTrainingQuestion>> questionsWithBigTitlesList = new ArrayList<List<SpecialTrainingQuestion>>();

	        List<AudioPlayItem> audioPlayItems = new ArrayList<AudioPlayItem>();

	        for (int i = 0; i < bigCount; ++i) {
	            HomeworkModel.PaperBean.BigQuestionListBean big = bigList.get(i);
	            String intro = big.getIntro();
	            String name = big.getName();
	            int id = big.getId();
	            List<SpecialTrainingQuestion> list = new ArrayList<SpecialTrainingQuestion>();

	            // 先添加一道大标题题
	            SpecialTrainingQuestion bigTitleQuestion = new SpecialTrainingQuestion();
	            bigTitleQuestion.setBigQuestionIntro(intro);
	            bigTitleQuestion.setBigQuestionName(name);
	            bigTitleQuestion.setPos(i+1);
	            list.add(bigTitleQuestion);

	            for (int j = 0; j < questionCount; ++j) {
	                SpecialTrainingQuestion question = reviewList.get(j);
	                if (question.getBigQuestionId() == id) {
	                    list.add(question);
	                }
	            }

	            questionsWithBigTitlesList.add(list);
	        }

	        int bigListCount = questionsWithBigTitlesList.size();
	        for (int i = 0; i < bigListCount; ++i) {
	            List<SpecialTrainingQuestion> list = questionsWithBigTitlesList.get(i);
	            int size = list.size();
	            for (int j = 0; j < size; ++j) {
	                SpecialTrainingQuestion question = list.get(j);
	                questionsWithBigTitles.add(question);
	                AudioPlayItem bigPlayItem = question.getAudioRes();
	                if (bigPlayItem != null) {
	                    audioPlayItems.add(bigPlayItem);
	                }
	            }
	        }

	        int questionWithBigTitlesCount = questionsWithBigTitles.size();
	        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
	            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
	            question.setViewpagerPos(i);

	            //跳过大标题题目
	            if (i == 0) {
	                question.setIndexNumber(0);
	            }else {
	                SpecialTrainingQuestion lastQuestion = questionsWithBigTitles.get(i - 1);
	                if (question.getId() == null){
	                    //大标题因此不加1
	                    if (lastQuestion.hasSubQuestion()) {
	                        int lastIndex = lastQuestion.getIndexNumber();
	                        //减1是为了去除大标题的序号;
	                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size() - 1);
	                    }else {
	                        question.setIndexNumber(lastQuestion.getIndexNumber());
	                    }
	                }else {
	                    // 添加复合题题号
	                    if (lastQuestion.hasSubQuestion()) {
	                        int lastIndex = lastQuestion.getIndexNumber();
	                        question.setIndexNumber(lastIndex + lastQuestion.getQuestionList().size());
	                    }else {
	                        question.setIndexNumber(lastQuestion.getIndexNumber() + 1);
	                    }
	                }
	            }
	        }

	        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
	            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
	            if (question.hasSubQuestion()){
	                List<SpecialTrainingQuestion> subquestionList = question.getQuestionList();
	                int subCount = subquestionList.size();
	                String audioText = question.getAudioText();
	                for (int j = 0; j < subCount; j++) {

	                    SpecialTrainingQuestion subquestion = subquestionList.get(j);
	                    subquestion.setViewpagerPos(question.getViewpagerPos());
	                    subquestion.setSubPos(j);
	                    subquestion.setAudioText(audioText);
	                }
	            }
	        }

	        List<SpecialTrainingQuestion> flatedMistakeQuestions = new ArrayList<SpecialTrainingQuestion>();
	        for (int i = 0; i < questionWithBigTitlesCount; ++i) {
	            SpecialTrainingQuestion question = questionsWithBigTitles.get(i);
	            if (question.getId() == null){
	                continue;
	            }
	            if (question.hasSubQuestion()) {
	                flatedMistakeQuestions.addAll(question.getQuestionList());
	            } else {
	                flatedMistakeQuestions.add(question);
	            }
	        }

	        // The recordings of answerable questions of type 10 or 11 are appended after all
	        // question audio in the session's audio items.
	        int userAnswerSize = flatedMistakeQuestions.size();
	        for (int i = 0; i < userAnswerSize; i++) {
	        	
	        	SpecialTrainingQuestion question = flatedMistakeQuestions.get(i);
	        	int questionType = question.getQuestionType();
	        	if (questionType == 10 || questionType == 11) {
	            AudioPlayItem audioPlayItem = question.getMyAduioRes();
	            if (audioPlayItem != null) {
	                audioPlayItems.add(audioPlayItem);
	            }
	        }
	        	
	        }
	        TrainingSession session = TrainingSession.getInstance();
	        session.setSessionId(paperTitle);
	        session.setResultPath(paperIntro);
	        session.setPageIndex(paperId);
	        session.setPracticeQuestions(questionsWithBigTitles);
	        session.setAudioItems(audioPlayItems);
	        session.setMistakeQuestions(flatedMistakeQuestions);
	        session.setReviewQuestions(reviewList);
	        session.setLowScore(homework.getScore());
	        session.setHighScore(homework.getPaper().getTotalScore());

	    }
	
	
	/**
	 * 解析听力试卷及其各部分
	 */
	public static ListenPaperModel parseListenPaper(String json) {

		// Fills the shared ListenPaperModel instance, so every caller of its getInstance sees the
		// latest parsed paper. subPosition counts actions across all parts; for example, parts
		// with 2 and 3 actions give positions 0 to 4. Each part needs an answerView object, and
		// each action needs view, resource and questionList keys, since a missing key makes the
		// toString or length call throw a NullPointerException that the JSONException handler does
		// not catch. A JSONException returns null.
		ListenPaperModel listenPaperModel = ListenPaperModel.getInstance();

		try {
			JSONObject jsonObject = new JSONObject(json);

			long id = jsonObject.optLong("id");
			String name = jsonObject.optString("name");
			String partIds = jsonObject.optString("partIds");
			String version = jsonObject.optString("version");
			String zipUrl = jsonObject.optString("zipUrl");

			List<ListenPartModel> listenPartModelList = new ArrayList<ListenPartModel>();
			List<ListenActionItem> allListenActionItemList = new ArrayList<ListenActionItem>();

			if (jsonObject.has("partList")) {

				JSONArray partListArray = jsonObject.getJSONArray("partList");

				//全部题目的position
				int subPosition = 0;
				
				for (int i = 0; i < partListArray.length(); i++) {

					ListenPartModel listenPartModel = new ListenPartModel();
					JSONObject partObject = partListArray.getJSONObject(i);
					partObject.optLong("id");
					long partModelId = partObject.optLong("id");
					listenPartModel.setId(partModelId);

					String partName = partObject.optString("name");
					listenPartModel.setName(partName);

					long answerViewId = partObject.optLong("answerViewId");
					listenPartModel.setAnswerViewId(answerViewId);

					long partType = partObject.optLong("partType");
					listenPartModel.setPartType(partType);

					String remark = partObject.optString("remark");
					listenPartModel.setRemark(remark);

					JSONObject answerViewObject = partObject.getJSONObject("answerView");

					String answerViewFilename = answerViewObject.optString("fileName");
					listenPartModel.setFileName(answerViewFilename);

					List<ListenActionItem> listenActionItemList = new ArrayList<ListenActionItem>();

					if (partObject.has("actionList")) {

						JSONArray actionListArray = partObject.getJSONArray("actionList");

						for (int j = 0; j < actionListArray.length(); j++) {

							JSONObject actionListObject = actionListArray.getJSONObject(j);
							ListenActionItem listenActionItem = new ListenActionItem();
							
							long actionListId = actionListObject.optLong("id");
							listenActionItem.setId(actionListId);

							int actionType = actionListObject.optInt("actionType");
							listenActionItem.setActionType(actionType);

							long partId = actionListObject.optLong("partId");
							listenActionItem.setPartId(partId);

							// playTime and questionId default to 0, and the play strings to empty,
							// when absent.
							long playTime = actionListObject.optLong("playTime", 0);
							listenActionItem.setPlayTime(playTime);

							long questionId = actionListObject.optLong("questionId", 0);
							listenActionItem.setQuestionId(questionId);

							String playParams = actionListObject.optString("playParams","");
							listenActionItem.setPlayParams(playParams);

							String playHint = actionListObject.optString("playHint", "");
							listenActionItem.setPlayHint(playHint);

							listenActionItem.setSubPosition(subPosition);
							subPosition++;
							
							// A view given as JSON null reads as the text "null" and is skipped;
							// only an object value supplies the file name.
							if (!actionListObject.opt("view").toString().equals("null")) {
								JSONObject viewObject = actionListObject.getJSONObject("view");
								String viewFilename = viewObject.optString("fileName");
								listenActionItem.setFileName(viewFilename);
							}

							// The resource follows the same rule as view, and its file name goes
							// to setFineNameMp3.
							if (!actionListObject.opt("resource").toString().equals("null")) {
								JSONObject resourceObject = actionListObject.getJSONObject("resource");
								String resourceFilename = resourceObject.optString("fileName");
								listenActionItem.setFineNameMp3(resourceFilename);
							}

							List<ListenQuestionItem> listenQuestionItemList = new ArrayList<ListenQuestionItem>();

							JSONArray questionListArray = actionListObject.optJSONArray("questionList");

							// An action whose questionList is empty gets an empty question list.
							if (questionListArray.length() > 0) {
								for (int k = 0; k < questionListArray.length(); k++) {
									ListenQuestionItem listenQuestionItem = new ListenQuestionItem();
									JSONObject questionObject = questionListArray.getJSONObject(k);
									String answer = questionObject.optString("answer", "");
									listenQuestionItem.setAnswer(answer);

									String evalContent = questionObject.optString("evalContent", "");
									listenQuestionItem.setEvalContent(evalContent);

									long questionItemId = questionObject.optLong("id", 0l);
									listenQuestionItem.setId(questionItemId);

									int openEvalType = questionObject.optInt("openEvalType", 0);
									listenQuestionItem.setOpenEvalType(openEvalType);

									int questionType = questionObject.optInt("questionType", 0);
									listenQuestionItem.setQuestionType(questionType);

									double score = questionObject.optDouble("score", 0.0);
									listenQuestionItem.setScore(score);

									listenQuestionItemList.add(listenQuestionItem);

								}
							}

							listenActionItem.setQuestionList(listenQuestionItemList);

							listenActionItemList.add(listenActionItem);

						}

					}

					listenPartModel.setListenActionItemList(listenActionItemList);

					listenPartModelList.add(listenPartModel);

					allListenActionItemList.addAll(listenActionItemList);
				}

			}

			listenPaperModel.setId(id);
			listenPaperModel.setName(name);
			listenPaperModel.setPartIds(partIds);
			listenPaperModel.setVersion(version);
			listenPaperModel.setZipUrl(zipUrl);
			listenPaperModel.setListenPartModelList(listenPartModelList);
			listenPaperModel.setAllAction(allListenActionItemList);

			return listenPaperModel;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	
	public List<ImitationModel> parseImitationList(JSONObject jsonObject) {
		 
		 // Builds top-level items with their children from the data array, each item starting
		 // unselected at page 1. children is required through getJSONArray, so an item without it
		 // ends the parse and returns the items built before it. Without a data key the list is
		 // empty.
		 List<ImitationModel> mImitationModels = new ArrayList<ImitationModel>();

		 if (jsonObject.has("data")) {
			 
			 try {
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						
						JSONObject jsonChildrenObject = jsonArray.getJSONObject(i);
						ImitationModel model = new ImitationModel();
						
						model.setId(jsonChildrenObject.optInt("id"));
						model.setName(jsonChildrenObject.optString("name"));
						model.setSelect(false);
						model.setCurrentPage(1);

						JSONArray childrenArray = jsonChildrenObject.getJSONArray("children");
						
						List<ImitationModel.children> mChildrenList = new ArrayList<ImitationModel.children>();

						if (childrenArray != null && childrenArray.length()>0) {
							for (int j = 0; j < childrenArray.length(); j++) {
								
								ImitationModel.children children = new ImitationModel.children();
								JSONObject childrenObject = childrenArray.getJSONObject(j);
								
								children.setId(childrenObject.optInt("id"));
								children.setName(childrenObject.optString("name"));
								children.setCityId(childrenObject.optString("cityId"));
								children.setParentId(childrenObject.optInt("parentId"));
								children.setRemark(childrenObject.optString("remark"));
								
								mChildrenList.add(children);
								
							}
						}
						model.setChildrenList(mChildrenList);
						mImitationModels.add(model);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		

		return mImitationModels;
	}

	public List<ListenTestItem> parseListenTests(String json) {

		// Parses listen tests on code 0. Without dataList, or on a non-zero code, the list is
		// empty, and a JSON error returns the items parsed so far.
		List<ListenTestItem> list = new ArrayList<ListenTestItem>();
		try {
			JSONObject obj = new JSONObject(json);

			int code = obj.optInt("code", -1);
			if (code == 0){
				JSONObject objData = obj.getJSONObject("data");
				
				if (objData.has("dataList")){
					JSONArray arrDataList = objData.getJSONArray("dataList");
					
					for (int i = 0; i < arrDataList.length(); ++i){
						ListenTestItem item = new ListenTestItem();
						
						JSONObject objDataList = arrDataList.getJSONObject(i);
						item.setId(objDataList.optInt("id"));
						item.setName(objDataList.optString("name"));
						item.setZipUrl(objDataList.optString("zipUrl"));
						item.setRecentScore(objDataList.optDouble("recentScore"));
						item.setRecentAllScore(objDataList.optDouble("recentAllScore"));
						item.setEncryptKey(objDataList.optString("encryptKey"));
						item.setResultId(objDataList.optLong("resultId"));
						item.setResultTime(objDataList.optLong("resultTime"));
						item.setTempActionId(objDataList.optLong("tempActionId"));
						item.setVersion(objDataList.optLong("version"));
						item.setSubmitEvalMode(objDataList.optInt("submitEvalMode"));
						item.setEvalStatus(objDataList.optInt("evalStatus"));
						item.setTempQuestionContent(objDataList.optString("tempQuestionContent"));
						
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	public List<RecordPartItem> parseRecordParts(String json) {
		// Each detail's questionContent is a JSON string parsed a second time for the part name,
		// scores and labels. A missing or invalid questionContent throws and ends the parse with
		// the parts built before it.
		List<RecordPartItem> items = new ArrayList<RecordPartItem>();
		
		try {
			JSONObject objectData = new JSONObject(json);
			objectData = objectData.getJSONObject("data");
			
			if (objectData.has("detailList")) {
				JSONArray arrayDetailList = objectData.getJSONArray("detailList");
				
				for (int i = 0; i < arrayDetailList.length(); ++i) {
					RecordPartItem item = new RecordPartItem();
					JSONObject objDetailList = arrayDetailList.getJSONObject(i);
					String htmlContent = objDetailList.optString("htmlContent");
					
					String questionContent = objDetailList.optString("questionContent");
					JSONObject objQuestionContent = new JSONObject(questionContent);
					String name = objQuestionContent.optString("partName");
					double userScore = objQuestionContent.optDouble("score");
					double score = objQuestionContent.optDouble("allScore");
					
					List<RecordPartItem.lableItem> listLabel = new ArrayList<RecordPartItem.lableItem>();
					if (objQuestionContent.has("labelList")) {
						JSONArray arrLabelList = objQuestionContent.getJSONArray("labelList");
						for (int j = 0; j < arrLabelList.length(); ++j) {
							JSONObject objLabelList = arrLabelList.getJSONObject(j);
							RecordPartItem.lableItem lItem = new RecordPartItem.lableItem();
							
							lItem.setLabelName(objLabelList.optString("labelName"));
							lItem.setScore(objLabelList.optDouble("score"));
							lItem.setAllScore(objLabelList.optDouble("allScore"));
							lItem.setQuestionId(objLabelList.optLong("questionId"));
							
							listLabel.add(lItem);
						}
					}
					
					item.setPartName(name);
					item.setScore(userScore);
					item.setAllScore(score);
					item.setHtmlContent(htmlContent);
					item.setLableList(listLabel);
					
					items.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return items;
	}
	
	public List<StageItem> parseStageList(JSONObject jsonObject) {
		
		// Parses stage details. userScore is set to -1.0 on every stage here; user scores are
		// parsed separately by parseStageUserScores. Optional keys are copied only when present,
		// so a stage keeps its defaults otherwise, and modelType and submitEvalMode fall back to 1
		// when present but not numeric.
		List<StageItem> stages = new ArrayList<StageItem>();
		
		if (jsonObject.has("stageDetailList")) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("stageDetailList");

				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonStateObject = jsonArray.getJSONObject(i);
					StageItem stage = new StageItem();
					
					stage.setId(jsonStateObject.optInt("id"));
					stage.setStageId(jsonStateObject.optInt("stageId"));
					stage.setScore(jsonStateObject.optDouble("score"));
					stage.setType(jsonStateObject.optInt("type"));
					stage.setName(jsonStateObject.optString("name"));
					stage.setGrade(jsonStateObject.optInt("grade"));
					stage.setNum(jsonStateObject.optInt("num"));
					stage.setCreateDate(jsonStateObject.optLong("createDate"));
					stage.setUserScore(-1.0);
					stage.setTrainTimes(jsonStateObject.optInt("trainTimes"));
					stage.setStageNum(jsonStateObject.optInt("stageNum"));
					stage.setEventId(jsonStateObject.optInt("eventId"));
					stage.setBackground(jsonStateObject.optString("background"));
					stage.setStageDetailId(jsonStateObject.optInt("stageDetailId"));
					stage.setUuid(jsonStateObject.optString("uuid"));
					
					if(jsonStateObject.has("resName")){
						stage.setResName(jsonStateObject.optString("resName"));
					}
					
					if(jsonStateObject.has("see")){
						stage.setSee(jsonStateObject.optInt("see"));
					}
					
					if(jsonStateObject.has("resFile")){
						stage.setResFile(jsonStateObject.optString("resFile"));
					}
					
					if(jsonStateObject.has("resourceId")){
						stage.setResourceId(jsonStateObject.optLong("resourceId"));
					}
					
					if(jsonStateObject.has("typeName")){
						stage.setTypeName(jsonStateObject.optString("typeName"));
					}

					if(jsonStateObject.has("submitURL")){
						stage.setSubmitURL(jsonStateObject.optString("submitURL"));
					}
					
					if(jsonStateObject.has("questionIdList")){
						JSONArray questionIdListJsonArray = jsonStateObject.getJSONArray("questionIdList");
						String[] questionIdList = new String[questionIdListJsonArray.length()];
						for (int j = 0; j < questionIdListJsonArray.length(); j++) {
							// getString returns each entry as text, so numeric question ids are
							// stored as their string form.
							questionIdList[j] = questionIdListJsonArray.getString(j).toString();
						}
						stage.setQuestionIdList(questionIdList);
					}
					
					if (jsonStateObject.has("modelType")) {
						stage.setModelType(jsonStateObject.optInt("modelType",1));
					}
					
					if (jsonStateObject.has("submitEvalMode")) {
						stage.setSubmitEvalMode(jsonStateObject.optInt("submitEvalMode",1));
					}
					
					if (jsonStateObject.has("encryptKey")) {
						stage.setEncryptKey(jsonStateObject.optString("encryptKey"));
					}
					
					if (jsonStateObject.has("version")) {
						stage.setVersion(jsonStateObject.optString("version"));
					}
					
					stages.add(stage);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
		
		return stages;
	}
	
	public List<StageItem> parseStageUserScores(JSONObject jsonObject) {
		
		// Returns stages holding only id, userScore and the optional result fields. A missing
		// userScore becomes NaN, and a resultId that is present but not numeric becomes -1.
		List<StageItem> stages = new ArrayList<StageItem>();
		
		if (jsonObject.has("stageDetailList")) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("stageDetailList");

				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonStateObject = jsonArray.getJSONObject(i);
					StageItem stage = new StageItem();
					stage.setId(jsonStateObject.optInt("id"));
					stage.setUserScore(jsonStateObject.optDouble("userScore"));
					
					if(jsonStateObject.has("queryCode")){
						stage.setQueryCode(jsonStateObject.optString("queryCode"));
					}
					
					if(jsonStateObject.has("resultUUID")){
						stage.setResultUUID(jsonStateObject.optString("resultUUID"));
					}
					
					if(jsonStateObject.has("audioURL")){
						stage.setAudioURL(jsonStateObject.optString("audioURL"));
					}
					
					if(jsonStateObject.has("resultId")){
						stage.setResultId(jsonStateObject.optLong("resultId",-1));
					}
					
					stages.add(stage);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
		
		return stages;
	}

	
	public static List<MenuViewItem> parseMenuItems(JSONArray jsonArray) {
		
		// Maps each menu entry's image, name, action and url; a JSON error returns the entries
		// parsed before it.
		List<MenuViewItem> menuViewItems = new ArrayList<MenuViewItem>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				
				MenuViewItem menuViewItem = new MenuViewItem();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String image = jsonObject.optString("image");
				String name = jsonObject.optString("name");
				String action = jsonObject.optString("action");
				String url = jsonObject.optString("url");
				menuViewItem.setImage(image);
				menuViewItem.setName(name);
				menuViewItem.setAction(action);
				menuViewItem.setUrl(url);
				
				menuViewItems.add(menuViewItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return menuViewItems;
	}
	
	public List<ExamItem> parseExamItems(String json) {

		// Parses exams on code 0. testDuration is stored multiplied by 60; for example, 90 becomes
		// 5400. Paper details come from the first unitList entry, so an exam with a missing or
		// empty unitList throws and ends the parse with the exams built before it.
		List<ExamItem> list = new ArrayList<ExamItem>();
		try {
			JSONObject obj = new JSONObject(json);

			int code = obj.optInt("code", -1);
			if (code == 0){
				JSONObject objData = obj.getJSONObject("data");
				
				if (objData.has("dataList")){
					JSONArray arrDataList = objData.getJSONArray("dataList");
					
					for (int i = 0; i < arrDataList.length(); ++i){
						JSONObject objDataList = arrDataList.getJSONObject(i);
						
						ExamItem item = new ExamItem();
						item.setTestId(objDataList.optLong("testId"));
						item.setFtime(objDataList.optString("ftime"));
						item.setEtime(objDataList.optString("etime"));
						item.setRemark(objDataList.optString("remark"));
						item.setSubmitEvalModel(objDataList.optInt("submitEvalModel"));
						item.setTestType(objDataList.optInt("testType"));
						item.setTestDuration(objDataList.optInt("testDuration")*60);
						item.setShowResult(objDataList.optInt("showResult"));
						
						JSONArray arrUnitList = objDataList.getJSONArray("unitList");
						JSONObject objUnitList = arrUnitList.getJSONObject(0);
						item.setPaperId(objUnitList.optLong("paperId"));
						item.setPaperName(objUnitList.optString("paperName"));
						item.setZipKeys(objUnitList.optString("zipKeys"));
						item.setZipFile(objUnitList.optString("zipFile"));
						item.setVersion(objUnitList.optString("version"));
						
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public List<ExamRecordItem> parseExamRecords(String json) {

		// Same envelope and first-unit rule as parseExamItems, adding the test and paper scores
		// from that unit; testDone defaults to false.
		List<ExamRecordItem> list = new ArrayList<ExamRecordItem>();
		try {
			JSONObject obj = new JSONObject(json);
			
			int code = obj.optInt("code", -1);
			if (code == 0){
				JSONObject objData = obj.getJSONObject("data");
				
				if (objData.has("dataList")){
					JSONArray arrDataList = objData.getJSONArray("dataList");
					
					for (int i = 0; i < arrDataList.length(); ++i){
						JSONObject objDataList = arrDataList.getJSONObject(i);
						ExamRecordItem item = new ExamRecordItem();
						item.setTestId(objDataList.optLong("testId"));
						item.setEtime(objDataList.optString("etime"));
						item.setResultTime(objDataList.optString("resultTime"));
						item.setTestType(objDataList.optInt("testType"));
						item.setSubmitEvalModel(objDataList.optInt("submitEvalModel"));
						item.setTestDone(objDataList.optBoolean("testDone", false));
						item.setShowResult(objDataList.optInt("showResult"));
						item.setResultContent(objDataList.optString("resultContent"));
						
						JSONArray arrUnitList = objDataList.getJSONArray("unitList");
						JSONObject objUnitList = arrUnitList.getJSONObject(0);
						item.setPaperId(objUnitList.optLong("paperId"));
						item.setPaperName(objUnitList.optString("paperName"));
						item.setZipKeys(objUnitList.optString("zipKeys"));
						item.setZipFile(objUnitList.optString("zipFile"));
						item.setVersion(objUnitList.optString("version"));
						item.setTestScore(objUnitList.optDouble("testScore"));
						item.setPaperScore(objUnitList.optDouble("paperScore"));
						
						list.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}

}
