/*
 * Installs a process-wide handler for exceptions that no thread caught; it shows a toast, writes a
 * crash report and then ends the process. init has to run before any crash, because it stores the
 * Context used for the toast and preferences and remembers the previous default handler. On a
 * crash, uncaughtException calls handleException, which gathers the app version and Build fields
 * into the shared deviceInfo map. saveCrashLog then turns that map and the stack trace into text
 * and logs it through AppLogger. When external storage is mounted, it also writes the text under
 * logDir and records the file path and the current user in SettingsPrefs.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;

    /**
     * Shared across calls: collectDeviceInfo adds or overwrites keys, saveCrashLog reads every
     * entry, and nothing clears it.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>(); //用来存储设备信息

    private UncaughtExceptionHandler defaultHandler; //系统默认的UncaughtException处理类

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Resolved once at class load, from the external storage root plus the app folder name in
     * AppConfig.
     */
    private static String logDir = Environment.getExternalStorageDirectory() + "/" + AppConfig.appFolderName + "/logs";


    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Saved before the replacement so uncaughtException can hand exceptions it doesn't process
        // to the previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
    }


    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null exception, so every real crash takes the
        // else branch. A null one goes to the saved handler if there is one; otherwise it also
        // falls through to the kill below.
        if (!handleException(ex) && defaultHandler != null) {  // 如果 handleException( ex )方法没有处理 并且默认的异常处理不为空
            defaultHandler.uncaughtException(thread, ex); // 使用系统默认的异常处理进行处理
        } else {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the process is killed.
                Thread.sleep(3000);  // 如果handleException返回true,表示已经处理该异常 ，然后自己处理
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            Process.killProcess(Process.myPid());  // 退出程序
            System.exit(1);
        }
    }


    /**
     * 自定义异常处理:收集错误信息
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        ex.printStackTrace(); //打印异常信息
        //使用Toast来显示退出提示
        new Thread() {
            @Override
            public void run() {
                // Toast needs a thread with a prepared Looper, and the crashing thread may be the
                // main thread whose loop has stopped, so the toast runs on a fresh thread. loop()
                // then blocks that thread until the process dies.
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // Device info is read here at crash time rather than in init. It must run before
        // saveCrashLog, which serialises the map.
        collectDeviceInfo(context); //收集设备参数信息
        saveCrashLog(ex); //保存日志到本地文件
        return true;
    }


    /**
     * 收集设备参数信息
     */

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null" so the map never receives a
                // null value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Reads every declared field of Build by reflection. get(null) only works for static
        // fields, and a null value makes toString throw; any such failure on one field is logged
        // and skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误日志
     */
    private String saveCrashLog(Throwable ex) {
        String fileName = null;
        StringBuffer sb = new StringBuffer();
        // Report layout: one key=value line per map entry in HashMap iteration order, followed by
        // the stack trace text.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain is then printed again as its own trace after the top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());

        try {
            long timestamp = System.currentTimeMillis();
            // Name shape is kyy_crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
            // suffix keeps two crashes within the same second from sharing a file name.
            fileName = "kyy_crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
            // Logged through AppLogger before the storage check, so the report reaches that log
            // even when no file can be written.
            AppLogger.logError(sb.toString(), ex);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File crashTxt = new File(dir + "/" + fileName);
                FileOutputStream fos = new FileOutputStream(crashTxt);
                fos.write(sb.toString().getBytes());
                fos.close();
                // Only the latest report's absolute path is kept; each crash overwrites this key.
                SettingsPrefs.writeString(context, "_SETTING_ERROR_LOG_PATH", crashTxt.getAbsolutePath());

                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                if (userInfo != null) {
                    // The user id goes through the encrypted writer while the name is stored
                    // plain; both are skipped when the session has no user.
                    SettingsPrefs.writeEncryptedString(context, "_SETTING_ERROR_USER_ID", String.valueOf(userInfo.getUserId()));
                    SettingsPrefs.writeString(context, "_SETTING_ERROR_USER_NAME", userInfo.getUserName());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
            // Any failure while writing gives a null return, but handleException ignores the
            // result and still reports the crash as handled.
            fileName = null;
        }
        return fileName;
    }

}
