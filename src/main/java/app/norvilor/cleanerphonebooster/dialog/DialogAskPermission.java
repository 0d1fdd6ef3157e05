/*
 * Builds an alert dialog that names the access a feature needs. newInstance puts the settings
 * action in the arguments and the listener in a field. onCreateDialog turns the action into a name
 * through accessName and uses it as the title and in the message. Allow calls the listener's
 * onConfirm, and Cancel has no handler, so it only closes the dialog.
 */
package app.norvilor.cleanerphonebooster.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvilor.cleanerphonebooster.R;

/**
 * Says which access a feature needs; Allow hands on to the listener, Cancel only closes.
 */
public class DialogAskPermission extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public static DialogAskPermission newInstance(String action, OnConfirmListener listener) {
        DialogAskPermission dialog = new DialogAskPermission();
        Bundle args = new Bundle();
        args.putString("action", action);
        dialog.setArguments(args);
        // The listener lives only in this field; the arguments carry just the action.
        dialog.listener = listener;
        return dialog;
    }

    /**
     * The name of the switch that a settings action, or the storage permission, turns on.
     */
    public static int accessName(String action) {
        // A switch on a String compares with equals, so a null action throws here instead of
        // reaching default.
        switch (action) {
            case Settings.ACTION_USAGE_ACCESS_SETTINGS:
                return R.string.access_usage;
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                return R.string.access_overlay;
            case Settings.ACTION_MANAGE_WRITE_SETTINGS:
                return R.string.access_write_settings;
            case Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS:
                return R.string.access_notification;
            case Settings.ACTION_ACCESSIBILITY_SETTINGS:
                return R.string.access_accessibility;
            // The storage permission and every unknown action share the storage name.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            default:
                return R.string.access_storage;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The action is read back from the arguments that newInstance stored.
        String access = getString(accessName(requireArguments().getString("action")));
        return new AlertDialog.Builder(requireContext())
                .setTitle(access)
                .setMessage(getString(R.string.ask_permission_message, access))
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
