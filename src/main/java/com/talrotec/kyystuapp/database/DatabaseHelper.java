/*
 * OrmLite helper for the kyystuapp.db SQLite file, which holds the single ListenData table.
 * Callers obtain it through getInstance and then fetch the cached checked or runtime DAO for that
 * table.
 */
package com.talrotec.kyystuapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;

    // database file name
    private static final String DATABASE_NAME = "kyystuapp.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    private Dao<ListenData, Integer> listenDataDao = null;
    private RuntimeExceptionDao<ListenData, Integer> listenDataRuntimeDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked lazy creation. The context passed on the first call is the one used to open
     * the database, and later contexts are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // Creating only when absent lets onUpgrade call this again after dropping the table.
            TableUtils.createTableIfNotExists(connectionSource, ListenData.class);
            listenDataDao = getListenDataDao();
            listenDataRuntimeDao = getListenDataRuntimeDao();
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
            e.printStackTrace();
        }
    }

    // 数据库更版本删除表格重新创建
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // Upgrading from any version below 2 drops the table, ignoring errors. The onCreate
            // call after the try then recreates it empty, so stored rows are lost.
            if (oldVersion < 2) {
                TableUtils.dropTable(connectionSource, ListenData.class, true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(db, connectionSource);
    }

    /**
     * Created on first use and then reused. ListenDataManager takes its query builder from this
     * DAO.
     */
    public Dao<ListenData, Integer> getListenDataDao() throws SQLException {
        if (listenDataDao == null) {
            listenDataDao = getDao(ListenData.class);
        }
        return listenDataDao;
    }

    /**
     * Same lazy lookup as the checked DAO, but its methods wrap SQLException in a runtime
     * exception.
     */
    public RuntimeExceptionDao<ListenData, Integer> getListenDataRuntimeDao() throws SQLException {
        if (listenDataRuntimeDao == null) {
            listenDataRuntimeDao = getRuntimeExceptionDao(ListenData.class);
        }
        return listenDataRuntimeDao;
    }
}
