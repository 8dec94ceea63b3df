/*
 * Static logging front end. Each level method builds a throwaway anonymous LogPrinter, and that
 * printer's constructor does all the work: it checks isLoggable, formats the message, writes it to
 * Android Log and then passes it to every registered listener. logLevel and the listener list are
 * static, so they are shared by the whole process.
 */
package com.draradex.bleconfig;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Logger2 {
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    /**
     * Minimum priority to log. The default of 2 lets all five levels through; setting it to
     * LEVEL_ERROR (6) keeps only errors.
     */
    public static int logLevel = LEVEL_VERBOSE;
    public static final List<LogListener> listeners = new ArrayList<LogListener>();

    public abstract static class LogPrinter {
        /**
         * The filter, print and notify steps all run here. Calling the abstract print from the
         * constructor works because each subclass's print uses only its arguments.
         */
        public LogPrinter(int priority, String tag, String msg, Object... objects) {
            if (Logger2.isLoggable(priority, tag)) {
                String formated = format(msg, objects);
                print(tag, formated);
                try {
                    // A listener exception is caught and printed, so logging never throws. Because
                    // the loop runs inside this try, though, the listeners after the failing one
                    // miss that message.
                    notifyListeners(priority, tag, formated);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * A null message becomes "null". String.format runs only when arguments are given, so a
         * message containing '%' but no arguments is printed as is.
         */
        public final String format(String msg, Object... args) {
            String format;
            if (msg == null) {
                format = "null";
            } else if (args != null && args.length != 0) {
                format = String.format(msg, args);
            } else {
                format = msg;
            }

            return format;
        }

        public final void notifyListeners(int priority, String tag, String formated) {
            for (LogListener listener : (List<LogListener>) getListeners()) {
                listener.onLog(priority, tag, formated);
            }

        }

        public abstract void print(String tag, String msg);
    }

    public static List getListeners() {
        return listeners;
    }

    public static void addListener(LogListener listener) {
        listeners.add(listener);
    }

    /**
     * Priority 3 equals LEVEL_DEBUG. The same pattern repeats below with 6, 4, 2 and 5.
     */
    public static void debug(String tag, String msg, Object... args) {
        new LogPrinter(3, tag, msg, args) {
            @Override
            public void print(String tag, String msg) {
                Log.d(tag, msg);
            }
        };
    }

    /**
     * A message passes only if its priority is at or above logLevel and its tag is null or at most
     * 23 characters long. For example, logLevel 3 drops verbose (2). A 24-character tag is dropped
     * at every level.
     */
    public static boolean isLoggable(int priority, String tag) {
        if (logLevel > priority) {
            return false;
        } else {
            return tag == null || tag.length() <= 23;
        }
    }

    public static void clearListeners() {
        listeners.clear();
    }

    public static void error(String tag, String msg, Object... args) {
        new LogPrinter(6, tag, msg, args) {
            @Override
            public void print(String tag, String msg) {
                Log.e(tag, msg);
            }
        };
    }

    public static void info(String tag, String msg, Object... args) {
        new LogPrinter(4, tag, msg, args) {
            @Override
            public void print(String tag, String msg) {
                Log.i(tag, msg);
            }
        };
    }

    public static void verbose(String tag, String msg, Object... args) {
        new LogPrinter(2, tag, msg, args) {
            @Override
            public void print(String tag, String msg) {
                Log.v(tag, msg);
            }
        };
    }

    public static void warn(String tag, String msg, Object... args) {
        new LogPrinter(5, tag, msg, args) {
            @Override
            public void print(String tag, String msg) {
                Log.w(tag, msg);
            }
        };
    }

    public interface LogListener {
        void onLog(int priority, String tag, String content);
    }
}
