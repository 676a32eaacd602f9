package com.ralvelio.sac.activities.chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.ralvelio.sac.R;

public class PhotoViewerActivity extends AppCompatActivity {

    PhotoView mPhotoViewer;

    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        mPhotoViewer = findViewById(R.id.image_viewer);

        Bundle bundle = getIntent().getExtras();
        imgUrl = bundle.getString("img_url");

        Picasso.get().load(imgUrl).into(mPhotoViewer);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Animatoo.animateZoom(this);

    }
}
