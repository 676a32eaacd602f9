/*
 * Wraps the cardview_chatuser layout: a date TextView, a Button, two TextViews for a person's name
 * and age, and a CircularImageView, all under a root LinearLayout. bind finds them in the order
 * date, new_messages, person_age, person_name, person_photo, and stops at the first missing one,
 * so the exception always names that first gap. Both inflate overloads feed their new view tree
 * into bind.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;
import com.ralvelio.sac.R;

public final class CardviewChatuserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final Button newMessages;

    @NonNull
    public final TextView personAge;

    @NonNull
    public final TextView personName;

    @NonNull
    public final CircularImageView personPhoto;

    private CardviewChatuserBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
            @NonNull Button newMessages, @NonNull TextView personAge,
            @NonNull TextView personName, @NonNull CircularImageView personPhoto) {
        this.rootView = rootView;
        this.date = date;
        this.newMessages = newMessages;
        this.personAge = personAge;
        this.personName = personName;
        this.personPhoto = personPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardviewChatuserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardviewChatuserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root get layout params suited to
        // that parent; the addView that follows is what attaches it.
        View root = inflater.inflate(R.layout.cardview_chatuser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardviewChatuserBinding bind(@NonNull View rootView) {
        int id;
        // Each of the five lookups follows the same pattern: store the id, search the root's
        // descendants, and break out on null. For example, with date and new_messages present but
        // person_age absent, the block exits with id == R.id.person_age.
        missingId: {
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.new_messages;
            Button newMessages = ViewBindings.findChildViewById(rootView, id);
            if (newMessages == null) {
                break missingId;
            }

            id = R.id.person_age;
            TextView personAge = ViewBindings.findChildViewById(rootView, id);
            if (personAge == null) {
                break missingId;
            }

            id = R.id.person_name;
            TextView personName = ViewBindings.findChildViewById(rootView, id);
            if (personName == null) {
                break missingId;
            }

            id = R.id.person_photo;
            CircularImageView personPhoto = ViewBindings.findChildViewById(rootView, id);
            if (personPhoto == null) {
                break missingId;
            }

            // All five views are non-null here; the root is cast to LinearLayout and shared with
            // no other field.
            return new CardviewChatuserBinding((LinearLayout) rootView, date, newMessages,
                    personAge, personName, personPhoto);
        }
        // Only reached by a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
