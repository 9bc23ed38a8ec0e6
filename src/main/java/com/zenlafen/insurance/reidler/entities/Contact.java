/*
 * A list entry for a named contact with an optional icon and any number of ways to reach it.
 * open() picks the action from the count of means: nothing when there are none, the only means
 * directly, or a chooser dialog that lists each means by its data string.
 */
package com.zenlafen.insurance.reidler.entities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenlafen.insurance.reidler.R;

public class Contact extends ContactItem
{
    private String name;

    private int icon;

    private ContactMean[] means;

    public Contact(String name, int icon, ContactMean... means)
    {
        this.setName(name);
        this.setIcon(icon);
        this.means = means;
    }

    /**
     * Without an icon the field stays 0, and ContactAdapter then draws its own default drawable
     * for this row.
     */
    public Contact(String name, ContactMean... means)
    {
        this.setName(name);
        this.means = means;
    }

    public String getName()
    {
        return name;
    }

    private void setName(String name)
    {
        this.name = name;
    }

    public int getIcon()
    {
        return icon;
    }

    private void setIcon(int icon)
    {
        this.icon = icon;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    @Override
    int getType()
    {
        return TYPE_CONTACT;
    }

    public void open(final Context context)
    {
        // The varargs constructors accept zero means, which gives an empty array; tapping such a
        // contact does nothing.
        if (means.length == 0)
        {
            return;
        }

        if (means.length == 1)
        {
            means[0].open(context);
        }
        else
        {
            // Items are filled in the same order as means, so the tapped row index maps straight
            // back to its means.
            String[] items = new String[means.length];
            for (int i = 0; i < items.length; i++)
            {
                items[i] = means[i].toString();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.contact_mean, getName()));
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // which is the tapped row's index; for example, tapping the second item opens
                    // means[1].
                    means[which].open(context);
                }
            });

            builder.setNeutralButton("", null);

            builder.create().show();
        }
    }
}
