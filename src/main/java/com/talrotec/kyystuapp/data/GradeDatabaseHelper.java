/*
 * Creates and migrates the local SQLite database that stores per-user grades and answers, each row
 * keyed by user name, task id and key. onCreate and onUpgrade share one stepwise path: onCreate
 * replays every step from version 1, and onUpgrade runs one case for each version it passes, so a
 * fresh install and an upgraded one end up with the same tables.
 */
package com.talrotec.kyystuapp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GradeDatabaseHelper extends SQLiteOpenHelper {

    public static final String taskGradeTable = "task_grade";
    public static final String taskPartGradeTable = "task_part_grade";
    public static final String activityPartGradeTable = "activity_part_grade";
    public static final String activityGradeTable = "activity_grade";
    public static final String taskUserAnswerTable = " task_user_answer";

    private static final int DATABASE_VERSION = 3;

    public GradeDatabaseHelper(Context context) {
        super(context, "TaskGrade", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Starting at 1 with DATABASE_VERSION 3 runs cases 1 and 2, which create all five tables.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each pass applies the step that leaves the given version, so upgrading from 2 to 3 runs
        // only case 2; case 3 runs only when newVersion is above 3.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    createVersion1Tables(db);
                    break;
                case 2:
                    createVersion2Tables(db);
                    break;
                case 3:
                    upgradeToVersion3(db);
                    break;
            }
        }
    }

    private void upgradeToVersion3(SQLiteDatabase db) {

    }

    private void createVersion2Tables(SQLiteDatabase db) {
        // The "if not exists" clause lets these statements run again on a database that already
        // has the tables without failing.
        db.execSQL("create table if not exists " + activityPartGradeTable + "(userName text,taskId text,key text,grade double)");
        db.execSQL("create table if not exists " + activityGradeTable + "(userName text,taskId text,key text,grade double)");
        db.execSQL("create table if not exists " + taskUserAnswerTable + "(userName text,taskId text,key text,answer text)");
    }

    private void createVersion1Tables(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + taskGradeTable + "(userName text,taskId text,key text,grade double)");
        db.execSQL("create table if not exists " + taskPartGradeTable + "(userName text,taskId text,key text,grade double)");
    }
}
