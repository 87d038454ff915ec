/*
 * Builds the mod list once per created view: onViewCreated sets up the adapter with a click
 * listener that gets both fragment and adapter, registers a back callback, then runs LoadModsTask
 * with the mod_ids string on RxJava's io scheduler and hands its result or error, on the main
 * thread, to callbacks that receive this fragment.
 */
package com.privitia.lamiconds.screen.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.HomeBackCallback
import app.catalog.LoadErrorCallback
import app.catalog.LoadModsTask
import app.catalog.LoadSuccessCallback
import app.catalog.ModClickListener
import app.catalog.ModsAdapter
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mcpe.servers.list.R

/** The start screen: the mods of the catalog's post ids, loaded from the server. */
class CatalogFragment : Fragment() {

    /**
     * Null until onViewCreated runs; it is public, like progressBar, so the callbacks given this
     * fragment can reach it.
     */
    var adapter: ModsAdapter? = null
    /**
     * Reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.progressBar)
        val modsAdapter = ModsAdapter()
        modsAdapter.setListener(ModClickListener(this, modsAdapter))
        adapter = modsAdapter
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerViewMods)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = modsAdapter

        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed, so a
        // recreated view never leaves a second one registered.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, HomeBackCallback(this, true))

        // observeOn moves the result to the main thread, where the callbacks may touch views.
        Single.fromCallable(LoadModsTask(getString(R.string.mod_ids)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadSuccessCallback(this), LoadErrorCallback(this))
    }

    companion object {
        var activeCount = 0

        fun showErrorSnackbar(fragment: CatalogFragment) {
            Snackbar.make(fragment.requireView(), R.string.load_error, Snackbar.LENGTH_LONG).show()
        }
    }
}
