/*
 * Lists the images the app has saved in a two-column grid and opens a full-screen view when one is
 * tapped. Up to Android Q it reads files straight from the app folder under Pictures, newest
 * modification first, and wraps each file in a FileProvider uri. On newer versions it queries
 * MediaStore for image rows whose DATA path starts with that folder, newest date added first.
 * Results are cached in an activity-scoped CreationsViewModel: a returning view shows the cached
 * list at once, and the MediaStore path rebuilds the adapter only when the count changes.
 * onDestroy clears that cache.
 */
package com.brilaro.aifaceswap.ui.myCreations

import B.FragmentMyCreationsBinding
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper
import hilt.GeneratedComponentProvider
import a7.CreationsAdapter
import a7.CreationsFragmentInjector
import a7.ImageFileFilter
import b7.CreationsViewModel
import e7.MediaItem
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import com.google.android.material.imageview.ShapeableImageView
import com.brilaro.aifaceswap.R
import java.io.File
import app.support.hide
import app.support.handleBackPress as onBackPressed
import app.support.setOnClick
import app.support.show
import dagger.hilt.android.flags.FragmentGetContextFix

class CreationsFragment : Fragment(), GeneratedComponentProvider {
    /**
     * Context wrapper that getContext returns; it is created on the first attach and checked
     * against the activity on later attaches.
     */
    private var componentManager: FragmentContextWrapper? = null
    private var disableGetContextFix = false

    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null
    private val lock = Any()

    /**
     * Makes the component check run once, even if both onAttach overloads fire.
     */
    private var injected = false

    private var binding: FragmentMyCreationsBinding? = null
    /**
     * Scoped to the activity, so the cached creations and selectedMedia outlive this fragment's
     * view and stay available to the full-screen screen.
     */
    private val viewModel: CreationsViewModel by activityViewModels()

    /**
     * Column order matters: the loop reads projection[0] as DATA and projection[2] as _ID by
     * index.
     */
    private val projection = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    )
    /**
     * Its single placeholder is filled from selectionArgs with the folder path prefix.
     */
    private val selection = "${MediaStore.Images.Media.DATA} LIKE ?"

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        ensureComponentManager()
        // Only the cast runs here: it throws ClassCastException if the component does not
        // implement CreationsFragmentInjector, and no fields are assigned.
        if (!injected) {
            injected = true
            generatedComponent() as CreationsFragmentInjector
        }
    }
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentManager
        // Throws IllegalStateException if an earlier attach wrapped a different activity.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        if (!injected) {
            injected = true
            generatedComponent() as CreationsFragmentInjector
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: after the manager exists the lock is skipped, and the inner
        // check stops two threads from each building one.
        if (generatedComponentManager == null) {
            synchronized(lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    private fun ensureComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * After detach this returns null unless the fix flag is disabled; otherwise it returns the
     * Hilt wrapper.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        ensureComponentManager()
        return componentManager
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_my_creations, container, false)
        // Every required child is looked up in order; the first missing id is reported below.
        var missingId = R.id.adContainer
        run bind@{
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            missingId = R.id.back_btn
            val backBtn = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId) ?: return@bind
            missingId = R.id.images_container
            val imagesContainer = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@bind
            missingId = R.id.top_view
            val topView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.tvEmptyContainer
            val tvEmptyContainer = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = FragmentMyCreationsBinding(
                root,
                adContainer,
                backBtn,
                imagesContainer,
                progressBar,
                topView,
                tvEmptyContainer
            )
            return root
        }
        // Reached only when a lookup returned null, because a full match returns root from inside
        // run.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The cache is cleared in onDestroy and not in onDestroyView, so it survives a trip to the
     * full-screen screen and back, when only the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.creations = null
    }


    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloneInContext = super.onGetLayoutInflater(savedInstanceState)
        return cloneInContext.cloneInContext(
            FragmentContextWrapper(
                cloneInContext,
                this
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigates up only while this fragment is the current destination, so a tap after
        // navigation has already moved on does nothing.
        binding?.backBtn?.setOnClick {
            findNavController().currentDestination?.let {
                if (it.id == R.id.myCreationsFragment) {
                    findNavController().navigateUp()
                }
            }

        }
        onBackPressed {
            findNavController().navigateUp()
        }
        // The spinner stays visible until one of the paths below hides it.
        binding?.progressBar?.visibility = View.VISIBLE
        val savedCreations = viewModel.creations
        // A list cached by an earlier view is shown at once; the loading below may then replace
        // it.
        if (!savedCreations.isNullOrEmpty()) {
            binding?.progressBar?.visibility = View.GONE
            binding?.tvEmptyContainer?.hide()
            val adapter = CreationsAdapter(savedCreations) { mediaItem ->
                viewModel.selectedMedia = mediaItem
                // Stores the tapped item in the view model and also passes its file path and uri
                // as arguments to the full-screen destination.
                findNavController().navigate(R.id.fullScreenImageFragment, bundleOf("image_path" to mediaItem.file.path, "image_uri" to mediaItem.uri.toString()))
            }
            binding?.imagesContainer?.adapter = adapter
        }
        // Up to and including Q the folder is read from disk; newer versions go through
        // MediaStore.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            binding?.imagesContainer?.let { imagesContainer ->
                if (activity == null) {
                    return
                }
                imagesContainer.layoutManager = GridLayoutManager(activity, 2)
            }
            // With a null context nothing is loaded and the spinner stays visible.
            val context = getContext()
            if (context != null) {
                // Hides the spinner, shows or hides the empty message by list size and installs a
                // new adapter; both outcomes of the folder check end here.
                val sendSavedCreationsToAdapter: (List<MediaItem>) -> Unit = { images ->
                    binding?.progressBar?.visibility = View.GONE
                    if (images.isEmpty()) binding?.tvEmptyContainer?.show() else binding?.tvEmptyContainer?.hide()
                    val adapter = CreationsAdapter(images) { mediaItem ->
                        viewModel.selectedMedia = mediaItem
                        findNavController().navigate(R.id.fullScreenImageFragment, bundleOf("image_path" to mediaItem.file.path, "image_uri" to mediaItem.uri.toString()))
                    }
                    binding?.imagesContainer?.adapter = adapter
                }
                // Below Android 10 (Scoped Storage not applied)
                val picturesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The same folder name is used by the MediaStore branch to build its path prefix.
                val appFolder = File(picturesDir, "AI GalbeRio")
                if (!appFolder.exists()) {
                    // If mkdirs fails, the check below fails too and the empty-list call handles
                    // it.
                    appFolder.mkdirs()
                }
                if (appFolder.exists() && appFolder.isDirectory) {
                    // listFiles returns null on an I/O error, which is treated as empty;
                    // ImageFileFilter decides which files count.
                    val mediaList = (appFolder.listFiles(ImageFileFilter())?.toList() ?: emptyList())
                        .sortedByDescending { it.lastModified() }
                    val uriList = ArrayList<MediaItem>()
                    for (file in mediaList) {
                        // The authority is the package name plus ".provider"; FileProvider throws
                        // IllegalArgumentException for a file outside that provider's configured
                        // paths.
                        val uri: Uri? = FileProvider.getUriForFile(
                            context, "${context.packageName}.provider", file
                        )
                        val mediaItem = uri?.let { MediaItem(it, file) }
                        mediaItem?.let { uriList.add(it) }
                    }
                    // This branch does not store the list in viewModel.creations.
                    sendSavedCreationsToAdapter(uriList)
                    return
                }
                // Reached when the folder still does not exist or is not a directory.
                sendSavedCreationsToAdapter(emptyList())
                return
            }
        } else {
            binding?.imagesContainer?.let { imagesContainer ->
                if (activity == null) {
                    return
                }
                imagesContainer.layoutManager = GridLayoutManager(activity, 2)
            }

            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appFolder = File(picturesDir, "AI GalbeRio")
            // A null context skips the query and leaves the spinner visible.
            val context = getContext()
            if (context != null) {
                // LIKE with a trailing % matches every DATA path that starts with the app folder
                // path, e.g. ".../Pictures/AI GalbeRio/img.jpg".
                val selectionArgs = arrayOf("${File(appFolder.path).absolutePath}%")
                // Rows are skipped when their DATA file no longer exists, is a directory, or when
                // a needed column is absent.
                val uriList = ArrayList<MediaItem>()
                var mediaItems: List<MediaItem> = emptyList()
                val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val contentResolver = context.contentResolver
                if (contentUri != null) {
                    // use closes the cursor; a null cursor leaves uriList empty, which is then
                    // shown as the empty state.
                    contentResolver.query(
                        contentUri,
                        projection,
                        selection,
                        selectionArgs,
                        "${MediaStore.Images.Media.DATE_ADDED} DESC"
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            // getColumnIndex returns -1 for an absent column, so such a row is
                            // skipped instead of throwing.
                            val columnIndex = cursor.getColumnIndex(projection[0])
                            if (columnIndex != -1) {
                                val file = File(cursor.getString(columnIndex))
                                Log.d("FileUtils", "getSavedMedia file name: ${file.name}")
                                if (file.exists() && !file.isDirectory) {
                                    val idColumnIndex = cursor.getColumnIndex(projection[2])
                                    if (idColumnIndex != -1) {
                                        val mediaId = cursor.getLong(idColumnIndex)
                                        // The content uri is built from the row's _ID: for
                                        // example, id 42 gives EXTERNAL_CONTENT_URI followed by
                                        // /42.
                                        val uri = ContentUris.withAppendedId(contentUri, mediaId)
                                        uriList.add(MediaItem(uri, file))
                                    }
                                }
                            }
                        }
                    }
                    mediaItems = uriList
                }

                // An empty result hides the grid and shows the empty message.
                if (mediaItems.isEmpty()) {
                    binding?.progressBar?.visibility = View.GONE
                    binding?.tvEmptyContainer?.show()
                    binding?.imagesContainer?.hide()
                } else {
                    binding?.tvEmptyContainer?.hide()
                    // The adapter is rebuilt only when there is no cached list or the counts
                    // differ, for example 5 cached and 6 found. With equal counts the adapter set
                    // from the cache above stays, and the spinner was already hidden there.
                    if (viewModel.creations.isNullOrEmpty()
                        || viewModel.creations?.size != mediaItems.size
                    ) {
                        binding?.progressBar?.visibility = View.GONE
                        viewModel.creations = null
                        viewModel.creations = mediaItems
                        val adapter = CreationsAdapter(mediaItems) { mediaItem ->
                            viewModel.selectedMedia = mediaItem
                            findNavController().navigate(R.id.fullScreenImageFragment, bundleOf("image_path" to mediaItem.file.path, "image_uri" to mediaItem.uri.toString()))
                        }
                        binding?.imagesContainer?.adapter = adapter
                    }
                }
            }
        }


    }
}
