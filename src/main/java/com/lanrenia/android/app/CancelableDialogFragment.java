/*
 * setDialog must be called before the fragment is shown, because onCreateDialog returns the stored
 * dialog directly and builds nothing itself; the cancel listener is optional.
 */
package com.lanrenia.android.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment that shows a given dialog and forwards cancel events to a listener.
 */
public class CancelableDialogFragment extends DialogFragment {

    private Dialog dialog;

    private DialogInterface.OnCancelListener cancelListener;

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the same Dialog object that was passed to setDialog.
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after DialogFragment's own cancel handling; with no listener set, only the
        // superclass reacts.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public final void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
