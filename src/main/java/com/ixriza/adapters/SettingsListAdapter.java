/*
 * Renders a settings list mixing header rows and regular rows, with each SettingItem choosing its
 * layout by isHeader. Regular rows show a subtitle unless the title is one of four fixed titles.
 * Every call inflates a fresh view and holder instead of recycling convertView, so a header view
 * is never reused for a regular row or the reverse.
 */
package com.ixriza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.models.SettingItem;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView label;
        TextView subtitle;
    }

    ArrayList<SettingItem> items;
    Context context;

    public SettingsListAdapter(Context context, ArrayList<SettingItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SettingItem settingItem = getItem(position);

        // A new holder and view for every row trade inflation cost for never mixing the two
        // layouts.
        ViewHolder holder = new ViewHolder();
        if (settingItem.isHeader) {
            convertView = inflater.inflate(R.layout.settings_header_item, parent, false);
            // The header layout only has a label, so holder.subtitle stays null for headers and is
            // not touched below.
            holder.label = (TextView) convertView.findViewById(R.id.label);
        } else {
            convertView = inflater.inflate(R.layout.settings_list_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        }

        convertView.setTag(holder);

        holder.label.setText(settingItem.getTitle());

        if (!settingItem.isHeader) {
            // Titles are compared ignoring case, so a data title "blackboxes" still matches and
            // hides its subtitle; renaming one of these entries in the data means updating this
            // check, or its subtitle will show.
            if (settingItem.getTitle().equalsIgnoreCase("Change Password") || settingItem.getTitle().equalsIgnoreCase("Blackboxes") || settingItem.getTitle().equalsIgnoreCase("Reset Pin Code") || settingItem.getTitle().equalsIgnoreCase("Integrations")) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(getItem(position).getSubtitle());
            }
        }

        return convertView;
    }

}
