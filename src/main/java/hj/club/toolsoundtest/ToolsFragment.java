/*
 * Inflates the tools layout and wires its single entry to open ProtractorActivity.
 */
package hj.club.toolsoundtest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hj.club.soundtest.R;

/**
 * Tools tab (page 2). It lists the tools there are: the protractor.
 */
public class ToolsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        view.findViewById(R.id.protractor_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent built from the host activity, so the fragment must still be
                // attached when the click arrives.
                startActivity(new Intent(getActivity(), ProtractorActivity.class));
            }
        });
        return view;
    }
}
