/*
 * Fills a list with one row per user of a door on a device and lets those users be removed.
 * getView inflates a row, builds a ViewHolder and copies the user, the ids and the adapter into
 * it. The holder's remove button opens a confirm dialog and sends the removal request for a
 * pending or an active user. On success it calls back into deleteRow, which shrinks items and
 * refreshes the list. The list passed to the constructor is held, not copied, so removals change
 * the caller's list too.
 */
package com.ixriza.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.models.Settings;
import com.ixriza.models.User;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UsersListAdapter extends BaseAdapter {
    Context context;
    ArrayList<User> items;
    Settings settings;
    String deviceId, doorId;

    /**
     * device and door must be non-null; only their ids are kept, and every holder receives them.
     */
    public UsersListAdapter(Context context, Device device, Door door, ArrayList<User> items) {
        this.context = context;
        this.items = items;
        this.settings = Settings.cached(context);
        this.deviceId = device.getId();
        this.doorId = door.getId();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public User getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when a row is removed.
        return position;
    }


    /**
     * Holds one row's views, the ids needed for the removal request and a link back to the
     * adapter; getView sets all of these before it returns the row.
     */
    static class ViewHolder {
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pending)
        TextView pending;
        @BindView(R.id.busy_indicator)
        ProgressBar busyIndicator;
        @BindView(R.id.remove_user)
        Button removeButton;

        String userId;
        String deviceId;
        String doorId;

        Context context;
        /**
         * Picks which removal endpoint onRemoveClicked calls.
         */
        boolean isPending = false;

        UsersListAdapter adapter;
        /**
         * The row's user. deleteItem looks up its position when the request completes, so it stays
         * right after other rows are removed.
         */
        User user;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.remove_user)
        void onRemoveClicked(View view) {
            // Builds the dialog from the context that getView stores.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setTitle("Remove User?").setMessage("Are you sure you want to remove " + userName.getText() + "?");
            // Cancel does nothing beyond the dialog closing.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Swapping the button for the spinner before the request keeps the user from
                    // sending it again; the request callbacks swap them back or remove the row.
                    busyIndicator.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.GONE);
                    if (isPending) {
                        removePendingUser(deviceId, doorId, userId, busyIndicator, removeButton);
                    } else {
                        removeUser(deviceId, doorId, userId, busyIndicator, removeButton);
                    }
                }
            });


            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }

        private void deleteItem() {
            // indexOf compares with User's equals, which User does not override, so it finds this
            // exact instance. With rows A, B, C, if A was removed while B's request ran, B is
            // found at 0 rather than at its first position 1.
            this.adapter.deleteRow(this.adapter.items.indexOf(user));
        }

        /**
         * The row is removed only on a successful response. An error status or a transport failure
         * hides the spinner and shows the remove button again.
         */
        private void removeUser(String deviceId, String doorId, String userId, final ProgressBar busyIndicator, final Button removeButton) {
            Call<BaseResponse> call = IxrizaAPI.removeUserFromDoor(deviceId, doorId, userId);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    // isSuccess is checked first, so body() is read only for a success status;
                    // Retrofit delivers these callbacks on the Android main thread, which lets
                    // them change views.
                    if (response.isSuccess() && response.body().succeeded()) {
                        Log.w("removeUser", "Success!");
                        busyIndicator.setVisibility(View.GONE);
                        deleteItem();
                    } else {
                        Log.w("removeUser", "ERROR: " + response.code() + " " + response.message());
                        busyIndicator.setVisibility(View.GONE);
                        removeButton.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    Log.w("removeUser", "Err!");
                    busyIndicator.setVisibility(View.GONE);
                    removeButton.setVisibility(View.VISIBLE);
                }
            });
        }

        private void removePendingUser(String deviceId, String doorId, String userId, final ProgressBar busyIndicator, final Button removeButton) {
            // Same flow as removeUser, but calls the pending-user endpoint.
            Call<BaseResponse> call = IxrizaAPI.removePendingUserFromDoor(deviceId, doorId, userId);
            call.enqueue(new Callback<BaseResponse>() {
                // As for active users, only a successful response counts as removed
                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    if (response.isSuccess() && response.body().succeeded()) {
                        Log.w("removeUser", "Success!");
                        busyIndicator.setVisibility(View.GONE);
                        deleteItem();
                    } else {
                        Log.w("removeUser", "ERROR: " + response.code() + " " + response.message());
                        busyIndicator.setVisibility(View.GONE);
                        removeButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    Log.w("removeUser", "Err!");
                    busyIndicator.setVisibility(View.GONE);
                    removeButton.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Removing shifts later rows up by one. notifyDataSetChanged makes getView rebind them.
     */
    public void deleteRow(int index) {
        // index must be in range, or ArrayList.remove throws IndexOutOfBoundsException.
        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // The passed convertView is replaced by a freshly inflated row, so each call makes a new
        // holder and sets every field below.
        convertView = inflater.inflate(R.layout.user_list_item, parent, false);

        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

        User user = getItem(position);

        user.getFullName();
        holder.context = context;
        // A pending user shows the email as the name and leaves the pending text as the layout
        // gives it; an active user shows the full name, with the email in the pending view.
        if (user.isPending()) {
            holder.userName.setText(user.getEmail());
            holder.isPending = true;
        } else {
            holder.userName.setText(user.getFullName());
            holder.pending.setText(user.getEmail());
            holder.isPending = false;
        }
        holder.userId = user.getId();
        holder.doorId = doorId;
        holder.deviceId = deviceId;
        // The back-link and the user let the holder remove its own row later through deleteRow.
        holder.adapter = this;
        holder.user = user;

        return convertView;
    }
}
