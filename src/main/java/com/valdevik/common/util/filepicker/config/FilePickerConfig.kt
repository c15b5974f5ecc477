/*
 * Fluent builder for one picker run. Each setter returns this so calls chain. forResult starts
 * FilePickerActivity, which reads these same settings back through FilePickerManager rather than
 * from the Intent.
 */
package com.valdevik.common.util.filepicker.config

import android.app.Activity
import android.content.Intent
import com.valdevik.common.util.filepicker.FilePickerActivity
import java.lang.ref.WeakReference

/**
 * Settings of one picker run, built by FilePickerManager.from(activity).
 */
class FilePickerConfig internal constructor(activity: Activity) {

    /**
     * FilePickerManager keeps this object after the calling activity may be gone. The weak
     * reference does not keep that activity alive, and forResult does nothing once it has been
     * collected.
     */
    private val activityRef = WeakReference(activity)

    internal var rootPath: String? = null
        private set

    /** In folder mode one folder is picked; otherwise any number of files. */
    internal var isSelectFolder = false
        private set

    internal var fileFilter: FileFilter? = null
        private set

    /**
     * Derived, not stored: folder mode is always single-select and file mode always multi-select.
     */
    val isMultiSelect: Boolean
        get() = !isSelectFolder

    /** The folder the picker opens on, when it is one; otherwise the external storage folder. */
    fun setCustomRootPath(path: String): FilePickerConfig {
        rootPath = path
        return this
    }

    fun selectFolder(): FilePickerConfig {
        isSelectFolder = true
        return this
    }

    fun addFileFilter(filter: FileFilter): FilePickerConfig {
        fileFilter = filter
        return this
    }

    /** Opens the picker; the activity's onActivityResult gets requestCode when it closes. */
    fun forResult(requestCode: Int) {
        val activity = activityRef.get() ?: return
        // The Intent carries no extras; everything the picker needs is in this object.
        activity.startActivityForResult(Intent(activity, FilePickerActivity::class.java), requestCode)
    }
}
