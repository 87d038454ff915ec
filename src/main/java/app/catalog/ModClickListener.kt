package app.catalog

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppState
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import mcpe.servers.list.R

public class ModClickListener(private val fragment: CatalogFragment, private val adapter: ModsAdapter) : OnItemClickListener {
    override fun onItemClick(position: Int) {
            // A row that is being removed or rebound has no position; the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return
            // activeCount is shared across listeners; only every second click makes the attachment
            // check.
            if (++CatalogFragment.activeCount % 2 == 0) {
                // fails when the fragment is not attached to an activity
                fragment.requireActivity()
            }
            // The lookup reads the live adapter list, so a position outside it throws.
            val mod = adapter.getMods()[position]
            AppState.selectedMod = mod
            fragment.findNavController().navigate(R.id.action_catalogFragment_to_detailsFragment)
    }
}
