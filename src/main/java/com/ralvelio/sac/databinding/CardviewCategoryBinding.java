/*
 * Wraps the cardview_category layout, holding its root LinearLayout, an ImageView and a TextView.
 * Inflation goes through bind, which resolves the two children by id and refuses to build a
 * binding if either is absent.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class CardviewCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivReferenceicon;

    @NonNull
    public final TextView tvReferencename;

    /**
     * Only bind calls this, after both child views are known to be non-null.
     */
    private CardviewCategoryBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivReferenceicon, @NonNull TextView tvReferencename) {
        this.rootView = rootView;
        this.ivReferenceicon = ivReferenceicon;
        this.tvReferencename = tvReferencename;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardviewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching, so the caller must
        // add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardviewCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cardview_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardviewCategoryBinding bind(@NonNull View rootView) {
        int id;
        // If iv_referenceicon is missing, the block exits before tv_referencename is searched; id
        // then still holds R.id.iv_referenceicon for the message.
        missingId: {
            id = R.id.iv_referenceicon;
            ImageView ivReferenceicon = ViewBindings.findChildViewById(rootView, id);
            if (ivReferenceicon == null) {
                break missingId;
            }

            id = R.id.tv_referencename;
            TextView tvReferencename = ViewBindings.findChildViewById(rootView, id);
            if (tvReferencename == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; bind on any other view type
            // fails here with ClassCastException.
            return new CardviewCategoryBinding((LinearLayout) rootView, ivReferenceicon,
                    tvReferencename);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
