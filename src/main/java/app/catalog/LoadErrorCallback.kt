package app.catalog

import android.view.View
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import g.a.g.a

public class LoadErrorCallback(private val fragment: CatalogFragment) : a<Any?> {

    /**
     * Shows the same snackbar as a null success result.
     */
    override fun a(throwable: Any?) {
        throwable as Throwable?
        CatalogFragment.showErrorSnackbar(fragment)
        fragment.progressBar.visibility = View.GONE
    }
}
