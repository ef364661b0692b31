/*
 * Provides a process-wide static logger for an Android app. init records the process identity,
 * installs a crash handler, builds log directories on external storage, and passes file paths and
 * the stored level to native methods that do the actual writing. The level methods drop messages
 * below the current threshold, prefix the rest with the calling class, method and line, and hand
 * them to nativeLog. When storage is mounted, an uncaught exception makes the crash handler dump
 * logcat (or just the stack trace) into a timestamped crash file, trim it, chain to the previous
 * default handler and exit. packLogs and zipLogs bundle crash files, logs, a logcat dump and
 * device details into a zip, and like copyProcessInfo2Logcat they throw unless init has finished.
 */
package com.garsadex.bugreport.logger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All state is held in static fields that init fills and every other method reads, so the class is
 * used only through its static members.
 */
public class Log {

    private static final String TAG = "Log";
    /**
     * These mirror the android.util.Log priorities, so LEVEL can be compared directly against the
     * platform constants in the level checks below.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final String LOG_VERBOS_STR = "VERBOS";
    public static final String LOG_DEBUG_STR = "DEBUG";
    public static final String LOG_INFO_STR = "INFO";
    public static final String LOG_WARN_STR = "WARN";
    public static final String LOG_ERROR_STR = "ERROR";
    /**
     * Current threshold: a message is passed on only when LEVEL is at most its priority. For
     * example, with LEVEL at INFO (4), info, warn and error pass and debug (3) is dropped.
     * Replaced in init by the stored level and later by updateLogLevel.
     */
    private static int LEVEL = Log.INFO;
    /**
     * Starts as a bare newline and is replaced in init by the system line.separator property.
     */
    private static String LINE_SEPARATOR = "\n";

    private static final long MAX_FILE_LENGTH = 5 * 1024 * 1024;

    /**
     * Process identity, set once by init; mProcessName with colons replaced forms the main log and
     * crash file names.
     */
    private static String mProcessName = null;
    private static String mPackageName = null;
    private static int mProcessPid = -1;

    /**
     * The display format carries spaces and colons, while the file-name format yields only digits
     * and one hyphen so it can be embedded in a crash file name.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat mDateFormatForFileName = new SimpleDateFormat(
            "yyyyMMdd-HHmmss", Locale.CHINA);

    /**
     * Suffixes appended to mLogRootDir in init to form the per-package process and crash
     * directories.
     */
    public static final String CRASH_LOG_DIR = "/crash/";
    public static final String NOTIFY_LOG_LEVEL = "Log.Notify.Level";
    public static final String PROCESS_LOG_DIR = "/process/";
    /**
     * These three paths stay null until init runs with mounted external storage.
     */
    private static String mProcessLogDir = null;
    private static String mCrashLogDir = null;
    private static String mLogRootDir = null;
    /**
     * A 256 KiB cap on the logcat.log that zipLogs bundles. It is also the total byte budget that
     * copyProcessInfo2Logcat shares out across the process log files.
     */
    private static final int MAX_LOGCAT_LENGTH = 256 * 1024;
    /**
     * Each crash file is cut down to its last 25 KiB (25600 bytes) after it is written.
     */
    private static final int MAX_CRASH_FILE_LENGTH = 25 * 1024;
    /**
     * Number of Java crash .log files and native .dmp files per process that init keeps when
     * pruning; older extras are removed.
     */
    private static final int MAX_JAVA_CRASH_FILES = 10;
    private static final int MAX_NATIVE_CRASH_FILES = 5;

    /**
     * Shared root under external storage. Each package gets its own subdirectory, while the vpn
     * info and flux files sit directly in this root for all packages.
     */
    public static final String ALLPROCESS_LOG_ROOT_DIR = "/garsadex/sdklog/";
    /**
     * Set only at the end of init's mounted-storage branch, so init can run again later if storage
     * was missing, and checkInitStatus keeps throwing until then.
     */
    private static boolean mIsInit = false;

    /**
     * Preferences file name and key under which updateLogLevel persists the level and getLogLevel
     * reads it back.
     */
    private static final String PREF_SHARED_LOG = "Log.Level";

    private static final String PREF_LOG_LEVEL = "Log.last.Level";
    private static final String VPN_INFO_FILE_NAME = "vpninfo.txt";

    private static final String VPN_FLUX_FILE_NAME = "vpnflux.txt";

    private static final String DEVICE_INFO_FILE_NAME = "deviceinfo.txt";

    private static final String ACTION_UPDATE_LOG_LEVEL = "com.garsadex.logger.action.UpdateLevel";
    /**
     * Default handler found by init before installing CrashHandler; calling it lets the platform's
     * own crash processing still run.
     */
    private static Thread.UncaughtExceptionHandler mOriHandler = null;

    public Log() {
        super();
    }

    /**
     * Does nothing when init found no earlier default handler.
     */
    private static void execOriginalCrashHandler(Thread t, Throwable e) {
        if (mOriHandler != null) {
            mOriHandler.uncaughtException(t, e);
        }
    }

    /**
     * Guard for the packing methods: throws IllegalStateException until init has completed with
     * mounted storage.
     */
    private static void checkInitStatus() throws Exception {
        if (!mIsInit) {
            throw new IllegalStateException("The Log must be init first.");
        }
    }

    /**
     * Writes the device description only if the file is absent, so later runs keep the first
     * description even when the system changes. Called from init after mProcessLogDir is set.
     */
    private static void saveDeviceInfo() {

        File deviceinfoFile = new File(mProcessLogDir + DEVICE_INFO_FILE_NAME);
        if (!deviceinfoFile.exists()) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(deviceinfoFile);
                out.write(getDeviceInfo().getBytes());
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                closeOutputStream(out);
            }
        }
    }

    /**
     * Installed by init as the default uncaught-exception handler; it preserves the crash on disk
     * before letting the original handler run and ending the process.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        public void uncaughtException(Thread thread, Throwable ex) {

            assert mProcessName != null;
            // Logs the crash through the native writer first, so it reaches the process log even
            // if the file steps below fail.
            Log.error(TAG, mProcessName + "has crashed. \n", ex);

            // Without mounted storage the crash directory cannot be written, so it only chains to
            // the original handler and returns, without calling System.exit.
            if (!Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                execOriginalCrashHandler(thread, ex);
                return;
            }

            // 刷新写缓冲区
            Log.flushLog();

            BufferedWriter output = null;
            try {
                // Colons in process names become hyphens. For example, process "com.app:push"
                // gives "crash-com.app-push--" plus the file-name timestamp and ".log", the same
                // prefix that deleteExtraCrashLog matches when pruning.
                String mainLogFileNameForCrashFile = mProcessName
                        .replace(':', '-');
                String crashLogDirTemp = Log.mCrashLogDir;
                String crashFileNameTemp = "crash-" + 
                        mainLogFileNameForCrashFile.replace(':', '-') + "--"
                        + mDateFormatForFileName.format(new Date()) + ".log";

                // First tries a full logcat dump into the crash file. writeLogcat returns false
                // when the file is missing or empty, and in that case only the stack trace text is
                // written instead.
                boolean ret = Log.writeCrashLog(crashLogDirTemp,
                        crashFileNameTemp);
                if (!ret) {
                    warn(TAG, "writeCrashLog failed.");
                    File file = new File(crashLogDirTemp + crashFileNameTemp);
                    if (file.exists() || file.createNewFile()) {
                        try {
                            output = new BufferedWriter(new FileWriter(file));
                            output.write(getExceptionContent(ex));
                            output.flush();
                            info(TAG, "output.write");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If even an empty crash file cannot be created, it chains and exits
                        // without trimming.
                        error(TAG, "file " + file.getAbsolutePath()
                                + " create failed.");
                        execOriginalCrashHandler(thread, ex);
                        Log.flushLog();
                        System.exit(-1);
                        return;
                    }
                }

                // Keeps only the newest 25 KiB of the crash file. It then chains to the original
                // handler, flushes again so anything logged since the first flush reaches disk,
                // and ends the process.
                cropFileSize(crashLogDirTemp, crashFileNameTemp,
                        MAX_CRASH_FILE_LENGTH);
                execOriginalCrashHandler(thread, ex);
                Log.flushLog();
                System.exit(-1);
            } catch (Exception e) {
                error(TAG, "uncaughtException. ", e);
                execOriginalCrashHandler(thread, ex);
                Log.flushLog();
                System.exit(-1);
            } finally {
                if (output != null)
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Does nothing once initialisation has succeeded. The crash handler is installed before the
     * storage check, so crashes are caught even without storage. Directories are created before
     * the native file setup, and the stored level is read before it and applied after it.
     */
    public static void init(Context appContext) {

        if (!mIsInit) {
            mProcessPid = android.os.Process.myPid();

            mProcessName = getProcessName(appContext);
            mPackageName = appContext.getPackageName();
            Thread.UncaughtExceptionHandler defHandler = Thread
                    .getDefaultUncaughtExceptionHandler();

            // Replaces only a handler that is not already a CrashHandler, so a repeated init
            // (possible when storage was missing before) does not chain the handler to itself.
            // When no default handler exists, none is installed.
            if (defHandler != null
                    && !(defHandler instanceof CrashHandler)) {
                mOriHandler = defHandler;
                android.util.Log.i(TAG, "handler:" + defHandler + " "
                        + defHandler.getClass().getName());

                Thread
                        .setDefaultUncaughtExceptionHandler(new CrashHandler());
            }

            LINE_SEPARATOR = System.getProperty("line.separator");

            // Without mounted storage the paths stay null and mIsInit stays false.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                error(TAG, "no sdcard.");
            } else {
                try {
                    String mainLogFileNameForLogPath = mProcessName
                            .replace(':', '-');
                    String sdCardDir = Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath();
                    // Layout: <storage>/garsadex/sdklog/<package>/process/<process>.log and
                    // .../crash/. For example, package com.app and process com.app:push give
                    // .../sdklog/com.app/process/com.app-push.log.
                    mLogRootDir = sdCardDir + ALLPROCESS_LOG_ROOT_DIR
                            + mPackageName;
                    mProcessLogDir = mLogRootDir + PROCESS_LOG_DIR;
                    mCrashLogDir = mLogRootDir + CRASH_LOG_DIR;
                    String mainLogPathTemp = mProcessLogDir
                            + mainLogFileNameForLogPath + ".log";
                    String mVpnInfoPathTemp = sdCardDir
                            + ALLPROCESS_LOG_ROOT_DIR + VPN_INFO_FILE_NAME;
                    String mVpnFluxPathTemp = sdCardDir
                            + ALLPROCESS_LOG_ROOT_DIR + VPN_FLUX_FILE_NAME;

                    Log.createDir(mProcessLogDir);

                    Log.createDir(mCrashLogDir);

                    mainLogPathTemp = mainLogPathTemp.replace(':', '_');
                    // Uses the persisted level, or WARN when none has been stored, so on a first
                    // run LEVEL drops from INFO to WARN.
                    LEVEL = getLogLevel(appContext);

                    Log.initLogFile(mainLogPathTemp, 0);

                    Log.initVpnFluxFile(mVpnFluxPathTemp, mPackageName);
                    Log.initVpnInfoFile(mVpnInfoPathTemp);

                    // Sends the level to the native side once the log files have been opened.
                    Log.setLogLevel(LEVEL);

                    // Prunes old crash logs and dumps at startup, so the crash directory holds at
                    // most 10 .log and 5 .dmp files per process after each init.
                    deleteExtraCrashLog();
                    deleteExtraCrashDmp();
                    saveDeviceInfo();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                info(TAG, "log init finish");
                mIsInit = true;
            }
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    static {
        // The native methods declared below resolve against this library, which is loaded when the
        // class initializes; if loading fails, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("garsadex_logger");
    }

    /**
     * Receives the priority, the tag and the fully formatted message; where it is written is
     * decided on the native side.
     */
    private static native void nativeLog(int level, String alog, String expMsg);

    private static native void nWriteVpnInfo(String aKey, String aValue);

    private static native void setLogLevel(int level);

    private static native void flushLog();

    /**
     * Clamps the level to VERBOSE..ERROR, applies it and stores it in preferences.
     */
    public static void updateLogLevel(Context appcontext, int level) {
        // Clamps out-of-range values. For example, 10 becomes ERROR (6) and 0 becomes VERBOSE (2).
        if (level < android.util.Log.VERBOSE)
            level = android.util.Log.VERBOSE;
        if (level > android.util.Log.ERROR)
            level = android.util.Log.ERROR;
        LEVEL = level;

        // Applies the level to the native writer immediately, not only to the Java-side filter.
        setLogLevel(level);

        SharedPreferences sp = appcontext.getSharedPreferences(PREF_SHARED_LOG,
                0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(PREF_LOG_LEVEL, level);
        // apply() persists asynchronously; getLogLevel reads the value back on the next init.
        edit.apply();
    }

    /**
     * Returns WARN when the preferences hold no stored level.
     */
    public static int getLogLevel(Context context) {

        int fLevel = Log.WARN;
        SharedPreferences sp = context.getSharedPreferences(PREF_SHARED_LOG, 0);
        if (sp.contains(PREF_LOG_LEVEL)) {
            fLevel = sp.getInt(PREF_LOG_LEVEL, Log.WARN);
        }

        return fLevel;
    }

    private static native boolean initLogFile(String filePath,
            int description);

    private static native boolean initVpnInfoFile(String filePath);

    private static native boolean initVpnFluxFile(String filePath,
            String packageName);

    /**
     * 记录调试信息
     * 
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        // getStackTrace()[1] is the frame of the code that called this method, because [0] is this
        // method itself; it supplies the class, method and line for the prefix.
        if (LEVEL <= android.util.Log.DEBUG) {
            nativeLog(
                    Log.DEBUG,
                    tag,
                    logStringFormat(LOG_DEBUG_STR, tag, msg,
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * String.format runs only when the level passes, so disabled levels pay no formatting cost; a
     * pattern that does not fit args throws from here.
     */
    public static void debug(String tag, String msg, Object... args) {
        if (LEVEL <= android.util.Log.DEBUG) {
            nativeLog(
                    Log.DEBUG,
                    tag,
                    logStringFormat(LOG_DEBUG_STR, tag, String.format(msg,
                            args), (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * The throwable's full stack trace text is appended directly after msg, with no separator
     * added.
     */
    public static void debug(String tag, String msg, Throwable throwable) {
        if (LEVEL <= android.util.Log.DEBUG) {
            nativeLog(
                    Log.DEBUG,
                    tag,
                    logStringFormat(LOG_DEBUG_STR, tag,
                            msg + getExceptionContent(throwable),
                            (new Throwable()).getStackTrace()[1]));
        }
    }


    /**
     * Same pattern as debug at INFO priority: the level check comes first, then the caller frame
     * at index 1 is formatted.
     */
    public static void info(String tag, String msg) {
        if (LEVEL <= android.util.Log.INFO) {
            nativeLog(
                    Log.INFO,
                    tag,
                    logStringFormat(LOG_INFO_STR, tag, msg,
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Formats msg with args only after the INFO check passes.
     */
    public static void info(String tag, String msg, Object... args) {
        if (LEVEL <= android.util.Log.INFO) {
            nativeLog(
                    Log.INFO,
                    tag,
                    logStringFormat(LOG_INFO_STR, tag, String.format(msg, args),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Appends the stack trace of throwable, or "unknown exception" when it is null.
     */
    public static void info(String tag, String msg, Throwable throwable) {
        if (LEVEL <= android.util.Log.INFO) {
            nativeLog(
                    Log.INFO,
                    tag,
                    logStringFormat(LOG_INFO_STR, tag,
                            msg + getExceptionContent(throwable),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * WARN variant; it passes at the default level that getLogLevel returns when nothing is
     * stored.
     */
    public static void warn(String tag, String msg) {
        if (LEVEL <= android.util.Log.WARN) {
            nativeLog(
                    Log.WARN,
                    tag,
                    logStringFormat(LOG_WARN_STR, tag, msg,
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Formats msg with args only after the WARN check passes.
     */
    public static void warn(String tag, String msg, Object... args) {
        if (LEVEL <= android.util.Log.WARN) {
            nativeLog(
                    Log.WARN,
                    tag,
                    logStringFormat(LOG_WARN_STR, tag, String.format(msg, args),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Appends the throwable's stack trace text to msg before formatting the prefix.
     */
    public static void warn(String tag, String msg, Throwable throwable) {
        if (LEVEL <= android.util.Log.WARN) {
            nativeLog(
                    Log.WARN,
                    tag,
                    logStringFormat(LOG_WARN_STR, tag,
                            msg + getExceptionContent(throwable),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * updateLogLevel clamps LEVEL to at most ERROR, so error messages pass at every level it can
     * set.
     */
    public static void error(String tag, String msg) {
        if (LEVEL <= android.util.Log.ERROR) {
            nativeLog(
                    Log.ERROR,
                    tag,
                    logStringFormat(LOG_ERROR_STR, tag, msg,
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Formats msg with args only after the ERROR check passes.
     */
    public static void error(String tag, String msg, Object... args) {
        if (LEVEL <= android.util.Log.ERROR) {
            nativeLog(
                    Log.ERROR,
                    tag,
                    logStringFormat(LOG_ERROR_STR, tag, String.format(msg, args),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Used by the crash handler and by failure paths throughout this class to record exceptions
     * with their traces.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (LEVEL <= android.util.Log.ERROR) {
            nativeLog(
                    Log.ERROR,
                    tag,
                    logStringFormat(LOG_ERROR_STR, tag,
                            msg + getExceptionContent(throwable),
                            (new Throwable()).getStackTrace()[1]));
        }
    }

    /**
     * Renders the full printed stack trace, including causes, into a string; null input gives
     * "unknown exception".
     */
    public static String getExceptionContent(Throwable throwable) {
        String error = "unknown exception";
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            error = sw.toString();
        }

        return error;
    }

    private static String logStringFormat(String aLevel, String alog,
            String alog_entry, StackTraceElement caller) {

        String userString = mDateFormat.format(new Date());
        String callingClass = caller.getClassName();
        // lastIndexOf returns -1 when the class has no package, so +1 keeps the whole name; nested
        // classes keep their "$" part, as in "Outer$Inner".
        callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
        String result = String.format(Locale.CHINA, "[%s:%s:%d] %s",
                callingClass, caller.getMethodName(), caller.getLineNumber(),
                alog_entry);
        return result;

    }

    /**
     * Hands the key and value straight to the native writer set up by initVpnInfoFile in init.
     */
    public static void saveVpnInfo(String aKey, String aValue) {
        Log.nWriteVpnInfo(aKey, aValue);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it. It returns false when
     * the path is a regular file or creation fails; exceptions are printed, not thrown.
     */
    public static boolean createDir(String dir) {
        info(TAG, "createdir path:" + dir);
        assert dir != null;
        boolean ret = false;
        File key = new File(dir);
        try {
            if (!key.exists()) {
                error(TAG, "file " + dir + " not exist.");
                ret = key.mkdirs();
                if (!ret) {
                    error(TAG, "mkdirs %s failed.", dir);
                }
            } else if (key.isDirectory()) {
                ret = true;
            } else {
                error(TAG, "file already exist.but not directory.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Lists the crash directory through an "ls" subprocess and keeps names with the given prefix
     * and suffix. The names embed a yyyyMMdd-HHmmss stamp after a fixed prefix, so lexical order
     * is chronological and the first entries are the oldest. For example, 13 matching .log files
     * with a maximum of 10 delete the 3 oldest.
     */
    private static void deleteExtraCrashLogOrDmp(
            String mainLogFileNameForCrashFile, String fileSuffix,
            int maxFileNum) {

        if (TextUtils.isEmpty(mainLogFileNameForCrashFile)
                || TextUtils.isEmpty(fileSuffix)) {
            error(TAG, "args is null.");
            return;
        }

        // A missing crash directory means there is nothing to prune.
        if (!new File(mCrashLogDir).isDirectory()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        int ret = -1;
        try {
            Process process = Runtime.getRuntime().exec(
                    new String[] { "ls", mCrashLogDir });
            sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            try {
                char[] buffer = new char[1024];
                int bytesRead;
                while ((bytesRead = br.read(buffer)) != -1)
                    sb.append(buffer, 0, bytesRead);
            } finally {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Waits only after stdout has been read to the end, so the child cannot stall on a
            // full pipe.
            process.waitFor();
            ret = process.exitValue();
        } catch (Exception e) {
            error(TAG, "get " + fileSuffix + " list failed.", e);
        }

        // ret stays -1 when exec or reading threw, so that case is reported like a non-zero exit.
        if (ret != 0) {
            error(TAG, "ls exec failed.exitcode:" + ret);
        } else {
            // Piped ls output gives one file name per line.
            String[] filenames = sb.toString().split("\n");
            if (filenames != null && filenames.length >= 1) {
                List<String> filterNames = new ArrayList<String>();
                for (String name : filenames) {
                    if (name.startsWith(mainLogFileNameForCrashFile)
                            && name.endsWith(fileSuffix)) {
                        filterNames.add(name);
                    }
                }

                info(TAG, fileSuffix + " file list size:"
                        + filterNames.size());
                if (filterNames.size() > maxFileNum) {
                    Collections.sort(filterNames, new Comparator<String>() {

                        @Override
                        public int compare(String str1, String str2) {
                            return str1.compareTo(str2);
                        }
                    });

                    int delSize = filterNames.size() - maxFileNum;
                    info(TAG, "clear " + delSize + " " + fileSuffix
                            + " file.");

                    for (int i = 0; i < delSize; ++i) {
                        try {
                            // Each deletion runs as a separate "rm" subprocess that is started but
                            // not waited on.
                            Runtime.getRuntime().exec(
                                    new String[] {
                                            "rm",
                                            mCrashLogDir
                                                    + filterNames.get(i) });
                        } catch (IOException e) {
                            error(TAG, "delete " + fileSuffix
                                    + " file failed.", e);
                        }
                    }

                }

            } else {
                info(TAG, "filenames is empty.");
            }
        }

    }

    /**
     * Builds the same "crash-<process>--" prefix that CrashHandler uses for its file names.
     */
    private static void deleteExtraCrashLog() {
        String mainLogFileNameForCrashFile = "crash-" + mProcessName
                .replace(':', '-') + "--";
        deleteExtraCrashLogOrDmp(mainLogFileNameForCrashFile, ".log",
                MAX_JAVA_CRASH_FILES);
    }

    /**
     * Native dump files share the crash prefix but have a smaller limit of 5.
     */
    private static void deleteExtraCrashDmp() {

        String mainLogFileNameForCrashFile = "crash-" + mProcessName
                .replace(':', '-') + "--";
        deleteExtraCrashLogOrDmp(mainLogFileNameForCrashFile, ".dmp",
                MAX_NATIVE_CRASH_FILES);
    }

    /**
     * copy the last max_length of file to file
     * 
     * @param writeFilepath
     * @param readFile
     * @param max_length
     */
    private static void copyContentFile2File(String writeFilepath, File readFile, int max_length) {
        // Appends rather than truncates: each call adds a CRLF, the file name and a CRLF as a
        // header, then the tail bytes. For example, a 300 KiB file with a 64 KiB limit is read
        // from offset 236 KiB.
        try {
            RandomAccessFile reader = new RandomAccessFile(
                    readFile.getAbsolutePath(), "r");
            long fileStartOffset = reader.length() - max_length;
            // A file shorter than max_length gives a negative offset and is copied from the start.
            reader.seek(fileStartOffset >= 0 ? fileStartOffset : 0);
            byte[] buffer = new byte[1024];

            FileOutputStream fos = new FileOutputStream(writeFilepath, true);
            String startflag = "\r\n" + readFile.getName() + "\r\n";
            fos.write(startflag.getBytes());
            int length = 0;
            while ((length = reader.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            reader.close();
        } catch (Exception e) {
            error(TAG, "readUpdateContentFromFile failed. ", e);
        }
    }

    /**
     * Deletes any old file first, so a stale dump cannot make a failed run look successful.
     * "logcat -d" dumps the buffer and exits, "-v threadtime" adds thread and time columns, and
     * "-f" writes to the path. The result is true only when the file exists and is not empty.
     */
    private static boolean writeLogcat(String filePath) {
        boolean ret = true;
        try {
            File cmdFile = new File(filePath);
            if (cmdFile.exists()) {
                cmdFile.delete();
            }

            String[] args = { "logcat",
                    "-d",
                    "-v",
                    "threadtime",
                    "-f", filePath };
            Process process = Runtime.getRuntime().exec(args);
            process.waitFor();

        } catch (Exception e) {
            error(TAG, "writeLogcat failed.", e);
        }

        File file = new File(filePath);
        if (!file.exists() || file.length() <= 0) {
            ret = false;
        }

        return ret;
    }

    /**
     * Fallback when logcat yields nothing: it concatenates the tail of every regular file in the
     * process log directory except the target. The 256 KiB budget is split by the count of all
     * listed entries, so 4 entries give 65536 bytes each.
     */
    private static void copyProcessInfo2Logcat(String logcatFilePath) throws Exception {
        checkInitStatus();
        File fileDir = new File(Log.mProcessLogDir);
        File[] files = fileDir.listFiles();
        if (files != null && files.length > 0) {
            int len = files.length;
            for (File file : files) {
                if (file.exists() && !file.isDirectory()
                        && !file.equals(new File(logcatFilePath))) {
                    copyContentFile2File(logcatFilePath, file, MAX_LOGCAT_LENGTH / len);
                }
            }
        }
    }

    /**
     * The crash file receives a full logcat dump; the result follows writeLogcat's non-empty
     * check.
     */
    private static boolean writeCrashLog(String logDir, String fileName) {
        String crashLog = logDir + "/" + fileName;
        return writeLogcat(crashLog);
    }

    /**
     * Crops in place, keeping the last max_length bytes: it renames the file to tmp_<millis>,
     * copies the tail into a new file at the original path, then deletes the temp file. For
     * example, 40000 bytes with a limit of 25600 are read from offset 14400.
     */
    private static void cropFileSize(String filePath, String fileName, int max_length) throws IOException {
        String absolutePath = filePath + "/" + fileName;
        File file = new File(absolutePath);
        if (file.length() > max_length) {
            
            File tmpFile=null;
            String tempFilePath = filePath + "/" + "tmp_" +  System.currentTimeMillis();
            tmpFile = new File(tempFilePath);
            file.renameTo(tmpFile);
            file = new File(absolutePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            RandomAccessFile reader = new RandomAccessFile(
                    tempFilePath, "r");
            long fileStartOffset = reader.length() - max_length;
            fileStartOffset = fileStartOffset >= 0 ? fileStartOffset : 0;
            reader.seek(fileStartOffset);

            byte[] buffer = new byte[1024];
            int length = 0;
            FileOutputStream fos = new FileOutputStream(file);
            while ((length = reader.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            reader.close();
            if (tmpFile.exists()){
                tmpFile.delete();
            }
        }

    }

    private static void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * finish() writes the zip's central directory before the stream is closed; without it the
     * archive would be unreadable.
     */
    private static void closeZipStream(ZipOutputStream zipOut) {
        if (zipOut != null) {
            try {
                zipOut.finish();
                zipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recurses through directories, prefixing each entry with its parent names. Because the
     * top-level call passes "", files in the crash directory appear as "crash/<name>". An
     * IOException on one file is printed, and the caller goes on with the remaining files.
     */
    private static void zipFile(ZipOutputStream zipOut, File file,
            String dir) throws IOException {
        if (!file.exists()) {
            return;
        }
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File subfile : files) {
                    zipFile(zipOut, subfile,
                            dir + file.getName() + "/");
                }
            } else {
                final byte[] buff = new byte[8192];
                fis = new FileInputStream(file);
                ZipEntry ze = new ZipEntry(dir + file.getName());
                zipOut.putNextEntry(ze);
                for (;;) {
                    int read = fis.read(buff);
                    if (read == -1) {
                        break;
                    }
                    zipOut.write(buff, 0, read);
                }
                zipOut.flush();
                zipOut.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static long getFileSize(String filepath) throws Exception {
        long ret = 0;
        File file = new File(filepath);
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            ret = fis.available();
            fis.close();
        }

        return ret;
    }

    /**
     * Bundles everything under the package log root: crash files, process logs, a fresh logcat.log
     * written in the root, and device details as DeviceInfo.log. It does nothing when storage is
     * not mounted, and the lock on Log.class keeps it from running at the same time as zipLogs.
     */
    public static void packLogs(File resultFile) throws Exception {
        checkInitStatus();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String mLogRootDirTemp = Log.mLogRootDir;
            synchronized (Log.class) {
                ZipOutputStream zipOut = null;
                OutputStream out = null;
                try {
                    out = new FileOutputStream(resultFile, false);
                    zipOut = new ZipOutputStream(new BufferedOutputStream(out));
                    // Flushes the native buffers before the process log files are read, so the
                    // archive includes recent entries.
                    Log.flushLog();

                    File crashLogDirTemp = new File(Log.mCrashLogDir);
                    zipFile(zipOut, crashLogDirTemp, "");

                    File processLogDirTemp = new File(Log.mProcessLogDir);
                    zipFile(zipOut, processLogDirTemp, "");

                    String logcatFilePath = mLogRootDirTemp + "/"
                            + "logcat.log";
                    writeLogcat(logcatFilePath);
                    File filelogcat = new File(logcatFilePath);
                    zipFile(zipOut, filelogcat, "");

                    String deviceInfo = Log.getDeviceInfo();
                    if (deviceInfo != null) {
                        ZipEntry tmpZe = new ZipEntry("DeviceInfo.log");
                        zipOut.putNextEntry(tmpZe);
                        zipOut.write(deviceInfo.getBytes());
                        zipOut.flush();
                        zipOut.closeEntry();
                    }
                } catch (IOException e) {
                    android.util.Log.e(TAG, "Unable to get device info.", e);
                } finally {
                    closeZipStream(zipOut);
                    closeOutputStream(out);
                }
            }
        }
    }

    /**
     * Builds a smaller bundle than packLogs: the crash files, a logcat.log kept in the process log
     * directory and cropped to 256 KiB, and the device details. The individual process log files
     * are not added as entries.
     */
    public static void zipLogs(File resultFile) throws Exception {
        checkInitStatus();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String processLogDirTemp = Log.mProcessLogDir;
            synchronized (Log.class) {
                ZipOutputStream zipOut = null;
                OutputStream out = null;
                try {
                    out = new FileOutputStream(resultFile, false);
                    zipOut = new ZipOutputStream(new BufferedOutputStream(out));
                    // 当前进程崩溃日志
                    String crashLogDirTemp = Log.mCrashLogDir;
                    File crashLogDirFile = new File(crashLogDirTemp);
                    if (crashLogDirFile.exists()) {
                        zipFile(zipOut, crashLogDirFile, "");
                    }

                    // 当前进程日志
                    String logcatFilePath = processLogDirTemp + "/"
                            + "logcat.log";
                    // When logcat produces nothing, the tails of the process log files are
                    // gathered into logcat.log instead.
                    if (!writeLogcat(logcatFilePath)) {
                        copyProcessInfo2Logcat(logcatFilePath);
                    }
                    // Cropping runs after either source has filled the file, so the archived
                    // logcat.log never exceeds 256 KiB.
                    cropFileSize(processLogDirTemp, "logcat.log", MAX_LOGCAT_LENGTH);

                    File filelogcat = new File(logcatFilePath);
                    zipFile(zipOut, filelogcat, "");

                    String deviceInfo = Log.getDeviceInfo();
                    if (deviceInfo != null) {
                        ZipEntry tmpZe = new ZipEntry("DeviceInfo.log");
                        zipOut.putNextEntry(tmpZe);
                        zipOut.write(deviceInfo.getBytes());
                        zipOut.flush();
                        zipOut.closeEntry();
                    }
                } catch (IOException e) {
                    Log.error(TAG, "Unable to get device info.", e);
                } finally {
                    closeZipStream(zipOut);
                    closeOutputStream(out);
                }
            }
        }
    }

    /**
     * 获得设备信息
     */
    public static String getDeviceInfo() {
        // One labelled field per line: Android release and build increment, API level,
        // manufacturer, model, product, build ID, and board with CPU ABI.
        StringBuilder sb = new StringBuilder();
        sb.append(String
                .format("Android version: %s(%s), API: %d\nManufacturer:    %s\nModel:           %s\nProduct:         %s\nID:              %s\nBoard/CPU:       %s/%s\n",
                        Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
                        Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL,
                        Build.PRODUCT, Build.ID, Build.BOARD,
                        Build.CPU_ABI));
        return sb.toString();
    }

    public static String getmProcessName() {
        return mProcessName;
    }

    public static void loadLibrary() {

    }

    /**
     * Null until init has run with mounted external storage.
     */
    public static String getmCrashLogDir() {
        return mCrashLogDir;
    }
}
