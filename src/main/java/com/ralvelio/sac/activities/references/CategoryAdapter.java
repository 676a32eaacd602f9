package com.ralvelio.sac.activities.references;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.models.Reference;

import java.util.List;

/**
 * Class for defining an Category Adapter
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ReferenceViewHolder> {

    //Data set that will be handled in the Adapter
    List<Reference> mReferences;

    /**
     * Constructor for the adapter, it initializes the necessary data
     * @param mReferences references to display
     */
    CategoryAdapter(List<Reference> mReferences) {

        // The adapter keeps the caller's list, not a copy. Later changes to that list show only
        // after a notify call.
        this.mReferences = mReferences;
    }

    /**
     * Method to make a new viewholder for the recyclerview
     */
    @Override
    public ReferenceViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {

        // attachToRoot is false because the RecyclerView attaches the row itself. Passing the
        // parent still gives the row its layout params.
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.cardview_category, viewgroup, false);
        return new ReferenceViewHolder(view);
    }

    /**
     * Method to populate the recyclerview
     */
    @Override
    public void onBindViewHolder(ReferenceViewHolder categoryViewHolder, int i) {

        // Only the name is bound. Each row's mType stays in the list and is read by the activity's
        // tap handler.
        categoryViewHolder.name.setText(mReferences.get(i).mName);
    }

    @Override
    public int getItemCount() {

        // The list must be non-null; an empty list simply shows no rows.
        return mReferences.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Class to define the attributes and methods to handle the cardviews
     */
    public static class ReferenceViewHolder extends RecyclerView.ViewHolder {

        // cardview atributes
        TextView name;
        ImageView icon;

        /**
         * Constructor for the Reference View Holder class, it initializes
         * @param itemView view for the cardview
         */
        ReferenceViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView)itemView.findViewById(R.id.tv_referencename);
            this.icon = (ImageView)itemView.findViewById(R.id.iv_referenceicon);
        }
    }

}
