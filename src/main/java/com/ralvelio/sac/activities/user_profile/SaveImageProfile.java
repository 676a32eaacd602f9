package com.ralvelio.sac.activities.user_profile;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save profile image in Async task component
 */
public class SaveImageProfile extends AsyncTask<Bitmap, Void, String> {

    public interface AsyncResponse {
        void processFinish(boolean output, String path);
    }

    public AsyncResponse delegate = null;

    public Context mContext;

 public SaveImageProfile(Context context,AsyncResponse delegate) {
     this.delegate = delegate;
     mContext = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // The flag reports whether the image was saved. This runs on the main thread, so the delegate may update views.
        delegate.processFinish(path != null, path);
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        ContextWrapper cw = new ContextWrapper(mContext);
        //Create Directory to save file
        File directory = cw.getDir("assets", Context.MODE_PRIVATE);
        // Create fileName to store image
        File mypath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            saved = bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                saved = false;
                e.printStackTrace();
            }
        }
        Log.d("SportApp", "PATH: " + directory.getAbsolutePath());
        return saved ? directory.getAbsolutePath() : null;
    }

}
