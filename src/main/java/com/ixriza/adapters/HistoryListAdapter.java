/*
 * Shows a list of Events, each row giving the user's owner name, the door state, and the event's
 * date and time. The Settings object comes from Settings.cached once, in the constructor, and its
 * time_zone field is read for each row when formatting date and time. Rows reuse their views
 * through a ViewHolder held in the view tag, so the child views are looked up once per inflated
 * row.
 */
package com.ixriza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.models.Event;
import com.ixriza.models.Settings;

import java.util.ArrayList;

public class HistoryListAdapter  extends BaseAdapter {

    class ViewHolder {
        TextView full_name;
        TextView door_state;
        TextView date;
        TextView time;
    }

    ArrayList<Event> items;
    Context context;
    Settings settings;

    public HistoryListAdapter(Context context, ArrayList<Event> items) {
        super();
        this.context = context;
        this.items = items;
        // Fetched once here and shared by every later getView call instead of being looked up per
        // row.
        settings = Settings.cached(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Event getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when events are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_list_item, parent, false);
            holder = new ViewHolder();
            holder.full_name = (TextView) convertView.findViewById(R.id.full_name);
            holder.door_state = (TextView) convertView.findViewById(R.id.door_state);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Event item = getItem(position);

        // Each Event must have a non-null user, since getUser is dereferenced without a check.
        holder.full_name.setText(item.getUser().getOwnerName());
        holder.door_state.setText(item.getDoorState());
        // Time and date are both formatted with the same settings.time_zone, so the two fields
        // agree on one zone per event.
        holder.time.setText(item.getTime(settings.time_zone));
        holder.date.setText(item.getDate(settings.time_zone));

        return convertView;
    }

}
