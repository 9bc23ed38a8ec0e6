/*
 * Builds the home tab, where six image buttons each do one thing: open a general form dialog,
 * switch the host activity's view pager to another page, launch a map at a fixed address, or push
 * a contact list into the parent fragment's frame. The form dialog is kept in a field because an
 * image captured or imported through it comes back to this fragment's onActivityResult. That
 * method hands the resulting file path back to the same dialog. Page switching casts the host
 * activity to Main, and the contact list goes through getParentFragment(), so this fragment must
 * sit inside another fragment that owns that frame.
 */
package com.zenlafen.insurance.reidler;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.insurance.reidler.entities.GeneralFormDialog;
import com.zenlafen.utilities.IntentUtilities;
import com.zenlafen.utilities.MediaUtilities;
import com.zenlafen.utilities.extensions.ZenlafenFragment;
import com.zenlafen.utilities.extensions.ZenlafenImageDialogBuilder;

public class HomeFragment extends ZenlafenFragment
{
    private GeneralFormDialog mGeneralFormDialog;
    
    private AccidentCarFragment accidentCarFragment;
    private SharedPreferences mSharedPreferences;

    public HomeFragment()
    {
        // Icon and title are set in the constructor, so they are in place before any view is
        // created.
        setIconTitle(R.drawable.tab_home, R.string.home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        rootView.findViewById(R.id.home_img_mail).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap creates a new dialog and overwrites the field, so image results always
                // reach the most recently opened dialog.
                mGeneralFormDialog = new GeneralFormDialog(HomeFragment.this);
                mGeneralFormDialog.show();
            }
        });

        rootView.findViewById(R.id.home_img_phone).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Main)getActivity()).mViewPager.setCurrentItem(2);
            }
        });

        rootView.findViewById(R.id.home_img_waze).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                openAddressInMap();

            }
        });

        rootView.findViewById(R.id.home_img_services).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Main)getActivity()).mViewPager.setCurrentItem(1);
            }
        });

        rootView.findViewById(R.id.home_img_forms).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Main)getActivity()).mViewPager.setCurrentItem(3);
            }
        });

        rootView.findViewById(R.id.home_img_contacts).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Replaces the content of the parent fragment's frame rather than this fragment's
                // own view, and adds the change to the back stack so Back pops the contact list
                // off again.
                FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame, new ContactListFragment()).addToBackStack("").commit();
            }
        });

        return rootView;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored when no form dialog has been opened yet, or when the user cancelled
        // and the result is anything other than RESULT_OK.
        if (mGeneralFormDialog != null && resultCode == Activity.RESULT_OK)
        {
            if (requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_CAPTURE
                    || requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_IMPORT)
            {
                try
                {
                    // Resolves the returned content URI to a file path; if data is null or
                    // resolving throws, the catch falls back to the dialog's own stored current
                    // URI.
                    String path = MediaUtilities.getRealPathFromURI(getActivity(), data.getData());
                    mGeneralFormDialog.setCurrentImage(path);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mGeneralFormDialog.setImageFromCurrentUri();
                }
            }
        }
    }

    /**
     * Opens the map at the configured address with zoom 14.
     */
    private void openAddressInMap()
    {
        // The address is read from string resources at call time, so the fragment must be attached
        // and getActivity() non-null.
        IntentUtilities.openMapByAddress(getActivity(), getResources().getString(R.string.reidlers_address),
                14, false);
        
    }
}
