/*
 * Lets the user pick the alert tone and saves the choice on every tap. initUi takes the cached
 * Settings, builds the adapter from the tone currently set and sets the tap handler. The handler
 * stores the tone chosen by the adapter into the same Settings object and saves it.
 */
package com.ixriza.ui.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.adapters.ToneListAdapter;
import com.ixriza.models.Settings;

/**
 * Alert tone picker. A tap checks the tone and saves it straight away.
 */
public class ToneFragment extends Fragment {

    @BindView(R.id.tone_list)
    ListView toneList;

    /**
     * Tracks which row is checked. Its setSelectedTone returns the value to store.
     */
    private ToneListAdapter adapter;
    /**
     * Changed in place on each tap and then saved as a whole.
     */
    private Settings settings;

    public ToneFragment() {
        // Required empty public constructor
    }

    public static ToneFragment newInstance() {
        return new ToneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tone, container, false);

        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        getFragmentManager().popBackStack();
    }

    private void initUi() {
        settings = Settings.cached(getActivity());

        // Starting from settings.alertTone() lets the adapter mark the current tone.
        adapter = new ToneListAdapter(getActivity(), settings.alertTone());
        toneList.setAdapter(adapter);
        toneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field gets whatever setSelectedTone returns for the tapped row.
                settings.door_open_alert_notification_tone = adapter.setSelectedTone(position);
                Settings.save(getActivity(), settings);
            }
        });
    }
}
