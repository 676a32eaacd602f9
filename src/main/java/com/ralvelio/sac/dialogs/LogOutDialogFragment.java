/*
 * Shows a confirmation dialog whose positive button logs the user out. The handler clears stored
 * preferences, sends a service message, opens LoginActivity, finishes the current activity and
 * calls clear on each model class. It then deletes the Firebase messaging token in the background,
 * disables the GCM receiver and unregisters from GoogleCloudMessaging. All of these steps run in
 * one click handler, in the order written. The negative button only closes the dialog.
 */
package com.ralvelio.sac.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.account.LoginActivity;
import com.ralvelio.sac.broadcasts.GCMBroadcastReceiver;
import com.ralvelio.sac.models.ChatUser;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.models.Reference;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.utils.Utils;

import java.io.IOException;

public class LogOutDialogFragment extends DialogFragment
{
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getString(R.string.lodf_title))
		.setMessage(getString(R.string.lodf_message))
		.setPositiveButton(getString(R.string.lodf_button), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				
				// commit writes synchronously, so the default preferences are already empty when
				// the login screen starts.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
				editor.clear();
				editor.commit();
				// A second, separately named preferences file is cleared in the same way.
				editor = getActivity().getSharedPreferences("PushNotificationActivity", Context.MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();

				Utils.sendServiceMessage(getActivity().getApplicationContext(), 1002);
				Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
				// NEW_TASK is required because the activity is started from the application
				// context rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().getApplicationContext().startActivity(intent);
				// Finishing the current activity keeps it off the back stack beneath the login
				// screen.
				getActivity().finish();
				// Static clear is called on each model class in turn.
				ChatUser.clear();
				GroupMessage.clear();
				MyChatMessage.clear();
				Reference.clear();
				SacProfile.clear();
				GeneralChat.clear();

				// deleteToken is called in doInBackground, off the main thread; onPostExecute only
				// writes a debug log line.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						FirebaseMessaging.getInstance().deleteToken();
						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid)
					{
						Log.d("QUEONDA", "Me sali ya"); }
				}.execute();

				ComponentName receiver = new ComponentName(getActivity().getApplicationContext(), GCMBroadcastReceiver.class);
				PackageManager pm = getActivity().getApplicationContext().getPackageManager();
				// Disabling the receiver component through the package manager stops it from
				// receiving broadcasts; DONT_KILL_APP keeps the running process alive through the
				// change.
				pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				GoogleCloudMessaging gginstance = GoogleCloudMessaging.getInstance(getActivity().getBaseContext());
				try
				{
					// unregister may throw IOException; the message is printed and otherwise
					// ignored, so the rest of the handler is not interrupted.
					gginstance.unregister();
				} catch (IOException e) {
					System.out.println("Error Message: " + e.getMessage());
				}
			}
		})
		.setNegativeButton(getString(R.string.lodf_negative_button), new DialogInterface.OnClickListener()
		{
			// Left empty because AlertDialog dismisses itself after any button click.
			public void onClick(DialogInterface dialog, int id)
			{

			}
		});
		return builder.create();
	}
}
