/*
 * Holds one tab's screens in the frame of its own layout. A child fragment manager gives each tab
 * its own back stack, which Main pops on Back. The root screen passed to the constructor is added
 * once, below anything pushed later.
 */
package com.zenlafen.insurance.reidler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.utilities.extensions.ZenlafenFragment;

/**
 * One tab of Main: its frame holds the tab's first screen, and the screens pushed above it.
 */
public class TabFragment extends ZenlafenFragment {
    private ZenlafenFragment mRoot;

    public TabFragment() {
    }

    public TabFragment(ZenlafenFragment root, int iconId, int titleId) {
        mRoot = root;
        setIconTitle(iconId, titleId);
    }

    public ZenlafenFragment getRoot() {
        return mRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the child manager restores the frame's fragments itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.frame, mRoot).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }
}
