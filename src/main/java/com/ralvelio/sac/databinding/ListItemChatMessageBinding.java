/*
 * Binds one chat-message list item. inflate builds the views from the list-item layout, and bind
 * looks up nine child views under a RelativeLayout root: two LinearLayouts, a RelativeLayout, an
 * ImageView, a ProgressBar and four TextViews. The lookups run in a fixed order, and the first one
 * that returns null ends the search with an exception naming that id. Only bind calls the private
 * constructor, so every field of an instance is non-null.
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

public final class ListItemChatMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout contentWithBackground;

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

  private ListItemChatMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout contentWithBackground,
      @NonNull RelativeLayout imageLayout, @NonNull TextView imgDate, @NonNull ImageView msgImage,
      @NonNull ProgressBar pBar, @NonNull TextView txtInfo, @NonNull TextView txtInfo2,
      @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.content = content;
    this.contentWithBackground = contentWithBackground;
    this.imageLayout = imageLayout;
    this.imgDate = imgDate;
    this.msgImage = msgImage;
    this.pBar = pBar;
    this.txtInfo = txtInfo;
    this.txtInfo2 = txtInfo2;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view directly; parent is only used for layout parameters. The
    // view is attached by addView only when attachToParent is true, and that call needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.list_item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null check breaks out of this block with id still holding the id just searched for. For
    // example, if content and contentWithBackground are found but imageLayout is not, id is
    // R.id.imageLayout when control reaches the throw.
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

      // The constructor runs only after all nine lookups succeed. The cast requires the root to be
      // a RelativeLayout and throws ClassCastException otherwise.
      return new ListItemChatMessageBinding((RelativeLayout) rootView, content,
          contentWithBackground, imageLayout, imgDate, msgImage, pBar, txtInfo, txtInfo2,
          txtMessage);
    }
    // The id left in id is resolved to its resource name, so the exception identifies the one view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
