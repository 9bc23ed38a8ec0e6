/*
 * Adapter for a mixed list of section headers and contacts. getItemViewType reads each item's own
 * type, and getView inflates a different row layout for each type. Contact rows show the name with
 * an icon on the right, and fall back to the adapter-wide default drawable when the contact's icon
 * is 0.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlafen.insurance.reidler.R;

public class ContactAdapter extends ArrayAdapter<ContactItem>
{
    private LayoutInflater mLayoutInflater;

    private int drawable;

    public ContactAdapter(Context context, int drawable)
    {
        // The simple_list_item_1 resource passed to super is never used for rows, because getView
        // inflates its own layouts.
        super(context, android.R.layout.simple_list_item_1);

        this.drawable = drawable;

        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView tv = null;
        Contact c;
        ContactSection cs;

        switch (getItemViewType(position))
        {
            case ContactItem.TYPE_CONTACT:
                tv = (TextView)mLayoutInflater.inflate(R.layout.contact_row, parent, false);
                c = (Contact)getItem(position);
                tv.setText(c.toString());
                // The drawable goes in the right-hand slot; for example, a contact with icon 0 in
                // an adapter built with ic_service_small shows ic_service_small.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, (c.getIcon() == 0 ? drawable : c.getIcon()), 0);
                tv.setCompoundDrawablePadding(10);
                break;
            case ContactItem.TYPE_SECTION:
                tv = (TextView)mLayoutInflater.inflate(R.layout.contact_section, parent, false);
                cs = (ContactSection)getItem(position);
                tv.setText(cs.toString());
                break;
        }
        return tv;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types, matching TYPE_CONTACT 0 and TYPE_SECTION 1; ListView needs every value from
        // getItemViewType to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).getType();
    }
}
