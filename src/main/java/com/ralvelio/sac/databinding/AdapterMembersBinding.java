/*
 * Wraps the adapter_members layout: it inflates the layout, looks up five required child views by
 * id, and keeps them in final fields alongside the root LinearLayout. Both inflate overloads end
 * in bind, which is the single place that checks the views and builds an instance, so every
 * instance has all fields non-null. A layout without one of the ids makes bind throw rather than
 * return a partial binding.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;
import com.ralvelio.sac.R;

public final class AdapterMembersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView memberEmail;

    @NonNull
    public final CircularImageView memberEmblem;

    @NonNull
    public final TextView memberName;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView textviewMemberRol;

    /**
     * Private so that instances come only from bind, after every child lookup has succeeded.
     */
    private AdapterMembersBinding(@NonNull LinearLayout rootView, @NonNull TextView memberEmail,
            @NonNull CircularImageView memberEmblem, @NonNull TextView memberName,
            @NonNull LinearLayout nameLayout, @NonNull TextView textviewMemberRol) {
        this.rootView = rootView;
        this.memberEmail = memberEmail;
        this.memberEmblem = memberEmblem;
        this.memberName = memberName;
        this.nameLayout = nameLayout;
        this.textviewMemberRol = textviewMemberRol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMembersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMembersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params; attaching is done by addView below when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_members, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMembersBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: id is set before each lookup, so a break leaves id holding the first id
        // that was not found, and the code after the block reports it. For example, if member_name
        // is absent, member_email and member_emblem pass and the break comes with id ==
        // R.id.member_name.
        missingId: {
            id = R.id.member_email;
            TextView memberEmail = ViewBindings.findChildViewById(rootView, id);
            if (memberEmail == null) {
                break missingId;
            }

            id = R.id.member_emblem;
            CircularImageView memberEmblem = ViewBindings.findChildViewById(rootView, id);
            if (memberEmblem == null) {
                break missingId;
            }

            id = R.id.member_name;
            TextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.textview_member_rol;
            TextView textviewMemberRol = ViewBindings.findChildViewById(rootView, id);
            if (textviewMemberRol == null) {
                break missingId;
            }

            return new AdapterMembersBinding((LinearLayout) rootView, memberEmail, memberEmblem,
                    memberName, nameLayout, textviewMemberRol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
