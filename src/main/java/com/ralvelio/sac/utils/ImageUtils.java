/*
 * Shrinks an image file to fit a 1280 by 1280 box with its aspect ratio kept, applies its EXIF
 * rotation and returns JPEG bytes at quality 85. compressImage reads only the bounds first and
 * computes the target size. It then gets a decode step from calculateInSampleSize, so the
 * full-size pixels are never loaded, and scales the sampled bitmap onto a canvas of exactly that
 * size. It returns null when the file's bounds cannot be read.
 */
package com.ralvelio.sac.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;

    public static byte[] compressImage(String filePath) {
        Bitmap scaledBitmap = null;


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        if (actualWidth <= 0 || actualHeight <= 0) {
            return null;
        }

        float imgRatio = (float) actualWidth / (float) actualHeight;

        float maxImgRatio = maxWidth / maxHeight;


        // Example: 4000x3000 has ratio 1.33, above the box ratio of 1, so it scales by 1280/4000
        // to 1280x960. 3000x4000 becomes 960x1280, and an oversized square becomes 1280x1280.
        // Images inside the box keep their size.
        if(actualHeight > maxHeight || actualWidth > maxWidth){
            if(imgRatio < maxImgRatio){
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            }
            else{
                if(imgRatio > maxImgRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                }else{
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }
        }

        // outWidth and outHeight still hold the original size here. For 4000x3000 into 1280x960,
        // both ratios round to 3, and 12,000,000/9 pixels stays under the cap of 1280*960*2, so
        // the step is 3.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16*1024];

        try{
            bmp = BitmapFactory.decodeFile(filePath,options);
        }
        catch(OutOfMemoryError exception){
            exception.printStackTrace();

        }
        try{
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        }
        catch(OutOfMemoryError exception){
            exception.printStackTrace();
        }

        // After the pixel decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios stretch it exactly to the target size about the canvas center.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth()/2, middleY - bmp.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));



        ExifInterface exif;
        try{
            exif = new ExifInterface(filePath);

            // EXIF orientation values 6, 3 and 8 mean rotations of 90, 180 and 270 degrees. Any
            // other value, including the default 0, leaves the identity matrix; a 90 or 270 turn
            // swaps width and height.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if(orientation == 6){
                matrix.postRotate(90);
            }
            else if(orientation == 3){
                matrix.postRotate(180);
            }
            else if(orientation == 8){
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);

        byte[] b = byteArrayOutputStream.toByteArray();

        return b;

    }

    /**
     * Takes the smaller of the rounded height and width ratios. It then raises the step by one
     * until the sampled pixel count is at most twice the requested count. Unlike
     * Utils.calculateInSampleSize, the step need not be a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


}
