/*
 * Shows the mod held in AppState.selectedMod: its name, picture, HTML description with img tags
 * removed, and a slider of every src address found in that description. Tapping Download goes to
 * DetailsButtonClickListener. The download itself starts only when the "shouldDownload" value in
 * this destination's saved state becomes true. PRDownloader then saves AppState.selectedFile into
 * the app's external Downloads directory and reports to the progress and install listeners.
 * AppState.isPremium is set when a download starts, blocks a second one, and is cleared in
 * onDestroy, which also cancels downloads and the coroutine job that the companion helpers launch
 * on.
 */
package com.privitia.lamiconds.screen.details

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppState
import app.details.download.DetailsButtonClickListener
import app.details.download.DownloadProgressListener
import app.details.download.EmptyTaskListener
import app.details.download.InstallStateListener
import app.details.download.NoOpListener
import app.details.download.SliderAdapter
import app.details.download.checkingProcessCoroutine
import app.details.download.installingProcessCoroutine
import app.model.ModModel
import com.downloader.PRDownloader
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mcpe.servers.list.R
import java.io.File
import java.util.regex.Pattern

class DetailsFragment : Fragment() {

    //ui
    private lateinit var progressBarLoading: ProgressBar
    /**
     * showProgress and showDownloadButton toggle this view and progressBarLoading together, so
     * only one of them is visible at a time.
     */
    lateinit var textViewDownload: TextView

    //data
    private val job = Job()
    /**
     * Set in onViewCreated with !!, so opening this screen without a selected mod throws
     * NullPointerException.
     */
    private lateinit var mod: ModModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    /**
     * Cancels all PRDownloader downloads and every coroutine started on job, then clears isPremium
     * so the next details screen can start a download.
     */
    override fun onDestroy() {
        PRDownloader.cancelAll()
        AppState.isPremium = false
        job.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mod = AppState.selectedMod!!

        progressBarLoading = view.findViewById(R.id.progressBarLoading)
        view.findViewById<TextView>(R.id.textViewModNameBig).text = mod.name
        view.findViewById<TextView>(R.id.textViewModNameSmall).text = mod.name

        // If the URL is null or empty, the image view keeps whatever its layout defines.
        if (mod.imageUrl.isNullOrEmpty().not())
            Picasso.get()
                    .load(mod.imageUrl)
                    .placeholder(R.drawable.mod_picture_placeholder)
                    .into(view.findViewById<ImageView>(R.id.imageViewModPicture))

        //strip img tags, the images are shown in the slider instead
        val descriptionWithoutImages = mod.description.replace(Regex("<img(.+?)src=\"(.+?)\"(.*?)(onload=\"(.+?)\")?([^\"]*?)>"), "");
        val text: Spanned
        // FROM_HTML_MODE_COMPACT is passed on API 24 and above. Older devices use the one-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            text = Html.fromHtml(descriptionWithoutImages, HtmlCompat.FROM_HTML_MODE_COMPACT)
        else
            text = Html.fromHtml(descriptionWithoutImages)
        view.findViewById<TextView>(R.id.textViewDescription).text = text

        //initialize slider
        val imageUrlsDistinct = mutableSetOf<String>()
        // Runs on the original description, so src attributes of any tag count, not only img. The
        // set drops repeats and keeps first-seen order.
        val p = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]")
        val m = p.matcher(mod.description)
        while (m.find()) {
            // The first group is the address between the quotes, so `src = "a.png"` yields `a.png`.
            imageUrlsDistinct.add(m.group(1))
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerViewSlider)
        // Horizontal scrolling is disabled, so the user cannot swipe. Only the Next and Previous
        // buttons move the slider, through scrollToPosition.
        recyclerView.layoutManager = object : LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        val adapter = SliderAdapter()
        adapter.items.addAll(imageUrlsDistinct)
        recyclerView.adapter = adapter

        // Shared by both button lambdas as the index of the image currently shown.
        var counter: Int = 0
        recyclerView.scrollToPosition(counter)

        //set on click listeners
        view.findViewById<ImageView>(R.id.sliderNext).setOnClickListener {
            // Wraps around: with three images, Next from index 2 goes to 0, and Previous from 0
            // goes to 2.
            if (counter < adapter.itemCount - 1)
                counter = counter + 1
            else
                counter = 0
            recyclerView.scrollToPosition(counter)
        }

        view.findViewById<ImageView>(R.id.sliderPrevious).setOnClickListener {
            if (counter > 0)
                counter = counter - 1
            else
                counter =
                    adapter.itemCount - 1
            recyclerView.scrollToPosition(counter)
        }

        view.findViewById<ImageView>(R.id.imageViewArrowBack).setOnClickListener {
            findNavController().navigate(R.id.action_detailsFragment_to_catalogFragment)
        }

        textViewDownload = view.findViewById(R.id.textViewDownload)
        textViewDownload.setOnClickListener(DetailsButtonClickListener(this))

        //start the download once it is requested through the saved state
        val navController = findNavController()
        val backStackEntry = navController.currentBackStackEntry
        val savedStateHandle = backStackEntry?.savedStateHandle
        // Is null when there is no current back stack entry, and then no observer is registered.
        val shouldDownloadLd = savedStateHandle?.getLiveData<Boolean>("shouldDownload")

        // Starts only on true, when no download is already flagged and a file is selected.
        shouldDownloadLd?.observe(this.viewLifecycleOwner) { shouldDownload ->
            if (shouldDownload && AppState.isPremium.not() && AppState.selectedFile != null) {
                val file = AppState.selectedFile!!
                val url = file.url
                val downloadsDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                // Stops here if the title resolves outside the Downloads directory, for example
                // "../x".
                if (!isInsideDirectory(downloadsDir, File(downloadsDir, file.title)))
                    return@observe

                // Set before the download starts, so repeated true values cannot start a second
                // download.
                AppState.isPremium = true

                // Same location PRDownloader writes to, given as its directory and file name
                // below. It is stored so later steps can find the file.
                val path = "${downloadsDir.path}${File.separator}${file.title}"

                AppState.downloadPath = path
                progressBarLoading.progress = 0
                showProgress()
                // Progress goes to DownloadProgressListener. Completion or error goes to
                // InstallStateListener, and both receive this fragment.
                PRDownloader.download(url, downloadsDir.path, file.title)
                        .build()
                        .setOnStartOrResumeListener(NoOpListener)
                        .setOnPauseListener(EmptyTaskListener)
                        .setOnProgressListener(DownloadProgressListener(fragment = this@DetailsFragment))
                        .start(InstallStateListener(fragment = this@DetailsFragment))
                AppState.isReady = false
            }
        }
    }

    fun showProgress() {
        progressBarLoading.visibility = View.VISIBLE
        textViewDownload.visibility = View.INVISIBLE
    }

    /**
     * The separator is appended so that a sibling such as "Downloads2" does not count as inside
     * "Downloads". Canonical paths resolve ".." and links before comparing.
     */
    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath + File.separator
        return target.canonicalPath.startsWith(basePath)
    }

    //singleton props
    companion object {

        /**
         * Total duration of a fake progress run in milliseconds, and the range for its number of
         * steps.
         */
        private val progressDelayRange = 800L..6000L
        private val progressStepRange = 20..50

        /**
         * Lets the download listeners reach the private progress bar.
         */
        fun getProgressBarLoading(fragment: DetailsFragment): ProgressBar {
            return fragment.progressBarLoading
        }

        /**
         * Example: a total of 3000 ms with 30 steps gives 100 ms per step and 100 / 30 = 3 per
         * step. Integer division keeps the step between 2 and 5.
         */
        fun launchProgressTicker(fragment: DetailsFragment) {
            val totalDelay = progressDelayRange.random()
            val steps = progressStepRange.random()
            val delay = totalDelay / steps
            val value = 100 / steps
            // The launch context replaces Dispatchers.Main with Dispatchers.Default. The
            // fragment's job stays the parent, so onDestroy cancels this coroutine.
            CoroutineScope(Dispatchers.Main + fragment.job).launch(context = Dispatchers.Default) {
                fragment.checkingProcessCoroutine(delay, value)
            }
        }

        /**
         * Uses the same timing as launchProgressTicker but runs installingProcessCoroutine.
         */
        fun launchProgressPulser(fragment: DetailsFragment) {
            val totalDelay = progressDelayRange.random()
            val steps = progressStepRange.random()
            val delay = totalDelay / steps
            val value = 100 / steps
            CoroutineScope(Dispatchers.Main + fragment.job).launch(context = Dispatchers.Default) {
                fragment.installingProcessCoroutine(delay, value)
            }
        }

        /**
         * Reverses showProgress.
         */
        fun showDownloadButton(fragment: DetailsFragment) {
            fragment.progressBarLoading.visibility = View.INVISIBLE
            fragment.textViewDownload.visibility = View.VISIBLE
        }

        /**
         * Progress is out of 100, the total that the step values above divide.
         */
        fun setLoadingProgress(fragment: DetailsFragment, progress: Int) {
            fragment.progressBarLoading.progress = progress
        }
    }
}
