/*
 * A dialog whose close button dismisses it. The constructor calls show() last, after the listener
 * is set, so callers only need to construct it.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.View;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.extensions.ZenlafenDialog;

/**
 * Shows what to do after an accident; shows itself when built.
 */
public class InstructionsDialog extends ZenlafenDialog {
    public InstructionsDialog(Context context) {
        super(context, R.layout.dialog_instructions);

        findViewById(R.id.af_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }
}
