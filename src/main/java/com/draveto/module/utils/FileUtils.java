/*
 * Static helpers for assets packaged with the app, reached through the Context's AssetManager: one
 * checks whether an asset path can be opened, and the other reads a whole asset into a UTF-8
 * string.
 */
package com.draveto.module.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean isAssetExists(Context context, String path) {
        try {
            // Opening the asset and closing it at once is the whole existence test, so a missing
            // path or any other IOException reports false.
            context.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readAssetsTextFile(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only once all the bytes are collected, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
