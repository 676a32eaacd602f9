/*
 * Shows the stored user profile and lets the user change the profile picture, the tracking unit
 * name and the home address reference. onCreate builds the communication manager and the progress
 * dialog, and onResume looks up the views, fills them from SacProfile and the manager, and makes
 * this activity their click listener. onClick sends each tap to the picture chooser, the unit-name
 * dialog or the reference editor. A captured or picked image returns through onActivityResult and
 * is written to storage by SaveImageProfile, whose callback stores the directory in the profile
 * and uploads the file. The unit-name flow shows the progress dialog before onCreateOrUpdateUnit,
 * and each outcome of that request dismisses it.
 */
package com.ralvelio.sac.activities.user_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.rest.model.UserProfilePictureResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.references.NewReferenceActivity;
import com.ralvelio.sac.models.Reference;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.utils.Utils;

import java.util.List;

public class SACProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView profileUserImageView;
    private TextView trackingUnitView;
    private SmartCommunicationManager mSmartCommunicationManager;
    /**
     * Created once in onCreate and reused. The unit-name dialog shows it, and the success, failure
     * and exception paths of onCreateOrUpdateUnit each dismiss it.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Last bitmap from the camera or gallery. It is set on the image view right away and again
     * when the save callback finishes.
     */
    private Bitmap mReturnedBitmap;
    private String mProfilePicturePath;
    /**
     * Assigned in onResume and null when no profile is stored. saveToInternalStorage updates and
     * saves it only when it is non-null.
     */
    private SacProfile mSacProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilesac);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Landscape on large screens, portrait otherwise
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        ApplicationIdentity appIdentity = ApplicationIdentity.SAC;
        String appVersion = getResources().getString(R.string.app_version);
        Context mApplicationContext = getApplicationContext();
        String apiKey = "YOUR_CLIENT_ID";
        // The manager receives the application context rather than the activity.
        mSmartCommunicationManager = new SmartCommunicationManager(apiKey, appIdentity, appVersion, mApplicationContext);
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Profile photo
        profileUserImageView = (ImageView) findViewById(R.id.cv_profile_picture);
        // Views are looked up and listeners registered on every resume, so onClick only receives
        // taps after onResume has run.
        profileUserImageView.setOnClickListener(this);
        TextView usernameView = (TextView) findViewById(R.id.tv_profile_name);
        TextView trackingUnitIdView = (TextView) findViewById(R.id.trackingunitid_view);
        trackingUnitView = (TextView) findViewById(R.id.trackingunit_view);
        trackingUnitView.setOnClickListener(this);

        TextView userEmailView = (TextView) findViewById(R.id.tv_user_email);

        TextView profileUserID = (TextView) findViewById(R.id.profile_user_id);
        TextView organizationView = (TextView) findViewById(R.id.organization_view);
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        TextView profileAddress = (TextView) findViewById(R.id.profile_address);

        //Adress Title TextView
        TextView assistanceAddressTitle = (TextView) findViewById(R.id.tv_assistance_address);
        TextView partnerView = (TextView) findViewById(R.id.partner_view);
        TextView divisionView = (TextView) findViewById(R.id.division_view);

        //Fill in the profile data if it exists
        if ((mSacProfile = SacProfile.loadProfile()) != null) {
            Log.d("SportsApp", "PATH: " + mSacProfile.InternalPicture);

            profileUserImageView.setImageBitmap(Utils.loadImageFromStorage(getResources(), mSacProfile.InternalPicture, 100, 100));
            usernameView.setText(mSacProfile.Username);
            divisionView.setText(mSacProfile.Division);
            organizationView.setText(mSacProfile.Organization);
            partnerView.setText(mSacProfile.Partner);
            // Unit and session fields are read from the manager only inside this branch, so
            // without a stored profile the name, unit and e-mail views keep their layout defaults.
            trackingUnitView.setText(mSmartCommunicationManager.getUnit().name);
            // Appending an empty string turns the number into text, so the CharSequence overload
            // of setText is used. Passing a bare int would select setText(int), which looks the
            // number up as a string resource id.
            trackingUnitIdView.setText(mSmartCommunicationManager.getUnit().unitId + "");

            userEmailView.setText(mSmartCommunicationManager.getUserSession().username);
            profileUserID.setText(mSmartCommunicationManager.getUserSession().userId + "");


        } else {
            Log.d("SacProfile", "isNUll");
        }
        // A boolean resource decides whether the address row is shown and made clickable.
        if (getResources().getBoolean(R.bool.show_home_reference_dialog)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressLayout.setOnClickListener(this);
            // The first stored reference is treated as the home address, matching the
            // layout_address case in onClick. An empty list, a null description or an empty
            // description all fall back to the default address text.
            if (Reference.loadAll().size() != 0) {
                if (Reference.loadAll().get(0).mDescription != null
                        && !Reference.loadAll().get(0).mDescription.equalsIgnoreCase("")) {
                    profileAddress.setText(Reference.loadAll().get(0).mDescription);

                } else {
                    profileAddress.setText(R.string.sac_pa_adress_text);
                }

            } else {
                profileAddress.setText(R.string.sac_pa_adress_text);
            }

        } else {
            // When the row is hidden, only the title text changes and no click listener is
            // attached.
            assistanceAddressTitle.setText(R.string.sac_pa_adress_title);
            addressLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this activity instead of starting a parent activity.
        finish();
        return true;
    }

    /**
     * The EditText is final so the positive button's listener can read its text after the dialog
     * is built.
     */
    public Dialog onUpdateUnitNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rpf_dialog_tracking_unit_title));
        builder.setMessage(getString(R.string.rpf_dialog_tracking_unit_message));
        final EditText mUnitName = new EditText(this);
        builder.setView(mUnitName);
        // add a button
        builder.setNegativeButton(getString(R.string.rpf_dialog_unit_name_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });
        builder.setPositiveButton(getString(R.string.rpf_dialog_unit_name_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel alert
                dialog.cancel();
                // Blank input closes the dialog without sending a request. Otherwise the progress
                // dialog is shown before the call so that every outcome has something to dismiss.
                if (!mUnitName.getText().toString().isEmpty()) {
                    mProgressDialog.setMessage(getString(R.string.rpf_dialog_unit_name_message));
                    mProgressDialog.show();
                    //Create Tracking Unit
                    onCreateOrUpdateUnit(mUnitName.getText().toString());
                }
            }
        });

        // create and show the alert dialog
        return builder.show();
    }

    /**
     * The same name is passed for both registration arguments. On success, the view shows the name
     * the manager reports, not the typed string.
     */
    private void onCreateOrUpdateUnit(final String unitName) {
        try {
            mSmartCommunicationManager.doUnitRegistration(unitName, unitName, new SmartCommunicationCallback<UnitResponse>() {
                @Override
                public void success(UnitResponse response) {
                    trackingUnitView.setText(mSmartCommunicationManager.getUnit().name);
                    mProgressDialog.dismiss();
                    onCreateStatusDialog(getString(R.string.rpf_dialog_unit_name_dialog_title),
                            getString(R.string.rpf_dialog_unit_name_dialog_text) + unitName);
                }

                @Override
                public void failure(int i, String s) {
                    mProgressDialog.dismiss();
                    onCreateStatusDialog(getString(R.string.rpf_dialog_unit_name_dialog_error), s);
                }
            });
        } catch (SmartCommunicationException e) {
            // Registration errors thrown before any callback runs end here. The dismissal keeps
            // the progress dialog from staying on screen.
            mProgressDialog.dismiss();
            onCreateStatusDialog(getString(R.string.rpf_dialog_unit_name_dialog_error), getString(R.string.rpf_dialog_unit_name_dialog_error_text));
        }
    }

    /**
     * Builds and shows a one-button dialog used for both the success message and the error message
     * of the unit-name request.
     */
    public Dialog onCreateStatusDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // add a button
        builder.setNegativeButton(getString(R.string.rpf_dialog_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });

        // create and show the alert dialog
        return builder.show();
    }

    @Override
    public void onClick(View v) {
        // The views register this activity as their listener in onResume.
        switch (v.getId()) {

            case R.id.cv_profile_picture:
                onUpdateProfileImage();
                break;

            case R.id.trackingunit_view:
                onUpdateUnitNameDialog();
                break;

            // The stored home reference opens in the reference editor.
            case R.id.layout_address:
                // The reference list is reloaded at tap time. With an empty list the tap does
                // nothing.
                List<Reference> references = Reference.loadAll();
                if (!references.isEmpty()) {
                    Reference home = references.get(0);
                    // Extras are looked up by key, so the receiving activity must read these exact
                    // strings, spaces included.
                    startActivity(new Intent(this, NewReferenceActivity.class).putExtra("reference id", home.mReferenceID)
                            .putExtra("new latitude", home.latitude).putExtra("new longitude", home.longitude));
                }
                break;

            default:
                break;
        }

    }

    /**
     * The item order fixes the index in which: 0 opens the camera with request code 1 and 1 opens
     * the gallery with request code 2. These codes must match the checks in onActivityResult.
     */
    public Dialog onUpdateProfileImage() {
        Log.d("SportApp", "EditSport onDialogCreate");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the dialog title
        builder.setTitle(getString(R.string.rpf_profile_image))
                // Offer taking a photo or picking one from the gallery
                .setItems(new CharSequence[]{getString(R.string.rpf_profile_image_take), getString(R.string.rpf_profile_image_gallery)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        Intent i;
                        if (which == 0) {
                            i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(i, 1);
                        } else if (which == 1) {
                            i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, 2);
                        }
                        dialog.dismiss();
                    }
                });

        // create and show the alert dialog
        return builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Each branch relies on the returned data instead.
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception in either branch, such as a null data intent when the camera is closed
        // without a photo, ends the method and leaves the current picture unchanged.
        try {

            if (requestCode == 1) {
                Log.d("SportApp", "EditSport onActivityResultCamera");
                // Without an output URI, the camera intent returns its image as a bitmap in the
                // "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Log.d("SportApp", "CheckA " + photo);
                mReturnedBitmap = photo;

                //Save to Internal Storage and get Path
                saveToInternalStorage(photo);
                // The image view is set here and again in the save callback, so the picture
                // appears before the background save finishes.
                if (mReturnedBitmap != null) {
                    profileUserImageView.setImageBitmap(mReturnedBitmap);
                }
            }
            if (requestCode == 2) {
                if (data != null) {
                    Log.d("SportApp", "EditSport onActivityResult Pic");
                    //Get our saved file into a bitmap object:
                    Uri photoUri = data.getData();
                    // The gallery result is a content URI. The MediaStore DATA column is queried
                    // to turn it into a file path that BitmapFactory can read.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(photoUri, filePath, null, null, null);
                    String imagePath;
                    try {
                        cursor.moveToFirst();
                        imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    } finally {
                        // The cursor is closed even if moving to the first row or reading the
                        // column throws. The exception still reaches the outer catch.
                        cursor.close();
                    }
                    // decodeFile returns null when the file cannot be decoded. The null check
                    // below then skips the view update.
                    Bitmap pickedBitmap = BitmapFactory.decodeFile(imagePath);
                    mReturnedBitmap = pickedBitmap;
                    saveToInternalStorage(mReturnedBitmap);
                    if (mReturnedBitmap != null) {
                        profileUserImageView.setImageBitmap(pickedBitmap);
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }


    /**
     * Save Bitmap to Internal Storage
     *
     * @param bitmapImage Bitmap
     */
    private void saveToInternalStorage(Bitmap bitmapImage) {
        // SaveImageProfile writes profile.jpg into the app's private "assets" directory on a
        // background thread and returns that directory's path, or null if the write failed.
        // processFinish runs on the main thread, so it can touch views.
        new SaveImageProfile(this, new SaveImageProfile.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String path) {
                // The callback keeps only the directory; the file name is appended where the
                // upload path is built.
                mProfilePicturePath = path;
                Log.d("SportApp", "ThePath " + mProfilePicturePath);

                // Save path and name of Profile avatar on local DataBase
                if (mSacProfile != null) {
                    // The profile stores the directory, which onResume passes to
                    // Utils.loadImageFromStorage on the next resume.
                    mSacProfile.InternalPicture = mProfilePicturePath;
                    mSacProfile.save();
                }

                try {
                    // "/profile.jpg" must match the file name SaveImageProfile writes, or the
                    // upload points at a different file.
                    mSmartCommunicationManager.uploadProfilePicture(mProfilePicturePath + "/profile.jpg", new SmartCommunicationCallback<UserProfilePictureResponse>() {
                        @Override
                        public void success(UserProfilePictureResponse response) {
                            Log.d("SACProfilePic", response.imageName);
                        }

                        @Override
                        public void failure(int code, String message) {
                            Log.d("SACProfilePic", "ERROR: " + message);
                        }
                    });
                } catch (SmartCommunicationException e) {
                    // Only registration errors thrown synchronously land here. Server errors
                    // arrive through failure and are only logged.
                    e.printStackTrace();
                    Log.d("SACProfilePic", "ERROR: " + e.toString());
                }


                // Sets the image again after the save, using the same bitmap the save received.
                if (mReturnedBitmap != null) {
                    profileUserImageView.setImageBitmap(mReturnedBitmap);
                }
            }
        }).execute(bitmapImage);
    }


}
