/*
 * File helpers for existence checks, stream copying, directory creation and recursive deletion.
 * deleteRecursively is the public entry for removal. It sends a directory through deleteDirectory,
 * which empties it with deleteDirectoryContents, and deleteFile calls back into deleteDirectory
 * for each subdirectory. Each failure in that recursion comes back to the caller as false.
 */
package com.ixlalor.market.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MarketFileUtils {
    /**
     * Returns null when nothing exists at the path, so callers must check for null.
     */
    public static File getExistingFile(String url) {
        File file = new File(url);
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Copies to end of stream in 4096-byte chunks and flushes, leaving both streams open for the
     * caller to close; a null stream makes it a no-op.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) {
            return;
        }

        final byte[] buffer = new byte[4096];

        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        os.flush();
    }

    /**
     * Returns true when there is nothing to delete. For a directory, an IOException, an argument
     * error or a StackOverflowError from a very deep tree gives false, and entries already removed
     * stay removed.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            try {
                deleteDirectory(file);
                return true;
            } catch (IOException ioE) {
                ioE.printStackTrace();
                return false;
            } catch (StackOverflowError soE) {
                soE.printStackTrace();
                return false;
            } catch (IllegalArgumentException argE) {
                argE.printStackTrace();
                return false;
            }
        } else {
            return file.delete();
        }
    }

    /**
     * Tells a file that was already gone (FileNotFoundException) apart from one that could not be
     * removed (IOException).
     */
    private static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    /**
     * Also creates missing parent directories; an existing path is left as it is.
     */
    public static void createDirectory(String dir) {
        File f = new File(dir);
        if (f != null && !f.exists()) {
            f.mkdirs();
        }
    }

    private static void deleteDirectoryContents(File directory) throws IOException {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, which is reported as an IOException rather than
        // treated as an empty directory.
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        IOException exception = null;
        // Keeps going past failures so every entry gets a try, then rethrows only the last
        // IOException.
        for (File file : files) {
            try {
                deleteFile(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    private static void deleteDirectory(File directory) throws IOException {
        if (directory.exists()) {
            deleteDirectoryContents(directory);

            // Reached only after every entry was deleted; if the directory itself still refuses
            // deletion, that is reported as an IOException.
            if (!directory.delete()) {
                String message = "Unable to delete directory " + directory + ".";
                throw new IOException(message);
            }
        }
    }

}
