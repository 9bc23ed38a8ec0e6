/*
 * Lists DetailsDialog entries, each labelled with the name the dialog extracts from its fields and
 * shown right-aligned in a simple list row.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DetailsAdapter extends ArrayAdapter<DetailsDialog>
{
    private LayoutInflater mLayoutInflater;

    public DetailsAdapter(Context context)
    {
        super(context, android.R.layout.simple_list_item_1);

        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView tv = (TextView)mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        String name = getItem(position).getName();
        // A dialog with no name filled in shows its 1-based position instead; for example, the
        // third entry shows #3.
        if(name.isEmpty())
        {
            name = "#" + (position + 1);
        }
        tv.setText(name);
        tv.setGravity(Gravity.RIGHT);
        return tv;
    }
}
