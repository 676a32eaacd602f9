package com.ralvelio.sac.activities;

// SKELETON: replaced by the screen issue that owns it.
public class CommentsActivity extends androidx.appcompat.app.AppCompatActivity {
}
