/*
 * Shows the details of one device passed in the arguments under "device". The model name and door
 * text come from its door count, and the screen also shows its code, a fixed version label and a
 * one-item menu. Choosing the menu item opens UpdateWifiActivity, and close leaves the screen at
 * once.
 */
package com.ixriza.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.ui.UpdateWifiActivity;
import com.ixriza.util.DeviceUtil;

public class BlackboxDetailFragment extends Fragment {

    /**
     * Set in onCreate, which runs before onCreateView, so initUi can read it.
     */
    Device blackbox;

    @BindView(R.id.blackboxes_menu)
    ListView blackboxMenu;
    @BindView(R.id.title)
    TextView blackboxName;
    @BindView(R.id.blackbox_code)
    TextView blackboxCode;
    @BindView(R.id.blackbox_version)
    TextView blackboxVersion;
    @BindView(R.id.blackbox_doors)
    TextView blackboxDoors;

    /**
     * Menu labels by position; the click listener relies on index 0 being the update-WiFi entry.
     */
    String[] menuOptions = new String[1];

    public BlackboxDetailFragment() {
        // Required empty public constructor
    }

    public static BlackboxDetailFragment newInstance() {
        return new BlackboxDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must set arguments holding a Parcelable Device under "device" before the
        // fragment is created. Otherwise this line or initUi throws.
        blackbox = getArguments().getParcelable("device");

        menuOptions[0] = "Update WiFi";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blackbox_detail, container, false);

        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked(Button button) {
        // popBackStackImmediate pops synchronously, so the fragment is already removed when this
        // returns.
        getFragmentManager().popBackStackImmediate();
    }

    private void initUi() {
        blackboxName.setText(DeviceUtil.getBlackboxModel(blackbox.getDoors()));
        blackboxCode.setText("Blackbox Code: " + blackbox.getCode());
        blackboxDoors.setText(DeviceUtil.getDoorString(blackbox.getDoors()));
        blackboxVersion.setText("v1.0");

        ArrayAdapter<String> listViewAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, menuOptions);
        blackboxMenu.setAdapter(listViewAdapter);

        blackboxMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a single menu entry, every list tap starts UpdateWifiActivity from the
                // hosting activity. This fragment stays in place underneath.
                if (position == 0)  {
                    Intent intent = new Intent(getActivity(), UpdateWifiActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });


    }
}
