/*
 * Binds one group chat-message list item. It makes the same nine lookups as
 * ListItemChatMessageBinding, adds a second background LinearLayout and a userName TextView, and
 * holds eleven child views under a RelativeLayout root. inflate builds the views from the layout,
 * and bind checks each id in order and constructs the object only when all are present. The first
 * id that finds no view produces an exception carrying its resource name, so a returned binding
 * never has a null field.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class ListItemGroupChatMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout contentWithBackground;

  /**
   * This is a separate view from contentWithBackground with its own id. bind requires both to
   * exist, so a layout that has only one of them fails to bind.
   */
  @NonNull
  public final LinearLayout contentWithBackground2;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final TextView imgDate;

  @NonNull
  public final ImageView msgImage;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtInfo2;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView userName;

  private ListItemGroupChatMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout contentWithBackground,
      @NonNull LinearLayout contentWithBackground2, @NonNull RelativeLayout imageLayout,
      @NonNull TextView imgDate, @NonNull ImageView msgImage, @NonNull ProgressBar pBar,
      @NonNull TextView txtInfo, @NonNull TextView txtInfo2, @NonNull TextView txtMessage,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.content = content;
    this.contentWithBackground = contentWithBackground;
    this.contentWithBackground2 = contentWithBackground2;
    this.imageLayout = imageLayout;
    this.imgDate = imgDate;
    this.msgImage = msgImage;
    this.pBar = pBar;
    this.txtInfo = txtInfo;
    this.txtInfo2 = txtInfo2;
    this.txtMessage = txtMessage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation; attaching happens through
    // addView when attachToParent is true. That path calls addView on parent directly, so parent
    // must be non-null there.
    View root = inflater.inflate(R.layout.list_item_group_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupChatMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so the throw after the block can name it. For example, if the
    // first ten views are present and userName is missing, all ten earlier checks pass, the
    // eleventh breaks, and the message ends in id/userName.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentWithBackground;
      LinearLayout contentWithBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentWithBackground == null) {
        break missingId;
      }

      // This view is checked after contentWithBackground. If both are missing, only
      // contentWithBackground is reported, because the first failure ends the block.
      id = R.id.contentWithBackground2;
      LinearLayout contentWithBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (contentWithBackground2 == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.img_date;
      TextView imgDate = ViewBindings.findChildViewById(rootView, id);
      if (imgDate == null) {
        break missingId;
      }

      id = R.id.msgImage;
      ImageView msgImage = ViewBindings.findChildViewById(rootView, id);
      if (msgImage == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtInfo2;
      TextView txtInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo2 == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The constructor runs only after all eleven lookups succeed. The cast requires the root to
      // be a RelativeLayout and throws ClassCastException for any other type.
      return new ListItemGroupChatMessageBinding((RelativeLayout) rootView, content,
          contentWithBackground, contentWithBackground2, imageLayout, imgDate, msgImage, pBar,
          txtInfo, txtInfo2, txtMessage, userName);
    }
    // getResourceName resolves id to the resource's full name, which is then concatenated into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
