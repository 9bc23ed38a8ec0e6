/*
 * Collects a report with name, phone, email, branch, notes and one photo, and emails it as HTML.
 * On send, formComplete requires a non-empty name, phone and selected branch. If the check passes,
 * getHtml renders a five-row table and the picked image is attached. The message then goes to the
 * address in the email_to_accident string and the dialog closes. Otherwise buildMessage highlights
 * the empty fields and its text is shown in a toast. Images arrive as a uri through onSetUri and
 * are loaded by a later call to setImageFromCurrentUri.
 */
package com.zenlafen.insurance.reidler.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.insurance.reidler.html.Row;
import com.zenlafen.insurance.reidler.html.Section;
import com.zenlafen.insurance.reidler.html.Table;
import com.zenlafen.utilities.GraphicUtilities;
import com.zenlafen.utilities.extensions.ZenlafenDialog;
import com.zenlafen.utilities.extensions.ZenlafenImageDialogBuilder;

public class OtherAccidentDialog extends ZenlafenDialog implements ZenlafenImageDialogBuilder.OnUriSetListener {
    /**
     * Field initializers run after the superclass constructor returns, so these lookups happen
     * after ZenlafenDialog has been built with this dialog's layout id.
     */
    private TextView tvFullName = (TextView) findViewById(R.id.doa_tv_fullName);
    private TextView tvPhone = (TextView) findViewById(R.id.doa_tv_phone);
    private TextView tvBranch = (TextView) findViewById(R.id.doa_tv_branch);
    private EditText etName = (EditText) findViewById(R.id.doa_edt_full_name);
    private EditText etPhone = (EditText) findViewById(R.id.doa_edt_phone);
    private Spinner spn = (Spinner) findViewById(R.id.doa_spn_branch);
    /**
     * Set only by returnMailAddress and null before that is called.
     */
    private String address;
    private String imagePath;
    private ImageView doa_img;
    private Uri uri;

    public OtherAccidentDialog(final Fragment fragment) {
        super(fragment.getActivity(), R.layout.dialog_other_accident);

        doa_img = (ImageView) findViewById(R.id.doa_img);
        doa_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZenlafenImageDialogBuilder(fragment.getActivity(), OtherAccidentDialog.this).create().show();
            }
        });
        findViewById(R.id.af_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This log call runs formComplete once, and the if below runs it a second time.
                Log.d("FormDebug", "" + formComplete());
                if (formComplete()) {
                    EmailHandler eh = new EmailHandler(getContext());
                    eh.setFrom("sender@mail.example");
                    eh.setHtml(getHtml());

                    // imagePath is null until setCurrentImage runs, in which case the email is
                    // sent without an attachment.
                    if (imagePath != null) {
                        eh.addAttachments(imagePath);
                    }

                    eh.setSubject(getString(R.string.email_title_accident, getString(R.string.app_name)));
                    eh.setTo(getString(R.string.email_to_accident));

                    eh.sendEmail();
                    dismiss();
                } else {
                    Log.d("FormDebug", "else");
                    Toast.makeText(getContext(), buildMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
        findViewById(R.id.af_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows 0 to 4 fix the order name, phone, email, branch, notes. Email and notes are sent as
     * typed, even when empty.
     */
    private String getHtml() {
        Section section = new Section(getString(R.string.other_accident));
        Table table = new Table();

        table.addRow(0, new Row(getString(R.string.full_name), getValue(R.id.doa_edt_full_name)));
        table.addRow(1, new Row(getString(R.string.phone), getValue(R.id.doa_edt_phone)));
        table.addRow(2, new Row(getString(R.string.email), getValue(R.id.doa_edt_email)));
        table.addRow(3, new Row(getString(R.string.branch), getSelectedBranch()));
        table.addRow(4, new Row(getString(R.string.notes), getValue(R.id.doa_edt_notes)));

        section.addTable(getString(R.string.price_quote), table);

        return section.toString();
    }

    private String getValue(int resid) {
        EditText edt = (EditText) findViewById(resid);

        return edt.getText().toString();
    }

    /**
     * Throws if the spinner has no selected item, because toString is called on it. formComplete,
     * buildMessage and returnMailAddress share this precondition.
     */
    private String getSelectedBranch() {
        return spn.getSelectedItem().toString();
    }

    @Override
    public void onSetUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Saves the path for the attachment, then decodes in two passes: bounds only, then a bitmap
     * subsampled by the size computed from those bounds for a 100x100 target. The result is
     * center-cropped and rounded before it is shown in doa_img.
     */
    public void setCurrentImage(String path) {
        imagePath = path;

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = GraphicUtilities.calculateInSampleSize(opts, 100, 100);
        opts.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeFile(path, opts);

        bm = GraphicUtilities.roundBitmap(GraphicUtilities.cropCenter(bm));

        doa_img.setImageBitmap(bm);

    }

    /**
     * Needs onSetUri to have been called first, since uri is dereferenced.
     */
    public void setImageFromCurrentUri() {
        setCurrentImage(uri.getPath());
    }

    /**
     * Only the empty string fails; a field holding only spaces passes.
     */
    public boolean formComplete(){
        final String pName = etName.getText().toString();
        final String pPhone = etPhone.getText().toString();
        final String pBranch = spn.getSelectedItem().toString();


        return !(pName.isEmpty() || pPhone.isEmpty() || pBranch.isEmpty());
    }

    /**
     * Each empty field's label gets a red background, and name and phone also get the
     * mandatory-field hint. The message returned is the same fixed text whatever is missing, and
     * the highlights stay after the fields are filled.
     */
    public String buildMessage(){
        final String pName = etName.getText().toString();
        final String pPhone = etPhone.getText().toString();
        final String pBranch = spn.getSelectedItem().toString();
        final String errMessage = "יש למלא את השדות המסומנים באדום: ";
        final int errColor = getContext().getResources().getColor(android.R.color.holo_red_dark);


        if (pName.length() == 0||pName.isEmpty()){
            tvFullName.setBackgroundColor(errColor);
            etName.setHint(R.string.dialog_mandatory_field);
        }

        if (pPhone.length() == 0){
            tvPhone.setBackgroundColor(errColor);
            etPhone.setHint(R.string.dialog_mandatory_field);
        }

        if(pBranch.length() == 0){
            tvBranch.setBackgroundColor(errColor);
        }

        return errMessage;
    }

    // Both branches currently resolve to the same address
    public String returnMailAddress(){
        final String apartment = "דירה";
        final String buisness = "בית עסק";
        final String branch = spn.getSelectedItem().toString();

        if (branch.equals(apartment) | branch.equals(buisness)){
            address = "recipient@office.example";
        }else {
            address = "recipient@office.example";
        }

        return address;
    }
}
