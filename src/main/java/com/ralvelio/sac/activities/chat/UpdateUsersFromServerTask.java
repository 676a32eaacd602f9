/*
 * Brings the local chat database in line with the server through a chain of asynchronous
 * callbacks. It fetches the chat contacts and updates or inserts one GeneralChat row per contact;
 * only after that succeeds does getGroups run. getGroups prunes local groups the server no longer
 * returns, upserts the rest, and for each group starts two more requests, one for its messages and
 * one for its members. Each group request writes a GeneralChat summary row (Type 4, mGroupId set)
 * that the chat list shows. Only the contacts request and getUserChatFromServer use the field
 * manager; the group methods each build their own.
 */
package com.ralvelio.sac.activities.chat;

import android.content.Context;
import android.util.Log;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Contact;
import com.ralvelio.communicationmanager.model.GroupMessage;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.model.Users;
import com.ralvelio.communicationmanager.rest.model.ChatContactsResponse;
import com.ralvelio.communicationmanager.rest.model.ChatHistoryResponse;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.ChatUser;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Has no constructor arguments or shared state apart from mCommunicationManager, so one instance
 * can run the whole sync by calling getUsersFromServerUpdateLocalDb.
 */
public class UpdateUsersFromServerTask {
    /**
     * Assigned on every call to getUsersFromServerUpdateLocalDb and read by getUserChatFromServer,
     * which therefore needs that method to have run first or the field is still null.
     */
    private SmartCommunicationManager mCommunicationManager;
    /**
     * Entry point of the sync. It only queues the contacts request and returns at once; every
     * database write happens later inside the callbacks.
     */
    public void getUsersFromServerUpdateLocalDb(final Context ctx) {

        ApplicationIdentity identity = ApplicationIdentity.SAC;
        String version = ctx.getResources().getString(R.string.app_version);

        // A new manager replaces the field on each call, so a second sync drops the reference to
        // the first one's manager.
        mCommunicationManager = new SmartCommunicationManager("00000000-0000-0000-0000-000000000000", identity, version, ctx);




        try {           //trayendo contactos del server para guardarlos
            mCommunicationManager.getChatContacts(new SmartCommunicationCallback<ChatContactsResponse>() {
                @Override
                public void success(ChatContactsResponse response) {
                    // A null response skips the contact loop and also the getGroups call, so
                    // groups are not refreshed on that pass.
                    if(response != null){
                        Log.d("JOBUPDATE_","entro actualizar");
                        for (Contact contact : response.contacts) {
                            // The userId decides between update and insert: a contact with userId
                            // 12 that already has a GeneralChat row is overwritten, otherwise a
                            // new row is created.
                            if(GeneralChat.loadWithID(contact.userId) != null){
                                Log.d("JOBUPDATE_","actualizando usuario");
                                updateUser(contact);
                            }else{
                                Log.d("JOBUPDATE_","creando nuevo usuario 2");
                                addNewUser(contact);
                            }
                        }
                        // Group sync runs only on a successful contacts response; the failure
                        // branch and the exception path below never reach it.
                        getGroups(ctx);

                    }

                }

                @Override
                public void failure(int code, String message) {
                    // Only logs; nothing in the local database changes when the contacts request
                    // fails.
                    Log.e("error", message);
                }
            });
        } catch (SmartCommunicationException e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Precondition: a GeneralChat row with contact.userId must already exist, because loadWithID's
     * result is dereferenced without a null check; the success callback guarantees this by
     * checking first.
     */
    public void updateUser(Contact contact) {
        // update an user in local database
        List<MyChatMessage> messages = MyChatMessage.loadFromSourceID(contact.userId);
        GeneralChat update = GeneralChat.loadWithID(contact.userId);

        update.Type = contact.contactType;
        update.mName = contact.name;
        update.userEmail = contact.email;
        update.userID = contact.userId;
        update.mPhotoID = contact.userImage;
        // Takes the date and text of the first element that MyChatMessage.loadFromSourceID
        // returns; with no stored messages the date becomes null and the text a placeholder.
        update.mDate = messages.size() > 0 ? messages.get(0).datetime : null;
        update.mLastMessage = messages.size() > 0 ? messages.get(0).message : "No hay Mensaje";
        update.save();
    }

    /**
     * Creates a contact row from scratch with no last message, for a userId that has no
     * GeneralChat row yet.
     */
    public void addNewUser(Contact contact) {
        // add a new user when its created
        GeneralChat newUser = new GeneralChat();

        newUser.mName = contact.name;
        newUser.userID = contact.userId;
        newUser.userEmail = contact.email;
        newUser.mPhotoID = contact.userImage;
        newUser.Type = contact.contactType;
        newUser.mDate = null;
        newUser.mLastMessage = "No hay mensajes";
        // mGroupId 0 is what makes the chat list treat this row as a one-to-one contact rather
        // than a group.
        newUser.mGroupId = 0;
        newUser.save();
    }



    /**
     * For each user row from GeneralChat.loadUsers, requests history page 0 and saves every
     * returned message as a new MyChatMessage; requests run independently, one per user.
     */
    private void getUserChatFromServer() {

        // trayendo del servidor el historial de cada usuario guardado
        for (GeneralChat user : GeneralChat.loadUsers()) {
            try {
                mCommunicationManager.getChatHistory(user.userID, 0, new SmartCommunicationCallback<ChatHistoryResponse>() {
                    @Override
                    public void success(ChatHistoryResponse response) {
                        for (com.ralvelio.communicationmanager.model.ChatMessage msg : response.messages) {
                            // A message lacking sender name, date or text ends the loop for that
                            // response, so messages after it in the same list are not stored.
                            if(msg.fromUsername == null || msg.date == null || msg.messageData == null){
                                Log.d("Login", "msg es null");
                                break;
                            }
                            // Parse date to correct timezone
                            String dateFromServer = msg.date;
                            // The server date is read as UTC with no fractional seconds or zone
                            // suffix; a string in another shape throws ParseException and only
                            // that message is skipped.
                            SimpleDateFormat dateCaster = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            dateCaster.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                Date parsedDate = dateCaster.parse(dateFromServer);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(parsedDate);
                                // Set the date of the message
                                MyChatMessage item = new MyChatMessage();
                                item.message = msg.messageData;
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // id, which the ParseException handler below does not catch.
                                item.sourceID = Integer.parseInt(msg.userIdFrom);
                                item.destID = Integer.parseInt(msg.userIdTo);
                                item.datetime = cal.getTime();
                                item.newMessage = false;
                                // Image links: for "^^^file:photo.png" the text after the first
                                // colon gives imgUrl "photo.png"; the message text itself is kept
                                // whole.
                                if (msg.messageData.contains("^^^file:")) {
                                    if (msg.messageData.contains(".jpg") || msg.messageData.contains(".png")) {
                                        item.imgUrl = msg.messageData.substring(msg.messageData.indexOf(":") + 1);
                                    }
                                }
                                item.save();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(int code, String message) {
                        Log.d("TAG CHAT", code + " " + message);
                    }
                });
            } catch (SmartCommunicationException e) {
                e.printStackTrace();
                Log.d("TAG CHAT", e.toString());
            }
        }
    }


    /**
     * Fetches the user's groups, deletes local groups missing from a non-empty server list,
     * upserts the others, and then starts the per-group message and member requests.
     */
    public void getGroups(final Context context){
        // Loaded before the request is sent, so pruning compares the server list with the groups
        // stored at call time.
        final List<UserGroup> localGroups = UserGroup.loadAll();

        SmartCommunicationManager smartCommunicationManager =
                new SmartCommunicationManager(
                        "00000000-0000-0000-0000-000000000000",
                        ApplicationIdentity.SAC,
                        context.getResources().getString(R.string.app_version),
                        context);

        SmartCommunicationCallback smartCommunicationCallback = new SmartCommunicationCallback<GroupsUserResponse>(){
            @Override
            public void success(GroupsUserResponse response) {

                // Pruning pass: each local group is looked up by GroupID in the server list; local
                // groups {1, 2} against server groups {2} remove group 1 only.
                for(UserGroup u: localGroups){
                    // con una lista vacía del servidor no se borra ningún grupo local
                    boolean existInServer = response.groups.isEmpty();
                        for(Groups g: response.groups){
                            if(u.GroupID == g.groupId){
                                existInServer = true;
                                break;
                            }
                        }
                        if(existInServer==false) {
                            // Deleting from both tables keeps the chat list from showing a row
                            // whose group no longer exists.
                            UserGroup.removeGroup(u.GroupID);
                            GeneralChat.removeGroup(u.GroupID);
                        }
                    }



                // Upsert pass over the server groups: an existing UserGroup is refreshed with cast
                // and saved, a missing one is created.
                for(Groups group: response.groups){
                    Log.d("GRUPO", "Entro a guardar");
                    // Records whether the group already existed locally; it is passed on as 1 or 0
                    // so the follow-up requests know whether to reuse the existing summary row.
                    boolean update = false;
                    if(UserGroup.getGroupByID(group.groupId) != null){
                        UserGroup temp = UserGroup.getGroupByID(group.groupId);
                        temp.cast(group);
                        temp.save();
                        update = true;
                    }else{
                        UserGroup userGroup = new UserGroup();
                        userGroup.cast(group);
                        userGroup.save();
                    }
                    //obter todos los mensajes
                    getChatGroupFromServer(group,context, update?1:0);
                    getUserInGroup(group.groupId, context, update?1:0);

                }
            }

            @Override
            public void failure(int code, String message) {;
                Log.d("SDTAG","ERROR: " + message);
            }
        };

        // Asynchronous: getGroups returns before pruning or saving happens.
        try {
            smartCommunicationManager.getGroupsUser(smartCommunicationCallback);

        } catch (SmartCommunicationException e) {
            Log.d("SDTAG","ERROR: " + e.getMessage());

        }


    }

    /**
     * Stores one page of a group's messages, upserting by chatMessageId, then rewrites that
     * group's GeneralChat summary row from the stored messages.
     */
    private void getChatGroupFromServer(final Groups g, final Context context, final int update){

        Log.d("GRUPO!","Entro a esto");

        SmartCommunicationManager smartCommunicationManager =
                new SmartCommunicationManager(
                        "00000000-0000-0000-0000-000000000000",
                        ApplicationIdentity.SAC,
                        context.getResources().getString(R.string.app_version),context);

        try {

            smartCommunicationManager.getGroupChat(g.groupId, 1, 50,  new SmartCommunicationCallback<GroupChatResponse>() {
                @Override
                public void success(GroupChatResponse response) {
                    // A null message list still writes the summary row, with the last stored
                    // message or the placeholder, and then returns before the message loop.
                    if(response.groupChat == null) {
                        // With update 1 the existing summary row for the group is reused when
                        // found; with 0 a new GeneralChat is always created and saved.
                        if(update==1){
                            GeneralChat generalGroup = GeneralChat.getGroupByID(g.groupId);
                            if(generalGroup == null){
                                generalGroup = new GeneralChat();
                            }
                            generalGroup.mName = g.groupName;
                            generalGroup.userID = 0;
                            generalGroup.userEmail = "";
                            generalGroup.mPhotoID = null;
                            // userID 0, Type 4 and a non-zero mGroupId mark this as a group row;
                            // the list opens the group chat when mGroupId is not 0.
                            generalGroup.Type = 4;
                            // The first element of loadFromSourceID for the group supplies both
                            // date and text; with no stored messages the date is null and the text
                            // is the placeholder.
                            generalGroup.mDate = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).datetime:null;
                            generalGroup.mLastMessage = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).message:  "No hay mensajes";
                            generalGroup.mGroupId = g.groupId;
                            generalGroup.save();
                        }else {
                            GeneralChat generalGroup = new GeneralChat();
                            generalGroup.mName = g.groupName;
                            generalGroup.userID = 0;
                            generalGroup.userEmail = "";
                            generalGroup.mPhotoID = null;
                            generalGroup.Type = 4;
                            generalGroup.mDate = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).datetime:null;
                            generalGroup.mLastMessage = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).message:  "No hay mensajes";
                            generalGroup.mGroupId = g.groupId;
                            generalGroup.save();
                        }
                        return;
                    }
                    // Each server message is upserted by chatMessageId: a new GroupMessage when
                    // none is stored, otherwise the stored one is overwritten.
                    for(GroupMessage m: response.groupChat){
                        if (com.ralvelio.sac.models.GroupMessage.loadMessageById(m.chatMessageId) == null) {

                            Log.d("GroupChat", "De: " + m.userNameFrom + " Mensaje: " + m.messageData + " Fecha: " + m.mesageDate + "GroupId: " + g.groupId);
                            Calendar cal = Calendar.getInstance();

                            // A missing server date falls back to the current device time before
                            // the shift below.
                            if(m.mesageDate != null){
                                cal.setTime(m.mesageDate);
                            }else{
                                cal.setTime(new Date());
                            }
                            // Six hours are subtracted from every stored time; a message at 15:00
                            // is saved as 09:00.
                            cal.add(Calendar.HOUR,-6);

                            com.ralvelio.sac.models.GroupMessage update = new com.ralvelio.sac.models.GroupMessage();
                            // A null message text is stored as a single space.
                            update.message = m.messageData!=null? m.messageData: " ";
                            update.userIdFrom = m.userIdFrom;
                            update.groupId = g.groupId;
                            update.userNameFrom = m.userNameFrom;
                            update.datetime = cal.getTime();
                            update.chatMessageId = m.chatMessageId;
                            update.save();
                        }
                        else{
                            Log.d("GroupChat", "update de mensaje");
                            Calendar cal = Calendar.getInstance();
                            if(m.mesageDate != null){
                                cal.setTime(m.mesageDate);
                            }else{
                                cal.setTime(new Date());
                            }
                            cal.add(Calendar.HOUR,-6);

                            com.ralvelio.sac.models.GroupMessage message = com.ralvelio.sac.models.GroupMessage.loadMessageById(m.chatMessageId);

                            message.message = m.messageData!=null? m.messageData: " ";
                            message.userIdFrom = m.userIdFrom;
                            message.groupId = g.groupId;
                            message.userNameFrom = m.userNameFrom;
                            message.datetime = cal.getTime();
                            message.chatMessageId = m.chatMessageId;
                            message.save();
                        }
                    }
                    // Runs after the messages are saved, so the summary row's date and last
                    // message reflect this page.
                    if(update ==1){
                        Log.d("GRUPON!","entro a update "+ g.groupName);
                        GeneralChat generalChat = GeneralChat.getGroupByID(g.groupId);
                        if(generalChat == null){
                            generalChat = new GeneralChat();
                        }
                        generalChat.mName = g.groupName;
                        generalChat.userID = 0;
                        generalChat.userEmail = "";
                        generalChat.mPhotoID = null;
                        generalChat.Type = 4;
                        generalChat.mDate = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).datetime:null;
                        generalChat.mLastMessage = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).message:  "No hay mensajes";
                        generalChat.mGroupId = g.groupId;
                        generalChat.save();
                    }else {
                        Log.d("GRUPON!","entro a save");

                        GeneralChat generalGroup = new GeneralChat();
                        generalGroup.mName = g.groupName;
                        generalGroup.userID = 0;
                        generalGroup.userEmail = "";
                        generalGroup.mPhotoID = null;
                        generalGroup.Type = 4;
                        generalGroup.mDate = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).datetime:null;
                        generalGroup.mLastMessage = com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).size()>0? com.ralvelio.sac.models.GroupMessage.loadFromSourceID(g.groupId).get(0).message:  "No hay mensajes";
                        generalGroup.mGroupId = g.groupId;
                        generalGroup.save();
                    }

                }




                // Failures are ignored: no log and no database change for this group.
                @Override
                public void failure(int code, String message) {

                }
            });
        } catch (SmartCommunicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored member list of one group with the list the server returns.
     */
    private void getUserInGroup(int groupID, Context context, final int update){
        SmartCommunicationManager smartCommunicationManager =
                new SmartCommunicationManager(
                        "00000000-0000-0000-0000-000000000000",
                        ApplicationIdentity.SAC,
                        context.getResources().getString(R.string.app_version),
                        context);

        SmartCommunicationCallback smartCommunicationCallback = new SmartCommunicationCallback<UsersInGroupResponse>(){
            @Override
            public void success(UsersInGroupResponse response) {
                // Existing members are cleared before inserting, so an empty server list leaves
                // the group with no stored members, and a repeated sync does not add the same
                // members twice.
                UserInGroup.clearByID(groupID);

                for(Users user: response.users){
                    UserInGroup userInGroup = new UserInGroup();
                    userInGroup.cast(user);
                    userInGroup.save();
                }
            }



            @Override
            public void failure(int code, String message) {;
                Log.d("SDTAG","ERROR: " + message);
            }
        };

        try {
            smartCommunicationManager.getUserInGroup(groupID, smartCommunicationCallback);

        } catch (SmartCommunicationException e) {
            Log.d("SDTAG","ERROR: " + e.getMessage());

        }


    }
}
