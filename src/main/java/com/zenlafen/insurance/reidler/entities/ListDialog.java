/*
 * Shows a list of four detail dialogs that share one child layout, and gathers their results into
 * one HTML section. Tapping a row shows that DetailsDialog. When the detail dialog closes, it
 * reports to this dialog's done, which adds its table to the section. When this dialog itself
 * closes, InsuranceDialog passes that section to the outer listener.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.insurance.reidler.html.Section;
import com.zenlafen.insurance.reidler.html.Table;

public class ListDialog extends InsuranceDialog implements InsuranceDialog.OnDoneListener {
    private DetailsAdapter mDetailsAdapter;
    /**
     * Created only for the third-party and witness child layouts; for any other child layout it
     * stays null.
     */
    private Section mSection;

    public ListDialog(final Context context, int titleResId, final int layoutResID, final int childLayoutResId, OnDoneListener onDoneListener) {
        super(context, layoutResID, onDoneListener);

        if (childLayoutResId == R.layout.dialog_third_party_details) {
            mSection = new Section(context.getString(R.string.third_party));
        } else if (childLayoutResId == R.layout.dialog_witness_details) {
            mSection = new Section(context.getString(R.string.witnesses));
        }

        mDetailsAdapter = new DetailsAdapter(context);

        TextView af_close = (TextView) findViewById(R.id.af_close);
        ListView af_list = (ListView) findViewById(R.id.af_list);

        // Each child gets this dialog as its listener, so its result arrives in done below rather
        // than at the outer listener.
        mDetailsAdapter.add(new DetailsDialog(context, childLayoutResId, this));
        mDetailsAdapter.add(new DetailsDialog(context, childLayoutResId, this));
        mDetailsAdapter.add(new DetailsDialog(context, childLayoutResId, this));
        mDetailsAdapter.add(new DetailsDialog(context, childLayoutResId, this));

        // The title is written into the af_close view.
        af_close.setText(titleResId);

        af_list.setAdapter(mDetailsAdapter);
        af_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDetailsAdapter.getItem(position).show();
            }
        });
    }

    @Override protected Section populate() {
        return mSection;
    }

    /**
     * Requires object to be a Table, which the cast enforces; its toString is used as the table
     * title.
     */
    @Override public void done(int layoutResID, Object object) {
        mSection.addTable(object.toString(), (Table) object);

        mDetailsAdapter.notifyDataSetInvalidated();
    }
}
