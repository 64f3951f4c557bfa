/*
 * Stores and reads per-user grades and answers in SQLite tables whose names the caller passes in.
 * Each static wrapper fetches the shared instance and calls a private method on it. Every row
 * carries the current user name from UserSession, so updates and queries match on that user plus a
 * key, and deletes match on that user plus a task id. Each method opens a database from the helper
 * and each write closes it when done. The two query methods are synchronized on the instance and
 * return a fallback value when no row matches.
 */
package com.talrotec.kyystuapp.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.utils.AppLogger;

public class AnswerDatabase {

    private static AnswerDatabase instance;
    /**
     * Static even though the constructor sets it, so each construction replaces the helper used by
     * all instances and by printAllAnswers.
     */
    private static GradeDatabaseHelper databaseHelper;

    public AnswerDatabase(){
        databaseHelper = new GradeDatabaseHelper(MainApplication.getInstance());
    }

    /**
     * Creates the instance on first use. The null test is repeated inside the class lock so that
     * two threads racing past the outer test still build only one instance through this method.
     */
    public static AnswerDatabase getInstance(){

        if(instance == null){

            synchronized (AnswerDatabase.class) {
                if(instance == null)
                    instance = new AnswerDatabase();
            }
        }

        return instance;
    }

    //---------------------------- Public static functions -----------------------------//

    public static void saveGrade(String tableName, String taskId, String key, double grade){
        // The row is tagged with whichever user UserSession reports at call time, so it is hidden
        // from a different user's later queries, updates and deletes.
        AnswerDatabase database = AnswerDatabase.getInstance();
        database.insertGrade(tableName, taskId, key, grade);
    }

    public static void saveAnswer(String tableName, String taskId, String key, String answer){
        AnswerDatabase database = AnswerDatabase.getInstance();
        database.insertAnswer(tableName, taskId, key, answer);
    }

    public static void updateGrade(String tableName, String key, double grade) {
        // Works through updateGradeRow, which matches on user and key only, so rows with the same
        // key under different task ids all get the new grade.
        AnswerDatabase database = AnswerDatabase.getInstance();
        database.updateGradeRow(tableName, key, grade);
    }

    public static void updateAnswer(String tableName, String key, String answer) {
        AnswerDatabase database = AnswerDatabase.getInstance();
        database.updateAnswerRow(tableName, key, answer);
    }

    public static double queryGrade(String tableName, String key) {
        AnswerDatabase database = AnswerDatabase.getInstance();
        return database.queryGradeRow(tableName, key);
    }

    public static String queryAnswer(String tableName, String key) {
        AnswerDatabase database = AnswerDatabase.getInstance();
        return database.queryAnswerRow(tableName, key);
    }

    public static void deleteByTaskId(String tableName, String taskId) {
        AnswerDatabase database = AnswerDatabase.getInstance();
        database.deleteTaskRows(tableName, taskId);
    }

    public static boolean tableExists(String tableName) {
        AnswerDatabase database = AnswerDatabase.getInstance();
        return database.hasTable(tableName);
    }

    //---------------------------- Private functions -----------------------------//
    private void insertGrade(String tableName, String taskId, String key, double grade) {
        SQLiteDatabase db= databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("userName", UserSession.getCurrentUserName());
        values.put("taskId", taskId);
        values.put("key", key);
        values.put("grade", grade);

        // db.insert returns the new row id, or -1 when the insert fails. The check only decides
        // which log line is written; the caller learns nothing either way.
        long i = db.insert(tableName, null,values);

        if (i > 0){
            AppLogger.logInfo("插入数据成功");
        }
        else {
            AppLogger.logInfo("插入数据失败");
        }

        db.close();
    }

    private void insertAnswer(String tableName, String taskId, String key, String answer) {
        SQLiteDatabase db= databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The user name stored here is what the update, query and delete conditions later compare
        // against.
        values.put("userName", UserSession.getCurrentUserName());
        values.put("taskId", taskId);
        values.put("key", key);
        values.put("answer", answer);

        long i = db.insert(tableName, null,values);

        if (i > 0){
            AppLogger.logInfo("插入数据成功");
        }
        else {
            AppLogger.logInfo("插入数据失败");
        }

        db.close();

    }

    private void updateGradeRow(String tableName, String key, double grade) {
        //获取可写入的数据库
        SQLiteDatabase db= databaseHelper.getWritableDatabase();

        //需要更新的数据
        ContentValues values=new ContentValues();
        values.put("grade",grade);

        //更新条件
        String whereClause = "userName=? and key=? ";
        // If no row matches, nothing changes and nothing is inserted; the changed-row count is
        // only logged.
        String[] whereArgs = {UserSession.getCurrentUserName(), key};

        //执行修改,返回修改的数据条数
        int updateNum=db.update(tableName,values,whereClause,whereArgs);
        AppLogger.logInfo("更新了："+updateNum+"条数据");
        db.close();
    }

    private void updateAnswerRow(String tableName, String key, String answer) {
        //获取可写入的数据库
        SQLiteDatabase db= databaseHelper.getWritableDatabase();

        //需要更新的数据
        ContentValues values=new ContentValues();
        values.put("answer",answer);

        //更新条件
        String whereClause = "userName=? and key=? ";
        String[] whereArgs = {UserSession.getCurrentUserName(), key};

        //执行修改,返回修改的数据条数
        int updateNum=db.update(tableName,values,whereClause,whereArgs);
        AppLogger.logInfo("更新了："+updateNum+"条数据");
        db.close();

    }

    private synchronized double queryGradeRow(String tableName, String key) {

        // -1 comes back when no row matches, when the cursor is empty or when the query throws, so
        // callers cannot tell a missing grade from a stored -1.
        double grade = -1;

        //获取可读的数据库
        SQLiteDatabase db= databaseHelper.getReadableDatabase();


        //查询条件
        String selection = "userName=? and key=? ";
        String[] selectargs = {UserSession.getCurrentUserName(), key};

        try {
            Cursor cursor = db.query(tableName, null, selection, selectargs, null, null, null);

            // The loop returns the first row whose key column equals the argument under
            // String.equals. With key q3 and two matching rows, the earlier row in cursor order
            // wins.
            if(!cursor.isClosed() && cursor.moveToFirst()){
                do{
                    String col1 = cursor.getString(cursor.getColumnIndex("key"));

                    if(key.equals(col1)) {
                        grade = cursor.getDouble(cursor.getColumnIndex("grade"));
                        cursor.close();

                        AppLogger.logInfo(" key :  " + key + "   ,  grade :  " + grade);

                        return grade;
                    }
                }while(cursor.moveToNext());
            }

            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return grade;
    }

    private synchronized String queryAnswerRow(String tableName, String key) {

        // An empty string comes back when nothing matches or the query throws, and also when the
        // stored answer is empty, so these cases look the same to the caller.
        String answer = "";

        //获取可读的数据库
        SQLiteDatabase db= databaseHelper.getReadableDatabase();


        //查询条件
        String selection = "userName=? and key=? ";
        String[] selectargs = {UserSession.getCurrentUserName(), key};

        try {
            Cursor cursor = db.query(tableName, null, selection, selectargs, null, null, null);

            if(!cursor.isClosed() && cursor.moveToFirst()){
                do{
                    String col1 = cursor.getString(cursor.getColumnIndex("key"));

                    if(key.equals(col1)) {
                        answer = cursor.getString(cursor.getColumnIndex("answer"));
                        cursor.close();

                        AppLogger.logInfo(" key :  " + key + "   ,  answer :  " + answer);

                        return answer;
                    }
                }while(cursor.moveToNext());
            }

            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return answer;
    }

    private void deleteTaskRows(String tableName, String taskId) {
        //获取可写入的数据库
        SQLiteDatabase db= databaseHelper.getWritableDatabase();

        // Removes every row of the current user that has this task id, across all keys. Other
        // users' rows with the same task id stay.
        int value=db.delete(tableName,"userName=? and taskId=?",new String[]{UserSession.getCurrentUserName(), taskId});

        AppLogger.logInfo(" userName :  " + UserSession.getCurrentUserName() + " tableName :  " + tableName + " taskId :  " + taskId + "   , 删除了:   " + value + " 条数据");
        db.close();
    }

    private boolean hasTable(String tableName) {
        // A null name gives false. Otherwise the name is trimmed, so " grades " is looked up as
        // grades, and any exception leaves the result false.
        boolean result = false;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (tableName == null) {
            return false;
        } else {


            Cursor cursor = null;

            try {
                //参数tableName表的名称.  判断表是否存在
                String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
                // Counts sqlite_master entries of type table with that exact name, so a view or
                // index with the same name does not count.
                cursor = db.rawQuery(sql, new String[]{tableName.trim()});
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {


                        result = true;
                    }
                }

            } catch (Exception e) {

            }
        }
        return result;
    }


    /*测试函数，遍历所有数据*/
    public static void printAllAnswers() {

        //获取可读的数据库
        SQLiteDatabase db= databaseHelper.getReadableDatabase();

        // Uses the static helper directly instead of going through getInstance, so an instance
        // must have been constructed first. Each row's key, taskId and answer are read and then
        // dropped.
        try {
            Cursor cursor = db.query(" task_user_answer", null, null, null, null, null, null);

            if(!cursor.isClosed() && cursor.moveToFirst()){
                do{

                    String col1 = cursor.getString(cursor.getColumnIndex("key"));
                    String col2 = cursor.getString(cursor.getColumnIndex("taskId"));
                    String col3 = cursor.getString(cursor.getColumnIndex("answer"));

                }while(cursor.moveToNext());
            }

            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
