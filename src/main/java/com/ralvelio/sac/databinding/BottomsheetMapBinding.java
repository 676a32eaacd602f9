/*
 * Wraps the bottomsheet_map layout: an image view, a reference TextView and the root LinearLayout,
 * which also appears as popupWindow. bind checks the two child ids in order and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class BottomsheetMapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final LinearLayout popupWindow;

    @NonNull
    public final TextView tvReference;

    private BottomsheetMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView10,
            @NonNull LinearLayout popupWindow, @NonNull TextView tvReference) {
        this.rootView = rootView;
        this.imageView10 = imageView10;
        this.popupWindow = popupWindow;
        this.tvReference = tvReference;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, when given, is used only for layout params at this point; it is attached
        // afterwards by addView when attachToParent is true.
        View root = inflater.inflate(R.layout.bottomsheet_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetMapBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // imageView10 is checked first, so if both children are missing the error names
            // imageView10.
            id = R.id.imageView10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            // popupWindow needs no lookup or null check: it is the root view cast to LinearLayout,
            // the same object returned by getRoot.
            LinearLayout popupWindow = (LinearLayout) rootView;

            id = R.id.tv_reference;
            TextView tvReference = ViewBindings.findChildViewById(rootView, id);
            if (tvReference == null) {
                break missingId;
            }

            // Reached only when both lookups returned non-null views, so every field of the
            // binding is set.
            return new BottomsheetMapBinding((LinearLayout) rootView, imageView10, popupWindow,
                    tvReference);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
