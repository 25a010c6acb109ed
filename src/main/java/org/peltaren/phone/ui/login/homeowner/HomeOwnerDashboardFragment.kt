/*
 * Inflates the dashboard and wires its three buttons: measure opens the info steps with an empty
 * first argument and two nulls, catalogs opens the catalog list, and back defers to the activity's
 * back handling. Both forward screens replace the activity's content view and join the back stack
 * under their class name, so back returns here.
 */
package org.peltaren.phone.ui.login.homeowner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.peltaren.phone.R
import org.peltaren.phone.ui.login.ViewCatalogsFragment

/**
 * The homeowner's start screen after the info steps: measure a roof (the slopes info steps, then
 * the measurement search) or view the catalogs.
 */
class HomeOwnerDashboardFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeOwnerDashboardFragment {
            return HomeOwnerDashboardFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homeowner_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the id is missing from the layout instead of returning null.
        view.requireViewById<View>(R.id.fhd_measure).setOnClickListener {
            show(HomeownerInfoFragment.newInstanceWithArgs("", null, null), "HomeownerInfoFragment")
        }
        view.requireViewById<View>(R.id.fhd_catalogs).setOnClickListener {
            show(ViewCatalogsFragment.newInstance(), "ViewCatalogsFragment")
        }
        view.requireViewById<View>(R.id.fhd_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun show(fragment: Fragment, tag: String) {
        // Skips the transaction when the fragment is no longer attached, since the parent fragment
        // manager is unavailable then.
        if (isAdded) {
            parentFragmentManager.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(tag)
                    .commit()
        }
    }
}
