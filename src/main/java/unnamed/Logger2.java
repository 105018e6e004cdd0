/*
 * Defines a four-level logger with one shared instance and a logcat version as the default.
 * getInstance creates that default on first call at level 3, where all four levels are written.
 * formatTag builds a prefixed tag of bounded length for callers to pass in.
 */
package unnamed;

import android.util.Log;

public abstract class Logger2 {
    /**
     * Public, so a caller can install its own logger here before getInstance creates the default.
     */
    public static Logger2 instance = null;

    /**
     * Synchronized so that two threads calling at once cannot each create a logger.
     */
    public static synchronized Logger2 getInstance() {
        if (Logger2.instance != null) {
            return Logger2.instance;
        }
        Logger2.instance = new LogcatLogger(3);
        return instance;
    }

    public static String formatTag(String tag) {
        int length = tag.length();
        // Capacity 23 is the three-character prefix plus at most 20 tag characters.
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        // Tags of 20 characters or more are cut to their first 20; a 25-character tag yields "WM-"
        // plus its first 20 characters, 23 in all.
        if (length >= 20) {
            sb.append(tag.substring(0, 20));
        } else {
            sb.append(tag);
        }
        return sb.toString();
    }

    public abstract void debug(String tag, String message, Throwable... throwables);

    public abstract void error(String tag, String message, Throwable... throwables);

    public abstract void info(String tag, String message, Throwable... throwables);

    public abstract void warning(String tag, String message, Throwable... throwables);

    public static class LogcatLogger extends Logger2 {
        /**
         * The numbers match android.util.Log priorities: 3 debug, 4 info, 5 warning, 6 error; a
         * method writes only when this level is at or below its own priority.
         */
        public int logLevel;

        public LogcatLogger(int logLevel) {
            this.logLevel = logLevel;
        }

        @Override
        public void debug(String tag, String message, Throwable... throwables) {
            // At level 4 or higher, debug messages are skipped.
            if (this.logLevel <= 3) {
                // Only the first throwable is passed on; any more are ignored.
                if (throwables.length >= 1) {
                    Log.d(tag, message, throwables[0]);
                } else {
                    Log.d(tag, message);
                }
            }
        }

        @Override
        public void error(String tag, String message, Throwable... throwables) {
            // Written at any level up to 6, so error messages survive every threshold above debug.
            if (this.logLevel <= 6) {
                if (throwables.length >= 1) {
                    Log.e(tag, message, throwables[0]);
                } else {
                    Log.e(tag, message);
                }
            }
        }

        @Override
        public void info(String tag, String message, Throwable... throwables) {
            if (this.logLevel <= 4) {
                if (throwables.length >= 1) {
                    Log.i(tag, message, throwables[0]);
                } else {
                    Log.i(tag, message);
                }
            }
        }

        @Override
        public void warning(String tag, String message, Throwable... throwables) {
            // A logger at level 5 writes only warnings and errors.
            if (this.logLevel <= 5) {
                if (throwables.length >= 1) {
                    Log.w(tag, message, throwables[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }
    }
}
