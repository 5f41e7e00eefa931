/*
 * Shows all time zones, marks the one saved now, and saves the one the user taps. initUi loads the
 * cached Settings and builds the adapter. It scrolls to the current zone and sets the tap handler.
 * The search callback and the tap handler both work through the adapter field. The tap handler
 * also changes the settings field in place before saving.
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
import butterknife.OnTextChanged;

import com.ixriza.R;
import com.ixriza.adapters.TimezoneListAdapter;
import com.ixriza.models.Settings;
import com.ixriza.models.Timezone;
import com.ixriza.persistence.Persist;

/**
 * Time-zone picker. The search field filters the list by label, and a tap saves the zone in the
 * settings and in Persist.
 */
public class TimezoneFragment extends Fragment {

    @BindView(R.id.timezone_list)
    ListView timezoneList;

    /**
     * Still null while binding attaches the search watcher, which is why onSearchTextChanged
     * checks it.
     */
    private TimezoneListAdapter adapter;
    private Settings settings;

    public TimezoneFragment() {
        // Required empty public constructor
    }

    public static TimezoneFragment newInstance() {
        return new TimezoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timezone, container, false);

        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        getFragmentManager().popBackStack();
    }

    @OnTextChanged(value = R.id.timezone_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchTextChanged(CharSequence text) {
        // Binding attaches the text watcher before initUi runs, so a text change can reach this
        // method while there is no adapter yet.
        if (adapter != null) {
            adapter.getFilter().filter(text);
        }
    }

    private void initUi() {
        settings = Settings.cached(getActivity());

        adapter = new TimezoneListAdapter(getActivity());
        timezoneList.setAdapter(adapter);
        // Check the zone already chosen.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).timezone_name.equals(settings.time_zone)) {
                adapter.setSelectedTimezone(i);
                // Scrolls the saved zone into view.
                timezoneList.setSelection(i);
                break;
            }
        }

        timezoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSelectedTimezone marks the row and returns its Timezone, which gives the name
                // to save.
                Timezone timezone = adapter.setSelectedTimezone(position);
                settings.time_zone = timezone.timezone_name;
                // The name goes to two stores, Persist and Settings, and both are written on every
                // tap.
                Persist.saveTimezone(timezone.timezone_name);
                Settings.save(getActivity(), settings);
            }
        });
    }
}
