package com.ralvelio.sac.activities.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.GeneralChat;
import com.ralvelio.sac.models.GroupMessage;
import com.ralvelio.sac.models.MyChatMessage;
import com.ralvelio.sac.utils.Utils;

import java.util.Date;
import java.util.List;

public class ChatUserAdapter extends RecyclerView.Adapter<ChatUserAdapter.ChatUserViewHolder> {

    List<GeneralChat> mChatUsers;
    Context mContext;
    String mPartner;

    ChatUserAdapter(List<GeneralChat> persons, Context mContext, String partner){
        this.mChatUsers = persons;
        this.mContext = mContext;
        this.mPartner = partner;
    }

    @Override
    public ChatUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_chatuser, viewGroup, false);
        return new ChatUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChatUserViewHolder holder, int position) {

        String webApiUrl;

        holder.personName.setText(mChatUsers.get(position).mName);


        // Show an icon instead of the raw text for attachments, locations and alerts
        if (mChatUsers.get(position).mLastMessage.contains("^^^file:") && (mChatUsers.get(position).mLastMessage.contains(".jpg") || mChatUsers.get(position).mLastMessage.contains(".png"))) {
            holder.personAge.setText( new String(Character.toChars(0x1F4F7)));
        } else if (mChatUsers.get(position).mLastMessage.contains("^^^file:")){
            holder.personAge.setText( new String(Character.toChars(0x1F4C4)));
        } else if (mChatUsers.get(position).mLastMessage.contains("+++location:")){
            holder.personAge.setText( new String(Character.toChars(0x1F4CD)));
        } else if (mChatUsers.get(position).mLastMessage.contains("^^^event:")){
            holder.personAge.setText( new String(Character.toChars(0x1F6A8)) + " ALERTA "
                    + new String(Character.toChars(0x1F6A8)));
        } else {
            holder.personAge.setText(mChatUsers.get(position).mLastMessage);
        }

        holder.personName.setText(mChatUsers.get(position).mName);

        Date lastMessageDate = mChatUsers.get(position).mDate;
        holder.date.setText((lastMessageDate != null) ? Utils.formatToYesterdayOrTodayString(mChatUsers.get(position).mDate) : "");

        String imageUrl = mChatUsers.get(position).mPhotoID;
        String imageId = imageUrl;

        if (mChatUsers.get(position).mGroupId != 0){
            holder.personPhoto.setImageResource(R.drawable.ic_group_image);
        }else{
            if (imageId != null && !imageId.equals("no") && !imageId.equals("")) {
                webApiUrl = "https://media.example"
                        + "/partner/" + mPartner
                        + "/user/" + imageId
                        + "?width=" + "120";

                Picasso.get()
                        .load(webApiUrl)
                        .placeholder(R.drawable.ic_no_user_image)
                        .error(R.drawable.ic_no_user_image)
                        .into(holder.personPhoto);
            } else {
                holder.personPhoto.setImageResource(R.drawable.ic_no_user_image);
            }
        }

        if (mChatUsers.get(position).mGroupId>0){
            List<GroupMessage> messages = GroupMessage.loadNewMessagesFromID(mChatUsers.get(position).mGroupId);
            holder.new_messages.setVisibility(View.VISIBLE);
            if (messages.size()>0 && messages.size() < 10){
                holder.new_messages.setText(messages.size()+"");
            }else if (messages.size() >= 10){
                holder.new_messages.setText("+10");
            }else{
                holder.new_messages.setVisibility(View.GONE);
            }
        }else{
            List<MyChatMessage> messages = MyChatMessage.loadNewMessagesFromID(mChatUsers.get(position).userID);
            holder.new_messages.setVisibility(View.VISIBLE);
            if (messages.size()>0 && messages.size() < 10){
                holder.new_messages.setText(messages.size()+"");
            }else if (messages.size() >= 10){
                holder.new_messages.setText("+10");
            }else{
                holder.new_messages.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mChatUsers.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class ChatUserViewHolder extends RecyclerView.ViewHolder {
        TextView personName;
        TextView personAge;
        TextView date;
        ImageView personPhoto;
        Button new_messages;

        ChatUserViewHolder(View itemView) {
            super(itemView);
            personName = (TextView)itemView.findViewById(R.id.person_name);
            personAge = (TextView)itemView.findViewById(R.id.person_age);
            date = (TextView)itemView.findViewById(R.id.date);
            personPhoto = (ImageView)itemView.findViewById(R.id.person_photo);
            new_messages = (Button) itemView.findViewById(R.id.new_messages);
        }
    }

}
