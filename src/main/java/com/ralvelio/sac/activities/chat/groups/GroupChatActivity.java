/*
 * An activity that shows one group's conversation, rebuilt from the locally stored group messages,
 * and sends new text and pictures through a SmartCommunicationManager. Text is posted first and is
 * stored and shown only after the server confirms it. A picture is shown at once as a local row,
 * then uploaded; on success the row takes the server's message text, and an optional caption
 * follows as its own message. Each sent message also updates the group's entry in the chat list.
 * The field mPrevMessageDate is shared by every path that adds rows, so a month header appears
 * only when the formatted month changes. A local broadcast triggers a full reload, and tapping a
 * row opens either a picture viewer or a map.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.GroupMessage;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.SendGroupFileResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.LifecycleLoggingActivity;
import com.ralvelio.sac.activities.chat.ChatMessage;
import com.ralvelio.sac.activities.chat.ImageCompressionAsyncTask;
import com.ralvelio.sac.activities.chat.PhotoViewerActivity;
import com.ralvelio.sac.activities.user_profile.SaveImageInLocalStorage;
import com.ralvelio.sac.dialogs.NoInternetAccessDialog;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.utils.ImageManager;
import com.ralvelio.sac.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The view fields and adapter are set in initControls, which onCreate calls only when the
 * launching intent carries extras; the history reload, the click listener and the send paths all
 * rely on them.
 */
public class GroupChatActivity extends LifecycleLoggingActivity {
    private ListView messagesContainer;
    private EditText messageET;
    private ImageButton sendBtn;
    private ImageButton photoButton;
    private ImageButton attachButton;
    private Toolbar mToolbar;

    private GroupChatAdapter adapter;
    /**
     * Rows backing the adapter; loadDummyHistory replaces this list and the adapter together, so
     * rows added by displayMessage last only until the next reload.
     */
    private ArrayList<ChatMessage> chatHistory;

    /**
     * The group whose messages are loaded, sent and shown; it stays 0 when neither intent extra
     * gives a non-zero id.
     */
    private int mGroupID;
    private String mUserName;
    private int mMyId;
    /**
     * The formatted month of the last row added; a new row whose month string equals it gets a
     * null month, so no header is drawn, and the field then takes the new row's month.
     */
    private String mPrevMessageDate = "";

    private SmartCommunicationManager mSmartCommunicationManager;
    /**
     * On each broadcast from the messaging side, the whole conversation is rebuilt from storage
     * and the click listener is bound again, so positions match the reloaded rows.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDummyHistory();
            onChatClickListener();
        }
    };

    /**
     * Set by showCamera before the camera starts and read back in onActivityResult, where the
     * photo is decoded or its empty media row is deleted.
     */
    Uri imageUri;
    ContentValues cv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group_chat);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(Utils.whiteBack(this));
        toolbar.setTitleTextColor(Color.WHITE);

        // Lock Screen Rotation
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Only the exact LARGE size class is locked to landscape; an XLARGE screen fails the
            // equality test and is locked to portrait like small and normal screens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String apiKey = "YOUR_PROJECT_ID";
        ApplicationIdentity appIdentity = ApplicationIdentity.SAC;
        String appVersion = getResources().getString(R.string.app_version);
        Context context = getApplicationContext();

        // Built before the receiver is registered and before the user id is read, since the
        // session lookup just below goes through this manager.
        mSmartCommunicationManager = new SmartCommunicationManager(apiKey, appIdentity, appVersion, context);

        // Registered here and unregistered in onDestroy, so broadcasts reach this screen for its
        // whole life, including while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("com.ralvelio.watchmeplus.FCMActivity.groupchatmessage"));
        // Get user ID
        mMyId = mSmartCommunicationManager.getUserSession().userId;

        int flagType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent.getActivity(this, 0, getIntent(), flagType);

        // Read intent fields
        if (getIntent().getExtras() != null) {
            // Two extra keys can carry the group; "groupId" wins whenever it is non-zero. For
            // example, groupId 0 with mGroupID 7 gives 7, and groupId 4 with mGroupID 7 gives 4.
            int groupId = getIntent().getExtras().getInt("groupId", 0);
            int mMGroup = getIntent().getExtras().getInt("mGroupID", 0);

            if (groupId == 0) {
                mGroupID = mMGroup;
            } else {
                mGroupID = groupId;
            }
            Log.d("GRUPO_", "" + mGroupID);

            // Without extras this is skipped, so the list, the text field and the buttons keep no
            // listeners.
            initControls();
        }
    }

    public void requestMessagesFromServer() {
        try {
            // Asks the server for the group's chat with the arguments 1 and 50; failures are
            // ignored, and a thrown SmartCommunicationException is only printed.
            mSmartCommunicationManager.getGroupChat(mGroupID, 1, 50, new SmartCommunicationCallback<GroupChatResponse>() {
                @Override
                public void success(GroupChatResponse response) {
                    int myId = mSmartCommunicationManager.getUserSession().userId;
                    // Each returned message's sender name and text go to the log only; nothing is
                    // stored or added to the list.
                    for (GroupMessage groupMessage : response.groupChat) {

                        Log.d("GroupChat", groupMessage.userNameFrom);
                        Log.d("GroupChat", groupMessage.messageData);
                    }
                }

                @Override
                public void failure(int responseCode, String responseMessage) {

                }

            });
        } catch (SmartCommunicationException e) {
            e.printStackTrace();
        }
    }

    private void onChatClickListener() {
        // This list is loaded when the listener is set, and tap positions index into it, so it
        // must hold the same rows in the same order as the adapter; it is reloaded each time the
        // listener is bound again.
        List<com.ralvelio.sac.models.GroupMessage> chats = com.ralvelio.sac.models.GroupMessage.loadConversation(mGroupID);
        messagesContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                Log.d("ACTION__", chats.get(position).message);

                // A picture message must contain the marker and either ".jpg" or ".png" anywhere
                // in its text; other file messages do nothing when tapped.
                if (chats.get(position).message.contains("^^^file:") && (chats.get(position).message.contains(".jpg") || chats.get(position).message.contains(".png"))) {
                    // Everything after the first colon is taken as the picture address. For
                    // example, "^^^file:a/b.jpg" gives "a/b.jpg"; a colon inside the address
                    // itself is kept.
                    String url = chats.get(position).message.substring(chats.get(position).message.indexOf(":") + 1);
                    Log.d("URL_IMG", url);

                    Intent photoView = new Intent(getApplicationContext(), PhotoViewerActivity.class);
                    photoView.putExtra("img_url", url);
                    startActivity(photoView);
                    Animatoo.animateZoom(GroupChatActivity.this);
                }
                else if (chats.get(position).message.contains("^^^event:") && chats.get(position).message.contains("latitude") && chats.get(position).message.contains("longitude")) {
                    Log.d("ACTION__", "entro");
                    // An event message qualifies only when it has the marker and both words
                    // latitude and longitude somewhere in its text.
                    String value = chats.get(position).message;

                    // The part after the first colon becomes JSON by turning single quotes into
                    // double quotes, so "^^^event:{'latitude':1.5,'longitude':2.5}" yields
                    // {"latitude":1.5,"longitude":2.5} for the ObjectMapper.
                    String json = value.substring(value.indexOf(":") + 1).replace("'", "\"");

                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        HashMap<String, Object> result =
                                mapper.readValue(json, HashMap.class);

                        // Each value is read back through its string form, so a number or a
                        // numeric string both parse; a missing key makes get return null, and
                        // toString then throws.
                        double latitude = Double.parseDouble(result.get("latitude").toString());
                        double longiude = Double.parseDouble(result.get("longitude").toString());

                        // A coordinate that is exactly zero on either axis skips the map; for
                        // example, latitude 0.0 with longitude 12.3 opens nothing.
                        if (latitude != 0.0 && longiude != 0.0) {
                            String uri = "";
                            try {
                                // The coordinates are joined by string concatenation before
                                // formatting, so latitude 1.5 and longitude 2.5 give
                                // "geo:1.5,2.5?q=1.5,2.5 ()", with the query repeating the point.
                                uri = String.format(Locale.ENGLISH, "geo:" + latitude + "," + longiude + "?q=" + latitude + "," + longiude + " ()");

                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(uri));
                                // The first try starts the map with a new-task flag; if no app
                                // takes the geo address, the catch retries without the flag and
                                // only logs when that fails too.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                try {
                                    Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    startActivity(unrestrictedIntent);
                                } catch (ActivityNotFoundException innerEx) {
                                    Log.d("LOCATION_", "error");
                                }
                            }

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a session that changed while paused colours later reloads
        // with the current user.
        mMyId = mSmartCommunicationManager.getUserSession().userId;
        // Set group name
        if(GeneralChat.getGroupByID(mGroupID) != null){
            mUserName = GeneralChat.getGroupByID(mGroupID).mName;
        }else{
            mUserName = "Grupo";
        }

        getSupportActionBar().setTitle(mUserName);

        com.ralvelio.sac.models.GroupMessage.updateFromSourceID(mGroupID);

        // Binds the tap handler again with a fresh load of the stored conversation, after the
        // storage call above has run.
        onChatClickListener();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The group's row in the chat list takes this text and the current time as its last message,
     * when the row exists.
     */
    private void updateLastMessage(String message) {
        // Looked up by group id; when no entry exists nothing is written, so the chat list shows
        // no change.
        GeneralChat generalChat = GeneralChat.getGroupByID(mGroupID);
        if (generalChat != null) {
            generalChat.mDate = new Date();
            generalChat.mLastMessage = message;
            generalChat.save();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /*
     * Toolbar Menu Creation (Settings Icon)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_chat_activity, menu);
        return true;
    }

    /*
     * Open Settings Activity
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings screen gets the group id under its own extra key; the call to super still
        // runs for every item, including this one.
        if (id == R.id.action_settings) {
            Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("com.ralvelio.sac.kripton.GROUP_ID", mGroupID);
            settings.putExtras(extras);
            startActivity(settings);
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Initialize Controls
     */

    private void initControls() {
        messagesContainer = (ListView) findViewById(R.id.messagesContainer);
        messageET = (EditText) findViewById(R.id.messageEdit);
        photoButton = (ImageButton) findViewById(R.id.takePhotoButton);
        attachButton = (ImageButton) findViewById(R.id.attachFileButton);
        sendBtn = (ImageButton) findViewById(R.id.chatSendButton);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

        // History is loaded right after the views are found, because it needs messagesContainer to
        // attach the adapter and scroll.
        loadDummyHistory();

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if app doesn't permission to devices resources
                // then request permission from user
                checkAllPermissions(1);
            }
        });

        messageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The photo button shows only when the trimmed text is empty, so typing spaces
                // alone still leaves it visible.
                String userInput = s.toString().trim();
                if (userInput.length() == 0) {
                    photoButton.setVisibility(View.VISIBLE);
                } else {
                    photoButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TextWatcherTest", "afterTextChanged:\t" + s.toString());
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllPermissions(0);
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A status of 0 from Utils.getInternetStatus shows the no-internet dialog, and
                // nothing is sent.
                if (Utils.getInternetStatus(getApplicationContext()) == 0) {
                    DialogFragment notice = new NoInternetAccessDialog();

                    notice.show(getFragmentManager(), "tag");
                } else {
                    final String messageText = messageET.getText().toString();

                    // Only an empty string stops the send; text of spaces alone is not empty here
                    // and is sent as it is.
                    if (TextUtils.isEmpty(messageText)) {
                        return;
                    }
                    final int userID = mSmartCommunicationManager.getUserSession().userId;

                    try {
                        // Nothing is stored or shown before the server replies; on failure the
                        // text stays in the field and the reply is only logged.
                        mSmartCommunicationManager.sentGroupChat(mGroupID, messageText, new SmartCommunicationCallback<SendGroupFileResponse>() {
                            @Override
                            public void success(SendGroupFileResponse response) {

                                Log.d("Group", "Envio de mensaje correcto");

                                // Save message in local storage
                                com.ralvelio.sac.models.GroupMessage gm = new com.ralvelio.sac.models.GroupMessage();
                                gm.message = messageText;
                                gm.userIdFrom = userID;
                                gm.groupId = mGroupID;
                                gm.datetime = new Date();
                                // The server's message id must be a decimal integer, or parseInt
                                // throws a NumberFormatException before the row is saved.
                                gm.chatMessageId = Integer.parseInt(response.groupFileMessage.messageId);
                                gm.save();

                                ChatMessage chat = new ChatMessage();
                                chat.setId(122);//dummy
                                chat.setMessage(messageText);
                                chat.setDate(new Date());
                                chat.setDateMonth(new Date());
                                chat.setMe(true);

                                updateLastMessage(messageText);
                                // The field is cleared only after a confirmed send, so a failed
                                // send leaves the text ready to retry.
                                messageET.setText("");

                                // Same month grouping as the history load: the new row keeps its
                                // month header only if its formatted month differs from the last
                                // row added.
                                String currDateLongStr = Utils.formatToMonth(chat.getDateMonth());
                                if (currDateLongStr.equals(mPrevMessageDate)) {
                                    chat.setDateMonth(null);
                                } else {
                                    chat.setDateMonth(chat.getDateMonth());
                                }
                                mPrevMessageDate = currDateLongStr;

                                displayMessage(chat);
                            }

                            @Override
                            public void failure(int responseCode, String responseMessage) {
                                Log.d("Group", "Fallo el envio del mensaje " + responseCode + " " + responseMessage);
                            }
                        });

                    } catch (SmartCommunicationException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /*
     * Check if device has permissions set up, if not, ask user for permissions
     */
    private void checkAllPermissions(int from) {
        // Camera, write storage and read storage are checked one by one; only those not yet
        // granted are requested, all in one call with request code 0.
        List<String> permissionsNeeded = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // if permission are needed to be asked for user
        if (permissionsNeeded.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    0);
        } else {
            // if user has all needed permissions, continue with normal app flow
            if (from == 0) {
                // The action runs only when nothing was missing; after a request, the user has to
                // tap the button again to open the camera or gallery.
                showCamera();
            } else if (from == 1) {
                showGallery();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the one used in checkAllPermissions.
        if (requestCode == 0) {
            if (grantResults.length > 0 && !hasPermissions(getApplicationContext(), permissions)) {
                // The value 3 matches neither branch in checkAllPermissions, so this only asks
                // again for what is still missing and opens neither the camera nor the gallery.
                checkAllPermissions(3);
            }
        }
    }

    /**
     * Gives true when every listed permission is granted; a null context, a null array or an empty
     * array also give true, since no check fails.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // A media row is inserted first so the camera writes its full-size photo to imageUri,
        // which onActivityResult later reads or deletes.
        cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, "Reference Picture");
        cv.put(MediaStore.Images.Media.DESCRIPTION, "Refernece pictur from camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera starts with request code 0 only when some app can handle the capture intent.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 0);
        }
    }

    private void showGallery() {
        // Opens an image picker on shared storage with request code 1, matching the gallery branch
        // in onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(galleryIntent, 1);
        }
    }

    public void displayMessage(ChatMessage message) {
        // The row is added straight to the current adapter, which loadDummyHistory replaces on its
        // next run.
        adapter.add(message);
        adapter.notifyDataSetChanged();
        // The tap handler is bound again so its stored list is reloaded; for a text message the
        // row was saved just before, so the new row can be tapped at once.
        onChatClickListener();
        scroll();
    }

    private void scroll() {
        // Selecting the last index moves the list to the newest row.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    /*
     * load the chat history from local storage and display it
     */
    private void loadDummyHistory() {

        // The list and the month tracker are reset together, so the first stored message always
        // gets a month header.
        chatHistory = new ArrayList<>();
        mPrevMessageDate = "";

        // Display from local storage
        List<com.ralvelio.sac.models.GroupMessage> groupMessages = com.ralvelio.sac.models.GroupMessage.loadConversation(mGroupID);

        ChatMessage msg;
        for (com.ralvelio.sac.models.GroupMessage groupMessage : groupMessages) {

            msg = new ChatMessage();
            msg.setId(groupMessage.getId());

            // Own messages are found by comparing the stored sender id with mMyId, which is set
            // before the first load.
            if (groupMessage.userIdFrom == mMyId) {
                msg.setMe(true);
            } else {
                msg.setMe(false);
            }
            msg.setMessage(groupMessage.message);
            msg.setDate(groupMessage.datetime);
            msg.setUserName(groupMessage.userNameFrom);
            // For example, three messages in one month followed by one in the next give headers on
            // the first and the fourth rows only.
            String currDateLongStr = Utils.formatToMonth(groupMessage.datetime);
            if (currDateLongStr.equals(mPrevMessageDate)) {
                msg.setDateMonth(null);
            } else {
                msg.setDateMonth(groupMessage.datetime);
            }
            mPrevMessageDate = currDateLongStr;

            Log.d("QUEONDA__:", "mensaje: " + msg.getMessage());

            chatHistory.add(msg);
        }

        // A new adapter is made on every load and set on the list, replacing the last one along
        // with any rows displayMessage added.
        adapter = new GroupChatAdapter(this, chatHistory);
        messagesContainer.setAdapter(adapter);

        // Scrolls to the newest stored message once the list is rebuilt.
        messagesContainer.setSelection(adapter.getCount() - 1);
    }


    private void saveToInternalStorage(final Bitmap picture, final String caption, final Uri image) {

        // The file name follows the pattern "img_" plus yyyyMMdd_HHmmss plus ".jpg", so two
        // pictures saved within the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "img_" + timeStamp + ".jpg";

        SaveImageInLocalStorage task = new SaveImageInLocalStorage(getApplicationContext(), imageFileName, new SaveImageInLocalStorage.AsyncResponse() {
            @Override
            public void processFinish(boolean status, String path) {

                // Once the picture is saved, a row marked as a local image is shown at once,
                // before the upload starts.
                ChatMessage chat = new ChatMessage();
                chat.setId(122);//dummy
                // Until the upload succeeds, the row's text is the picture's content address, not
                // a server file message.
                chat.setMessage(image.toString());
                chat.setDate(new Date());
                chat.setDateMonth(new Date());
                chat.setMe(true);
                chat.setLocalImage(true);

                String currDateLongStr = Utils.formatToMonth(chat.getDateMonth());
                if (currDateLongStr.equals(mPrevMessageDate)) {
                    chat.setDateMonth(null);
                } else {
                    chat.setDateMonth(chat.getDateMonth());
                }
                mPrevMessageDate = currDateLongStr;

                displayMessage(chat);

                try {
                    // The upload reads the saved file from the returned folder plus the generated
                    // name; the group id is passed as a string here, unlike in text sends.
                    mSmartCommunicationManager.sendFileToGroup(mGroupID + "", path + "/" + imageFileName, new SmartCommunicationCallback<SendGroupFileResponse>() {
                        @Override
                        public void success(SendGroupFileResponse response) {

                            Log.d("sendFile", response.groupFileMessage.messageData);
                            // The same row object shown above is changed in place to the server's
                            // file message text and no longer flagged local, and the adapter is
                            // told to redraw it.
                            chat.setMessage(response.groupFileMessage.messageData);
                            chat.setLocalImage(false);
                            adapter.notifyDataSetChanged();

                            // Save message in local storage
                            com.ralvelio.sac.models.GroupMessage gm = new com.ralvelio.sac.models.GroupMessage();
                            gm.message = response.groupFileMessage.messageData;
                            gm.userIdFrom = mMyId;
                            gm.groupId = mGroupID;
                            gm.datetime = new Date();
                            // Saved only after the server confirms, with the server's message id,
                            // which must parse as a decimal integer.
                            gm.chatMessageId = Integer.parseInt(response.groupFileMessage.messageId);
                            gm.save();

                            updateLastMessage(response.groupFileMessage.messageData);

                            // Bound again after the save, so the tap handler's list now includes
                            // this picture and can open it in the viewer.
                            onChatClickListener();

                            // The caption comes from the dialog's text field and is never null;
                            // when it is empty, no second message is sent.
                            if(!caption.equals("")) {

                                // Send caption as a separate message
                                try {
                                    // The caption goes out only after the picture upload succeeds,
                                    // so it follows the picture in the conversation; it is stored
                                    // and shown only once its own send is confirmed.
                                    mSmartCommunicationManager.sentGroupChat(mGroupID, caption, new SmartCommunicationCallback<SendGroupFileResponse>() {
                                        @Override
                                        public void success(SendGroupFileResponse response) {

                                            Log.d("Group", "Envio de mensaje correcto");

                                            // Save message in local storage
                                            com.ralvelio.sac.models.GroupMessage gm = new com.ralvelio.sac.models.GroupMessage();
                                            gm.message = caption;
                                            gm.userIdFrom = mMyId;
                                            gm.groupId = mGroupID;
                                            gm.datetime = new Date();
                                            gm.chatMessageId = Integer.parseInt(response.groupFileMessage.messageId);
                                            gm.save();

                                            // Display on chat window
                                            ChatMessage chat = new ChatMessage();
                                            chat.setId(122);//dummy
                                            chat.setMessage(caption);
                                            chat.setDate(new Date());
                                            chat.setDateMonth(new Date());
                                            chat.setMe(true);

                                            updateLastMessage(caption);

                                            String currDateLongStr = Utils.formatToMonth(chat.getDateMonth());
                                            if (currDateLongStr.equals(mPrevMessageDate)) {
                                                chat.setDateMonth(null);
                                            } else {
                                                chat.setDateMonth(chat.getDateMonth());
                                            }
                                            mPrevMessageDate = currDateLongStr;

                                            displayMessage(chat);
                                        }

                                        @Override
                                        public void failure(int responseCode, String responseMessage) {
                                            Log.d("Group", "Fallo el envio del mensaje " + responseCode + " " + responseMessage);
                                        }
                                    });

                                } catch (SmartCommunicationException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void failure(int responseCode, String responseMessage) {
                            Log.d("sendFile", "****************** Fallo: " + responseMessage);
                            onCreateStatusDialog("Error", "No se podido enviar la imagen, por favor intenta mas tarde.");
                            // On failure the optimistic row is flagged as an error, and the
                            // adapter drops it from the list after its next layout.
                            chat.setError(true);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (SmartCommunicationException e) {
                    e.printStackTrace();
                }

            }

        });
        // Starts the background save of the compressed bitmap; everything above runs in its
        // completion callback.
        task.execute(picture);
    }

    public Dialog onCreateStatusDialog(String title, String body) {
        // Builds a dialog with a title, a body and a single button that cancels it; show both
        // displays it and returns it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        return builder.show();

    }

    /**
     * Shows a preview of the chosen picture with a caption field; only the dialog's send button
     * leads to the save and upload.
     */
    public void onCreateAddImageCaptionDialog(final Uri image, final Bitmap picture, final String imagePath) {
        Log.d("QUEONDA__", "entro al dialogo");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_image_caption, null);
        final ImageView selectedImage = dialogView.findViewById(R.id.selected_image);
        final ImageButton description = dialogView.findViewById(R.id.chatSendButton);
        final EditText caption = dialogView.findViewById(R.id.messageEdit);

        // Set picked picture into ImageView
        try {
            // The preview is sampled and rotated from the content address; if reading it fails,
            // the dialog still opens, with no picture.
            Bitmap scaledBitmap = ImageManager.handleSamplingAndRotationBitmap(this, image);
            selectedImage.setImageBitmap(scaledBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialogBuilder.setView(dialogView);

        // The dialog is created and shown before the send listener is attached, and it stays open
        // until compression finishes.
        final AlertDialog dialog = dialogBuilder.create();

        dialog.show();

        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ImageCompressionAsyncTask() {

                    @Override
                    protected void onPostExecute(byte[] imageBytes) {

                        // The bitmap is rebuilt from the compressed bytes, and the image path goes
                        // to compression, not the preview bitmap. A path that is not an image gives
                        // no bytes, and the picture passed in is saved instead.
                        final Bitmap bitmap = imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length) : picture;

                        saveToInternalStorage(bitmap, caption.getText().toString(), image);

                        dialog.dismiss();
                    }
                }.execute(imagePath);
            }
        });
    }

    /**
     * Resolves a content address to the media data column; when the query gives no cursor or no
     * rows, the result is the string "Not found".
     */
    public static String getPath(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider does not return the data column,
                // so the "Not found" fallback is not reached in that case.
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }

        if (result == null) {
            result = "Not found";
        }
        Log.d("REALPATH_", result);
        return result;
    }

    // On Activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Camera result
            if (requestCode == 0) {
                // A cancelled or failed capture deletes the media row that showCamera inserted, so
                // no empty picture entry is left.
                if (resultCode != RESULT_OK) {
                    if (imageUri != null) {
                        getContentResolver().delete(imageUri, null, null);
                    }
                    return;
                }

                // The photo is read back from the address the camera wrote to, not from the result
                // intent.
                Bitmap scaledBitmap = ImageManager.handleSamplingAndRotationBitmap(getApplicationContext(), imageUri);
                String pickedImagePath = getPath(getApplicationContext(), imageUri);

                onCreateAddImageCaptionDialog(imageUri, scaledBitmap, pickedImagePath);
            }

            // Gallery Result
            if (requestCode == 1 && data != null) {

                // Gallery results are used only with request code 1 and a non-null intent; a
                // cancelled pick usually comes back with no data and is ignored.
                Uri pickedImage = data.getData();
                Bitmap originalImage;
                // The picked picture is decoded at full size from its stream, and
                // try-with-resources closes the stream even if decoding throws.
                try (InputStream stream = getContentResolver().openInputStream(pickedImage)) {
                    originalImage = BitmapFactory.decodeStream(stream);
                }
                // The file path goes to the caption dialog, where it is used for compression.
                String pickedImagePath = getPath(getApplicationContext(), pickedImage);

                onCreateAddImageCaptionDialog(data.getData(), originalImage, pickedImagePath);
            }
        } catch (Exception e) {

        }
    }

}
