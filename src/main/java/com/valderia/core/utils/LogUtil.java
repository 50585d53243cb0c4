package com.valderia.core.utils;

import com.valderia.core.func.test_tool.JDTestHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志类工具类，可控制日志打印级别等
 */
public final class LogUtil {
    /**
     * A message is written only when its level constant is at least logLevel: with the default
     * Error (2), only e calls pass; setLevel(1) lets d and e through; 0 lets all three through.
     */
    public static final int Log_Level_Info = 0;
    public static final int Log_Level_Debug = 1;
    public static final int Log_Level_Error = 2;
    private static int logLevel = Log_Level_Error;
    private static boolean logInFile;
    private static String tag = "sharesdk";
    /**
     * Cached reflective handle to the file writer, looked up on first use by writeIntoFile.
     */
    private static Method writeLogMethod;

    private LogUtil() {
    }

    /**
     * 获取当前的日志级别
     */
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * 设置日志输出等级
     *
     * @param level 低于该等级的日志将不输出
     */
    public static void setLevel(int level) {
        logLevel = level;
    }

    /**
     * 设置日志是否写入文件
     */
    public static void setLogInFile(boolean flag) {
        logInFile = flag;
    }

    /**
     * 设置Log的默认TAG 可以不设置
     */
    public static void setTag(String tag) {
        // Null or empty tags are ignored, so the previous default tag stays.
        if (tag != null && tag.length() > 0) {
            LogUtil.tag = tag;
        }
    }

    /**
     * 调试级别日志
     */
    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        if (Log_Level_Debug >= logLevel) {
            // The full tag is the default tag, a dash, then the given tag or "core" when it is
            // null.
            String myTag = LogUtil.tag + "-" + (tag == null ? "core" : tag);
            // Output goes only through writeIntoFile, so with logInFile false a message that
            // passes the level check is still not written.
            if (logInFile) {
                writeIntoFile(myTag + " d: " + msg);
            }
        }
    }

    /**
     * 错误级别日志
     */
    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        if (Log_Level_Error >= logLevel) {
            String myTag = LogUtil.tag + "-" + (tag == null ? "core" : tag);
            if (logInFile) {
                writeIntoFile(myTag + " e: " + msg);
            }
        }
    }

    public static void e(String tag, Throwable t) {
        if (t == null) {
            // The tag and the error text are joined into a single message, which is logged at
            // error level under the default tag with "core".
            tag += ": null";
        } else {
            tag += ": " + getErrorDetail(t);
        }
        e(tag);
    }

    /**
     * 打印异常堆栈信息
     */
    public static void e(Throwable t) {
        e(getErrorDetail(t));
    }

    /**
     * 信息级别日志
     */
    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(String tag, String msg) {
        if (Log_Level_Info >= logLevel) {
            String myTag = LogUtil.tag + "-" + (tag == null ? "core" : tag);
            if (logInFile) {
                writeIntoFile(myTag + " i: " + msg);
            }
        }
    }

    /**
     * 把异常打印成字符串
     */
    public static String getErrorDetail(Throwable t) {
        if (t == null) {
            return "Exception null";
        }
        StringBuilder sb = new StringBuilder();
        // Writes the throwable's own text, then one line per stack frame as
        // file(line):class:method.
        sb.append("Caused By:").append(t).append("\n");
        StackTraceElement[] traces = t.getStackTrace();
        StackTraceElement trace = null;
        for (int i = 0, len = traces.length; i < len; i++) {
            trace = traces[i];
            sb.append(trace.getFileName())
                    .append("(")
                    .append(trace.getLineNumber())
                    .append("):")
                    .append(trace.getClassName())
                    .append(":")
                    .append(trace.getMethodName()).append("\n");
        }
        if (t instanceof InvocationTargetException) {
            // Appends the wrapped target's detail as well; a null target adds "Exception null".
            sb.append(getErrorDetail(((InvocationTargetException) t)
                    .getTargetException()));
        }
        return sb.toString();
    }

    private static void printBorder(boolean top) {
        printBorder(null, top);
    }

    private static void printBorder(String tag, boolean top) {
        // Writes the top border string when top is true, otherwise the bottom one, both at debug
        // level.
        if (top) {
            d(
                    tag,
                    "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            d(
                    tag,
                    "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

        }
    }

    /**
     * 打印json数据，可格式化
     */
    public static void printJson(String msg, String json) {
        printJson(null, msg, json);
    }

    public static void printJson(String tag, String msg, String json) {
        try {
            // Text starting with "{" or "[" is reindented with four spaces per level; a parse
            // failure leaves it as given.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {
        }

        printBorder(tag, true);
        // The caption and JSON are joined and split on the system line separator, so each line is
        // logged on its own with a prefix between the two borders; all of it needs debug level and
        // logInFile.
        String line = msg + System.getProperty("line.separator") + json;
        String[] lines = line.split(System.getProperty("line.separator"));
        for (String str : lines) {
            d(tag, "\u2551 " + str);
        }
        printBorder(tag, false);
    }

    /**
     * 将日志打印到文件
     */
    public static void writeIntoFile(String logLine) {
        try {
            // The method is looked up once and reused; a failed lookup leaves it null, so the
            // lookup is tried again on the next call.
            if (writeLogMethod == null) {
                Class<?> jdTestHelper = JDTestHelper.class;
                writeLogMethod = jdTestHelper.getMethod("writeLogToFile",
                        new Class[]{String.class});
            }
            // Invoked with a null receiver, so writeLogToFile is static; any exception is printed
            // and the line is dropped.
            writeLogMethod.invoke(null, new Object[]{logLine});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
