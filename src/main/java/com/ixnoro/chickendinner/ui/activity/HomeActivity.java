/*
 * Builds a two-page ViewPager of the players list and the profile, then lets the TabLayout read
 * its tabs and titles from that adapter.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.ui.fragment.PlayerListFragment;
import com.ixnoro.chickendinner.ui.fragment.ProfileFragment;

/**
 * The players list and the own profile, as two tabs.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment manager asks for a page only when it has no fragment for that
                // position yet, so these new instances are made once and restored fragments are
                // reused after recreation.
                return position == 0 ? new PlayerListFragment() : new ProfileFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Players" : "Profile";
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Must follow setAdapter, since the tabs are built from the adapter's count and page
        // titles.
        tabs.setupWithViewPager(pager);
    }
}
