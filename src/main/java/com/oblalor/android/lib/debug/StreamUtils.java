/*
 * Stream helpers built on copyStream. readBytes buffers a whole stream, readString and
 * toByteArrayStream build on readBytes, and writeToFile copies a stream to a file. readBytes logs
 * a failed read and gives null. readString passes that null on, and toByteArrayStream turns it
 * into an empty stream. copyStream, readBytes and writeToFile leave the input stream open.
 */
package com.oblalor.android.lib.debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reading, copying and saving streams. A stream that fails to read gives null.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1, then flushes; neither stream is closed.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            // A null stream gives null without logging, the same result as a failed read.
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Logger.logException("StreamUtils", e);
            return null;
        }
    }

    public static String readString(InputStream in) {
        byte[] bytes = readBytes(in);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            // Java always supports UTF-8, so this branch is not reached.
            return null;
        }
    }

    public static ArrayList<String> readLines(InputStream in) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        // Closing the reader also closes the input stream.
        reader.close();
        return lines;
    }

    /** Reads the whole stream into memory, so that it can be measured, marked and reset. */
    public static ByteArrayInputStream toByteArrayStream(InputStream in) {
        byte[] bytes = readBytes(in);
        // A null or failed read gives an empty stream, not null.
        return new ByteArrayInputStream(bytes == null ? new byte[0] : bytes);
    }

    /** Saves the stream to the file at path, replacing it; the stream is left open. */
    public static void writeToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Truncates any existing file. The output file is closed even when the copy fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            copyStream(in, out);
        } finally {
            out.close();
        }
    }

    public static InputStream openFile(String path) throws IOException {
        return new FileInputStream(path);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is ignored, and a null argument does nothing.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
