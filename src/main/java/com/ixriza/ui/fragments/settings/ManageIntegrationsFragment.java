/*
 * Shows a fixed menu of integrations and opens the screen for the row that was tapped. initUi runs
 * after binding. It fills the ListView from the menuOptions array through a plain text
 * ArrayAdapter. It then maps the index of each tapped row to a fragment transaction.
 */
package com.ixriza.ui.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;

/**
 * Lists the available integrations. Amazon Alexa, the only one, opens AlexaFragment.
 */
public class ManageIntegrationsFragment extends Fragment {

    @BindView(R.id.integrations_menu)
    ListView integrationsMenu;

    /**
     * The index of each entry here must match a branch in onItemClick. A new entry with no branch
     * shows up but does nothing when tapped.
     */
    String[] menuOptions = new String[]{"Amazon Alexa"};

    public ManageIntegrationsFragment() {
        // Required empty public constructor
    }

    public static ManageIntegrationsFragment newInstance() {
        return new ManageIntegrationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integrations, container, false);

        ButterKnife.bind(this, view);

        // Must come after bind, because initUi uses the bound list.
        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        getFragmentManager().popBackStack();
    }

    private void initUi() {
        ArrayAdapter<String> listViewAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, menuOptions);
        integrationsMenu.setAdapter(listViewAdapter);

        integrationsMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "Amazon Alexa". Any other position is ignored.
                if (position == 0) {
                    // Put on the back stack, so Back returns to this menu.
                    getFragmentManager().beginTransaction().replace(R.id.container,
                            AlexaFragment.newInstance()).addToBackStack(null).commit();
                }
            }
        });
    }
}
