/*
 * Wraps xUtils DbUtils with one method per database operation, each taking a database name and
 * opening it through getDbUtils. getInstance lazily creates the singleton and, only on that
 * creation, sets the static dbName to data_ plus the saved user id. release closes that database
 * and clears the instance, so the next getInstance recomputes the name. Every operation catches
 * DbException, prints it and carries on. On failure, reads return null, tableExists returns false,
 * and writes fail silently.
 */
package com.talrotec.kyystuapp.utils;

import android.database.sqlite.SQLiteFullException;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.data.UserSession;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbHelper {

    private static DbHelper instance;

    /**
     * Default database name, set by getInstance and closed by release. The operation methods take
     * their own dbName parameter, which shadows this field, so callers choose the database on each
     * call.
     */
    public static String dbName;

    /**
     * Not synchronized. dbName is set only when the instance is created, so a change of saved user
     * is picked up only after release.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
            dbName = "data" + "_" + UserSession.getInstance().getSavedUserId();
        }
        return instance;
    }

    public List<DbModel> queryBySql(String dbName, String sql) {
        List<DbModel> rsModel = null;
        DbUtils db = getDbUtils(dbName);
        try {
            SqlInfo s = new SqlInfo(sql);
            rsModel = db.findDbModelAll(s);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rsModel;
    }

    public List<?> findAll(String dbName, Class<?> clazz) {
        DbUtils db = getDbUtils(dbName);
        List<?> rsModel = null;
        try {
            rsModel = db.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rsModel;
    }

    public List<?> findAllWhere(String dbName, Class<?> clazz, WhereBuilder whereBuilder) {
        DbUtils db = getDbUtils(dbName);
        List<?> rsModel = null;
        try {
            rsModel = db.findAll(Selector.from(clazz).where(whereBuilder));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rsModel;
    }

    /**
     * orderBy names the column to sort on; isDescending true sorts from high to low.
     */
    public List<?> findAllOrderBy(String dbName, Class<?> clazz, String orderBy, boolean isDescending) {
        DbUtils db = getDbUtils(dbName);
        List<?> rsModel = null;
        try {
            rsModel = db.findAll(Selector.from(clazz).orderBy(orderBy, isDescending));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rsModel;
    }

    public List<?> findAllWhereOrderBy(String dbName, Class<?> clazz, WhereBuilder whereBuilder, String orderBy, boolean isDescending) {
        DbUtils db = getDbUtils(dbName);
        List<?> rsModel = null;
        try {
            rsModel = db.findAll(Selector.from(clazz).where(whereBuilder).orderBy(orderBy, isDescending));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rsModel;
    }

    /**
     * Rows are deleted only when whereBuilder is the empty string, and then an empty WhereBuilder
     * removes every row of clazz. Any other string leaves the table untouched.
     */
    public void deleteByClass(String dbName, Class<?> clazz, String whereBuilder) {
        DbUtils db = getDbUtils(dbName);
        try {
            if ("".equals(whereBuilder)) {
                db.delete(clazz, WhereBuilder.b());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll(String dbName, List<?> list) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(String dbName, Object entity) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveAll(String dbName, List<?> list) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike save and saveAll, this method and saveOrUpdateAll also swallow SQLiteFullException,
     * which SQLite raises when storage is full.
     */
    public void saveOrUpdate(String dbName, Object entity) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (SQLiteFullException sfe) {
            sfe.printStackTrace();
        }
    }

    public void saveOrUpdateAll(String dbName, List<?> list) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (SQLiteFullException sfe) {
            sfe.printStackTrace();
        }
    }

    public void update(String dbName, Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.update(entity, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void dropTable(String dbName, Class<?> clazz) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.dropTable(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For statements that return no rows; since errors are only printed, callers can't tell a
     * failed statement from a successful one.
     */
    public void execSql(String dbName, String sql) {
        DbUtils db = getDbUtils(dbName);
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean tableExists(String dbName, Class<?> clazz) {
        DbUtils db = getDbUtils(dbName);
        boolean has = false;
        try {
            has = db.tableIsExist(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * 初始化数据库。
     *
     * @param dbName 数据库名称
     */
    public DbUtils getDbUtils(String dbName) {
        // On a version change against AppConfig.dataVersion, the upgrade listener drops the whole
        // database instead of migrating, so all local data under that name is lost.
        DbUtils db = DbUtils.create(MainApplication.getInstance(), dbName, AppConfig.dataVersion, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int i, int i1) {
                try {
                    dbUtils.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        // Every handle returned gets transactions enabled and SQL debug logging disabled.
        db.configAllowTransaction(true);
        db.configDebug(false);
        return db;
    }

    public void closeDb(String dbName) {
        getDbUtils(dbName).close();
    }


    public void release() {
        // Closes the default database named when the instance was created, then drops the
        // singleton so the next getInstance rebuilds it and rereads the saved user id.
        closeDb(DbHelper.dbName);
        instance = null;
    }
}
