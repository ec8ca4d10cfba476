package com.galmetra.biz.web.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.UriUtils

/** What the gallery offers: everything, pictures, videos or audio. */
const val CHOOSE_MODE_ALL = 0
const val CHOOSE_MODE_IMAGE = 1
const val CHOOSE_MODE_VIDEO = 2
const val CHOOSE_MODE_AUDIO = 3

/** The gallery mode for a file input's accept types: one kind when they all name it, else all. */
fun openGalleryChooseMode(acceptTypes: Array<String>?): Int {
    val kinds = acceptTypes.orEmpty().filter { it.isNotBlank() }.map { it.substringBefore('/') }.toSet()
    return when (kinds.singleOrNull()) {
        "image" -> CHOOSE_MODE_IMAGE
        "video" -> CHOOSE_MODE_VIDEO
        "audio" -> CHOOSE_MODE_AUDIO
        else -> CHOOSE_MODE_ALL
    }
}

/**
 * Picks files of chooseMode with the system's picker (the gallery is a device): onResult gets the
 * chosen files as local paths, onCancel runs when nothing was chosen.
 */
fun ComponentActivity.pictureSelector(chooseMode: Int, isMultiple: Boolean,
                                      onResult: (List<String>) -> Unit, onCancel: () -> Unit) {
    val type = when (chooseMode) {
        CHOOSE_MODE_IMAGE -> "image/*"
        CHOOSE_MODE_VIDEO -> "video/*"
        CHOOSE_MODE_AUDIO -> "audio/*"
        else -> "*/*"
    }
    val intent = Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)
    lateinit var launcher: ActivityResultLauncher<Intent>
    launcher = activityResultRegistry.register("pictureSelector", ActivityResultContracts.StartActivityForResult()) { result ->
        launcher.unregister()
        val data = result.data
        val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull<Uri>(data?.data)
        val paths = uris.mapNotNull { UriUtils.uri2File(it)?.absolutePath }
        if (result.resultCode == Activity.RESULT_OK && paths.isNotEmpty()) onResult(paths) else onCancel()
    }
    launcher.launch(intent)
}
