package com.ralvelio.sac.activities.account;

// SKELETON: replaced by the screen issue that owns it.
public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {
}
