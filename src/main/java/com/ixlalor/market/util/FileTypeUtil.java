package com.ixlalor.market.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes, so repacking can store already-compressed content
 * as it is instead of deflating it again.
 */
public class FileTypeUtil {

    public enum FileType {
        PNG, JPEG, GIF, WEBP, ZIP, MP3, OGG, WAV, MP4, MIDI, AMR, UNKNOWN
    }

    /**
     * UNKNOWN when the file cannot be read or its header matches none of the known types.
     */
    public static FileType parse(String path) {
        byte[] h = new byte[12];
        int n = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            while (n < h.length) {
                int r = in.read(h, n, h.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        } catch (IOException e) {
            return FileType.UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        if (starts(h, n, 0x89, 'P', 'N', 'G')) {
            return FileType.PNG;
        }
        if (starts(h, n, 0xFF, 0xD8, 0xFF)) {
            return FileType.JPEG;
        }
        if (starts(h, n, 'G', 'I', 'F', '8')) {
            return FileType.GIF;
        }
        if (starts(h, n, 'R', 'I', 'F', 'F') && n >= 12) {
            if (h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
                return FileType.WEBP;
            }
            if (h[8] == 'W' && h[9] == 'A' && h[10] == 'V' && h[11] == 'E') {
                return FileType.WAV;
            }
        }
        if (starts(h, n, 'P', 'K', 3, 4)) {
            return FileType.ZIP;
        }
        if (starts(h, n, 'I', 'D', '3') || (n >= 2 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xE0) == 0xE0)) {
            return FileType.MP3;
        }
        if (starts(h, n, 'O', 'g', 'g', 'S')) {
            return FileType.OGG;
        }
        if (n >= 8 && h[4] == 'f' && h[5] == 't' && h[6] == 'y' && h[7] == 'p') {
            return FileType.MP4;
        }
        if (starts(h, n, 'M', 'T', 'h', 'd')) {
            return FileType.MIDI;
        }
        if (starts(h, n, '#', '!', 'A', 'M', 'R')) {
            return FileType.AMR;
        }
        return FileType.UNKNOWN;
    }

    private static boolean starts(byte[] h, int n, int... magic) {
        if (n < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((h[i] & 0xFF) != (magic[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    /** Compressed pictures, which deflating does not shrink. */
    public static boolean isKeepUncompressed(FileType type) {
        return type == FileType.PNG || type == FileType.JPEG || type == FileType.GIF
                || type == FileType.WEBP;
    }

    /** Sound and video, which are read from the package in place. */
    public static boolean isLargeMedia(FileType type) {
        return type == FileType.MP3 || type == FileType.OGG || type == FileType.WAV
                || type == FileType.MP4 || type == FileType.MIDI || type == FileType.AMR;
    }

    /** Archives nested in the package. */
    public static boolean isDataBlob(FileType type) {
        return type == FileType.ZIP;
    }

}
