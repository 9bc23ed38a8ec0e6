/*
 * Serves as the base for dialogs that report a result when they close. Both the OK and close
 * buttons call populate, pass its result with the layout id to the listener if one is set, and
 * then dismiss. Subclasses only supply populate.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.View;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.extensions.ZenlafenDialog;

public abstract class InsuranceDialog extends ZenlafenDialog {
    private OnDoneListener mOnDoneListener;

    /**
     * The layout must contain views with ids af_ok and af_close, since both lookups are
     * dereferenced.
     */
    public InsuranceDialog(Context context, final int layoutResID, OnDoneListener onDoneListener) {
        super(context, layoutResID);

        setOnDoneListener(onDoneListener);

        findViewById(R.id.af_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnDoneListener != null) {
                    mOnDoneListener.done(layoutResID, populate());
                }

                dismiss();
            }
        });

        findViewById(R.id.af_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnDoneListener != null) {
                    mOnDoneListener.done(layoutResID, populate());
                }

                dismiss();
            }
        });
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        mOnDoneListener = onDoneListener;
    }

    protected abstract Object populate();

    /**
     * layoutResID tells the listener which dialog finished, and object is whatever that dialog's
     * populate returned, possibly null.
     */
    public interface OnDoneListener {
        void done(int layoutResID, Object object);
    }
}
