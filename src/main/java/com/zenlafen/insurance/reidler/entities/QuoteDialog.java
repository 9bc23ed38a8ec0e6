/*
 * Shows a price-quote form and emails its contents as one HTML table. Send builds the message from
 * the insurance-type spinner and five text fields, sends it to the address in the
 * email_to_accident string, and dismisses the dialog. Close only dismisses.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.insurance.reidler.html.Row;
import com.zenlafen.insurance.reidler.html.Section;
import com.zenlafen.insurance.reidler.html.Table;
import com.zenlafen.utilities.extensions.ZenlafenDialog;

public class QuoteDialog extends ZenlafenDialog {
    public QuoteDialog(Context context) {
        super(context, R.layout.dialog_quote);

        // No field is checked before sending, so empty fields are emailed as empty rows.
        findViewById(R.id.af_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailHandler eh = new EmailHandler(getContext());
                eh.setFrom("sender@mail.example");
                eh.setHtml(getHtml());
                eh.setSubject(getString(R.string.email_title_quote, getString(R.string.app_name)));
                eh.setTo(getString(R.string.email_to_accident));

                eh.sendEmail();

                dismiss();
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
     * Rows 0 to 5 set the order: insurance type, name, phone, email, address, notes.
     */
    private String getHtml() {
        Section section = new Section(getString(R.string.price_quote_form));
        Table table = new Table();

        table.addRow(0, new Row(getString(R.string.insurance_type), getSelectedInsuranceType()));
        table.addRow(1, new Row(getString(R.string.full_name), getValue(R.id.dpq_edt_full_name)));
        table.addRow(2, new Row(getString(R.string.phone), getValue(R.id.dpq_edt_phone)));
        table.addRow(3, new Row(getString(R.string.email), getValue(R.id.dpq_edt_email)));
        table.addRow(4, new Row(getString(R.string.address), getValue(R.id.dpq_edt_address)));
        table.addRow(5, new Row(getString(R.string.notes), getValue(R.id.dpq_edt_notes)));

        section.addTable(getString(R.string.price_quote), table);

        return section.toString();
    }

    /**
     * The id must name an EditText, or the cast throws.
     */
    private String getValue(int resid) {
        EditText edt = (EditText) findViewById(resid);

        return edt.getText().toString();
    }

    /**
     * Throws when the spinner has no selection, since toString is called on the selected item.
     */
    private String getSelectedInsuranceType() {
        Spinner spn = (Spinner) findViewById(R.id.dpq_spn_insurance_type);

        return spn.getSelectedItem().toString();
    }
}
