/*
 * Shows a request form with name, phone, email and a request-type spinner, plus an image slot that
 * opens a picker. On send, formComplete checks name, phone and the selected request. If all three
 * are non-empty, the fields are rendered into an HTML section and emailed with any chosen image
 * attached, and then the dialog closes. Otherwise buildMessage marks the empty fields and its text
 * is shown in a toast. A picked image arrives in two steps: onSetUri stores the uri, and a later
 * call to setImageFromCurrentUri loads it.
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

public class GeneralFormDialog extends ZenlafenDialog implements ZenlafenImageDialogBuilder.OnUriSetListener {
    /**
     * Instance field initializers run after the superclass constructor returns, so these lookups
     * happen after ZenlafenDialog has been built with the layout id passed in the constructor.
     */
    private EditText etName = (EditText) findViewById(R.id.dgf_edt_full_name);
    private EditText etPhone = (EditText) findViewById(R.id.dgf_edt_phone);
    private TextView tvName = (TextView) findViewById(R.id.dgf_tv_fullName);
    private TextView tvPhone = (TextView) findViewById(R.id.dgf_tv_phone);
    private TextView tvRequest = (TextView) findViewById(R.id.dgf_tv_request);
    private ImageView dgf_img;
    private String imagePath;
    private Uri uri;

    public GeneralFormDialog(final Fragment fragment) {
        super(fragment.getActivity(), R.layout.dialog_general_form);

        dgf_img = (ImageView) findViewById(R.id.dgf_img);
        dgf_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The builder gets this dialog as its OnUriSetListener, so a chosen image comes
               // back through onSetUri.
               new ZenlafenImageDialogBuilder(fragment.getActivity(), GeneralFormDialog.this).create().show();
            }
        });
        findViewById(R.id.af_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is emailed until formComplete passes, and a failed check leaves the
                // dialog open for correction.
                if (formComplete()) {
                    EmailHandler eh = new EmailHandler(getContext());
                    eh.setFrom("sender@mail.example");
                    eh.setHtml(getHtml());

                    // imagePath stays null until setCurrentImage runs, so a form sent without
                    // picking an image carries no attachment.
                    if (imagePath != null) {
                        eh.addAttachments(imagePath);
                    }
                    eh.setSubject(getString(R.string.email_title_request, getString(R.string.app_name)));
                    eh.setTo(getString(R.string.email_to_forms));

                    eh.sendEmail();
                    dismiss();
                } else {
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
     * Builds one section holding one four-row table, with row indexes 0 to 3 fixing the order
     * name, phone, email, request. The email value is read only here and is not checked by
     * formComplete, so it may be sent empty.
     */
    private String getHtml() {
        Section section = new Section(getString(R.string.other_accident));
        Table table = new Table();

        table.addRow(0, new Row(getString(R.string.full_name), getValue(R.id.dgf_edt_full_name)));
        table.addRow(1, new Row(getString(R.string.phone), getValue(R.id.dgf_edt_phone)));
        table.addRow(2, new Row(getString(R.string.email), getValue(R.id.dgf_edt_email)));
        table.addRow(3, new Row(getString(R.string.request), getSelectedRequest()));

        section.addTable(getString(R.string.price_quote), table);

        return section.toString();
    }

    /**
     * Reads the current text of the view with the given id, which must be an EditText or the cast
     * throws.
     */
    private String getValue(int resid) {
        EditText edt = (EditText) findViewById(resid);

        return edt.getText().toString();
    }

    /**
     * Calls toString on the selected item, so it throws if the spinner has no selection.
     */
    private String getSelectedRequest() {
        Spinner spn = (Spinner) findViewById(R.id.dgf_spn_request);

        return spn.getSelectedItem().toString();
    }

    @Override
    public void onSetUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Records the path for the email attachment and shows a thumbnail. The first decode only fills
     * opts with the image size. The sample size computed from it then makes the second decode skip
     * pixels, for example 4 turns a 4000x3000 file into 1000x750, before the bitmap is
     * center-cropped and rounded.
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

        dgf_img.setImageBitmap(bm);

    }
    /**
     * Requires onSetUri to have run first, since uri is dereferenced here.
     */
    public void setImageFromCurrentUri() {
        setCurrentImage(uri.getPath());
    }


    /**
     * True only when name, phone and the selected request text are all non-empty; a field holding
     * only spaces counts as filled.
     */
    public boolean formComplete(){
        final String name = etName.getText().toString();
        final String phone = etPhone.getText().toString();
        final String requestString = getSelectedRequest();

        Log.d("FormDebug", requestString);
        // The spinner's selected item must be non-null, because getSelectedRequest calls
        // toString on it.
        return !(name.isEmpty() || phone.isEmpty() || requestString.isEmpty());
    }

    /**
     * Marks each empty field and returns the same fixed message whatever is missing. The name
     * label's text turns red while the phone label's background turns red, and only name and phone
     * get the mandatory-field hint. Colours set here are not reset when a field is filled later.
     */
    public String buildMessage(){
        final String name = etName.getText().toString();
        final String phone = etPhone.getText().toString();
        final String requestString = getSelectedRequest();
        final String errMessage = "יש למלא את השדות המסומנים באדום: ";
        final int errColor = getContext().getResources().getColor(android.R.color.holo_red_dark);

        if (name.length() == 0||name.isEmpty()){
            tvName.setTextColor(errColor);
            etName.setHint(R.string.dialog_mandatory_field);
        }

        if(phone.length() == 0){
            tvPhone.setBackgroundColor(errColor);
            etPhone.setHint(R.string.dialog_mandatory_field);
        }

        if(requestString.length() == 0){
            tvRequest.setTextColor(errColor);
        }

        return errMessage;
    }
}
