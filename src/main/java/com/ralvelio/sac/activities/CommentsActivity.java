package com.ralvelio.sac.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.preferences.AboutPreference;
import com.ralvelio.sac.preferences.LicensePreference;
import com.ralvelio.sac.utils.Utils;

/**
 * Help and comments, opened from the drawer. The client has no call that sends a comment, so
 * send_comment hands the typed comment (et_comments) to the mail app with the app and user details
 * after it; an empty comment is not sent. The menu also opens the About and Licences screens and
 * this app's store page.
 */
public class CommentsActivity extends AppCompatActivity {

    private SmartCommunicationManager mSmartCommunicationManager;
    private EditText mComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_and_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mComments = findViewById(R.id.et_comments);

        mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
                ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.send_comment) {
            String comment = mComments.getText().toString().trim();
            if (comment.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.ed_required_fields_title)
                        .setMessage(R.string.comments_a_empty)
                        .setNegativeButton(R.string.ed_negative_button, null)
                        .show();
                return true;
            }
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.comments_a_subject));
            email.putExtra(Intent.EXTRA_TEXT, comment + "\n\n" + Utils.createAppInfo(this)
                    + Utils.createUserInfo(mSmartCommunicationManager.getUserSession()));
            startActivity(Intent.createChooser(email, getString(R.string.comments_a_send)));
            return true;
        } else if (id == R.id.about) {
            startActivity(new Intent(this, AboutPreference.class));
            return true;
        } else if (id == R.id.licences) {
            startActivity(new Intent(this, LicensePreference.class));
            return true;
        } else if (id == R.id.see_in_playstore) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No app on this device can open the store page.
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
