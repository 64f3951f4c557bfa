/*
 * Singleton access layer for ListenData rows over the shared DatabaseHelper. Every method opens a
 * thread connection and a savepoint, runs its query on one shared query builder filtered by
 * userName and by paper, part or question ids, and commits before releasing the connection. Reads
 * and deletes filter on the name from UserSession, while the save methods use the userName already
 * set on each object. Query failures are printed and turn into empty or default results instead of
 * exceptions.
 */
package com.talrotec.kyystuapp.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.talrotec.kyystuapp.data.UserSession;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * 口语录音数据库管理类
 *
 */

public class ListenDataManager {
    private static ListenDataManager instance = null;
    /**
     * Static, so every instance shares the DAO and builder set by the most recent constructor
     * call. Both stay null if fetching the DAO fails on the first construction.
     */
    private static RuntimeExceptionDao<ListenData, Integer> dao = null;
    private static QueryBuilder<ListenData, Integer> queryBuilder = null;

    /**
     * Public, yet each call overwrites the shared static DAO and builder.
     */
    public ListenDataManager(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        try {
            queryBuilder = databaseHelper.getListenDataDao().queryBuilder();
            dao = databaseHelper.getListenDataRuntimeDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ListenDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ListenDataManager.class) {
                if (instance == null) {
                    instance = new ListenDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 批量数据处理
     *
     * @param gradeList
     */
    public void saveOrUpdateAll(List<ListenData> gradeList) {
        try {
            // All items go through one connection and one savepoint, committed once after the
            // loop.
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                for (ListenData listenData : gradeList) {
                    List<ListenData> dataList = queryBuilder.where()
                            .eq("userName", listenData.getUserName())
                            .and().eq("paperId", listenData.getPaperId())
                            .and().eq("partId", listenData.getPartId())
                            .and().eq("questionId", listenData.getQuestionId()).query();
                    // Example: if a row for user a, paper 1, part 2, question 3 exists with id 7,
                    // an incoming object with the same four values gets id 7 and createOrUpdate
                    // updates row 7. With no match, the object keeps its own id and is inserted
                    // unless a row with that id exists.
                    if (dataList.size() > 0) {
                        ListenData tmp = dataList.get(0);
                        listenData.setId(tmp.getId());
                        dao.createOrUpdate(listenData);
                    } else {
                        dao.createOrUpdate(listenData);
                    }
                }
            } catch (SQLException e) {
                // A query or write failure ends the loop and is only printed, so items already
                // handled are still committed.
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same match-then-createOrUpdate step as one pass of saveOrUpdateAll, applied to a single
     * object.
     */
    public void saveOrUpdate(ListenData listenData) {
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                List<ListenData> dataList = queryBuilder.where()
                        .eq("userName", listenData.getUserName())
                        .and().eq("paperId", listenData.getPaperId())
                        .and().eq("partId", listenData.getPartId())
                        .and().eq("questionId", listenData.getQuestionId()).query();
                if (dataList.size() > 0) {
                    ListenData tmp = dataList.get(0);
                    listenData.setId(tmp.getId());
                    dao.createOrUpdate(listenData);
                } else {
                    dao.createOrUpdate(listenData);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the current user's first matching row, or null when there is none or the query
     * fails.
     */
    public ListenData findRecord(long paperId, long partId, long questionId) {
        ListenData result = null;
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                List<ListenData> dataList = queryBuilder.where()
                        .eq("userName", UserSession.getCurrentUserName())
                        .and().eq("paperId", paperId)
                        .and().eq("partId", partId)
                        .and().eq("questionId", questionId)
                        .query();
                if (dataList.size() > 0) {
                    result = dataList.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public boolean hasPaperRecord(long paperId) {
        boolean hasRecord = false;
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                List<ListenData> dataList = queryBuilder.where()
                        .eq("userName", UserSession.getCurrentUserName())
                        .and().eq("paperId", paperId).query();
                // True as soon as the current user has any row for this paper, in any part.
                hasRecord = (dataList.size() > 0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasRecord;
    }

    public List<ListenData> findByPaperAndPart(long paperId, long partId) {
        // Starts as an empty list, so callers get an empty list rather than null when the query
        // fails.
        List<ListenData> resultList = new ArrayList<>();
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                resultList = queryBuilder.where()
                        .eq("userName", UserSession.getCurrentUserName())
                        .and().eq("paperId", paperId)
                        .and().eq("partId", partId).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns all of the current user's rows for the paper across parts, or an empty list if there
     * are none or the query fails.
     */
    public List<ListenData> findByPaper(long paperId) {
        List<ListenData> resultList = new ArrayList<>();
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                resultList = queryBuilder.where()
                        .eq("userName", UserSession.getCurrentUserName())
                        .and().eq("paperId", paperId).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultList;
    }

    public void deleteByPaper(long paperId) {
        try {
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint point = conn.setSavePoint(null);
            try {
                List<ListenData> resultList = queryBuilder.where()
                        .eq("userName", UserSession.getCurrentUserName())
                        .and().eq("paperId", paperId).query();
                // Rows are looked up first and deleted as a collection, only when at least one
                // matched. Other users' rows for the same paper remain.
                if (resultList.size() > 0) {
                    dao.delete(resultList);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The commit comes after the inner catch, so it also runs when the query or delete
            // failed.
            conn.commit(point);
            dao.endThreadConnection(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
