/*
 * One way to reach a contact, made of a data string plus its kind. open() dispatches on the kind:
 * the dialer or a fallback dialog for phones, a dialog for fax, an email composer for email, or a
 * browser view intent for URLs. toString returns the raw data, so chooser lists show the number or
 * address itself.
 */
package com.zenlafen.insurance.reidler.entities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.IntentUtilities;

public class ContactMean
{
    public enum TYPE
    {
        PHONE, FAX, EMAIL, URL
    };

    private String data;
    private TYPE type;

    public ContactMean(String data, TYPE type)
    {
        this.data = data;
        this.type = type;
    }

    public void open(Context context)
    {
        switch (type)
        {
            case PHONE:
                // Devices without telephony cannot dial, so on them the number is shown in a
                // dialog instead.
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                {
                    IntentUtilities.openDialer(context, data);
                }
                else
                {
                    showDialogWithData(context, R.string.phone);
                }
                break;
            case FAX:
                showDialogWithData(context, R.string.fax);
                break;
            case EMAIL:
                IntentUtilities.sendEmail(context, "", data);
                break;
            case URL:
                Log.i("contact_mean", data);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                context.startActivity(browserIntent);
                break;
        }
    }

    private void showDialogWithData(Context context, int titleId)
    {
        // Shows data as the message; the approve button has a null listener, so it only dismisses
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(data);
        builder.setNeutralButton(R.string.approve, null);
        builder.create().show();
    }

    @Override
    public String toString()
    {
        return this.data;
    }
}
