package com.ralvelio.sac.activities.chat;

import android.os.AsyncTask;

import com.ralvelio.sac.utils.ImageUtils;

public abstract class ImageCompressionAsyncTask extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... params) {
        if (params.length == 0 || params[0] == null) {
            return null;
        }
        return ImageUtils.compressImage(params[0]);
    }
    @Override
    protected abstract void onPostExecute(byte[] imageBytes);
}
