/*
 * Shows toasts and dialogs through one shared instance. It holds at most one progress dialog:
 * showing a new one dismisses the old one, and dismissing always clears the field. The
 * Fm_Dlg_Default dialogs are shown as fragments, so their context must be a FragmentActivity.
 */
package io.bluemoon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.Toast;

import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.dialog.Fm_Dlg_Listview;

public class DialogUtil {

    private static DialogUtil instance = new DialogUtil();
    private ProgressDialog progressDialog;

    public static DialogUtil getInstance() {
        return instance;
    }

    public void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastForAlarm(Context context, CommentDTO dto) {
        // The message text goes through removeGarbageBubbleWord before it is shown after the
        // user's name.
        showToast(context, dto.userName + " : " + ViewUtil.removeGarbageBubbleWord(context, dto.content));
    }

    public void showToastForSnsAlarm(Context context, MessageDTO dto) {
        showToast(context, dto.userName + " : " + ViewUtil.removeGarbageBubbleWord(context, dto.getFirstText()));
    }

    public void showProgressDialog(Context context, int msgRes) {
        dismissProgressDialog();
        // Indeterminate and not cancelable: back does not close it, so each show needs a matching
        // dismissProgressDialog.
        progressDialog = ProgressDialog.show(context, null, context.getString(msgRes), true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        // Cleared even when the dialog is not showing, so neither the dialog nor its context is
        // kept.
        progressDialog = null;
    }

    public void showSingleDialog(Context context, int titleRes, int msgRes, boolean cancelable, Fm_Dlg_Default.DlgSingleListener listener) {
        show(context, Fm_Dlg_Default.newInstance(titleRes, context.getString(msgRes), cancelable, false, null, listener));
    }

    public void showErrorDialog(Context context, int msgRes) {
        // titleRes 0 and a null listener.
        showSingleDialog(context, 0, msgRes, true, null);
    }

    public void showYesNoDialog(Context context, int titleRes, int msgRes, boolean cancelable, Fm_Dlg_Default.DlgYesNoListener listener) {
        // The resource text also passes through the String overload's HTML reading, so a < in it
        // is taken as markup.
        showYesNoDialog(context, titleRes, context.getString(msgRes), cancelable, listener);
    }

    /**
     * @param msg may hold simple HTML
     */
    public void showYesNoDialog(Context context, int titleRes, String msg, boolean cancelable, Fm_Dlg_Default.DlgYesNoListener listener) {
        show(context, Fm_Dlg_Default.newInstance(titleRes, Html.fromHtml(msg), cancelable, true, listener, null));
    }

    private void show(Context context, Fm_Dlg_Default dlg) {
        // The cast throws ClassCastException for any context that is not a FragmentActivity.
        dlg.show(((FragmentActivity) context).getSupportFragmentManager(), "Fm_Dlg_Default");
    }

    public Dialog showCustomDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public Fm_Dlg_Listview makeListView(ListAdapter adapter) {
        // titleRes 0, with the caller's adapter.
        return Fm_Dlg_Listview.newInstance(0, adapter);
    }

    /**
     * A list of strings whose item ids are their string ids.
     */
    public Fm_Dlg_Listview makeListView(int titleRes, int[] itemStrRes) {
        // No adapter is passed; the items come from setItems with the string resource ids.
        return Fm_Dlg_Listview.newInstance(titleRes, null).setItems(itemStrRes);
    }
}
