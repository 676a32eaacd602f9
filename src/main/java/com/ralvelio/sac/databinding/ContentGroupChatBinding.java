/*
 * Wraps the content_group_chat layout: a RelativeLayout root holding a floating action button, an
 * EditText for a new message and a ListView of messages. The inflate overloads pass the inflated
 * tree to bind. bind resolves chatbutton, messageEdit and messagesContainer in that order and
 * builds the binding only when all three exist; otherwise it throws, naming the first missing id.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.ralvelio.sac.R;

public final class ContentGroupChatBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the FloatingActionButton from the com.github.clans.fab library, not the Material
     * component, so its API is that library's.
     */
    @NonNull
    public final FloatingActionButton chatbutton;

    @NonNull
    public final EditText messageEdit;

    @NonNull
    public final ListView messagesContainer;

    private ContentGroupChatBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton chatbutton, @NonNull EditText messageEdit,
            @NonNull ListView messagesContainer) {
        this.rootView = rootView;
        this.chatbutton = chatbutton;
        this.messageEdit = messageEdit;
        this.messagesContainer = messagesContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentGroupChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, shapes the root's layout params; attaching happens only through the
        // addView below.
        View root = inflater.inflate(R.layout.content_group_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentGroupChatBinding bind(@NonNull View rootView) {
        int id;
        // For example, a layout with chatbutton and messageEdit but no messagesContainer exits the
        // block with id == R.id.messagesContainer.
        missingId: {
            id = R.id.chatbutton;
            FloatingActionButton chatbutton = ViewBindings.findChildViewById(rootView, id);
            if (chatbutton == null) {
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

            // Reached only with all three views non-null, so the public fields never hold null.
            return new ContentGroupChatBinding((RelativeLayout) rootView, chatbutton, messageEdit,
                    messagesContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
