/*
 * Wraps the content_comments_and_help layout, which has no child views with ids to bind, so the
 * binding holds only its root ConstraintLayout.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvelio.sac.R;

public final class ContentCommentsAndHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ContentCommentsAndHelpBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentCommentsAndHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentCommentsAndHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_comments_and_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentCommentsAndHelpBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id path; the only check is this explicit null
        // test on the root, which throws before the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout root to be a ConstraintLayout; a root of another type fails
        // here with ClassCastException.
        return new ContentCommentsAndHelpBinding((ConstraintLayout) rootView);
    }
}
