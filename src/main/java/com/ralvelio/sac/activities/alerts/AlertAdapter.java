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

/**
 * Binds UserAlert entries to rows of R.layout.adapter_alerts. The list is kept by reference, so
 * whoever changes it must notify the adapter.
 */
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.TripsViewHolder> {

    List<UserAlert> mAlerts;
    Context mContext;

    AlertAdapter (List<UserAlert> mAlerts, Context context){
        this.mAlerts = mAlerts;
        mContext = context;
    }


    @Override
    public TripsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_alerts, viewGroup, false);
        return new TripsViewHolder(v);

    }


    public static class TripsViewHolder extends RecyclerView.ViewHolder {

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

        TripsViewHolder(View itemView) {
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
    public void onBindViewHolder(TripsViewHolder tripsViewHolder, int i) {

        String unitName = mAlerts.get(i).unitName;
        Date date = mAlerts.get(i).date;
        String locationAddress = mAlerts.get(i).locationAddress;
        String prettyDate = DateConversions.dateToPrettyDate(date, mContext);
        // Custom colors apply only when eventName is non-null. textColor and eventColor must then
        // be non-null too, because equals is called on them directly.
        if (mAlerts.get(i).eventName != null) {
            int textColor;
            int backgroundColor;
            // "-1" means no color and falls back to black. Any other value is hex without the '#',
            // e.g. "FF0000" becomes "#FF0000". A malformed value makes parseColor throw
            // IllegalArgumentException.
            if (mAlerts.get(i).textColor.equals("-1")){
                textColor = Color.parseColor("#"+"000000");
            } else {
                 textColor = Color.parseColor("#"+mAlerts.get(i).textColor);
            }
            if (mAlerts.get(i).eventColor.equals("-1")){
                backgroundColor = Color.parseColor("#"+"000000");
            } else {
                backgroundColor = Color.parseColor("#"+mAlerts.get(i).eventColor);
            }

            tripsViewHolder.alertIcon.setColorFilter(textColor);
            tripsViewHolder.backgrounAlert.setBackground(new ColorDrawable(backgroundColor));
            tripsViewHolder.eventName.setVisibility(View.VISIBLE);
            tripsViewHolder.eventName.setTextColor(textColor);
            tripsViewHolder.eventName.setText(mAlerts.get(i).eventName);
            tripsViewHolder.alertUnitName.setTextColor(textColor);
            tripsViewHolder.alertDate.setTextColor(textColor);
            tripsViewHolder.alertDirection.setTextColor(textColor);
        } else {
            tripsViewHolder.alertIcon.setColorFilter(tripsViewHolder.defaultIconFilter);
            tripsViewHolder.backgrounAlert.setBackground(tripsViewHolder.defaultBackground);
            tripsViewHolder.eventName.setVisibility(tripsViewHolder.defaultEventNameVisibility);
            tripsViewHolder.eventName.setTextColor(tripsViewHolder.defaultEventNameColors);
            tripsViewHolder.eventName.setText(tripsViewHolder.defaultEventNameText);
            tripsViewHolder.alertUnitName.setTextColor(tripsViewHolder.defaultUnitNameColors);
            tripsViewHolder.alertDate.setTextColor(tripsViewHolder.defaultDateColors);
            tripsViewHolder.alertDirection.setTextColor(tripsViewHolder.defaultDirectionColors);
        }
        // The label is the localized prefix, one space, then the unit name.
        tripsViewHolder.alertUnitName.setText(mContext.getString(R.string.aa_unit_name)+" "+unitName);
        tripsViewHolder.alertDate.setText(prettyDate);
        tripsViewHolder.alertDirection.setText(locationAddress);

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
