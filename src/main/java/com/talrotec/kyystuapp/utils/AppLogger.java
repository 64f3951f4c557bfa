/*
 * Sends log messages to Android logcat and, depending on static flags, appends them to text files
 * in a directory on external storage. Each public log method reads the caller's frame from the
 * current thread's stack trace, builds a "class.method() Line:n (file)" prefix, and passes the
 * prefixed text to logcat and to writeLogFile. The flags, the shared date formatters and the
 * lazily chosen trace file name are static state shared by every caller. loadLogSettings replaces
 * the console flag with a stored setting, so console output is on by default only until that call
 * runs.
 */
package com.talrotec.kyystuapp.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理器。
 */
public final class AppLogger {

    /**
     * Placeholders are filled in order with class name, method name, line number and file name,
     * e.g. "com.a.Foo.bar()  Line:42  (Foo.java)".
     */
    private static final String logFormat = "%s.%s()  Line:%d  (%s)";

    /**
     * Gates logcat output in logInfo, logError, logDebug and logTest; in logError it also gates
     * the crash-file branch.
     */
    private static boolean consoleEnabled = true;
    /**
     * Gates the trace-file writes in logInfo and logError; it starts false.
     */
    private static Boolean fileLogEnabled = false;
    /**
     * Read only inside logError's console branch, so crash files are written only while
     * consoleEnabled is also true.
     */
    private static Boolean crashLogEnabled = true;
    private static Boolean debugLogEnabled = true;

    private static String logTag = "kyyStu";
    /**
     * Resolved once when the class loads, from the external storage root at that moment.
     */
    private static String logDirectory = Environment.getExternalStorageDirectory() + "/kyyStu/logs";
    private static int logCounter = 0;

    /**
     * Empty until the first trace write, which names it from the current timestamp; after that it
     * stays fixed, so every trace line of the process goes to the same file.
     */
    private static String traceLogName = "";
    private static String requestTraceLogName = "request_trace_log";

    /**
     * Used both for the trace file name and for the timestamp that starts each written line.
     */
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * A missing setting reads as false, so calling this can switch console logging off.
     */
    public static void loadLogSettings() {
        // 加载设置
        consoleEnabled = SettingsPrefs.readBoolean(MainApplication.getInstance(),
                SettingsPrefs.debugSettingPrefix, false);

    }

    /**
     * @param text
     */
    public static void logInfo(String text) {
        // Index 3 skips the stack-trace frames and logInfo's own frame so the element describes
        // the code that called logInfo; calling through another wrapper would shift it to the
        // wrong frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String strFormat = String.format(logFormat, stackTraceElement.getClassName(),
                stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), stackTraceElement.getFileName());
        // Console output also happens when AppConfig.channelId is 7, even with consoleEnabled
        // false.
        if (consoleEnabled || AppConfig.channelId == 7) {
            Log.i(logTag, strFormat + "->" + text);
        }

        if (fileLogEnabled) {
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                // The name becomes "kyyStu_trace_log@" plus a yyyyMMdd_HHmmss timestamp;
                // writeLogFile adds ".log".
                if (TextUtils.isEmpty(traceLogName)) {
                    traceLogName = "kyyStu_trace_log@" + timestampFormat.format(new Date());
                }
                writeLogFile(traceLogName, logTag, strFormat + "->" + text);
            }
        }
    }


    /**
     * @param text
     */
    public static void logError(String text, Throwable e) {

        // 控制台所有错误都打印
        if (consoleEnabled) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String strFormat = String.format(logFormat, stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), stackTraceElement.getFileName());

            // Passing the throwable makes logcat print its stack trace under the message.
            Log.e(logTag, strFormat + "->" + text, e);

            // 崩溃日志
            if (crashLogEnabled) {
                // 判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    long currTime = System.currentTimeMillis();
                    strFormat = String.format(logFormat, stackTraceElement.getClassName(),
                            stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), stackTraceElement.getFileName());
                    // Each crash gets its own file named from the second-resolution time plus the
                    // millisecond count, so two crashes in the same second still get separate
                    // files; the message and full stack trace go in as one entry.
                    writeLogFile("crash-" + dateFormat.format(new Date()) + "-" + currTime + ".log", logTag, strFormat + "->" + text + "\n" + stackTraceToString(e));
                }
            }
        }


        // 跟踪日志，验收测试等
        if (fileLogEnabled) {
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                if (TextUtils.isEmpty(traceLogName)) {
                    traceLogName = "kyyStu_trace_log@" + timestampFormat.format(new Date());
                }
                // This branch does not depend on consoleEnabled, so trace files still receive
                // errors when console output is off.
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String strFormat = String.format(logFormat, stackTraceElement.getClassName(), stackTraceElement.getMethodName(),
                        stackTraceElement.getLineNumber(), stackTraceElement.getFileName());
                // Written as two entries with the same prefix: the message first, then the stack
                // trace text.
                writeLogFile(traceLogName, logTag, strFormat + "->" + text);
                writeLogFile(traceLogName, logTag, strFormat + "->" + stackTraceToString(e));
            }
        }
    }

    /**
     * Output goes only to logcat, and only while consoleEnabled is set.
     */
    public static void logDebug(String text) {
        // 控制台打印调试日志
        if (consoleEnabled) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String strFormat = String.format(logFormat, stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), stackTraceElement.getFileName());

            Log.d(logTag, strFormat + "->" + text);

            // 调试日志
            if (debugLogEnabled) {
                // 判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                }
            }
        }
    }

    /**
     * Each line is "timestamp    tag    text" followed by a newline, appended to
     * logDirectory/logDocName.log; an IOException is printed and swallowed, so a failed write
     * never reaches the caller.
     */
    private static void writeLogFile(String logDocName, String logTag, String logText) {
        File directory = new File(logDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        Date date = new Date();
        String logEntry = timestampFormat.format(date) + "    " + logTag + "    " + logText;

        File logFile = new File(logDirectory, logDocName + ".log");

        try {
            // The true argument opens in append mode, so earlier entries in the same file are
            // kept.
            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(logEntry);
            bufferedWriter.newLine();

            // Closing the BufferedWriter flushes the entry; without it the buffered text would not
            // reach the file.
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试专用
     *
     * @param text
     */
    public static void logTest(String text) {
        // Uses the fixed tag "logtest" rather than logTag, and never writes to a file.
        if (consoleEnabled) {
            Log.i("logtest", text);
        }
    }

    public static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public static void setConsoleEnabled(boolean consoleEnabled) {
        AppLogger.consoleEnabled = consoleEnabled;
    }

    /**
     * Returns the empty string until a trace write has happened, and never includes the ".log"
     * suffix.
     */
    public static String getTraceLogName() {
        return traceLogName;
    }

    /**
     * Renders the throwable's full printed stack trace, including causes, into a string for file
     * entries.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        try {
            throwable.printStackTrace(printWriter);
            return stringWriter.toString();
        } finally {
            printWriter.close();
        }
    }


}
