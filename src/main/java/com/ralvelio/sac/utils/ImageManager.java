/*
 * Decodes an image from a content Uri by reading the stream three times. The first read takes only
 * the bounds to pick a sample size. The second decodes the reduced bitmap. The third reads the
 * EXIF orientation, which rotates the result by 90, 180 or 270 degrees or returns it unchanged.
 */
package com.ralvelio.sac.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked or taken picture sampled down to at most 1024x1024 and turned upright by its
 * EXIF orientation.
 */
public class ImageManager {

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels: decodeStream returns null but fills outWidth
        // and outHeight, which the sample-size calculation reads.
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        options.inSampleSize = Utils.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        // A new stream is opened because the first one was consumed and closed by the bounds pass.
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        return rotateImageIfRequired(context, img, selectedImage);
    }

    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei;
        try (InputStream input = context.getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(input);
        }

        // A missing orientation tag falls back to NORMAL. Mirrored or transposed orientations also
        // reach the default case and come back unrotated.
        switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        // A failed decode gives a null bitmap, and it is passed through as null so createBitmap is
        // never given it.
        if (img == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The last argument turns on filtering, so the rotated copy is smoothed. The new bitmap is
        // the same size with width and height swapped for 90 and 270 degrees.
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }
}
