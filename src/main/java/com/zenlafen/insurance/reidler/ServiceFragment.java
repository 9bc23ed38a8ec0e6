/*
 * Shows the services menu, where each of two text views opens a list fragment. The list replaces
 * the content of the parent fragment's frame, and the change is added to the back stack. Because
 * openFragment calls getParentFragment(), this fragment works only when nested inside another
 * fragment that hosts that frame.
 */
package com.zenlafen.insurance.reidler;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.utilities.extensions.ZenlafenFragment;

public class ServiceFragment extends ZenlafenFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        
        view.findViewById(R.id.sf_txt_providers).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFragment(new ServiceProvidersFragment());
            }
        });

        view.findViewById(R.id.sf_txt_garages).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFragment(new GaragesFragment());
            }
        });
        return view;
    }

    private void openFragment(ZenlafenFragment fr)
    {
        // Each tap passes a fresh fragment instance; the empty back-stack name only lets Back undo
        // the replace.
        FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame, fr).addToBackStack("").commit();
    }
}
