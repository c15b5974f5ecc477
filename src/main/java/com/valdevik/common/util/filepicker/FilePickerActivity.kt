/*
 * Drives the picker screen. onCreate reads the shared FilePickerConfig, wires a vertical file list
 * and a horizontal path bar, and opens rootDir. enterDir is the one place that changes currentDir,
 * and it rebuilds both lists from disk each time. Taps from both lists arrive at the same
 * callbacks, and toggle applies the config's selection rules. confirm writes the result back to
 * FilePickerManager for the caller to read after RESULT_OK.
 */
package com.valdevik.common.util.filepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.common.R
import com.valdevik.common.util.filepicker.adapter.FilePickerAdapter
import com.valdevik.common.util.filepicker.adapter.FilePickerTouchListener
import com.valdevik.common.util.filepicker.adapter.NavAdapter
import com.valdevik.common.util.filepicker.bean.FileItem
import com.valdevik.common.util.filepicker.bean.FileType
import com.valdevik.common.util.filepicker.bean.NavItem
import com.valdevik.common.util.filepicker.config.FilePickerConfig
import com.valdevik.common.util.filepicker.config.FilePickerManager
import java.io.File

/**
 * Lists the current directory (through the config's filter), with the path from the root in a
 * navigation bar. Tapping a folder enters it, tapping a path segment goes back to it; a row's
 * edges check it. Confirm hands the checked items (in folder mode: the checked folder, else the
 * current one) to FilePickerManager and closes with RESULT_OK.
 */
class FilePickerActivity : AppCompatActivity(), FilePickerTouchListener.OnItemClickListener {

    private lateinit var config: FilePickerConfig
    private lateinit var rootDir: File
    private lateinit var currentDir: File
    private lateinit var navView: RecyclerView
    private lateinit var listAdapter: FilePickerAdapter
    private lateinit var navAdapter: NavAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config lives in FilePickerManager; without it (e.g. a restarted process) there is
        // nothing to pick for.
        config = FilePickerManager.getConfig() ?: return finish()
        setContentView(R.layout.activity_file_picker)
        // A rootPath that is missing or not an existing directory falls back to external storage,
        // and the path bar stops at whichever root is chosen.
        rootDir = config.rootPath?.let { File(it) }?.takeIf { it.isDirectory }
            ?: Environment.getExternalStorageDirectory()

        val listView = findViewById<RecyclerView>(R.id.rv_list_file_picker)!!
        listAdapter = FilePickerAdapter(this, ArrayList())
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = listAdapter
        // Both lists share one listener class with this activity as callback; onItemClick tells
        // the lists apart by adapter type.
        listView.addOnItemTouchListener(FilePickerTouchListener(this, listView, this))

        navView = findViewById(R.id.rv_nav_file_picker)!!
        navAdapter = NavAdapter(this, emptyList())
        navView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        navView.adapter = navAdapter
        navView.addOnItemTouchListener(FilePickerTouchListener(this, navView, this))

        findViewById<View>(R.id.btn_confirm_file_picker)!!.setOnClickListener { confirm() }
        enterDir(rootDir)
    }

    private fun enterDir(dir: File) {
        currentDir = dir
        val items = ArrayList<FileItem>()
        // listFiles returns null for an unreadable folder, which leaves the list empty. Folders
        // sort first (false before true), then by lowercase name: folders A and c come before file
        // B.mp4, and A comes before c regardless of case.
        dir.listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))?.forEach {
            // New FileItems start unchecked, so entering any folder, even the same one again,
            // drops earlier checks.
            items.add(FileItem(it.name, it.absolutePath, it.isDirectory, if (it.isDirectory) null else FileType.of(it)))
        }
        // The filter sees the sorted list and may drop or reorder rows; with no filter, every
        // entry is shown.
        listAdapter.files = config.fileFilter?.filterSelected(items) ?: items
        listAdapter.notifyDataSetChanged()

        val navItems = ArrayList<NavItem>()
        var navDir: File? = dir
        // Walks upward and prepends, so the bar reads root first: for root /sdcard and dir
        // /sdcard/Movies/A it holds sdcard, Movies, A. A dir outside rootDir walks up to the
        // filesystem root, where parentFile is null.
        while (navDir != null) {
            navItems.add(0, NavItem(navDir.name, navDir.absolutePath))
            if (navDir == rootDir) break
            navDir = navDir.parentFile
        }
        navAdapter.items = navItems
        navAdapter.notifyDataSetChanged()
        // Scrolls to the last segment so the current folder stays in view on deep paths.
        navView.scrollToPosition(navItems.size - 1)
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int) {
        when (adapter) {
            is FilePickerAdapter -> {
                val item = adapter.getItem(position) ?: return
                // getItem returns null for a position with no item, and the tap is then ignored.
                if (item.isDir) enterDir(File(item.path)) else toggle(item)
            }
            is NavAdapter -> adapter.getItem(position)?.let { enterDir(File(it.path)) }
        }
    }

    override fun onItemLongClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int) {
        listAdapter.getItem(position)?.let { toggle(it) }
    }

    override fun onCheckClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, view: View, position: Int) {
        listAdapter.getItem(position)?.let { toggle(it) }
    }

    /** Only folders can be checked in folder mode, only files otherwise. */
    private fun toggle(item: FileItem) {
        if (item.isDir != config.isSelectFolder) return
        if (!config.isMultiSelect) {
            // Single-select unchecks every other row first; the tapped row then flips, so tapping
            // the checked row again unchecks it.
            listAdapter.files?.forEach { if (it !== item) it.isSelected = false }
        }
        item.isSelected = !item.isSelected
        listAdapter.notifyDataSetChanged()
    }

    private fun confirm() {
        val checked = listAdapter.files.orEmpty().filter { it.isSelected }.map { it.path }
        // With nothing checked, folder mode picks the folder being shown, while file mode returns
        // below and the picker stays open.
        val chosen = if (checked.isEmpty() && config.isSelectFolder) listOf(currentDir.absolutePath) else checked
        if (chosen.isEmpty()) return
        // Stored before closing, so the caller can read it with FilePickerManager.getPath() in
        // onActivityResult.
        FilePickerManager.saveData(chosen)
        // The result Intent is empty; the choice travels only through FilePickerManager.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
