/*
 * Builds an alert dialog with an optional title, a message, an OK button and, when isYesNo is set,
 * a Cancel button. newInstance stores the settings and listeners in fields, and onCreateDialog
 * reads them from the same fragment object to build the dialog.
 */
package io.bluemoon.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with one button (DlgSingleListener) or two (DlgYesNoListener).
 */
public class Fm_Dlg_Default extends DialogFragment {

    public interface DlgYesNoListener {
        void OnClick_Yes(Fm_Dlg_Default dlg);

        void OnClick_No(Fm_Dlg_Default dlg);
    }

    public interface DlgSingleListener {
        void OnClick_Yes(Fm_Dlg_Default dlg);
    }

    int titleRes;
    CharSequence message;
    DlgYesNoListener yesNoListener;
    DlgSingleListener singleListener;
    boolean isYesNo;

    public static Fm_Dlg_Default newInstance(int titleRes, CharSequence message, boolean cancelable, boolean isYesNo,
                                             DlgYesNoListener yesNoListener, DlgSingleListener singleListener) {
        Fm_Dlg_Default dlg = new Fm_Dlg_Default();
        dlg.titleRes = titleRes;
        dlg.message = message;
        dlg.isYesNo = isYesNo;
        dlg.yesNoListener = yesNoListener;
        dlg.singleListener = singleListener;
        dlg.setCancelable(cancelable);
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message);
        // A titleRes of 0 means no title; setTitle gets only a nonzero resource id.
        if (titleRes != 0)
            builder.setTitle(titleRes);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both listeners are checked, so OK notifies the yes-no listener, the single
                // listener, or both when both were given; with neither, the button just closes the
                // dialog.
                if (yesNoListener != null)
                    yesNoListener.OnClick_Yes(Fm_Dlg_Default.this);
                if (singleListener != null)
                    singleListener.OnClick_Yes(Fm_Dlg_Default.this);
            }
        });
        // Without isYesNo there is no Cancel button, so OnClick_No is never called even when a
        // yes-no listener was passed.
        if (isYesNo) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (yesNoListener != null)
                        yesNoListener.OnClick_No(Fm_Dlg_Default.this);
                }
            });
        }
        return builder.create();
    }
}
