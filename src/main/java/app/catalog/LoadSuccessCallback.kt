/*
 * Puts freshly loaded mods into the catalog list, or reports a missing result as an error.
 */
package app.catalog

import android.view.View
import app.model.ModModel
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import io.reactivex.functions.Consumer

public class LoadSuccessCallback(private val fragment: CatalogFragment) : Consumer<List<ModModel>?> {
    override fun accept(mods: List<ModModel>?) {
        if (mods != null) {
            // Appends to the adapter's list rather than replacing it, then redraws every row.
            fragment.adapter!!.getMods().addAll(mods)
            fragment.adapter!!.notifyDataSetChanged()
        } else {
            CatalogFragment.showErrorSnackbar(fragment)
        }
        // Runs in both branches, so the spinner always goes away.
        fragment.progressBar.visibility = View.GONE
    }
}
