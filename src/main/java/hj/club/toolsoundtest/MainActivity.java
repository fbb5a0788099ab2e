/*
 * Hosts four fragments in a swipeable pager, tied to a four-button bottom bar. Pager position 0 is
 * history, 1 is sound test, 2 is tools and 3 is settings, matching the order the fragments are
 * added. The activity opens on page 1. Two paths keep the bar in step with the pager: tapping a
 * button sets the page and restyles all four tabs, and swiping restyles them through the
 * page-change listener. In every case the selected tab gets the "_l" icon and highlight text
 * colour, and the other three get their plain versions. Back returns to page 1 before it closes
 * the activity.
 */
package hj.club.toolsoundtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hj.club.soundtest.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned inside the adapter's field initializer, so it is set when the activity is
     * constructed, before onCreate runs.
     */
    private FragmentManager fragmentManager;
    private ViewPager moduleView;
    /**
     * Holds the only fragment instances the adapter hands out. The index in this list is the pager
     * position and the tab index used by both switch statements.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView historyIcon;
    private TextView historyText;
    private ImageView soundTestIcon;
    private TextView soundTestText;
    private ImageView toolsIcon;
    private TextView toolsText;
    private ImageView settingsIcon;
    private TextView settingsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        moduleView = (ViewPager) findViewById(R.id.module_view);
        fragments.add(new HistoryFragment());
        fragments.add(new SoundTestFragment());
        fragments.add(new ToolsFragment());
        fragments.add(new SettingsFragment());
        // The adapter reads the fragments list, so the four fragments must be added before it is
        // attached.
        moduleView.setAdapter(fragmentPagerAdapter);
        // Called before the page-change listener is registered, so the listener does not fire for
        // this first page. initBottomView sets the first page's highlight by hand instead.
        moduleView.setCurrentItem(1);
        // The icon and text fields this listener uses are assigned later, in initBottomView. The
        // listener only touches them when the page changes after onCreate has finished.
        moduleView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets all four tabs, not only the newly selected one. The bar's state
                // therefore never depends on which page was shown before.
                switch (position) {
                    case 0:
                        historyIcon.setBackgroundResource(R.mipmap.history_button_l);
                        historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                        soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                        toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                        settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                        break;
                    case 1:
                        historyIcon.setBackgroundResource(R.mipmap.history_button);
                        historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                        soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button_l);
                        toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                        settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                        break;
                    case 2:
                        historyIcon.setBackgroundResource(R.mipmap.history_button);
                        historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                        toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                        toolsIcon.setBackgroundResource(R.mipmap.tools_button_l);
                        settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                        break;
                    case 3:
                        historyIcon.setBackgroundResource(R.mipmap.history_button);
                        historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                        toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                        toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                        settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                        settingsIcon.setBackgroundResource(R.mipmap.settings_button_l);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must run after the pager setup: it looks up the bar views that the listener and onClick
        // style, and it gives page 1 its starting highlight.
        initBottomView();
    }

    /**
     * Finds the four clickable tab containers and routes their taps to this activity's onClick. It
     * also caches the icon and label views that both switch statements restyle.
     */
    private void initBottomView() {
        LinearLayout mHistoryBtn = (LinearLayout) findViewById(R.id.history_button);
        LinearLayout mSoundTestBtn = (LinearLayout) findViewById(R.id.sound_test_button);
        LinearLayout mToolsBtn = (LinearLayout) findViewById(R.id.tools_button);
        LinearLayout mSettingsBtn = (LinearLayout) findViewById(R.id.settings_button);
        mHistoryBtn.setOnClickListener(this);
        mSoundTestBtn.setOnClickListener(this);
        mToolsBtn.setOnClickListener(this);
        mSettingsBtn.setOnClickListener(this);
        historyIcon = (ImageView) findViewById(R.id.history_icon);
        historyText = (TextView) findViewById(R.id.history_text);
        soundTestIcon = (ImageView) findViewById(R.id.sound_test_icon);
        soundTestText = (TextView) findViewById(R.id.sound_test_text);
        toolsIcon = (ImageView) findViewById(R.id.tools_icon);
        toolsText = (TextView) findViewById(R.id.tools_text);
        settingsIcon = (ImageView) findViewById(R.id.settings_icon);
        settingsText = (TextView) findViewById(R.id.settings_text);
        // Only the sound test tab is highlighted here, because it matches the page set in
        // onCreate. The other tabs keep the look defined in the layout.
        soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
        soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button_l);
    }

    @Override
    public void onClick(View v) {
        // Each case moves the pager and restyles all four tabs at once. When the page actually
        // changes, onPageSelected applies the same styling again, so the two blocks must stay
        // identical.
        switch (v.getId()) {
            case R.id.history_button:
                moduleView.setCurrentItem(0);
                historyIcon.setBackgroundResource(R.mipmap.history_button_l);
                historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                break;
            case R.id.sound_test_button:
                moduleView.setCurrentItem(1);
                historyIcon.setBackgroundResource(R.mipmap.history_button);
                historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button_l);
                toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                break;
            case R.id.tools_button:
                moduleView.setCurrentItem(2);
                historyIcon.setBackgroundResource(R.mipmap.history_button);
                historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                toolsIcon.setBackgroundResource(R.mipmap.tools_button_l);
                settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                settingsIcon.setBackgroundResource(R.mipmap.settings_button);
                break;
            case R.id.settings_button:
                moduleView.setCurrentItem(3);
                historyIcon.setBackgroundResource(R.mipmap.history_button);
                historyText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                soundTestIcon.setBackgroundResource(R.mipmap.sound_test_button);
                toolsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color));
                toolsIcon.setBackgroundResource(R.mipmap.tools_button);
                settingsText.setTextColor(getResources().getColor(R.color.main_bottom_text_color_l));
                settingsIcon.setBackgroundResource(R.mipmap.settings_button_l);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Position 1 is the sound test page. For example, on page 3 the first back press goes to
        // page 1, and a second one finishes the activity.
        final int currentItem = moduleView.getCurrentItem();
        if (currentItem != 1) {
            moduleView.setCurrentItem(1);
        } else {
            finish();
        }
    }

    /**
     * Created as a field initializer during construction. getItem returns the prebuilt instances
     * from the fragments list rather than creating new fragments per position.
     */
    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager = getSupportFragmentManager()) {
        @Override
        public int getCount() {
            // Four, the number of fragments added in onCreate.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };
}
