/*
 * Reads an asset file whole into one UTF-8 string for the screen loaders.
 */
package com.draradex.localmodelibrary2.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the screens' asset files.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String readTxtFromAssets(Context context, String fileName) {
        // try-with-resources closes the stream even when a read fails.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // Decoding only after all bytes are collected keeps a multi-byte character intact when
            // it spans two 4096-byte reads.
            return outputStream.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            // JSONUtil turns this "" into an empty array, so the caller loads no catalogs.
            return "";
        }
    }
}
