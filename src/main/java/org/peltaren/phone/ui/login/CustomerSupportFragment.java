/*
 * A screen of three buttons. Back uses the activity's own back handling, support goes through
 * ApiService2.openSupport, and call opens the dialer with the support number from resources.
 */
package org.peltaren.phone.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.util.IntentLauncher;

/**
 * Customer support for the onboarding screens: write to support (the support page) or call.
 */
public class CustomerSupportFragment extends Fragment {

    public static CustomerSupportFragment newInstance() {
        return new CustomerSupportFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_support, container, false);
        // Uses the activity's back handling rather than popping a back stack here.
        view.findViewById(R.id.fcs_back).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.fcs_email).setOnClickListener(v -> ApiService2.openSupport(requireActivity()));
        // ACTION_DIAL only fills in the number in the dialer, so no call-phone permission is
        // needed; the "tel:" scheme carries the number.
        view.findViewById(R.id.fcs_call).setOnClickListener(v -> IntentLauncher.startActivity(requireActivity(),
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone)))));
        return view;
    }
}
