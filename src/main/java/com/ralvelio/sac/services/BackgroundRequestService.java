/*
 * Refreshes the stored groups, group members and group chat messages from the server when the
 * service is started with the groups action. getGroups first wipes the local group data. For each
 * returned group it then starts a chat-history request and a member-list request and saves the
 * group. The chat callback stores new messages and a GeneralChat summary for the group, and the
 * member callback replaces that group's members.
 */
package com.ralvelio.sac.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Groups;
import com.ralvelio.communicationmanager.model.Users;
import com.ralvelio.communicationmanager.rest.model.GroupChatResponse;
import com.ralvelio.communicationmanager.rest.model.GroupsUserResponse;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.UserGroup;
import com.ralvelio.sac.models.UserInGroup;

import java.util.Calendar;
import java.util.Date;

public class BackgroundRequestService extends Service {

	/**
	 * This is the only action that does work; makeGroupsIntent builds an intent carrying it.
	 */
	private static final String ACTION_GROUPS= "com.ralvelio.communicationmanager.action.GROUPS";
	
	protected final String TAG = this.getClass().getSimpleName(); 
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing, and an intent with any other action stops the service at
		// once.
		if(intent!=null){
			final String action=intent.getAction();
			if(ACTION_GROUPS.equals(action)){
			
				
				getGroups();
				Log.d(TAG, "mGroupHandler created");
				
			}else{
				this.stopSelf();	
			}
		}
		
		
		// START_NOT_STICKY tells the system not to recreate the service if its process is killed.
		return START_NOT_STICKY;
	}
	public static Intent makeGroupsIntent(final Context context) {
		final Intent intent=new Intent(context,BackgroundRequestService.class);
		intent.setAction(ACTION_GROUPS);
		return intent;
	}
	
	
	public void getGroups(){
		
		
		final SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
				ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext());
		SmartCommunicationCallback callback = new SmartCommunicationCallback<GroupsUserResponse>() {

			@Override
			public void success(GroupsUserResponse response) { 
				// The three local stores are emptied before the loop, so groups the server no
				// longer returns vanish locally instead of staying beside the new rows.
				UserGroup.clear();
				GeneralChat.deleteGroups();//borra todos los chats correspondientes a grupos
				GroupMessage.clear();//Borra todos los mensajes de grupos en el mobile BD.
				for (Groups group : response.groups) {
					
					getChatGroupFromServer(group);
					getUserInGroup(group.groupId);
					UserGroup userGroup = new UserGroup();
					userGroup.cast(group);
					userGroup.save();
					
				}
				// An empty list starts no follow-up requests, so no callback would stop the
				// service; this call does.
				if (response.groups.isEmpty()) stopSelf();
				

			}

			@Override
			public void failure(int errorCode, String message) {
				Log.d("SDTAG", "ERROR: "+message);
				
				

				stopSelf();

			}

		};
		// getGroupsUser can throw before any callback runs, so the catch also stops the service.
		try {
			mSmartCommunicationManager.getGroupsUser(callback);
		} catch (SmartCommunicationException e) {
			Log.d("SDTAG", "ERROR: "+e.getMessage());
			
			
			stopSelf();
		}
	}

	
	private void getChatGroupFromServer(Groups group)
	{
		final SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
				ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext());

		try {
			mSmartCommunicationManager.getGroupChat(group.groupId,1,50,new SmartCommunicationCallback<GroupChatResponse>() {

				@Override
				public void success(GroupChatResponse response) { 
					Log.d("GRUPO!",group.groupName);
					// A null chat list saves no messages and also skips the GeneralChat row below.
					if(response.groupChat==null) return;
					for (com.ralvelio.communicationmanager.model.GroupMessage message : response.groupChat) {
						// A message already stored under its chatMessageId is skipped.
						if(GroupMessage.loadMessageById(message.chatMessageId)!=null) continue;
						Log.d("GroupChat","De: " + message.userNameFrom + " Mensaje: " + message.messageData+" Fecha: " + message.mesageDate + "GroupId: " + group.groupId);
						Calendar calendar = Calendar.getInstance();
						if(message.mesageDate!=null){
							calendar.setTime(message.mesageDate);
						}
						else{
							calendar.setTime(new Date());
						}
						// Every stored time is shifted back six hours: a message dated 18:00 is
						// saved as 12:00, and one with no date gets the current time minus six
						// hours.
						calendar.add(Calendar.HOUR, -6);
						GroupMessage mGroupMessage = new com.ralvelio.sac.models.GroupMessage();
						mGroupMessage.message=message.messageData;
						mGroupMessage.userIdFrom=message.userIdFrom;
						mGroupMessage.groupId= group.groupId;
						mGroupMessage.userNameFrom=message.userNameFrom;
						mGroupMessage.datetime=calendar.getTime();
						mGroupMessage.chatMessageId=message.chatMessageId;
						mGroupMessage.save();
						
						
					 
					}
					
					GeneralChat chat = new GeneralChat();
					chat.mName = group.groupName;
					chat.userID = 0; //para grupos 0 para chats personales 
					chat.userEmail= ""; /*email para filtrar el id*/
					chat.mPhotoID = null;
					chat.Type = 4;
					// The date and last-message text come from the first entry of loadFromSourceID
					// for this group. With no stored messages, the date is null and a fixed
					// placeholder text is used.
					chat.mDate = GroupMessage.loadFromSourceID(group.groupId).size() > 0 ? GroupMessage.loadFromSourceID(group.groupId).get(0).datetime:null;
					chat.mLastMessage = GroupMessage.loadFromSourceID(group.groupId).size() > 0 ? GroupMessage.loadFromSourceID(group.groupId).get(0).message:"No hay mensajes";
					chat.mGroupId = group.groupId;  /*id de grupo para filtrar el chat*/
					// A row is saved on every successful chat response; the deleteGroups call in
					// getGroups removes group chats before each refresh.
					chat.save();
					

				}

				@Override
				public void failure(int errorCode, String message) {
					Log.d("SDTAG", "ERROR: "+message);

				
				
				}

			});
		} catch (SmartCommunicationException e) {
			// Failures of the chat request are only logged and never stop the service.
			e.printStackTrace();
		}
		
		
		
		
	}
	
	
	private void getUserInGroup(int groupID){
		
		
		final SmartCommunicationManager mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
				ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getApplicationContext());
		SmartCommunicationCallback callback = new SmartCommunicationCallback<UsersInGroupResponse>() {

			@Override
			public void success(UsersInGroupResponse response) { 
				// Only this group's member rows are cleared, so members of other groups stay as
				// they are.
				UserInGroup.clearByID(groupID);
				for (Users user : response.users) {
					UserInGroup userInGroup = new UserInGroup();
					userInGroup.cast(user);
					userInGroup.save();
					
					
					
					
				}
				
				// Every member-list response, success or failure, ends with stopSelf.
				stopSelf();

			}

			@Override
			public void failure(int errorCode, String message) {
				Log.d("SDTAG", "ERROR: "+message);
				
				
				stopSelf();

				

			}

		};
		try {
			mSmartCommunicationManager.getUserInGroup(groupID,callback);
		} catch (SmartCommunicationException e) {
			Log.d("SDTAG", "ERROR: "+e.getMessage());
			
			
			stopSelf();
		}
		
		
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

}
