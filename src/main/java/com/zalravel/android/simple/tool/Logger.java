/*
 * Every log method goes through append, which writes to logcat and adds "tag:msg" and a CR LF to
 * traceBuffer. Every stack-trace method goes through getStackTrace. traceBuffer is a public static
 * string shared by all callers and grown by concatenation under the class lock.
 */
package com.zalravel.android.simple.tool;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/*
 * 日志工具类：写入 android.util.Log，并把每条记录追加到跟踪缓冲 traceBuffer，
 * 由 AppState.flushTraceLog() 保存、日志页面显示。
 * The callers name the same few jobs under several names; each name is kept. LogUtil, MyLog and
 * ZTLogger are the same log under other class names.
 */
public class Logger {

    /** Line end of each trace entry. */
    public static final String lineBreak = "\r\n";

    /** Trace entries not yet saved by AppState.flushTraceLog(). */
    public static String traceBuffer = "";

    /**
     * Protected, so the class is not instantiated directly yet can be extended, as LogUtil does.
     */
    protected Logger() {
    }

    private static void append(int priority, String tag, String msg) {
        // A null tag becomes empty; logcat then gets "tzt" while the trace entry starts with ":".
        if (tag == null)
            tag = "";
        // A null message is logged as the text null.
        if (msg == null)
            msg = "null";
        Log.println(priority, tag.length() > 0 ? tag : "tzt", msg);
        // Only the update of traceBuffer is locked; the logcat write above is not, so the two
        // outputs can interleave differently across threads. For example, log("net", "ok") adds
        // net:ok and CR LF.
        synchronized (Logger.class) {
            traceBuffer = traceBuffer + tag + ":" + msg + lineBreak;
        }
    }

    /**
     * log, write, print, logMessage and info log at INFO; debug and logDebug at DEBUG; warn at
     * WARN; error, logError and writeError at ERROR.
     */
    public static void log(String tag, String msg) {
        append(Log.INFO, tag, msg);
    }

    public static void write(String tag, String msg) {
        append(Log.INFO, tag, msg);
    }

    public static void print(String tag, String msg) {
        append(Log.INFO, tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        append(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        append(Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        append(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        append(Log.DEBUG, tag, msg);
    }

    public static void warn(String tag, String msg) {
        append(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        append(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        append(Log.ERROR, tag, msg);
    }

    public static void writeError(String tag, String msg) {
        append(Log.ERROR, tag, msg);
    }

    /** The stack trace of e as text ("" for null). */
    public static String getStackTrace(Throwable e) {
        if (e == null)
            return "";
        // printStackTrace writes the full trace, causes included, into the StringWriter; the flush
        // empties the PrintWriter before the text is read.
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        e.printStackTrace(writer);
        writer.flush();
        return out.toString();
    }

    /**
     * This and every name below return exactly getStackTrace(e).
     */
    public static String stackTrace(Throwable e) {
        return getStackTrace(e);
    }

    public static String stackTraceOf(Throwable e) {
        return getStackTrace(e);
    }

    public static String getStackTraceString(Throwable e) {
        return getStackTrace(e);
    }

    public static String getStackTraceText(Throwable e) {
        return getStackTrace(e);
    }

    public static String getTrace(Throwable e) {
        return getStackTrace(e);
    }

    public static String trace(Throwable e) {
        return getStackTrace(e);
    }

    public static String format(Throwable e) {
        return getStackTrace(e);
    }

    public static String formatException(Throwable e) {
        return getStackTrace(e);
    }

    public static String formatError(Throwable e) {
        return getStackTrace(e);
    }

    public static String describe(Throwable e) {
        return getStackTrace(e);
    }

    public static String getExceptionText(Throwable e) {
        return getStackTrace(e);
    }
}
