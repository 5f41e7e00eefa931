/*
 * Lists time zones loaded from TimeZoneUtil, showing each label and its formatted offset, with a
 * checkmark on the selected zone. items is what is displayed and allTimezones is the full set; the
 * filter replaces items with the zones whose label contains the typed text, ignoring case, or
 * restores the full set for empty input. Positions given to getItem or setSelectedTimezone
 * therefore refer to the current filtered list, not the full one.
 */
package com.ixriza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.models.Timezone;
import com.ixriza.util.TimeZoneUtil;

import java.io.IOException;
import java.util.ArrayList;

public class TimezoneListAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts as the same instance as allTimezones and is replaced by each published filter result.
     */
    private ArrayList<Timezone> items;
    private ArrayList<Timezone> allTimezones;
    private Context context;
    private Timezone selectedTimezone;
    private ValueFilter valueFilter;

    class ViewHolder {
        TextView label;
        TextView subtitle;
        ImageView checkmark;
    }

    public TimezoneListAdapter(Context c) {
        super();
        context = c;
        // If loading throws IOException, the stack trace is printed and both lists remain null.
        try {
            allTimezones = TimeZoneUtil.getTimezones();
            items = allTimezones;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Creates the filter up front; the return value is dropped here and getFilter hands back
        // this same instance afterwards.
        getFilter();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Stores the Timezone object itself, so the selection persists when later filtering changes
     * which positions exist.
     */
    public Timezone setSelectedTimezone(int position) {
        selectedTimezone = items.get(position);
        notifyDataSetChanged();

        return selectedTimezone;
    }

    @Override
    public Timezone getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        if(valueFilter==null) {
            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timezone_list_item, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Timezone timezone = getItem(position);
        holder.label.setText(timezone.timezone_label);
        holder.subtitle.setText(TimeZoneUtil.getOffset(timezone.timezone_offset));

        // Matching by label ignoring case lets the checkmark follow the zone across filtered
        // lists; both visibility states are set because a recycled row may still show an earlier
        // checkmark.
        if (selectedTimezone != null && selectedTimezone.timezone_label.equalsIgnoreCase(timezone.timezone_label)) {
            holder.checkmark.setVisibility(View.VISIBLE);
        } else {
            holder.checkmark.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * only publishResults touches items.
     */
    class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // For a constraint "pac", both sides are upper-cased and every zone whose label
            // contains "PAC" is kept; a null or empty constraint returns allTimezones itself, not
            // a copy.
            if(constraint != null && constraint.length()>0) {
                ArrayList<Timezone> filterList = new ArrayList<Timezone>();
                for(int i = 0; i< allTimezones.size(); i++) {
                    if ((allTimezones.get(i).timezone_label.toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        filterList.add(allTimezones.get(i));

                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            } else {
                results.count= allTimezones.size();
                results.values= allTimezones;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores an ArrayList of Timezone in values, so this unchecked
            // cast holds.
            items=(ArrayList<Timezone>)results.values;
            notifyDataSetChanged();
        }

    }

}
