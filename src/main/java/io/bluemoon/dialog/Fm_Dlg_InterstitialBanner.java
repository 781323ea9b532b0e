/*
 * Shows a NoticeInterstitialDTO as an alert dialog, with mainText as title, subText as message and
 * an OK button. newInstance keeps the DTO in a field that onCreateDialog reads.
 */
package io.bluemoon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dto.NoticeInterstitialDTO;

/**
 * The server's notice, shown over a top screen.
 */
public class Fm_Dlg_InterstitialBanner extends DialogFragment {

    NoticeInterstitialDTO dto;

    public static Fm_Dlg_InterstitialBanner newInstance(FandomGnbActivity activity, NoticeInterstitialDTO dto) {
        Fm_Dlg_InterstitialBanner dlg = new Fm_Dlg_InterstitialBanner();
        dlg.dto = dto;
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null OK listener still gives a working button, because AlertDialog dismisses itself on
        // any button click.
        return new AlertDialog.Builder(getActivity()).setTitle(dto.mainText).setMessage(dto.subText)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
