/*
 * Inflates the settings layout, fills in the version line and forwards taps on the support entry
 * to the host activity.
 */
package hj.club.toolsoundtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hj.club.soundtest.R;

/**
 * Settings tab (page 3): the app's version and the "support us" entry of the host BaseActivity.
 */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView version = (TextView) view.findViewById(R.id.version_text);
        // Shows the version label, a space, then the name from Utils.getVersionName.
        version.setText(getString(R.string.version) + " " + Utils.getVersionName(getActivity()));
        // The click casts the host to BaseActivity, so this fragment must only be added to one.
        view.findViewById(R.id.support_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).initSupportPopupShow();
            }
        });
        return view;
    }
}
