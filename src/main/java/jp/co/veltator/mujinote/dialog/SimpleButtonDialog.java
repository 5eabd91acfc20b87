/*
 * DialogFragment that shows a title, a message and a single OK button, with both strings passed
 * through its arguments bundle.
 */
package jp.co.veltator.mujinote.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * OKボタンのみのダイアログ
 *
 */
public class SimpleButtonDialog extends DialogFragment {
    /**
     * Storing title and message in the arguments instead of fields means they are still there when
     * the system recreates the fragment through its no-argument constructor.
     */
    public static DialogFragment newInstance(String title, String message) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        DialogFragment simpleButtonDialog = new SimpleButtonDialog();
        simpleButtonDialog.setArguments(args);

        return simpleButtonDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reads back the same keys newInstance wrote; an instance not made through newInstance has
        // no arguments.
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        // The OK button has a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .create();
    }
}
