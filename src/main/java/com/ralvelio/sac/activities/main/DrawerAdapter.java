package com.ralvelio.sac.activities.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.user_profile.SaveImageProfile;
import com.ralvelio.sac.models.SacProfile;
import com.ralvelio.sac.utils.Utils;

/**
 * An Adapter is a collection of objects that we use to populate data into the view
 * so for example my Adapter consists of strings and imageId's so the adapter goes
 * through the data and sets it to ViewHolders
 *
 * This custom adapter is use to inflate the drawer using a recylcer view
 */

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    /**
     * These values are what getItemViewType returns and what ViewHolder stores in Holderid.
     * onBindViewHolder compares Holderid with TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    private String mNavTitles[]; // String Array to store the passed titles Value from DrawerActivity
    private int[] mIcons;       // Int Array to store the passed icons resource value from DrawerActivity

    // Keep in mind that an Adapter is not only the part that communicates your data to the view;
    // It also populates the data by creating the rows for the RecyclerView
    Context context;
    private String name;        //String Resource for header View Name
    private String email;       //String Resource for header view email
    private String profileBmp;   //String of the internal storage path of the header view profile picture

    /**
     * DrawerAdapter is the constructor of the drawer adapter
     * @param Titles Stores the titles of the menu items
     * @param Icons Stores the menu item icons
     * @param Name Stores the User name
     * @param Email Stores the User email
     * @param Profile Stores the resource of the image
     * @param profileBmp Stores the internal storage path of the profile picture
     */
    DrawerAdapter(String Titles[], int[] Icons, String Name, String Email, String profileBmp, int Profile, Context ctx) {

        // The arrays are kept by reference, not copied. Titles must not be null, since
        // getItemCount reads its length. Icons needs at least as many entries as Titles.
        mNavTitles = Titles;
        mIcons = Icons;
        name = Name;
        email = Email;
        this.profileBmp = profileBmp;
        context = ctx;
    }

    // Creates a new views and viewholders
    // Below first we over ride two methods of RecyclerView.Adapter class. But before that
    // we are creating two constants TYPE_ITEM, and TYPE_HEADER to differentiate between
    // viewholder being created. The is a variable ViewType is consistent of these two variables
    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drawer_item, parent, false);
            return new ViewHolder(v, viewType, context); //Creating ViewHolder and passing the object of type view
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drawer_header, parent, false); //Inflating the layout
            return new ViewHolder(v, viewType, context); //Creating ViewHolder and passing the object of type view
        }
        // This is unreachable for the two types getItemViewType produces. Any new type needs its
        // own branch above.
        return null;
    }

    @Override
    public void onBindViewHolder(DrawerAdapter.ViewHolder holder, int position) {
        if (holder.Holderid == TYPE_ITEM) {                      // as the list view is going to be called after the header view so we decrement the
            // position by 1 and pass it to the holder while setting the text and image
            holder.textView.setText(mNavTitles[position - 1]);
            // The icon uses the same shifted index. For example, position 3 shows mNavTitles[2]
            // with mIcons[2].
            holder.imageView.setImageResource(mIcons[position - 1]);
            // Every row icon gets the same grey filter, whatever colours the resource has.
            int color = Color.parseColor("#757575");
            holder.imageView.setColorFilter(color);
        } else {//Header
            // Null, "no" and the empty string all fall back to the placeholder. Any other value is
            // treated as a storage path and loaded scaled to 100 by 100.
            if (profileBmp != null) {
                if (!profileBmp.equals("no") && !profileBmp.equals("")) {
                    holder.profile.setImageBitmap(Utils.loadImageFromStorage(context.getResources(), profileBmp, 100, 100));
                } else {
                    holder.profile.setImageResource(R.drawable.ic_no_user_image);
                }
            } else {
                holder.profile.setImageResource(R.drawable.ic_no_user_image);
            }
            holder.Name.setText(name);
            holder.email.setText(email);
        }
    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        // For example, nine titles give ten rows, at positions 0 to 9.
        return mNavTitles.length + 1; // the number of items in the list will be +1 the titles including the header view.
    }

    /**
     * The following method decides the type of ViewHolder to display in the list view, we
     * are doing it by checking the position is holder == 0 then return TYPE_HEADER
     * else we are passing the TYPE_ITEM
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * We are assigning a position to the header hence we have used position = 0
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     *  Creating a ViewHolder which extends the RecyclerView View Holder
     *  ViewHolder are used to to store the inflated views in order to recycle them
     *
     *  Below we are using the constructor of VIewHolder and setting onClickListener to it
     *  thus making it clickable, we have also added a integer variable type so that we can
     *  differentiate between the header and the ListView
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This mirrors the view type. Only the views of that type are looked up, so the other
         * group of fields stays null.
         */
        int Holderid;
        Context contxt;

        TextView textView;
        ImageView imageView;
        ImageView profile;
        TextView Name;
        TextView email;

        public ViewHolder(View itemView, int ViewType, Context ctx) {                 // Creating ViewHolder constructor with View and viewType As a parameter
            super(itemView);
            contxt = ctx;
            // Here we set the appropriate view in accordance with the the view type as passed when the holder object is created
            itemView.setClickable(true);
            // The click listener does nothing. Row taps are handled by the item touch listener in
            // DrawerActivity.
            itemView.setOnClickListener(this);

            if (ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText); // Creating TextView object with the id of textView from adapter_drawer_item.xml
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);// Creating ImageView object with the id of ImageView from adapter_drawer_item.xml
                Holderid = TYPE_ITEM;                                        // setting holder id as TYPE_ITEM as the object being populated are of type item row
            } else {
                Name = (TextView) itemView.findViewById(R.id.name);         // Creating Text View object from adapter_drawer_header.xml for name
                email = (TextView) itemView.findViewById(R.id.email);       // Creating Text View object from adapter_drawer_header.xml for email
                profile = (ImageView) itemView.findViewById(R.id.circleView);// Creating Image view object from adapter_drawer_header.xml for profile pic
                Holderid = TYPE_HEADER;                                      // Setting holder id = TYPE_HEADER as the object being populated are of type header view
            }
        }


        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Saves the bitmap in the background. The callback writes the returned path into the stored
     * profile, and does nothing when no profile is loaded.
     */
    private void saveToInternalStorage(Bitmap bitmapImage) {

        SaveImageProfile saveImage = new SaveImageProfile(context, new SaveImageProfile.AsyncResponse() {
            @Override
            public void processFinish(boolean finish, String ImagePath) {
                Log.d("SportApp", "ThePath " + ImagePath);

                SacProfile mProfile = SacProfile.loadProfile();
                if (mProfile != null) {
                    mProfile.InternalPicture = ImagePath;
                    mProfile.save();
                }
            }
        });

        saveImage.execute(bitmapImage);
    }
}
