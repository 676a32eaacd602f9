/*
 * Displays one group's members in a RecyclerView and lets the viewer remove members or change
 * their roles, depending on the viewer's own role. Role ids are 1 owner, 2 administrator and 3
 * member. Tapping a row's role label opens a role picker, and tapping or long-pressing the name
 * opens a removal confirmation. Both actions call the shared SmartCommunicationManager
 * asynchronously while the single ProgressDialog is shown. On success the local UserInGroup store
 * and the list are updated and every row is redrawn, and on failure a status dialog shows the
 * error.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationException;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Users;
import com.ralvelio.communicationmanager.rest.model.UsersInGroupResponse;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.UserInGroup;

import java.util.List;

public class MembersAdapters extends RecyclerView.Adapter<MembersAdapters.UsersViewHolder>{
    Context mContext;
    /**
     * The constructor stores the caller's list reference directly, so a removal in removeUserGroup
     * also changes the caller's list.
     */
    List<UserInGroup> users;
    String mPartner;
    /**
     * Viewer's role id: 3 blocks every edit and removal. editUserRol overwrites it from the local
     * store before each role change.
     */
    int mMyRol;
    SmartCommunicationManager mSmartCommunicationManager;
    /**
     * Built once in the constructor and reused by both removal and role update, so only one
     * request at a time is shown as in progress.
     */
    ProgressDialog mProgressDialog;
    int mGroupID;
    /**
     * Role chosen in the picker, with 0 meaning no choice yet. It is shared between the picker's
     * item listener and its positive button.
     */
    int mRolId;

    MembersAdapters(int groupID,int myRol, List<UserInGroup> users, Context context, String partner, SmartCommunicationManager smartCommunicationManager) {

        this.users = users;
        this.mContext = context;
        this.mPartner = partner;
        this.mMyRol = myRol;
        this.mGroupID = groupID;
        this.mSmartCommunicationManager = smartCommunicationManager;
        // The dialog is tied to mContext, so the adapter must be given a context that can show
        // windows, such as an Activity.
        mProgressDialog = new ProgressDialog(mContext);
    }


    @NonNull
    @Override
    public UsersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_members,viewGroup,false);
        return new UsersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UsersViewHolder usersViewHolder, final int position) {
        // FullName fills the name view and UserName fills the email view.
        usersViewHolder.username.setText(this.users.get(position).FullName);
        usersViewHolder.email.setText(this.users.get(position).UserName);
        String userImage = this.users.get(position).UserImage;

        // The remote image is requested only when UserImage is non-null, not "no" and not empty.
        // Its URL is built from the partner and the image name at width 120, and any other value
        // shows the no-user drawable. The empty callbacks mean a failed load changes nothing
        // further.
        if(userImage != null && userImage.equals("no") == false && userImage.equals("") == false) {
            Picasso.get()
                    .load("https://pictures.images.example/partner/" + mPartner + "/user/" + userImage + "?width=120")
                    .into(usersViewHolder.emblem, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        }
        else
            usersViewHolder.emblem.setImageResource(R.drawable.ic_no_user_image);

        // Ids other than 1, 2 or 3 leave the label text untouched.
        switch (this.users.get(position).RolID) {
            case 1:
                usersViewHolder.profilerol.setText(mContext.getResources().getString(R.string.group_profile_owner).toUpperCase());
                break;
            case 2:
                usersViewHolder.profilerol.setText(mContext.getResources().getString(R.string.group_profile_administrator).toUpperCase());
                break;
            case 3:
                usersViewHolder.profilerol.setText(mContext.getResources().getString(R.string.group_profile_member).toUpperCase());
                break;
        }

        // Worked cases: an administrator (2) tapping a member (3) reaches the first branch and
        // gets the picker, but tapping an owner does nothing. An owner (1) tapping a non-owner
        // uses the first branch, and tapping an owner uses the second. The two branches never both
        // fire because RolID either is or is not 1. A member (3) gets nothing.
        usersViewHolder.profilerol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMyRol != 3) {
                    if (users != null && users.size() > 0) {

                        //MIEMBRO NO PUEDE EDITAR NADA
                        if(mMyRol < 3) {
                            if (users.get(position).RolID != 1)
                                editUserRolDialog(users.get(position).UserID);
                        }

                        //OWNER SOLO PUEDE EDITAR SU PERFIL
                        if(mMyRol == 1){
                            if (users.get(position).RolID == 1)
                                editUserRolDialog(users.get(position).UserID);
                        }

                    }
                }
            }
        });

        // Returning true consumes the long press, so the tap listener below does not also fire and
        // open a second confirmation.
        usersViewHolder.nameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mMyRol != 3)
                    onCreateDeleteDialog(users.get(position).UserID,users.get(position).FullName,position);

                return true;
            }
        });

        usersViewHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyRol != 3)
                    onCreateDeleteDialog(users.get(position).UserID, users.get(position).FullName, position);
            }
        });
    }

    /**
     * Confirms removal by naming the member. Aceptar passes the row's bound position to
     * removeUserGroup, and the negative button only dismisses.
     */
    private void onCreateDeleteDialog(final int id,final String name,final int position){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Eliminar Miembro");
            builder.setMessage("¿Esta seguro que deseas sacar a "+name+" del grupo?")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the one captured when this row was last bound;
                            // notifyDataSetChanged after each removal rebinds rows so later
                            // positions are refreshed.
                            removeUserGroup(id,mGroupID,position);
                            dialog.cancel();
                        }
                    });
            //Agregamos el botón
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
    }

    /**
     * Removes the member on the server, then locally. The record is deleted by userID first, then
     * the list entry at position is removed, then every row is rebound. The progress dialog is
     * dismissed on every path.
     */
    private void removeUserGroup(final int userID, final int groupID, final int position){
        mProgressDialog.show();
        try {
            mSmartCommunicationManager.removeUserFromGroup(userID, groupID, new SmartCommunicationCallback<UsersInGroupResponse>() {
                @Override
                public void success(UsersInGroupResponse response) {
                    // The loop variable shadows the users field only inside the loop; users.remove
                    // below refers to the adapter's list again.
                    for (Users users : response.users) {
                        Log.d("mSmartComm", "id del usuario : " + users.userName);
                    }
                    mProgressDialog.dismiss();
                    UserInGroup.deleteUser(userID);
                    users.remove(position);
                    // A full rebind rather than a single-item notification, so every row's
                    // listeners capture its new position.
                    notifyDataSetChanged();
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                   mProgressDialog.dismiss();
                   // The server's error message is shown unchanged.
                   onCreateStatusDialog("Error",errorMessage);
                }
            });
        } catch (SmartCommunicationException e) {
            // Reached when the request cannot be started at all, so no callback will follow.
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error","Ha ocurrido un error, por favor intenta mas tarde.");
         }
    }

    /**
     * The choices map by index to role ids: 0 to owner (1), 1 to administrator (2), 2 to member
     * (3). No item is preselected, and the chosen id is kept in the shared mRolId field until the
     * positive button sends it; with no choice made nothing is sent.
     */
    public Dialog editUserRolDialog(final int userID){
        // Initialize items
        final CharSequence[] items = {"Propietario","Administrador", "Miembro"};
        // Initialize the AlertDialog Builder.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.edit_rol);
        // Reset on every open, so a choice made in an earlier dialog is never sent by this one.
        mRolId = 0;
        // -1 leaves every item unchecked; until an item is tapped mRolId stays 0.
        builder.setSingleChoiceItems(items,-1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which){
                    case 0:mRolId = 1;
                        break;

                    case 1: mRolId = 2;
                        break;

                    case 2: mRolId = 3;
                        break;
                };
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Worked case: tapping "Administrador" (index 1) sets mRolId to 2, and the yes button then
        // calls editUserRol(userID, 2, mGroupID).
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (mRolId != 0)
                    editUserRol(userID,mRolId,mGroupID);
            }
        });
        return builder.show();
    }

    /**
     * Re-reads the viewer's role from the local store using the session's userId and stores it in
     * mMyRol. It blocks the only owner from changing their own role; otherwise it sends the
     * update. On success the first returned user's profileId becomes the local RolID before rows
     * are redrawn.
     */
    private void editUserRol(final int userID,final int rolID, final int groupID){

        mProgressDialog.show();
        final int myUserID = mSmartCommunicationManager.getUserSession().userId;
        mMyRol = UserInGroup.getUserById(myUserID,mGroupID).RolID;

        //Si yo soy propietario y hay un unico propietario y yo cambio mi usuario propietario no puedo
        //Porque se quedaria el grupo sin propietario.
        if(mMyRol == 1 && UserInGroup.getOwnersInGroup(mGroupID) < 2 && userID == myUserID){
            mProgressDialog.dismiss();
            onCreateStatusDialog("Unico propietario","No puedes dejar al grupo sin propietario.");
            return;
        }

        try {
            mSmartCommunicationManager.updateUserInGroup(userID,rolID,groupID, new SmartCommunicationCallback<UsersInGroupResponse>() {
                @Override
                public void success(UsersInGroupResponse response) {
                    // Only the first user in the response is read; it is taken as the updated
                    // member and looked up locally in this group.
                    Users updatedUser = response.users.get(0);
                    UserInGroup member = UserInGroup.getUserById(updatedUser.userId,mGroupID);
                    member.RolID = updatedUser.profileId;
                    member.save();
                    notifyDataSetChanged();
                    Log.d("QUEONDA_","entro");
                    mProgressDialog.dismiss();

                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    Log.d("QUEONDA_","entro2");
                    mProgressDialog.dismiss();
                    onCreateStatusDialog("Error",errorMessage);

                }
            });
        } catch (SmartCommunicationException e) {
            mProgressDialog.dismiss();
            onCreateStatusDialog("Error","Ha ocurrido un error, por favor intenta mas tarde.");
        }

    }

    /**
     * One-button dialog used for every error here; it is shown immediately and also returned.
     */
    public Dialog onCreateStatusDialog(String title,String message) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog object and return it
        return builder.show();
    }

    @Override
    public int getItemCount() {
        // Counts the same list that removals shrink, so the count always matches what was removed.
        return users.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Looks up the row's five views once per inflated row so binding does not search the layout
     * again.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder {
        TextView email;
        TextView username;
        ImageView emblem;
        TextView profilerol;
        LinearLayout nameLayout;

        UsersViewHolder(View itemView)
        {
            super(itemView);
            username = itemView.findViewById(R.id.member_name);
            email =  itemView.findViewById(R.id.member_email);
            emblem = itemView.findViewById(R.id.member_emblem);
            profilerol = itemView.findViewById(R.id.textview_member_rol);
            nameLayout = itemView.findViewById(R.id.nameLayout);
        }
    }
}
