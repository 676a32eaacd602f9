/*
 * Wraps the cardview_profilerow layout: an ImageView icon, a description TextView and a
 * profile-info TextView inside a root LinearLayout. Instances come only from bind, which resolves
 * the three children by id and throws if any is missing; the inflate overloads create the tree and
 * then call bind.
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

public final class CardviewProfilerowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvProfileinfo;

    /**
     * Stores the views found by bind; there are no checks here, since bind has already rejected
     * nulls.
     */
    private CardviewProfilerowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView tvDescription, @NonNull TextView tvProfileinfo) {
        this.rootView = rootView;
        this.icon = icon;
        this.tvDescription = tvDescription;
        this.tvProfileinfo = tvProfileinfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardviewProfilerowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, which keeps the three-argument
        // method from calling addView on the null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardviewProfilerowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cardview_profilerow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardviewProfilerowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // icon is looked up first, then tv_description, then tv_profileinfo; the first null
            // ends the block with id set to that view's id.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_profileinfo;
            TextView tvProfileinfo = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileinfo == null) {
                break missingId;
            }

            return new CardviewProfilerowBinding((LinearLayout) rootView, icon, tvDescription,
                    tvProfileinfo);
        }
        // The resource name of the failing id goes into the NullPointerException message, so the
        // missing view can be identified from the stack trace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
