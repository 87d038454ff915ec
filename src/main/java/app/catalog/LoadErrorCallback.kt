/*
 * Handles a failed mod load by showing the catalog's error snackbar and hiding its progress bar.
 */
package app.catalog

import android.view.View
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import io.reactivex.functions.Consumer

public class LoadErrorCallback(private val fragment: CatalogFragment) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        CatalogFragment.showErrorSnackbar(fragment)
        fragment.progressBar.visibility = View.GONE
    }
}
