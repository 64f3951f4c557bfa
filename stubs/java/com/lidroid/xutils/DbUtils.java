/*
 * Stand-in for xUtils' DbUtils (not served): a small ORM over the platform's SQLiteDatabase. Each
 * entity class is one table (its @Table name, or the class name), each plain field one column
 * (its @Id column, or the field name); static, transient and @Transient fields are skipped.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> opened = new HashMap<String, DbUtils>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /** The one DbUtils of that database; a version unlike the stored one is handed to the listener. */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils db = opened.get(dbName);
        if (db == null || db.database == null || !db.database.isOpen()) {
            db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
            db.database = db.context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            opened.put(dbName, db);
        }
        int old = db.database.getVersion();
        if (old != version) {
            // With no listener the stored tables are kept here; xUtils drops them all in that case
            // before setting the new version.
            if (old != 0 && listener != null) {
                listener.onUpgrade(db, old, version);
            }
            db.database.setVersion(version);
        }
        return db;
    }

    public void configAllowTransaction(boolean allow) {
        allowTransaction = allow;
    }

    /**
     * Ignored here, so no SQL is logged; xUtils turns on SQL logging with it.
     */
    public void configDebug(boolean debug) {
    }

    public void close() {
        synchronized (DbUtils.class) {
            opened.remove(dbName);
        }
        database.close();
    }

    // ---- mapping ----

    static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
    }

    static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Transient.class)
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    static Field idField(Class<?> type) {
        Field fallback = null;
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                fallback = f;
            }
        }
        return fallback;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        // Other types, such as Date or byte[], give null, so those fields are left out of the
        // table; xUtils stores them through its column converters.
        return t == String.class || t == char.class || t == Character.class ? "TEXT" : null;
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        if (tableIsExist(type)) {
            return;
        }
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            sql.append(first ? "" : ", ").append('"').append(column(f)).append("\" ").append(sqlType(f.getType()));
            if (f.equals(id)) {
                boolean auto = !f.isAnnotationPresent(NoAutoIncrement.class) && "INTEGER".equals(sqlType(f.getType()));
                sql.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        database.execSQL(sql.append(')').toString());
    }

    private ContentValues values(Object entity, List<String> only) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : columns(entity.getClass())) {
            String col = column(f);
            if (only != null && !only.isEmpty() && !only.contains(col)) {
                continue;
            }
            Object v = f.get(entity);
            boolean autoId = f.equals(id) && !f.isAnnotationPresent(NoAutoIncrement.class)
                    && v instanceof Number && ((Number) v).longValue() == 0;
            if (v == null || autoId) {
                continue;
            }
            if (v instanceof Boolean) {
                cv.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                if (v instanceof Double || v instanceof Float) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    cv.put(col, ((Number) v).longValue());
                }
            } else {
                cv.put(col, String.valueOf(v));
            }
        }
        return cv;
    }

    private static void read(Cursor c, Object entity) throws IllegalAccessException {
        for (Field f : columns(entity.getClass())) {
            int i = c.getColumnIndex(column(f));
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
            else if (t == char.class || t == Character.class) f.set(entity, c.getString(i).charAt(0));
            else f.set(entity, c.getString(i));
        }
    }

    private static String[] strings(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }

    private interface Work {
        void run() throws Exception;
    }

    private void inTransaction(Work work) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            work.run();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    // ---- operations ----

    public void save(Object entity) throws DbException {
        saveAll(java.util.Collections.singletonList(entity));
    }

    public void saveAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object e : entities) {
                createTableIfNotExist(e.getClass());
                database.insertOrThrow('"' + tableName(e.getClass()) + '"', null, values(e, null));
            }
        });
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdateAll(java.util.Collections.singletonList(entity));
    }

    public void saveOrUpdateAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object e : entities) {
                createTableIfNotExist(e.getClass());
                // Writes with INSERT OR REPLACE and never puts a new auto-increment id back into
                // the entity, which xUtils' saveOrUpdate does.
                database.insertWithOnConflict('"' + tableName(e.getClass()) + '"', null, values(e, null),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    public void update(final Object entity, final WhereBuilder where, final String... columns) throws DbException {
        inTransaction(() -> {
            createTableIfNotExist(entity.getClass());
            database.update('"' + tableName(entity.getClass()) + '"', values(entity, java.util.Arrays.asList(columns)),
                    where.clauseOrNull(), strings(where.args));
        });
    }

    public void delete(final Class<?> type, final WhereBuilder where) throws DbException {
        if (!tableIsExist(type)) {
            return;
        }
        inTransaction(() -> database.delete('"' + tableName(type) + '"', where.clauseOrNull(),
                strings(where.args)));
    }

    public void deleteAll(final List<?> entities) throws DbException {
        inTransaction(() -> {
            for (Object e : entities) {
                Field id = idField(e.getClass());
                if (id != null && tableIsExist(e.getClass())) {
                    database.delete('"' + tableName(e.getClass()) + '"', '"' + column(id) + "\" = ?",
                            new String[]{String.valueOf(id.get(e))});
                }
            }
        });
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> out = new ArrayList<T>();
        // An empty list here; xUtils' findAll returns null when the table does not exist.
        if (!tableIsExist(selector.entityType)) {
            return out;
        }
        String sql = "SELECT * FROM \"" + tableName(selector.entityType) + '"'
                + (selector.where.clauseOrNull() == null ? "" : " WHERE " + selector.where.clauseOrNull())
                + (selector.orderBy == null ? "" : " ORDER BY " + selector.orderBy);
        try (Cursor c = database.rawQuery(sql, strings(selector.where.args))) {
            while (c.moveToNext()) {
                java.lang.reflect.Constructor<?> k = selector.entityType.getDeclaredConstructor();
                k.setAccessible(true);
                Object entity = k.newInstance();
                read(c, entity);
                out.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    public List<DbModel> findDbModelAll(SqlInfo info) throws DbException {
        List<DbModel> out = new ArrayList<DbModel>();
        try (Cursor c = database.rawQuery(info.sql, strings(info.args))) {
            while (c.moveToNext()) {
                DbModel row = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
                out.add(row);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(type)})) {
            return c.moveToFirst();
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + tableName(type) + '"');
    }

    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<String>();
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String t : tables) {
            execNonQuery("DROP TABLE IF EXISTS \"" + t + '"');
        }
    }
}
