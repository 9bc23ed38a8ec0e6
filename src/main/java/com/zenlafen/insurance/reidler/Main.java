/*
 * Hosts the app's four screens as pages of a ViewPager and keeps them in step with the action-bar
 * tabs: swiping selects the matching tab, and picking a tab moves the pager. Each page is a
 * TabFragment from mTabs, and its index there is both its pager position and its tab position.
 * Back presses and activity results go to the tab at the pager's current index, to its own child
 * stack and its root screen.
 */
package com.zenlafen.insurance.reidler;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Tabbed main screen: 0 home, 1 services, 2 contact, 3 forms. Each tab is a TabFragment whose frame
 * holds the tab's screens.
 */
public class Main extends FragmentActivity implements ActionBar.TabListener {
    /**
     * Public because AppTest switches pages through this field.
     */
    public ViewPager mViewPager;
    private TabFragment[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTabs = new TabFragment[] {
                new TabFragment(new HomeFragment(), R.drawable.tab_home, R.string.home),
                new TabFragment(new ServiceFragment(), R.drawable.tab_service, R.string.service_providers),
                new TabFragment(new ContactFragment(), R.drawable.tab_contact, R.string.contact),
                new TabFragment(new AccidentFormFragment(), R.drawable.tab_form, R.string.accident_form) };

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabs[position];
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }
        });
        // When setCurrentItem is asked for the item the pager already shows, it returns early
        // without selecting again, so this listener and onTabSelected don't call each other in a
        // loop.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // Runs only after the pager has its adapter. Adding the first tab selects it, which calls
        // onTabSelected, and that reads mViewPager.
        for (TabFragment tab : mTabs) {
            actionBar.addTab(actionBar.newTab().setIcon(tab.getIconId()).setText(tab.getTitleId())
                    .setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        // Tab positions match pager indexes because the tabs were added in mTabs order.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
    }

    /**
     * Back pops the showing tab's own stack first; from a tab's first screen it leaves as usual.
     */
    @Override
    public void onBackPressed() {
        // Only the shown tab's child stack is popped, so the other tabs keep the screens pushed
        // onto them.
        if (!mTabs[mViewPager.getCurrentItem()].getChildFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Photo results (camera or gallery) go to the showing tab's first screen, which hands them to
     * the dialog that asked for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the current tab's root, so a photo must come back while the tab
        // that asked for it is still showing.
        mTabs[mViewPager.getCurrentItem()].getRoot().onActivityResult(requestCode, resultCode, data);
    }
}
