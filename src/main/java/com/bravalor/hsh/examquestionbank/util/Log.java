package com.bravalor.hsh.examquestionbank.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * API for sending log output.
 * <p>
 * <p>
 * Generally use the {@link Log#v(String tag, String
 * msg)} {@link Log#d(String tag, String msg)}
 * {@link Log#i(String tag, String msg)}
 * {@link Log#w(String tag, String msg)} and
 * {@link Log#e(String tag, String msg)} methods to save
 * the log.
 */
public class Log {
    /**
     * When this is false, every method skips android.util.Log, returns RETURN, and
     * getStackTraceString returns "".
     */
    public static final boolean ISPRINT = true;
    /**
     * The private constructor prevents instances, since every member is static.
     */
    @SuppressWarnings("unused")
    private Log() {
    }

    /**
     * This value is returned when printing is off or the platform call throws.
     */
    private static final int RETURN = 6;

    /**
     * 参照 {@link android.util.Log#v(String tag, String
     * msg)}.
     */
    public static int v(String tag, String msg) {
        int i = RETURN;
        if (ISPRINT) {
            // Exceptions from platform logging are swallowed so a log call never throws into its
            // caller, for example on a plain JVM where android.util.Log may not work.
            try {
                i = android.util.Log.v(tag, msg);
            } catch (Exception e) {
            }
            // This early return gives the same result as falling through.
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#v(String tag, String
     * msg, Throwable tr)}.
     */
    public static int v(String tag, String msg, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.v(tag, msg, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#d(String tag, String
     * msg)}.
     */
    public static int d(String tag, String msg) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.d(tag, msg);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#d(String tag, String
     * msg, Throwable tr)}.
     */
    public static int d(String tag, String msg, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.d(tag, msg, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#i(String tag, String
     * msg)}.
     */
    public static int i(String tag, String msg) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.i(tag, msg);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照{@link android.util.Log#i(String tag, String
     * msg, Throwable tr)}.
     */
    public static int i(String tag, String msg, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.i(tag, msg, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#w(String tag, String
     * msg)}.
     */
    public static int w(String tag, String msg) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.w(tag, msg);
            } catch (Exception e) {
            }
            return i;
        }
        return i;

    }

    /**
     * 参照 {@link android.util.Log#w(String tag, String
     * msg, Throwable tr)}.
     */
    public static int w(String tag, String msg, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.w(tag, msg, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#w(String tag,
     * Throwable tr)}.
     */
    public static int w(String tag, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.w(tag, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#e(String tag, String
     * msg)}.
     */
    public static int e(String tag, String msg) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.e(tag, msg);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link android.util.Log#e(String tag, String
     * msg, Throwable tr)}.
     */
    public static int e(String tag, String msg, Throwable tr) {
        int i = RETURN;
        if (ISPRINT) {
            try {
                i = android.util.Log.e(tag, msg, tr);
            } catch (Exception e) {
            }
            return i;
        }
        return i;
    }

    /**
     * 参照 {@link Throwable#printStackTrace()}.
     */
    public static String getStackTraceString(Throwable tr) {
        // Stays "" when ISPRINT is false, whatever tr is.
        String s = "";
        if (ISPRINT) {
            // A null throwable gives "" instead of a NullPointerException.
            if (tr == null) {
                return "";
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The trace, including any causes, is written into the StringWriter instead of stderr.
            tr.printStackTrace(pw);
            s = sw.toString();
            return s;
        }
        return s;
    }

}
