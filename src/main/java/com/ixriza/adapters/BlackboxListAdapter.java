/*
 * List adapter with one row per Device, showing a model name and door text that DeviceUtil derives
 * from the device's doors, plus the device code. Rows are recycled through a ViewHolder kept in
 * the view's tag, so findViewById runs only when a new row is inflated. The caller's list is
 * stored directly, not copied, so edits to it show after notifyDataSetChanged.
 */
package com.ixriza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.util.DeviceUtil;

import java.util.ArrayList;

public class BlackboxListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView name;
        TextView code;
        TextView doors;
    }

    ArrayList<Device> devices;
    Context context;

    public BlackboxListAdapter(Context context, ArrayList<Device> devices) {
        super();
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Device getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay attached to a device if the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.blackbox_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.blackbox_name);
            holder.code = (TextView) convertView.findViewById(R.id.blackbox_code);
            holder.doors = (TextView) convertView.findViewById(R.id.blackbox_doors);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        Device d = getItem(position);
        holder.name.setText(DeviceUtil.getBlackboxModel(d.getDoors()));
        holder.code.setText("Blackbox Code: " + d.getCode());
        holder.doors.setText(DeviceUtil.getDoorString(d.getDoors()));
        return convertView;
    }

}
