package com.ralvelio.sac.activities.account;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.ErrorCode;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.dialogs.EnableLocationPermissionDialogFragment;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.services.SacLocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: signs in with user and password (master login, then the chosen session, then this
 * device's unit), keeps the profile and push token, and opens the map. A stored session with its
 * unit skips the form.
 */
public class LoginActivity extends AppCompatActivity {

    private SmartCommunicationManager mSmartCommunicationManager;
    private ProgressDialog mProgressDialog;
    private EditText mUsernameView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSmartCommunicationManager = newManager();
        if (mSmartCommunicationManager.getUserSession() != null && mSmartCommunicationManager.getUnit() != null) {
            openMap();
            return;
        }
        setContentView(R.layout.activity_login);
        mUsernameView = findViewById(R.id.et_username);
        mPasswordView = findViewById(R.id.et_password);
        findViewById(R.id.b_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_dialog));

        // The unit's serial number is read from the phone's identity, which needs this permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    /**
     * The manager reads the serial number when it is built, so it is built again once the
     * permissions are answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSmartCommunicationManager = newManager();
        // A refused location permission shows the dialog that leads to the settings screen.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                new EnableLocationPermissionDialogFragment().show(getFragmentManager(), "location permission");
            }
        }
    }

    private SmartCommunicationManager newManager() {
        return new SmartCommunicationManager("YOUR_APPLICATION_KEY", ApplicationIdentity.SAC,
                getString(R.string.app_version), getApplicationContext(), Build.MANUFACTURER + Build.MODEL);
    }

    private void attemptLogin() {
        String username = mUsernameView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            showError(R.string.ed_required_fields_title, getString(R.string.ed_required_fields_message));
            return;
        }
        mProgressDialog.show();
        mSmartCommunicationManager.doMasterAccountLogin(username, password, new SmartCommunicationCallback<MasterLoginResponse>() {
            @Override
            public void success(MasterLoginResponse response) {
                final List<UserSession> sessions = response.userSessions;
                if (sessions == null || sessions.isEmpty()) {
                    failure(0, getString(R.string.ed_authentication_error_message));
                } else if (sessions.size() == 1) {
                    openUserSession(sessions.get(0));
                } else {
                    // One row per session, by its partner, for the user to pick.
                    List<String> names = new ArrayList<>();
                    for (UserSession session : sessions) {
                        names.add(session.partnerName);
                    }
                    mProgressDialog.dismiss();
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle(R.string.pd_service_partner_title)
                            .setAdapter(new ArrayAdapter<>(LoginActivity.this, R.layout.select_login_dialog_item, names),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mProgressDialog.show();
                                            openUserSession(sessions.get(which));
                                        }
                                    })
                            .show();
                }
            }

            @Override
            public void failure(int code, String message) {
                mProgressDialog.dismiss();
                if (code == ErrorCode.RETROFIT) {
                    showError(R.string.ed_connection_error_title, getString(R.string.ed_connection_error_message));
                } else {
                    showError(R.string.ed_authentication_error_title,
                            message != null && !message.isEmpty() ? message : getString(R.string.ed_authentication_error_message));
                }
            }
        });
    }

    /**
     * Stores the session, registers this device as the session's unit, keeps the profile the drawer
     * and the profile screen read, and sends the push token when there is one.
     */
    private void openUserSession(final UserSession session) {
        mSmartCommunicationManager.openUserSession(session);
        try {
            mSmartCommunicationManager.doUnitRegistration(Build.MODEL, Build.MODEL, new SmartCommunicationCallback<UnitResponse>() {
                @Override
                public void success(UnitResponse response) {
                    SacProfile.clear();
                    SacProfile profile = new SacProfile();
                    profile.Username = session.name;
                    profile.URLPicture = session.userImageUrl;
                    profile.Division = session.divisionName;
                    profile.Partner = session.partnerName;
                    profile.Organization = session.organizationName;
                    profile.save();

                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String token) {
                            try {
                                mSmartCommunicationManager.registerDeviceForPushNotifications(token);
                            } catch (SmartCommunicationException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mProgressDialog.dismiss();
                    openMap();
                }

                @Override
                public void failure(int code, String message) {
                    mProgressDialog.dismiss();
                    showError(R.string.ed_error_creating_unity_title, getString(R.string.ed_error_creating_unity_message));
                }
            });
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            showError(R.string.ed_error_creating_unity_title, getString(R.string.ed_error_creating_unity_message));
        }
    }

    private void openMap() {
        startActivity(new Intent(this, MapsActivity.class));
        startService(SacLocationService.makeIntent(getApplicationContext(), false));
        finish();
    }

    private void showError(int title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.ed_negative_button, null)
                .show();
    }
}
