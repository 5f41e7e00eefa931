/*
 * Shows the devices the user owns, loaded from one asynchronous sync request. onCreateView binds
 * the views and then calls initUi. initUi sets the row-tap handler and sends the request. The
 * response callback filters the devices, builds the adapter and stores it in a field. The tap
 * handler reads that same field. Until a sync succeeds the list has no adapter and so no rows,
 * which means a tap can only happen after the field is set. Each time the view is created again,
 * for example when coming back from the detail screen, a new request is sent.
 */
package com.ixriza.ui.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.adapters.BlackboxListAdapter;
import com.ixriza.models.Device;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.SyncResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Lists the blackboxes the account owns, fetched with a sync. A tap opens BlackboxDetailFragment with the
 * device under "device".
 */
public class ManageBlackboxFragment extends Fragment {
    /**
     * Tag for logging sync responses that fail or have no device list.
     */
    private static final String TAG = "ManageBlackbox";

    @BindView(R.id.blackbox_list)
    ListView blackboxList;

    /**
     * Null until a sync succeeds, and replaced by every later successful sync.
     */
    private BlackboxListAdapter adapter;

    public ManageBlackboxFragment() {
        // Required empty public constructor
    }

    public static ManageBlackboxFragment newInstance() {
        return new ManageBlackboxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_blackbox, container, false);

        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        getFragmentManager().popBackStack();
    }

    private void initUi() {
        blackboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // BlackboxDetailFragment.newInstance takes no parameters, so the device is
                // attached as arguments here, before the commit.
                args.putParcelable("device", adapter.getItem(position));
                BlackboxDetailFragment fragment = BlackboxDetailFragment.newInstance();
                fragment.setArguments(args);
                // Put on the back stack so Back returns to this list, which rebuilds its view and
                // syncs again.
                getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
            }
        });

        // Runs asynchronously; the result arrives in one of the two callbacks below.
        IxrizaAPI.sync().enqueue(new Callback<SyncResponse>() {
            @Override
            public void onResponse(Response<SyncResponse> response, Retrofit retrofit) {
                // The screen may be gone by the time the answer arrives.
                if (!isAdded()) return;

                // A success with a null device list counts as a failure and is logged.
                if (response.isSuccess() && response.body().devices() != null) {
                    // The sync also returns the boxes of doors shared with the user.
                    ArrayList<Device> owned = new ArrayList<>();
                    for (Device device : response.body().devices()) {
                        if (device.isOwner()) owned.add(device);
                    }
                    // If the user owns no devices, the list is empty but it still gets an adapter.
                    adapter = new BlackboxListAdapter(getActivity(), owned);
                    blackboxList.setAdapter(adapter);
                } else {
                    // The list is left as it was, with no adapter if no sync has succeeded yet.
                    Log.e(TAG, response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure is only printed; the screen shows nothing for it.
                t.printStackTrace();
            }
        });
    }
}
