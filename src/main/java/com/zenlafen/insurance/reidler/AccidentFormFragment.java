/*
 * Entry screen for reporting an accident. It opens an instructions dialog, swaps the parent's
 * frame for the car accident form, or opens a dialog for other accidents. Image results from
 * capture or import arrive in onActivityResult. They are routed to whichever of the car form or
 * the other-accident dialog is active.
 */
package com.zenlafen.insurance.reidler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.insurance.reidler.entities.InstructionsDialog;
import com.zenlafen.insurance.reidler.entities.OtherAccidentDialog;
import com.zenlafen.utilities.MediaUtilities;
import com.zenlafen.utilities.extensions.ZenlafenFragment;
import com.zenlafen.utilities.extensions.ZenlafenImageDialogBuilder;

public class AccidentFormFragment extends ZenlafenFragment {
    private InstructionsDialog mInstructionsDialog;
    /**
     * Kept across clicks so that the same car form, with its Form and dialogs already built, is
     * shown again.
     */
    private AccidentCarFragment accidentCarFragment;
    private OtherAccidentDialog mOtherAccidentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accident, container, false);

        view.findViewById(R.id.cf_txt_instructions)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InstructionsDialog(getActivity());
                    }
                });
        view.findViewById(R.id.cf_txt_car).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created on the first click only; later clicks reuse it, and its onCreate guard
                // keeps what was entered.
                if (accidentCarFragment == null) {
                    accidentCarFragment = new AccidentCarFragment();
                }
                // The transaction runs on the parent fragment's child manager, so this fragment
                // must sit inside a parent that owns the frame container; addToBackStack lets the
                // back button return here.
                FragmentTransaction ft =
                        getParentFragment().getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame, accidentCarFragment).addToBackStack("").commit();
            }
        });

        view.findViewById(R.id.cf_txt_other)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog is made on each click; the field keeps only the latest
                        // one, and that is the one image results are sent to.
                        mOtherAccidentDialog = new OtherAccidentDialog(AccidentFormFragment.this);
                        mOtherAccidentDialog.show();
                    }
                });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The car form asked for the photo if it is showing; else the other-accident dialog did.
        if (accidentCarFragment != null && accidentCarFragment.isAdded()) {
            accidentCarFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mOtherAccidentDialog != null) {
            // Same acceptance rule and the same fallback as the car form's own handler, applied
            // here to the other-accident dialog.
            if ((resultCode == Activity.RESULT_OK)
                    && ((requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_CAPTURE)
                    || (requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_IMPORT))) {
                try {
                    String picturePath =
                            MediaUtilities.getRealPathFromURI(getActivity(), data.getData());
                    mOtherAccidentDialog.setCurrentImage(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mOtherAccidentDialog.setImageFromCurrentUri();
                }
            }
        }
    }
}
