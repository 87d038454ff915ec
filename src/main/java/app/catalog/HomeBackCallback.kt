/*
 * Replaces the catalog's back action with a jump to the device home screen.
 */
package app.catalog

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.privitia.lamiconds.screen.catalog.CatalogFragment

public class HomeBackCallback(private val fragment: CatalogFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Opening the home screen leaves this app running behind it, rather than popping the fragment
     * or finishing the activity.
     */
    override fun handleOnBackPressed() {
        val i = Intent(Intent.ACTION_MAIN)
        i.addCategory(Intent.CATEGORY_HOME)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        fragment.startActivity(i)
    }
}
