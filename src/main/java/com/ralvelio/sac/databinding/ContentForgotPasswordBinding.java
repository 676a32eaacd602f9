/*
 * Wraps the content_forgot_password layout: a RelativeLayout root, an included toolbar represented
 * by its own ToolbarBinding, and a WebView. bind finds the toolbar view, binds it through
 * ToolbarBinding.bind, then finds the WebView, and builds the binding only when both are present.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class ContentForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding rather than a View, giving access to the toolbar's own child views.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final WebView webView;

    private ContentForgotPasswordBinding(@NonNull RelativeLayout rootView,
            @NonNull ToolbarBinding toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentForgotPasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            // Looked up as a plain View because its type is decided by ToolbarBinding.bind, not
            // here.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs before the WebView lookup, so any exception raised by ToolbarBinding.bind for
            // the toolbar's own children surfaces even when webView is missing.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ContentForgotPasswordBinding((RelativeLayout) rootView, binding_toolbar,
                    webView);
        }
        // Reports either toolbar or webView, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
