package unnamed;

import android.util.Log;

/**
 * Level-filtered logging. getInstance creates a Logcat logger at level 3 on first use, so debug
 * and above are written.
 */
public abstract class Logger2 {
    public static Logger2 instance = null;

    public static synchronized Logger2 getInstance() {
        Logger2 logger2 = Logger2.instance;
        if (logger2 != null) {
            return logger2;
        }
        Logger2.instance = new LogcatLogger(3);
        return instance;
    }

    /**
     * Prefixes "WM-" and keeps at most 20 characters of the tag, giving at most 23 characters.
     * Example: a 30-character tag becomes "WM-" plus its first 20 characters. A null tag throws.
     */
    public static String formatTag(String str) {
        int length = str.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        if (length >= 20) {
            sb.append(str.substring(0, 20));
        } else {
            sb.append(str);
        }
        return sb.toString();
    }

    public abstract void debug(String str, String str2, Throwable... thArr);

    public abstract void error(String str, String str2, Throwable... thArr);

    public abstract void info(String str, String str2, Throwable... thArr);

    public abstract void warning(String str, String str2, Throwable... thArr);

    public static class LogcatLogger extends Logger2 {
        public int logLevel;

        public LogcatLogger(int i) {
            this.logLevel = i;
        }

        /**
         * Levels follow android.util.Log: 3 debug, 4 info, 5 warn, 6 error. A call logs when
         * logLevel is at most its own level. Only the first Throwable is passed on; any others are
         * ignored.
         */
        @Override
        public void debug(String str, String str2, Throwable... thArr) {
            if (this.logLevel <= 3) {
                if (thArr.length >= 1) {
                    Log.d(str, str2, thArr[0]);
                } else {
                    Log.d(str, str2);
                }
            }
        }

        @Override
        public void error(String str, String str2, Throwable... thArr) {
            if (this.logLevel <= 6) {
                if (thArr.length >= 1) {
                    Log.e(str, str2, thArr[0]);
                } else {
                    Log.e(str, str2);
                }
            }
        }

        @Override
        public void info(String str, String str2, Throwable... thArr) {
            if (this.logLevel <= 4) {
                if (thArr.length >= 1) {
                    Log.i(str, str2, thArr[0]);
                } else {
                    Log.i(str, str2);
                }
            }
        }

        @Override
        public void warning(String str, String str2, Throwable... thArr) {
            if (this.logLevel <= 5) {
                if (thArr.length >= 1) {
                    Log.w(str, str2, thArr[0]);
                } else {
                    Log.w(str, str2);
                }
            }
        }
    }
}
