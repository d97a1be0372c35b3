// Stand-in for the host's OpManagerLogger: the SANOUT/SANERR logs and the print helpers. Messages up to
// the level of system property opstor.log.level (default 1; 4 includes the fine messages) are
// appended to <home>/logs/opstor.log.
package com.adventnet.me.opmanager.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.adventnet.nms.util.PureUtils;

public class OpManagerLogger {

    /** One named log. */
    public static class Log {
        private final String name;

        Log(String name) {
            this.name = name;
        }

        public void log(String message, int level) {
            write(name, level, message, null);
        }

        public void logException(Throwable t, int level) {
            write(name, level, String.valueOf(t), t);
        }
    }

    public static final Log SANOUT = new Log("SANOUT");
    public static final Log SANERR = new Log("SANERR");

    public static void printLog(int level, String message) {
        write("OUT", level, message, null);
    }

    public static void printErr(int level, String message, Throwable t) {
        write("ERR", level, message, t);
    }

    private static synchronized void write(String log, int level, String message, Throwable t) {
        if (level > Integer.getInteger("opstor.log.level", 1)) {
            return;
        }
        File file = new File(PureUtils.rootDir, "logs" + File.separator + "opstor.log");
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + log + "] "
                    + Thread.currentThread().getName() + " " + message);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            System.err.println(log + ": " + message);
        }
    }
}
