/*
 * Hosts the order form as four pager pages, each inflated from STEP_LAYOUTS and bound to one
 * fragment-scoped view model. The view model's step field drives the pager through a property
 * callback, and both back buttons lower that field or leave the screen from step 0. Errors arrive
 * as LiveData events and are shown as toasts; when an order reference arrives, the screen stores
 * the measurement for the customer it was opened for, if any, then pops itself. Each factory puts
 * either a prefilled address or a customer id in the arguments.
 */
package org.peltaren.phone.ui.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.phone.R;
import org.peltaren.phone.databinding.MeasureOrderFormBinding;
import org.peltaren.phone.databinding.MeasureOrderPropertyBinding;
import org.peltaren.phone.databinding.MeasurementOrderBinding;
import org.peltaren.phone.databinding.RowMeasureOrderPaymentBinding;
import org.peltaren.phone.databinding.RowMeasureOrderAddressBinding;
import org.peltaren.phone.databinding.RowMeasureOrderRecipientBinding;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

/**
 * Orders a roof measurement from the company: the form's steps (property address, property,
 * recipient, payment) in a pager driven by the view model; the order is sent by the view model and
 * the screen closes once the server has taken it.
 */
public class MeasurementOrderFragment extends Fragment {
    /**
     * Argument keys: the address prefills the form, and the customer id ties the sent order to
     * that customer.
     */
    public static final String ARG_ADDRESS = "key_order_address";
    public static final String ARG_CUSTOMER_ID = "key_order_customer_id";

    /** The layouts of the steps, in order. */
    static final int[] STEP_LAYOUTS = {
            R.layout.row_measure_order_address,
            R.layout.row_measure_order_property,
            R.layout.row_measure_order_recipient,
            R.layout.row_measure_order_payment,
    };

    private MeasurementOrderBinding binding;
    private MeasureOrderViewModel viewModel;
    private Observable.OnPropertyChangedCallback stepCallback;

    public static MeasurementOrderFragment newInstance(String address) {
        MeasurementOrderFragment fragment = new MeasurementOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    public static MeasurementOrderFragment newInstance(int customerId) {
        MeasurementOrderFragment fragment = new MeasurementOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    public MeasureOrderViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_measurement_order, container, false);
        // Scoped to this fragment, so the form state survives rotation but not leaving the screen.
        viewModel = new ViewModelProvider(this).get(MeasureOrderViewModel.class);
        Bundle args = getArguments();
        // The address is copied only on first creation; after a restore the view model already
        // holds what the user typed, and copying again would overwrite it.
        if (savedInstanceState == null && args != null && args.getString(ARG_ADDRESS) != null) {
            viewModel.getAddressField().set(args.getString(ARG_ADDRESS));
        }
        binding.setViewModel(viewModel);
        // Lets LiveData-backed expressions in the layout update while the view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.pager.setAdapter(new StepsAdapter(inflater));
        // Submit is handed to the view model; any page change comes back through the step field
        // and the callback below.
        binding.submitButton.setOnClickListener(v -> viewModel.onNextClick());
        binding.backButton.setOnClickListener(v -> goBack());
        // The top-left button shows close / previous (the binding's nextButton): it goes back, in
        // place of the listener the first bind gives it.
        binding.executePendingBindings();
        binding.nextButton.setOnClickListener(v -> goBack());

        stepCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The pager follows the step field without animation; binding is checked so the
                // callback does nothing once the view is torn down.
                Integer step = viewModel.getStep().get();
                if (step != null && binding != null) {
                    binding.pager.setCurrentItem(step, false);
                }
            }
        };
        // Registered per view and removed in onDestroyView, because the view model outlives the
        // view and would otherwise keep calling into a dead binding.
        viewModel.getStep().addOnPropertyChangedCallback(stepCallback);
        // Observed with the view's lifecycle owner, so a recreated view does not stack observers.
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), this::showError);
        viewModel.getOrderReference().observe(getViewLifecycleOwner(), reference -> {
            if (reference != null) {
                // Opened for a customer (saved measurements): the order is kept with that customer.
                if (args != null && args.getInt(ARG_CUSTOMER_ID, -1) > 0) {
                    new MeasurementProvider(requireContext()).addMeasurementFromCreds(
                            args.getInt(ARG_CUSTOMER_ID), viewModel.getAddress().get(), reference);
                }
                // The toast and the pop follow every non-null reference, whether or not it was
                // stored for a customer.
                Toast.makeText(requireContext(), R.string.measure_order_sent, Toast.LENGTH_LONG).show();
                getParentFragmentManager().popBackStack();
            }
        });
        return binding.getRoot();
    }

    private void showError(Integer error) {
        if (error == null || getContext() == null) {
            return;
        }
        // A required-field error names the missing field taken from the view model's errorField;
        // every other code shows the generic failure.
        if (error == MeasureOrderViewModel.ERROR_REQUIRED_FIELD) {
            Toast.makeText(getContext(), getString(R.string.measure_order_missing_field,
                    viewModel.getErrorField().get()), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), R.string.measure_order_failed, Toast.LENGTH_LONG).show();
        }
    }

    /** Back: to the previous step, or out of the form from the first. */
    private void goBack() {
        // Example: on step 2, back sets step 1 and the callback shows page 1; on step 0 or with no
        // step set, the form is popped.
        Integer step = viewModel.getStep().get();
        if (step != null && step > 0) {
            viewModel.getStep().set(step - 1);
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        if (viewModel != null && stepCallback != null) {
            // Removes the same callback instance that was registered, before binding is nulled, so
            // it cannot run against the old view.
            viewModel.getStep().removeOnPropertyChangedCallback(stepCallback);
        }
        binding = null;
        super.onDestroyView();
    }

    /**
     * Chooses the binding class by runtime type because each page layout generates its own binding
     * type with its own setter; a type not listed still gets the lifecycle owner.
     */
    private void bindStep(ViewDataBinding step) {
        if (step instanceof RowMeasureOrderAddressBinding) {
            ((RowMeasureOrderAddressBinding) step).setViewModel(viewModel);
        } else if (step instanceof RowMeasureOrderRecipientBinding) {
            ((RowMeasureOrderRecipientBinding) step).setViewModel(viewModel);
            // The fifth field (paired with rmorTitleMail) is the one the binding leaves unbound: the e-mail.
            TextViewBindingAdapter.setTextWatcher(((RowMeasureOrderRecipientBinding) step).zipField, null, null,
                    s -> viewModel.getEmail().setValue(s.toString()), null);
        } else if (step instanceof MeasureOrderFormBinding) {
            ((MeasureOrderFormBinding) step).setViewModel(viewModel);
        } else if (step instanceof RowMeasureOrderPaymentBinding) {
            ((RowMeasureOrderPaymentBinding) step).setViewModel(viewModel);
        } else if (step instanceof MeasureOrderPropertyBinding) {
            ((MeasureOrderPropertyBinding) step).setViewModel(viewModel);
        }
        // Needed so LiveData in each page layout updates, tied to the fragment's view rather than
        // the single page.
        step.setLifecycleOwner(getViewLifecycleOwner());
    }

    /** One page per step, each bound to the same view model. */
    private class StepsAdapter extends PagerAdapter {
        private final LayoutInflater inflater;
        private final List<ViewDataBinding> pages = new ArrayList<>();

        StepsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // Fixed page count, so pager positions map directly to step numbers 0 to 3.
            return STEP_LAYOUTS.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching; PagerAdapter expects the adapter to add the page view to
            // the container itself.
            ViewDataBinding page = DataBindingUtil.inflate(inflater, STEP_LAYOUTS[position], container, false);
            bindStep(page);
            pages.add(page);
            container.addView(page.getRoot());
            // The root view serves as the page key and is matched back by identity in
            // isViewFromObject.
            return page.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the page is inflated again if the pager comes back to that
            // position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
