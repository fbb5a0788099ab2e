// Stand-in for the ad SDK's app wall screen: no offer is served, so it shows the empty-task page.
package com.pw.view;

import android.app.Activity;
import android.os.Bundle;

import com.pw.appwall.ui.EmptyTaskView;

public class AppWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new EmptyTaskView(this));
    }
}
