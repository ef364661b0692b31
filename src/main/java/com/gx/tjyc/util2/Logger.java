/*
 * Wraps android.util.Log behind one shared level held in a static DefaultConfig. Each level method
 * returns 0 without logging when the configured level is above its own, and otherwise formats the
 * message and passes it to a Printer, which returns Log.println's result. At DEBUG or lower, the
 * Printer adds the caller's file and line to the tag and puts the thread name before the message.
 * getConfig hands out that same config, so one setLevel call changes logging for every caller.
 */
package com.gx.tjyc.util2;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * Log wrap
 *
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public final class Logger {

    public interface Config {

        void setLevel(int level);
    }

    public static class DefaultConfig implements Config {

        /**
         * VERBOSE is the lowest Android level, so by default every call logs and tags carry file
         * and line. After setLevel(Log.WARN), debug and info return 0 and the tag loses its
         * file:line suffix.
         */
        protected int level = Log.VERBOSE;

        protected String prefix = "";

        protected String tag = "";

        protected DefaultConfig() {
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
        }
    }

    public static class Printer {

        /**
         * Android Studio Console 支持文件行号定位
         * @return
         */
        protected static String callerTag() {
            if (config.level <= android.util.Log.DEBUG) {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                // Index 5 assumes a fixed call depth: callerTag is reached through print from a
                // Logger level method, so the frame at 5 is that method's caller. Adding or
                // removing a wrapping call shifts which frame is reported.
                StackTraceElement element = elements[5];
                return config.tag + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
            }

            return config.tag;
        }

        public int print(int level, String msg) {
            return Log.println(level, callerTag(), withThreadName(msg));
        }

        protected String withThreadName(String message) {
            // The thread name is added under the same DEBUG threshold as the file:line tag, so
            // both appear or vanish together.
            if (config.level <= Log.DEBUG) {
                return String.format("%s %s", Thread.currentThread().getName(), message);
            }

            return message;
        }
    }

    private static final DefaultConfig config = new DefaultConfig();

    private static Printer printer = new Printer();

    public static int debug(Object message, Object... args) {
        if (config.level > Log.DEBUG) {
            return 0;
        }

        // asString reads an InputStream or Reader to the end and joins arrays and collections with
        // ", ".
        String msg = StringUtils2.asString(message);

        // Formatting runs only when arguments are given, so a bare % prints as is without
        // arguments. With arguments, the message must be a valid format string or String.format
        // throws.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.print(Log.DEBUG, msg);
    }

    public static int debug(Throwable t) {
        if (config.level > Log.DEBUG) {
            return 0;
        }

        return printer.print(Log.DEBUG, Log.getStackTraceString(t));
    }

    /**
     * A debug line under a tag of the caller's choosing.
     */
    public static int log(String tag, String message) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        // This bypasses the Printer, so the tag is used exactly as passed, with no file, line or
        // thread name added.
        return Log.println(Log.DEBUG, tag, message);
    }

    public static Config getConfig() {
        return config;
    }

    public static int info(Object message, Object... args) {
        if (config.level > Log.INFO) {
            return 0;
        }

        String msg = StringUtils2.asString(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.print(Log.INFO, msg);
    }

    public static int info(Throwable t) {
        if (config.level > Log.WARN) {
            return 0;
        }

        return printer.print(Log.WARN, Log.getStackTraceString(t));
    }

    public static int warn(Object message, Object... args) {
        if (config.level > Log.WARN) {
            return 0;
        }

        String msg = StringUtils2.asString(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.print(Log.WARN, msg);
    }

    public static int warn(Throwable t) {
        if (config.level > Log.ERROR) {
            return 0;
        }

        return printer.print(Log.ERROR, Log.getStackTraceString(t));
    }

    public static int error(Object message, Object... args) {
        if (config.level > Log.ERROR) {
            return 0;
        }

        String msg = StringUtils2.asString(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.print(Log.ERROR, msg);
    }
}
