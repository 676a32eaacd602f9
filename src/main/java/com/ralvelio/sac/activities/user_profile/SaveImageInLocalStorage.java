package com.ralvelio.sac.activities.user_profile;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as JPEG at quality 100 under the given file name in the private "assets"
 * directory, and reports the directory path, not the file path.
 */
public class SaveImageInLocalStorage extends AsyncTask<Bitmap, Void, String> {

    public interface AsyncResponse {
        void processFinish(boolean output, String path);
    }

    public AsyncResponse delegate = null;

    public Context mContext;
    public String mFileName;

    public SaveImageInLocalStorage(Context context, String fileName, AsyncResponse delegate) {
        this.delegate = delegate;
        mContext = context;
        mFileName = fileName;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // The flag passed is false and the path null when the image could not be written; callers
        // join the returned directory with their own file name.
        delegate.processFinish(path != null, path);
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {

        ContextWrapper cw = new ContextWrapper(mContext);
        //Create Directory to save file
        File directory = cw.getDir("assets", Context.MODE_PRIVATE);
        // Create fileName to store image
        File mypath = new File(directory, mFileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

}
