/*
 * Shows the selected mod's file titles; a tap stores that file in AppState and sets shouldDownload
 * on the screen below, and the dialog then closes itself, as setItems dialogs do.
 */
package com.privitia.lamiconds.screen.details

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.cache.AppState

/** Lists the selected mod's files; picking one asks DetailsFragment to download it. */
class FilesDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // AppState.selectedMod must be set before this dialog opens; the !! throws otherwise.
        val files = AppState.selectedMod!!.files
        return AlertDialog.Builder(requireContext())
                .setItems(files.map { it.title }.toTypedArray()) { _, which ->
                    AppState.selectedFile = files[which]
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("shouldDownload", true)
                }
                .create()
    }
}
