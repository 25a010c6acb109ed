/*
 * Shows an editable address and reports the choice straight to a target fragment. newInstance puts
 * the address in the arguments and registers the caller as target with its request code.
 * onCreateDialog fills an EditText from those arguments, and each button calls deliver, which
 * invokes the target's onActivityResult itself.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.peltaren.phone.R;

/**
 * Asks the user to approve (or correct) the address of the measured property before the report
 * is made. The target fragment gets RESULT_OK with the address in "extra_address", or
 * RESULT_CANCELED.
 */
public class ApprovalDialog extends DialogFragment {
    public static final String EXTRA_ADDRESS = "extra_address";
    private static final String ARG_ADDRESS = "arg_address";
    private static final String ARG_REQUEST = "arg_request";

    @SuppressWarnings("deprecation")
    public static ApprovalDialog newInstance(Fragment target, int requestCode, String address) {
        ApprovalDialog dialog = new ApprovalDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        args.putInt(ARG_REQUEST, requestCode);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        // Bundle.getString with a default gives "" both when the key is missing and when
        // newInstance got a null address, so the field never shows null.
        input.setText(requireArguments().getString(ARG_ADDRESS, ""));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.approve_address_title)
                .setView(input)
                .setPositiveButton(R.string.approve_address_ok, (d, w) -> deliver(Activity.RESULT_OK, input.getText().toString().trim()))
                .setNegativeButton(R.string.approve_address_cancel, (d, w) -> deliver(Activity.RESULT_CANCELED, null))
                .create();
    }

    /**
     * Closing the dialog with back or a touch outside presses neither button, so deliver never
     * runs and the target gets no result. With no target the result is dropped. Otherwise the
     * Intent is never null, and on cancel it has no address extra.
     */
    @SuppressWarnings("deprecation")
    private void deliver(int resultCode, String address) {
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent data = new Intent();
            if (address != null) {
                data.putExtra(EXTRA_ADDRESS, address);
            }
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }
}
