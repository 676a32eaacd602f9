/*
 * Binds the push-notification layout, including an included toolbar that gets its own nested
 * binding. inflate builds the views, and bind looks up seven direct views by id, then finds the
 * toolbar view and wraps it with ToolbarChatBinding.bind before constructing the object. Any id
 * that does not resolve stops the lookups and raises an exception naming it, so a returned binding
 * holds all eight members non-null. The toolbar field exposes the nested binding rather than a
 * view, so callers reach the toolbar's children through it.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class FragmentPushnotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachFileButton;

  @NonNull
  public final ImageButton chatSendButton;

  @NonNull
  public final RelativeLayout chatbox;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText messageEdit;

  @NonNull
  public final ListView messagesContainer;

  @NonNull
  public final ImageButton takePhotoButton;

  /**
   * Holds a nested binding whose root is the view found under R.id.toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarChatBinding toolbar;

  private FragmentPushnotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attachFileButton, @NonNull ImageButton chatSendButton,
      @NonNull RelativeLayout chatbox, @NonNull RelativeLayout container, @NonNull EditText messageEdit,
      @NonNull ListView messagesContainer, @NonNull ImageButton takePhotoButton,
      @NonNull ToolbarChatBinding toolbar) {
    this.rootView = rootView;
    this.attachFileButton = attachFileButton;
    this.chatSendButton = chatSendButton;
    this.chatbox = chatbox;
    this.container = container;
    this.messageEdit = messageEdit;
    this.messagesContainer = messagesContainer;
    this.takePhotoButton = takePhotoButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushnotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushnotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added manually only when attachToParent is true. In that
    // case parent must not be null, since addView is called on it without a check.
    View root = inflater.inflate(R.layout.fragment_pushnotification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushnotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup comes back null, id still holds the id just tried, and the break jumps past
    // the constructor to the throw that reports it.
    missingId: {
      id = R.id.attachFileButton;
      ImageButton attachFileButton = ViewBindings.findChildViewById(rootView, id);
      if (attachFileButton == null) {
        break missingId;
      }

      id = R.id.chatSendButton;
      ImageButton chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      id = R.id.chatbox;
      RelativeLayout chatbox = ViewBindings.findChildViewById(rootView, id);
      if (chatbox == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.messageEdit;
      EditText messageEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.messagesContainer;
      ListView messagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainer == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      ImageButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because its children are resolved by the nested
      // binding. The null check here covers only the included view itself. Checks on its children
      // happen inside ToolbarChatBinding.bind, and nothing here catches what that call throws.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarChatBinding binding_toolbar = ToolbarChatBinding.bind(toolbar);

      // The root is cast to LinearLayout, so a root of any other type fails here with a
      // ClassCastException.
      return new FragmentPushnotificationBinding((LinearLayout) rootView, attachFileButton,
          chatSendButton, chatbox, container, messageEdit, messagesContainer, takePhotoButton,
          binding_toolbar);
    }
    // The numeric id is converted to its resource name so the exception message names the absent
    // view, for example one ending in id/messageEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
