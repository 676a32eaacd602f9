/*
 * Shows stored user alerts as RecyclerView rows: each row gets the unit name with a localized
 * prefix, a formatted date and the address. An alert with an event name is drawn in its own text
 * and background colors and shows that name. An alert without one falls back to the look the row
 * layout had when its holder was created. Holders are recycled, so every bind sets each styled
 * property in both branches, and colors from an earlier event alert never carry over to a plain
 * one.
 */
package com.ralvelio.sac.activities.alerts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvelio.sac.R;
import com.ralvelio.sac.models.UserAlert;
import com.ralvelio.sac.utils.DateConversions;

import java.util.Date;
import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {

    /**
     * Held by reference, not copied; positions given to onBindViewHolder index straight into it,
     * so its size must match what getItemCount reported.
     */
    List<UserAlert> mAlerts;
    /**
     * Used for the localized unit-name prefix and for date formatting.
     */
    Context mContext;

    AlertAdapter (List<UserAlert> mAlerts, Context context){
        this.mAlerts = mAlerts;
        mContext = context;
    }


    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_alerts, viewGroup, false);
        return new AlertViewHolder(v);

    }


    public static class AlertViewHolder extends RecyclerView.ViewHolder {

        TextView alertUnitName;
        TextView alertDirection;
        TextView alertDate;
        ImageView alertIcon;
        TextView eventName;
        LinearLayout backgrounAlert;
        ColorFilter defaultIconFilter;
        Drawable defaultBackground;
        int defaultEventNameVisibility;
        CharSequence defaultEventNameText;
        ColorStateList defaultEventNameColors;
        ColorStateList defaultUnitNameColors;
        ColorStateList defaultDateColors;
        ColorStateList defaultDirectionColors;

        /**
         * Captures the layout's original filter, background, visibility, text and color lists
         * right after lookup, before any bind changes them; the plain-alert branch of
         * onBindViewHolder restores exactly these values.
         */
        AlertViewHolder(View itemView) {
            super(itemView);
            alertUnitName = (TextView)itemView.findViewById(R.id.alert_unitName);
            alertDirection = (TextView)itemView.findViewById(R.id.alert_location);
            alertDate = (TextView)itemView.findViewById(R.id.alert_date);
            alertIcon = itemView.findViewById(R.id.alertIcon);
            eventName= itemView.findViewById(R.id.eventName);
            backgrounAlert = itemView.findViewById(R.id.backgroundAlert);
            defaultIconFilter = alertIcon.getColorFilter();
            defaultBackground = backgrounAlert.getBackground();
            defaultEventNameVisibility = eventName.getVisibility();
            defaultEventNameText = eventName.getText();
            defaultEventNameColors = eventName.getTextColors();
            defaultUnitNameColors = alertUnitName.getTextColors();
            defaultDateColors = alertDate.getTextColors();
            defaultDirectionColors = alertDirection.getTextColors();

        }
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int i) {

        String unitName = mAlerts.get(i).unitName;
        Date date = mAlerts.get(i).date;
        String locationAddress = mAlerts.get(i).locationAddress;
        String prettyDate = DateConversions.dateToPrettyDate(date, mContext);
        if (mAlerts.get(i).eventName != null) {
            int textColor;
            int backgroundColor;
            // A color string of "-1" falls back to black; any other value is prefixed with '#' and
            // parsed, so "FF0000" becomes "#FF0000", opaque red, and a string Color.parseColor
            // does not accept throws IllegalArgumentException.
            if (mAlerts.get(i).textColor.equals("-1")){
                textColor = Color.parseColor("#"+"000000");
            } else {
                 textColor = Color.parseColor("#"+mAlerts.get(i).textColor);
            }
            // Same rule for the background: "-1" gives black, otherwise the string is parsed as a
            // hex color after a '#' is added.
            if (mAlerts.get(i).eventColor.equals("-1")){
                backgroundColor = Color.parseColor("#"+"000000");
            } else {
                backgroundColor = Color.parseColor("#"+mAlerts.get(i).eventColor);
            }

            // The single text color also tints the icon and every text field, so icon and text
            // share one color over the event background.
            holder.alertIcon.setColorFilter(textColor);
            holder.backgrounAlert.setBackground(new ColorDrawable(backgroundColor));
            holder.eventName.setVisibility(View.VISIBLE);
            holder.eventName.setTextColor(textColor);
            holder.eventName.setText(mAlerts.get(i).eventName);
            holder.alertUnitName.setTextColor(textColor);
            holder.alertDate.setTextColor(textColor);
            holder.alertDirection.setTextColor(textColor);
        } else {
            // Restore the defaults captured in the holder; without this a recycled row would keep
            // the previous event's colors, background and event name.
            holder.alertIcon.setColorFilter(holder.defaultIconFilter);
            holder.backgrounAlert.setBackground(holder.defaultBackground);
            holder.eventName.setVisibility(holder.defaultEventNameVisibility);
            holder.eventName.setTextColor(holder.defaultEventNameColors);
            holder.eventName.setText(holder.defaultEventNameText);
            holder.alertUnitName.setTextColor(holder.defaultUnitNameColors);
            holder.alertDate.setTextColor(holder.defaultDateColors);
            holder.alertDirection.setTextColor(holder.defaultDirectionColors);
        }
        // Set after both branches because these three texts change on every bind, whatever the
        // event state.
        holder.alertUnitName.setText(mContext.getString(R.string.aa_unit_name)+" "+unitName);
        holder.alertDate.setText(prettyDate);
        holder.alertDirection.setText(locationAddress);

    }

    @Override
    public int getItemCount() {
        return mAlerts.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


}
