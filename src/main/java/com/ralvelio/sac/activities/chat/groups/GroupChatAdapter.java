/*
 * Binds each ChatMessage in a caller-owned list to a recycled row of a group chat list. getView
 * picks one display mode from markers in the message text, in this order: event JSON, image file
 * URL, other file, location, local image, then plain text. setAlignment then styles the bubble as
 * the user's own or as someone else's, and the date labels are filled last. add and update change
 * the same list in place and do not notify the list view, so callers must call
 * notifyDataSetChanged afterwards. ViewHolder is built once per inflated row, kept as the row's
 * tag, and reused on recycling.
 */
package com.ralvelio.sac.activities.chat.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.chat.ChatAdapter;
import com.ralvelio.sac.activities.chat.ChatMessage;
import com.ralvelio.sac.utils.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;

// List adapter that binds group chat messages to their rows
public class GroupChatAdapter extends BaseAdapter {

    /**
     * Used to obtain the LayoutInflater and as the Context for BlurTransformation.
     */
    private Activity context;
    /**
     * Shared with the caller by reference. It is changed by add, update and the deferred removal
     * of error messages.
     */
    private final List<ChatMessage> chatMessages;

    public GroupChatAdapter(Activity context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of a crash.
        if (chatMessages != null)
            return chatMessages.size();
        else
            return 0;
    }

    @Override
    public ChatMessage getItem(int position) {
        if (chatMessages != null)
            return chatMessages.get(position);
        else
            return null;
    }

    /**
     * The id is just the position, so ids shift whenever a message is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem returns null only when the list is null, and then getCount is 0, so getView is
        // not reached with a null message.
        final ChatMessage message = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so root layout params from the XML are not applied. The
            // holder is created only for new rows and stored as the tag so recycled rows skip the
            // findViewById calls.
            convertView = inflater.inflate(R.layout.list_item_group_chat_message, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMessage.setVisibility(View.VISIBLE);
        boolean isme = message.getIsme();
        // A message flagged as an error leaves the list once this layout pass is over.
        if (message.isError()) {
            // Posting defers the list change until after this getView returns, so the adapter is
            // not modified while the list is laying out rows. The row is still bound normally this
            // pass. remove(Object) drops the first element equal to this message.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    chatMessages.remove(message);
                    notifyDataSetChanged();
                }
            });
        }

        // Event markers are checked before file and location markers, so a text containing several
        // markers is treated as an event.
        if (message.getMessage().contains("^^^event:")) {

            holder.mImageLayout.setVisibility(View.GONE);
            holder.contentWithBG.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            // The text after the first colon is the payload. For example, "^^^event:{'action':8}"
            // yields "{'action':8}".
            String eventMessageText = message.getMessage().substring(message.getMessage().indexOf(":") + 1);

            // The payload uses single quotes, and JSON requires double quotes, so {'action':8}
            // becomes {"action":8} before Jackson reads it.
            String jsonValue = eventMessageText.replace("'", "\"");

            Log.d("ACTION_", jsonValue);

            try {
                ObjectMapper mapper = new ObjectMapper();

                // Jackson reads small JSON integers as Integer inside a HashMap, which is what the
                // cast on the next line relies on.
                Map<String, Object> map = mapper.readValue(jsonValue, HashMap.class);

                int action = (Integer) map.get("action");
                String locationAddress = (String) map.get("locationAddress");

                // 8 and 9 are enter and exit events. 2001 and 2004 share the panic-alert text. Any
                // other code shows the generic alert text.
                switch (action) {
                    case 8:
                        holder.txtMessage.setText("Ha entrado a: " + locationAddress);
                        break;
                    case 9:
                        holder.txtMessage.setText("Ha salido de: " + locationAddress);
                        break;
                    case 2001:
                    case 2004:
                        holder.txtMessage.setText("Ha enviado una alerta de panico desde: " + locationAddress);
                        break;
                    default:
                        holder.txtMessage.setText("Ha enviado una alerta");
                }

                // A missing address overrides every case above. For example, action 8 with no
                // "locationAddress" shows the generic alert instead of text ending in "null".
                if (locationAddress == null) {
                    holder.txtMessage.setText("Ha enviado una alerta");
                }

            } catch (IOException e) {
                // Parse failures are only printed, and the row is still aligned and dated below.
                e.printStackTrace();
            }

        } else if (message.getMessage().contains("^^^file:")
                && (message.getMessage().contains(".jpg") || message.getMessage().contains(".png"))) {
            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.contentWithBG.setVisibility(View.GONE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            String url = message.getMessage().substring(message.getMessage().indexOf(":") + 1);
            // Picasso loads the image asynchronously into the recycled ImageView.
            Picasso.get().load(url).into(holder.msgImage);
        } else if (message.getMessage().contains("^^^file:")) {
            holder.mImageLayout.setVisibility(View.GONE);
            holder.contentWithBG.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            // Character.toChars turns a code point above U+FFFF into a surrogate pair, giving a
            // document emoji placed before the label.
            String docIcon = new String(Character.toChars(0x1F4C4));
            holder.txtMessage.setText(docIcon.concat(" Documento"));
        } else if (message.getMessage().contains("+++location:")) {
            holder.mImageLayout.setVisibility(View.GONE);
            holder.contentWithBG.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            // The location pin emoji is built the same way as the document icon.
            String locationIcon = new String(Character.toChars(0x1F4CD));
            holder.txtMessage.setText(locationIcon.concat(" Ubicaci\u00f3n"));
        } else if (message.isLocalImage()) {
            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.contentWithBG.setVisibility(View.GONE);
            holder.mProgressSpinner.setVisibility(View.VISIBLE);
            int blurRs = 50;
            Picasso.get().
                    load(message.getMessage())
                    .transform(new BlurTransformation(context, blurRs, 1)).rotate(ChatAdapter.getCameraPhotoOrientation(message.getMessage()))
                    .into(holder.msgImage);
        } else {
            holder.mImageLayout.setVisibility(View.GONE);
            holder.contentWithBG.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            holder.txtMessage.setText(message.getMessage());
        }

        // Alignment runs after the content branch on every bind, because recycled rows keep the
        // colors, backgrounds and layout rules of their previous message.
        setAlignment(holder, isme, message.getUserName());

        try {

            // The day header appears only when the message carries a month date. It is hidden
            // otherwise so a recycled row does not show a stale header.
            if (message.getDateMonth() == null) {
                holder.txtInfo.setVisibility(View.GONE);
            } else {
                holder.txtInfo.setText(Utils.formatToYesterdayOrTodayString(message.getDateMonth()));
                holder.txtInfo.setVisibility(View.VISIBLE);
            }

            // The same formatted time goes to the text bubble's label and to the image overlay
            // label, because only one of the two layouts is visible.
            holder.txtInfo2.setText(Utils.formattTo(message.getDate()));
            holder.mImgDate.setText(Utils.formattTo(message.getDate()));
        } catch (ParseException me) {
            // A ParseException from either formatter is only logged, and the row is still
            // returned.
            Log.d("WatchMeDebugTag", message.getDate() + " " + me.toString());
        }

        return convertView;
    }

    /**
     * Neither add method notifies the list view, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void add(ChatMessage message) {
        chatMessages.add(message);
    }

    public void add(List<ChatMessage> messages) {
        chatMessages.addAll(messages);
    }

    /**
     * Replaces the contents in place, so the adapter and the error-removal runnable keep pointing
     * at the same list object.
     */
    public void update(List<ChatMessage> messages) {
        chatMessages.clear();
        chatMessages.addAll(messages);
    }

    private void setAlignment(ViewHolder holder, boolean isMe, String username) {
        // Own messages get white text and the outgoing background, hide the sender name and align
        // right. Others get black text and the incoming background, show the name and align left.
        if (isMe) {
            holder.txtMessage.setTextColor(Color.WHITE);
            holder.txtInfo2.setTextColor(Color.WHITE);
            holder.txtUserName.setVisibility(View.GONE);
            holder.contentWithBG.setBackgroundResource(R.drawable.out_message);
            // The same LayoutParams object is assigned to both the bubble and the image layout, so
            // the two share one gravity.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);
            holder.mImageLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // A value of 0 removes the opposite rule first. Without it, a recycled row could keep
            // both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            holder.txtInfo.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo2.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.gravity = Gravity.BOTTOM;
            holder.txtInfo2.setLayoutParams(layoutParams);

        } else {
            holder.txtMessage.setTextColor(Color.BLACK);
            holder.txtInfo2.setTextColor(Color.BLACK);
            holder.txtUserName.setVisibility(View.VISIBLE);
            holder.txtUserName.setText(username);
            holder.contentWithBG.setBackgroundResource(R.drawable.in_message);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);
            holder.mImageLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // This clears the right-alignment rule a recycled own-message row may still carry
            // before aligning the row left.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.txtInfo.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo2.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.gravity = Gravity.BOTTOM;
            holder.txtInfo2.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up every child view once per inflated row. The ids must exist in
     * list_item_group_chat_message.
     */
    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = view.findViewById(R.id.txtMessage);
        holder.content = view.findViewById(R.id.content);
        holder.contentWithBG = view.findViewById(R.id.contentWithBackground);
        holder.txtInfo = view.findViewById(R.id.txtInfo);
        holder.txtInfo2 = view.findViewById(R.id.txtInfo2);
        holder.txtUserName = view.findViewById(R.id.userName);
        holder.msgImage = view.findViewById(R.id.msgImage);
        holder.mProgressSpinner = view.findViewById(R.id.pBar);
        holder.mImageLayout = view.findViewById(R.id.imageLayout);
        holder.mImgDate = view.findViewById(R.id.img_date);
        return holder;
    }

    /**
     * Caches the child views of one row. It is static, so it holds no reference to the adapter.
     */
    private static class ViewHolder {
        public TextView txtMessage;
        public TextView txtInfo;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public TextView txtInfo2;
        public TextView txtUserName;
        public ImageView msgImage;
        public ProgressBar mProgressSpinner;
        public RelativeLayout mImageLayout;
        public TextView mImgDate;

    }
}
