package com.mivorio.dev623844.app711366;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images sampled down towards a target size, so thumbnails don't hold full-size bitmaps.
 */
public final class BitmapDecoder {

    static int targetWidth;

    static int targetHeight;

    private BitmapDecoder() {
    }

    static boolean isConfigured() {
        return targetWidth > 0 && targetHeight > 0;
    }

    static int width() {
        return targetWidth;
    }

    static int height() {
        return targetHeight;
    }

    /**
     * Decodes the stream with the largest power-of-two sample size that keeps both sides at least
     * as large as the requested ones. Returns null when the data is not an image.
     */
    static Bitmap decode(InputStream stream, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
