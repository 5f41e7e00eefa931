/*
 * Shows the tone names from AlertUtil.tones with a checkmark on the selected one. The selection
 * starts from the constructor argument and changes through setSelectedTone, which refreshes the
 * list so the checkmark moves to the rows matching the new name. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.ixriza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.util.AlertUtil;

import java.util.ArrayList;

public class ToneListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView label;
        ImageView checkmark;
    }

    private ArrayList<String> items;
    private Context context;
    private String selectedTone;

    public ToneListAdapter(Context c, String selected) {
        super();
        context = c;
        items = AlertUtil.tones();
        // selected may be null, in which case no row is checked until setSelectedTone is called.
        selectedTone = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String setSelectedTone(int position) {
        // position must lie within items; the tone name there becomes the selection and is
        // returned.
        selectedTone = items.get(position);
        notifyDataSetChanged();

        return selectedTone;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tone_list_item, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // Compared ignoring case, so a selection differing only in letter case still checks the
        // row; both visibility states are set because a recycled row may carry an earlier
        // checkmark.
        if (selectedTone != null && selectedTone.equalsIgnoreCase(items.get(position))) {
            holder.checkmark.setVisibility(View.VISIBLE);
        } else {
            holder.checkmark.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

}
