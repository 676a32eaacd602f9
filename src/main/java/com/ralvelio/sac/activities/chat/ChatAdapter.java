/*
 * Backs a chat ListView in which each row is either a text bubble or an image, aligned and colored
 * by whether the current user sent it, with day and time labels. getView picks the content kind
 * from the message's local image path, its image URL or a "^^^file:" marker in its text. It loads
 * images through Picasso, then applies alignment and dates. Rows are recycled through a ViewHolder
 * kept in the view's tag, so every bind resets visibility, colors, gravity and layout rules. add
 * and update change the backing list in place without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ralvelio.sac.activities.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;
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

import com.squareup.picasso.Picasso;
import com.ralvelio.sac.R;
import com.ralvelio.sac.utils.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class ChatAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Shared with the caller and changed in place by add and update; may be null, which getCount
     * and getItem treat as an empty list.
     */
    private final List<ChatMessage> chatMessages;

    public ChatAdapter(Activity context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount() {
        if (chatMessages != null) {
            return chatMessages.size();
        } else {
            return 0;
        }
    }

    @Override
    public ChatMessage getItem(int i) {
        if (chatMessages != null) {
            return chatMessages.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id is not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ChatMessage message = getItem(i);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A fresh row is inflated and its holder stored in the tag only when the list offers no
        // recycled view.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_chat_message, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset before choosing a branch, since a recycled row may still show another message's
        // spinner or hidden text.
        holder.mProgressSpinner.setVisibility(View.GONE);
        holder.txtMessage.setVisibility(View.VISIBLE);
        boolean myMsg = message.getIsme();
        if (message.isError()) {
            chatMessages.remove(i);
            notifyDataSetChanged();
        }

        // First case, a local image path. If a URL is also present the local file is loaded
        // directly. Otherwise the image is loaded from the message text, blurred and rotated by
        // the local file's EXIF orientation, and the spinner stays visible.
        if (message.getImgLocalPath()!=null && !message.getImgLocalPath().equals("")){

            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.contentWithBG.setVisibility(View.GONE);
            holder.mProgressSpinner.setVisibility(View.VISIBLE);

            if (message.getImgUrl()!=null && !message.getImgUrl().equals("")){
                Picasso.get().load(message.getImgLocalPath()).into(holder.msgImage);

                holder.mProgressSpinner.setVisibility(View.GONE);
            } else {
                int orientation =  getCameraPhotoOrientation(message.getImgLocalPath());

                Picasso.get()
                        .load(message.getMessage()).transform(new BlurTransformation(context, 50, 1))
                        .rotate(orientation)
                        .into(holder.msgImage);
            }
        } else if (message.getImgUrl()!=null &&
                (message.getImgUrl().contains(".jpg") ||
                        message.getImgUrl().contains(".png"))){
            // Reached only without a local path, when the image URL contains ".jpg" or ".png"
            // anywhere, not just at the end.
            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.VISIBLE);
            holder.contentWithBG.setVisibility(View.GONE);
            String downloadableLink = message.getImgUrl();
            Picasso.get().load(downloadableLink).into(holder.msgImage);

            // Picasso loads asynchronously, so the spinner is hidden right after the request is
            // queued, not when the image arrives.
            holder.mProgressSpinner.setVisibility(View.GONE);
        }else if (message.getMessage().contains("^^^file:") && (message.getMessage().contains(".jpg") ||
                message.getMessage().contains(".png"))){


            // Third case: the text holds a "^^^file:" marker and an image extension. Everything
            // after the first colon becomes the path, so "^^^file:photos/a.jpg" loads
            // "photos/a.jpg".
            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.VISIBLE);
            holder.contentWithBG.setVisibility(View.GONE);
            String url = (message.getMessage().substring(message.getMessage().indexOf(":")+1));
            Picasso.get().load(url).into(holder.msgImage);

            holder.mProgressSpinner.setVisibility(View.GONE);
        }
        else{
            // Plain text: hide the image area and show the bubble.
            holder.mImageLayout.setVisibility(View.GONE);
            holder.contentWithBG.setVisibility(View.VISIBLE);
            holder.mProgressSpinner.setVisibility(View.GONE);
            holder.txtMessage.setText(message.getMessage());
        }

        // Alignment runs after the content choice and for every branch, so a recycled row always
        // takes the side of the current sender.
        this.setAlignment(holder, myMsg);
        // The text is set in every branch, including image rows where the bubble is hidden.
        holder.txtMessage.setText(message.getMessage());
        try {
            // A null month hides the day header. A ParseException from any formatter is only
            // logged, and labels not yet reached keep whatever a recycled row showed before.
            if(message.getDateMonth() == null) {
                holder.txtInfo.setVisibility(View.GONE);
            } else {
                holder.txtInfo.setText(Utils.formatToYesterdayOrTodayString(message.getDateMonth()));
                holder.txtInfo.setVisibility(View.VISIBLE);
            }
            holder.txtInfo2.setText(Utils.formattTo(message.getDate()));

            holder.mImgDate.setText(Utils.formattTo(message.getDate()));
        } catch (ParseException e) {
            Log.d("WatchMeDebugTag", message.getDate() + " " + e.toString());
        }

        return view;
    }

    /**
     * Reads the EXIF orientation tag and returns the degrees to rotate: ROTATE_90, ROTATE_180 and
     * ROTATE_270 map to 90, 180 and 270, while normal, flipped or unknown tags give 0.
     */
    public static int getCameraPhotoOrientation(String imagePath){
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            Log.d("exifOrientation", String.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION)));
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            // A missing or unreadable file ends here and the method returns 0, so the image is
            // shown unrotated.
            e.printStackTrace();
        }
        return rotate;
    }

    public void add(ChatMessage message) {
        chatMessages.add(message);
    }

    public void add(List<ChatMessage> message) {
        chatMessages.addAll(message);
    }

    /**
     * Replaces the contents in place, so the list reference shared with the caller stays the same;
     * if msg is that same list, clear empties it before addAll, leaving it empty.
     */
    public void update (List<ChatMessage> msg){
        chatMessages.clear();
        chatMessages.addAll(msg);
    }

    /**
     * isMe puts the bubble on the right with white text on the outgoing background; otherwise it
     * goes on the left with black text on the incoming one.
     */
    private void setAlignment(ViewHolder holder, boolean isMe) {
        if (isMe) {
            holder.txtMessage.setTextColor(Color.WHITE);
            holder.txtInfo2.setTextColor(Color.WHITE);
            holder.contentWithBG.setBackgroundResource(R.drawable.out_message);

            // This one LayoutParams object is applied to both the bubble and the image layout, so
            // both share the same gravity.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG
                    .getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);
            holder.mImageLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content
                    .getLayoutParams();
            // Clearing the opposite parent-alignment rule with 0 is required, since a recycled row
            // may carry the other side's rule and both rules together would pin the content to
            // both edges.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            holder.txtInfo.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo2.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
            holder.txtInfo2.setLayoutParams(layoutParams);
        } else {
            holder.txtMessage.setTextColor(Color.BLACK);
            holder.txtInfo2.setTextColor(Color.BLACK);
            holder.contentWithBG.setBackgroundResource(R.drawable.in_message);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG
                    .getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);
            holder.mImageLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content
                    .getLayoutParams();
            // Mirror of the outgoing case: drop the right rule before adding the left one.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.txtInfo.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo2.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL
                    | Gravity.BOTTOM;
            holder.txtInfo2.setLayoutParams(layoutParams);

        }
    }

    /**
     * Looks up each child once per inflated row so later binds reuse the references.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
        holder.txtInfo2 = (TextView) v.findViewById(R.id.txtInfo2);
        holder.msgImage = (ImageView) v.findViewById(R.id.msgImage);
        holder.mProgressSpinner = (ProgressBar) v.findViewById(R.id.pBar);
        holder.mImageLayout = (RelativeLayout) v.findViewById(R.id.imageLayout);
        holder.mImgDate = (TextView) v.findViewById(R.id.img_date);
        return holder;
    }

    private static class ViewHolder {
        public TextView txtMessage;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public TextView txtInfo;
        public TextView txtInfo2;
        public ImageView msgImage;
        public ProgressBar mProgressSpinner;
        public RelativeLayout mImageLayout;
        public TextView mImgDate;
    }
}
