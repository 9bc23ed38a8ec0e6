/*
 * A form dialog that turns its edit fields into a Table, one row per field with the hint as label
 * and the typed text as value. getName() picks the first filled name field so the dialog can be
 * labelled in lists. possibleFields holds ids from several form layouts. A given layout contains
 * only some of them, and findViewById returns null for the rest.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.widget.EditText;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.insurance.reidler.html.Row;
import com.zenlafen.insurance.reidler.html.Table;

public class DetailsDialog extends InsuranceDialog
{
    /**
     * Each field's array index is passed to addRow with its row, so reordering this array changes
     * the index each row is stored under.
     */
    private int[] possibleFields = new int[]{
        R.id.dad_edt_event_description, R.id.dad_edt_damage_description,
        R.id.dad_edt_current_location, R.id.dad_edt_datetime,
        R.id.dpd_edt_insured_name, R.id.dpd_edt_insured_id, R.id.dpd_edt_phone, R.id.dpd_edt_license_id,
        R.id.dpd_edt_driver_name, R.id.dpd_edt_driver_id, R.id.dtp_edt_policy_owner,
        R.id.dtp_edt_car_license, R.id.dtp_edt_driver_name, R.id.dtp_edt_driver_id, R.id.dtp_edt_phone,
        R.id.dtp_edt_address, R.id.dtp_edt_insurance,
        R.id.dtp_edt_agent_name, R.id.dtp_edt_agent_phone, R.id.dew_edt_witness_name, R.id.dew_edt_witness_id,
        R.id.dew_edt_phone, R.id.dew_edt_address
    };

    public DetailsDialog(Context context, int layoutResID, InsuranceDialog.OnDoneListener listener)
    {
        super(context, layoutResID, listener);
    }

    @Override
    public Table populate()
    {
        Table table = new Table();
        for (int i = 0; i < possibleFields.length; i++)
        {
            table.addRow(i, getRow(possibleFields[i]));
        }
        return table;
    }

    private EditText getEditText(int id)
    {
        return (EditText)findViewById(id);
    }

    private Row getRow(int id)
    {
        EditText edt = getEditText(id);
        // A field missing from this dialog's layout yields a null row instead of throwing.
        return (edt == null ? null : new Row(edt.getHint().toString(), edt.getText().toString()));
    }
    
    private String getFirstValidContent(int...ids)
    {
        for (int id : ids)
        {
            EditText edt = (EditText)findViewById(id);
            if(edt != null && !edt.getText().toString().isEmpty())
            {
                return edt.getText().toString();
            }
        }
        return "";
    }

    public String getName()
    {
        // Precedence is insured name, then driver name, then witness name; when none is present
        // and non-empty, the result is an empty string.
        return getFirstValidContent(R.id.dpd_edt_insured_name,
                R.id.dtp_edt_driver_name, R.id.dew_edt_witness_name);
    }
}
