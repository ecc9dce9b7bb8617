/*
 * Gathers network diagnostics by running ping, netstat, traceroute, nslookup, getprop and ifconfig
 * as child processes. Each command's standard output goes into one log file in the app cache's
 * logs directory. The constructor fixes that file's path once, and every diagnostic method sends
 * its command through runCommand, which reads the output to the end and then appends it as a
 * framed block. collectAll runs all six in a fixed order on the calling thread, so it blocks until
 * the last one finishes. Errors are printed and swallowed, so a command that fails leaves no block
 * in the file.
 */
package com.nearme.feedback.nettools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class NetTools {
    private String logFile;
    private String logDir;
    private Context context;

    public NetTools(Context paramContext) {
        this.context = paramContext;
        // The trailing slash lets the file name be appended directly to the path.
        this.logDir = (this.context.getCacheDir().getAbsolutePath() + "/logs/");
        File localFile = new File(this.logDir);
        if (!localFile.exists()) {
            // mkdir creates only the last directory, and the cache directory is its parent. A
            // failure is only logged; later writes then fail inside runCommand's catch.
            boolean bool = localFile.mkdir();
            Log.i("feedback", "make cache dir " + bool);
        }
        // The file name is the digit-only timestamp with no extension. Instances built in the same
        // second share one file and append to each other's output.
        this.logFile = (this.logDir + currentTimestamp());
    }

    public static String currentTimestamp() {
        Calendar localCalendar = Calendar.getInstance();
        // MONTH is zero-based, hence +1. For example, month index 2, day 7, 9:05:02 gives
        // "0307090502" after the year.
        return localCalendar.get(Calendar.YEAR) + twoDigits(1 + localCalendar.get(Calendar.MONTH)) + twoDigits(localCalendar.get(Calendar.DAY_OF_MONTH)) + twoDigits(localCalendar.get(Calendar.HOUR_OF_DAY)) + twoDigits(localCalendar.get(Calendar.MINUTE)) + twoDigits(localCalendar.get(Calendar.SECOND));
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" while 12 stays "12".
     */
    public static String twoDigits(int paramInt) {
        String str;
        if (paramInt < 10)
            str = "0" + paramInt;
        else
            str = paramInt + "";
        return str;
    }

    // Runs the command and appends its output, framed by start/end markers, to the log file.
    private void runCommand(String title, String commandLine) {
        // Splits on single spaces, so "netstat -an" becomes the arguments "netstat" and "-an".
        // Quoting is not handled.
        runCommand(title, commandLine.split(" "));
    }

    // Runs the command given as separate arguments and appends its output, framed by start/end markers, to the log file.
    private void runCommand(String title, String[] command) {
        Process localProcess = null;
        BufferedReader localBufferedReader = null;
        FileWriter localFileWriter = null;
        try {
            int i;
            File localFile = new File(this.logFile);
            // With an argument array no shell is involved, so the address reaches the program as a
            // single argument.
            localProcess = Runtime.getRuntime().exec(command);
            // Only standard output is captured; anything the command writes to standard error is
            // not logged.
            localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
            char[] arrayOfChar = new char[4096];
            StringBuffer localStringBuffer = new StringBuffer();

            // read returns -1 at end of stream, so the loop ends once the process closes its
            // output. For ping that is after all six replies or timeouts.
            do {
                if ((i = localBufferedReader.read(arrayOfChar)) > 0) {
                    localStringBuffer.append(arrayOfChar, 0, i);
                }
            } while (i > 0);

            localBufferedReader.close();
            // Append mode keeps the blocks from earlier commands in the same file.
            localFileWriter = new FileWriter(localFile, true);
            localFileWriter.write(">>>>>>>>>>>>>   " + title + " start  >>>>>>>>>>>>>\n");
            localFileWriter.write("\n");
            localFileWriter.write(localStringBuffer.toString());
            localFileWriter.write("\n");
            localFileWriter.write(">>>>>>>>>>>>>   " + title + " end   >>>>>>>>>>>>>>\n");
            localFileWriter.write("\n");
            localFileWriter.write("\n");
            localFileWriter.flush();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            // The reader may already be closed here, and closing it again does nothing. The
            // finally block also covers the early exits, where the reader or writer is still open.
            closeQuietly(localBufferedReader);
            closeQuietly(localFileWriter);
            // Destroying the process frees it even when reading or writing failed.
            if (localProcess != null)
                localProcess.destroy();
        }
    }

    /**
     * Ignores null and prints, rather than throws, a failed close, so cleanup in a finally block
     * cannot mask the original result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void ping(String address) {
        // -c 6 limits ping to six echo requests, so the command ends on its own.
        runCommand("ping", new String[] { "ping", "-c", "6", address });
    }

    public void netstat() {
        runCommand("netstat -an", "netstat -an");
    }

    public void traceroute(String address) {
        runCommand("traceroute", new String[] { "traceroute", address });
    }

    public void getprop() {
        runCommand("getprop", "getprop");
    }

    public void nslookup(String address) {
        runCommand("nslookup", new String[] { "nslookup", address });
    }

    public void ifconfig() {
        runCommand("ifconfig", "ifconfig");
    }

    public void collectAll(String address) {
        ping(address);
        netstat();
        traceroute(address);
        nslookup(address);
        getprop();
        ifconfig();
    }
}
