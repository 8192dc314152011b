/*
 * createDialog packs every text, the dialog id, an item id and two coordinates into the fragment's
 * arguments, and onCreateDialog rebuilds the AlertDialog from those arguments alone, so a dialog
 * recreated by the framework shows and reports the same values. The button listeners and the
 * cancel and dismiss overrides call back into the hosting activity, which must be a MainActivity.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import eu.valriza.education.worldmilitarymap.MainActivity;

/**
 * Confirm dialog of MainActivity. OK reports onDialogButtonClick with the id, item id and
 * coordinates it was built with; Cancel, back or a touch outside report onDialogCancel; every
 * close reports onDialogDismiss. An empty neutral text shows no neutral button.
 */
public class DialogFactory extends DialogFragment {

    /**
     * Nothing is kept in fields; the arguments Bundle is what the framework restores with the
     * fragment.
     */
    public static DialogFactory createDialog(int dialogId, String title, String text, String okText, String cancelText,
                                             String neutralText, long itemId, double xCoord, double yCoord) {
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        args.putString("title", title);
        args.putString("text", text);
        args.putString("okText", okText);
        args.putString("cancelText", cancelText);
        args.putString("neutralText", neutralText);
        args.putLong("itemId", itemId);
        args.putDouble("xCoord", xCoord);
        args.putDouble("yCoord", yCoord);
        DialogFactory dialog = new DialogFactory();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final int dialogId = args.getInt("dialogId");
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity.
        final MainActivity activity = (MainActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(args.getString("title"))
                .setMessage(args.getString("text"))
                .setPositiveButton(args.getString("okText"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.onDialogButtonClick(dialogId, args.getLong("itemId"), args.getDouble("xCoord"), args.getDouble("yCoord"));
                    }
                })
                .setNegativeButton(args.getString("cancelText"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.onDialogCancel(dialogId);
                    }
                });
        // neutralText must not be null, since equals is called on it.
        if (!args.getString("neutralText").equals("")) {
            // With a null listener the neutral button only closes the dialog, so it reports
            // onDialogDismiss alone.
            builder.setNeutralButton(args.getString("neutralText"), null);
        }
        return builder.create();
    }

    /**
     * Reached by back or a touch outside, not by the negative button, whose own listener reports
     * the cancel, so each close reports onDialogCancel at most once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((MainActivity) getActivity()).onDialogCancel(getArguments().getInt("dialogId"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((MainActivity) getActivity()).onDialogDismiss(getArguments().getInt("dialogId"));
    }
}
