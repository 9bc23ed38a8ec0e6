/*
 * Collects a car accident report through five dialogs and turns it into a preview. onCreate builds
 * the shared Form and the dialogs once. Clickable rows in the view open the dialogs. Each details
 * or list dialog reports back through done, which turns its result into a Section and adds it to
 * the Form. Images come from ImageDialog, whose capture or import results arrive in
 * onActivityResult. The preview button combines the Form text with those images.
 */
package com.zenlafen.insurance.reidler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.insurance.reidler.entities.DetailsDialog;
import com.zenlafen.insurance.reidler.entities.DialogPreview;
import com.zenlafen.insurance.reidler.entities.ImageDialog;
import com.zenlafen.insurance.reidler.entities.InsuranceDialog;
import com.zenlafen.insurance.reidler.entities.ListDialog;
import com.zenlafen.insurance.reidler.html.Form;
import com.zenlafen.insurance.reidler.html.Section;
import com.zenlafen.insurance.reidler.html.Table;
import com.zenlafen.utilities.MediaUtilities;
import com.zenlafen.utilities.extensions.ZenlafenFragment;
import com.zenlafen.utilities.extensions.ZenlafenImageDialogBuilder;

public class AccidentCarFragment extends ZenlafenFragment implements InsuranceDialog.OnDoneListener {
    private DetailsDialog mDialogPersonal;
    private DetailsDialog mDialogAccident;
    private ListDialog mDialogThirdParty;
    private ListDialog mDialogWitnesses;
    private ImageDialog mImageDialog;
    /**
     * Gathers every Section handed to done; the preview reads it back through toString.
     */
    private Form mForm;

    public AccidentCarFragment() {
        super();
        // Set in the constructor, before onCreate runs, because onCreate names the Form from
        // getTitleId.
        setIconTitle(R.drawable.tab_form, R.string.accident_form);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once: the fragment is reused when the form is opened again, and keeps what was
        // entered.
        if (mForm != null) {
            return;
        }
        mForm = new Form(getString(getTitleId()));
        // Each dialog is passed this fragment as its OnDoneListener, which is how its result
        // reaches done together with a layout id.
        mDialogPersonal = new DetailsDialog(getActivity(), R.layout.dialog_personal_details, this);
        mDialogAccident = new DetailsDialog(getActivity(), R.layout.dialog_accident_details, this);
        mDialogThirdParty =
                new ListDialog(getActivity(), R.string.third_party, R.layout.dialog_list,
                        R.layout.dialog_third_party_details, this);
        mDialogWitnesses =
                new ListDialog(getActivity(), R.string.witnesses, R.layout.dialog_list,
                        R.layout.dialog_witness_details, this);
        mImageDialog = new ImageDialog(this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accident_form, container, false);
        view.findViewById(R.id.af_txt_personal).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogPersonal.show();
                    }
                });
        view.findViewById(R.id.af_txt_details).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogAccident.show();
                    }
                });
        view.findViewById(R.id.af_txt_third).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogThirdParty.show();
                    }
                });
        view.findViewById(R.id.af_txt_wit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogWitnesses.show();
                    }
                });
        view.findViewById(R.id.af_txt_imgs).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImageDialog.show();
                    }
                });

        view.findViewById(R.id.af_btn_preview).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new preview is built on each click from the current Form text and
                        // image list, so it shows whatever sections have been added so far.
                        new DialogPreview(getActivity(), mForm.toString(), mImageDialog
                                .getImages());
                    }
                });
        return view;
    }

    @Override
    public void done(int layoutId, Object object) {
        // The layout id selects the case. The two details dialogs deliver a bare Table, which is
        // wrapped here under its localized heading. Any other id is cast straight to Section, so a
        // caller with another id must pass a Section or the cast throws ClassCastException.
        Section section;
        if (layoutId == R.layout.dialog_personal_details) {
            section = new Section(getString(R.string.personal_details), (Table) object);
        } else if (layoutId == R.layout.dialog_accident_details) {
            section = new Section(getString(R.string.accident_details), (Table) object);
        } else {
            section = (Section) object;
        }
        mForm.addSection(section);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the two image request codes are handled; cancelled results
        // and other request codes are ignored.
        if ((resultCode == Activity.RESULT_OK)
                && ((requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_CAPTURE)
                || (requestCode == ZenlafenImageDialogBuilder.REQUEST_CODE_IMAGE_IMPORT))) {
            // If resolving the returned Uri to a file path throws, including when data is null and
            // getData fails, the image dialog falls back to its own current Uri.
            try {
                String picturePath =
                        MediaUtilities.getRealPathFromURI(getActivity(), data.getData());
                mImageDialog.setCurrentImage(picturePath);
            } catch (Exception e) {
                e.printStackTrace();
                mImageDialog.setImageFromCurrentUri();
            }
        }
    }
}
