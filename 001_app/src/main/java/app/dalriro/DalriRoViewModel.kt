package app.dalriro

import android.app.Application
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.galberio.GalbeRioRepository
import app.galberio.DalriRoFlowHelper
import app.galberio.DalriRoRepository
import app.support.logDebug
import app.ads3.AdHelper
import app.drasatro.photo.SelectedImage
import app.gallery.PickedGalleryPhoto
import com.brilaro.aifaceswap.ui.home.model.Template
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import states.IdleState
import swapstate.ProcessingError
import swapstate.ProcessingResult
import swapstate.ProcessingStarted
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import events.ErrorEvent
import events.Resource
import events.LoadingEvent
import events.ResultEvent
import logging.LogHolder
import logging.AdsHelper
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostActivity
import swapstate.GenderChangeAction
import swapstate.ProcessingIdle
import swapstate.UploadError
import swapstate.UploadLoading
import swapstate.UploadResult

/**
 * Work is launched in viewModelScope, so collections and uploads are cancelled when the ViewModel
 * is cleared.
 */
@HiltViewModel
class DalriRoViewModel @Inject constructor(
    internal val repository: GalbeRioRepository,
    internal val dalriRoRepository: DalriRoRepository,
    private val application: Application,
) : ViewModel() {

    /**
     * Builds a new text/plain body holding "true" on each call, so each multipart field gets its
     * own instance.
     */
    fun trueTextBody(): RequestBody {
        return true.toString().toRequestBody("text/plain".toMediaType())
    }

    internal var firstImageFlow: Job? = null
    internal var secondImageFlow: Job? = null
    internal var resultFlow: Job? = null

    /**
     * Starts at ProcessingIdle, and resetState puts it back there.
     */
    internal val resultState = MutableStateFlow<Any?>(ProcessingIdle)
    internal val resultStateReadOnly = resultState.asStateFlow()

    /**
     * Starts at GenderChangeAction, and uploadImage publishes a success result only while the
     * state differs from this value.
     */
    internal val statusState = MutableStateFlow<Any?>(GenderChangeAction)
    internal val statusStateReadOnly = statusState.asStateFlow()

    internal val bitmapState = MutableStateFlow<Any?>(LoadingEvent())
    internal val bitmapStateRef = bitmapState

    internal val errorLiveData = MutableLiveData<Template?>()
    internal val successLiveData = MutableLiveData<Any?>()
    internal val bitmapLiveData = MutableLiveData<Any?>()
    internal val progressLiveData = MutableLiveData<SelectedImage?>()

    internal val stateLiveData = MutableLiveData<Resource>()
    internal val stateLiveDataRef = stateLiveData
    internal val firstImageUri = MutableStateFlow<Uri?>(null)
    internal val secondImageUri = MutableStateFlow<Uri?>(null)
    /**
     * Reset to 0 whenever swapImages fails with an exception.
     */
    internal val imageCounter = MutableStateFlow(0)
    internal val eventLiveData = MutableLiveData<Resource>()
    internal val eventLiveDataRef = eventLiveData

    /**
     * The template list requests: loading, the categories, or an error. Declared before init, whose
     * collection may set it at once.
     */
    internal val templateStateFlow = MutableStateFlow<Any?>(null)

    /**
     * This collection lives as long as the ViewModel, and each emission is handled on the main
     * dispatcher.
     */
    init {
        viewModelScope.launch {
            DalriRoFlowHelper(repository).flowOn(Dispatchers.IO)
                .collect { result ->
                    templateStateFlow.value = result

                }
        }
        LogHolder.logger.logDebugArgs(
            "val_show_template_url = ${AdHelper.templateServerUrl}"
        )
    }
    fun resetState() {
        resultState.value = ProcessingIdle
    }
    fun onFirstImageSelected(uri: Uri?) {
        logDebug(this, "First image selected: $uri")
        firstImageUri.value = uri
    }
    fun postBitmap(bitmap: Bitmap) {
        bitmapLiveData.setValue(bitmap)
    }
    fun onSecondImageSelected(uri: Uri?) {
        logDebug(this, "Second image selected: $uri")
        secondImageUri.value = uri
    }

    /**
     * Both URIs must be set. They are copied to source.jpg and target.jpg, empty copies are
     * rejected, and only then are the composed results collected.
     */
    fun swapImages(
        request: HostActivity,
    ) {
        LogHolder.logger.logDebugArgs()
        viewModelScope.launch {
            // Both URIs are read once here, so selections made while this run is in progress do
            // not affect it.
            val first = firstImageUri.value
            val second = secondImageUri.value

            LogHolder.logger.logDebugArgs()
            // Checked before any file work, so a missing selection posts an error and does no IO.
            if (first == null || second == null) {
                AdsHelper.endTrace()
                eventLiveData.setValue(ErrorEvent("Please select both images."))
                return@launch
            }
            try {
                AdsHelper.beginTrace()
                // Copy the selected images into local files off the main thread

                val fileA = withContext(Dispatchers.IO) {
                    copyUriToFile(
                        request,
                        "source.jpg",
                        first
                    )
                }
                LogHolder.logger.logDebugArgs()
                AdsHelper.beginTrace()

                val fileB = withContext(Dispatchers.IO) {
                    copyUriToFile(
                        request,
                        "target.jpg",
                        second
                    )
                }
                LogHolder.logger.logDebugArgs()

                // A zero-length copy stops the run before any network call is made.
                if (fileA.length() == 0L || fileB.length() == 0L) {
                    AdsHelper.endTrace()
                    eventLiveData.setValue(ErrorEvent("Selected image is empty."))
                    return@launch
                }

                AdsHelper.beginTrace()
                repository.composeFacesAndPoses(
                    fileA, fileB
                ).onCompletion { }.flowOn(Dispatchers.IO).collect { result ->
                        GalbeRioClickHandler(this@DalriRoViewModel, result)

                    }
            } catch (e: Exception) {
                // Any exception from copying or composing posts the message and resets
                // imageCounter.
                LogHolder.logger.logError()
                eventLiveData.setValue(ErrorEvent("Image conversion failed: ${e.message}"))
                imageCounter.value = 0
            }
        }
    }

    suspend fun uploadImage(activity: ContextWrapper, text: String?, imageData: ByteArray?) {
        // A null imageData returns at once, without setting UploadLoading.
        imageData ?: return
        // Set before the upload, so the GenderChangeAction check below skips the result only if
        // the state changed to it during the request.
        statusState.value = UploadLoading
        val imagePart = ImagePartCreator(
            activity, partName = "image", data = imageData
        ) ?: run {
            statusState.value = UploadError("Failed to prepare image")
            return
        }
        // When imageData is present, text must be non-null, because !! throws NullPointerException
        // otherwise.
        val textBody = text!!.toRequestBody("text/plain".toMediaType())
        val result = dalriRoRepository.process(
            imagePart, textBody
        )

        when (result) {
            is ResultEvent -> {
                val bitmap = result.value as Bitmap?
                if (bitmap == null) {
                    statusState.value = UploadError("Bitmap is null")
                    return
                }
                if (statusState.value != GenderChangeAction) {
                    statusState.value = UploadResult(bitmap)
                }
            }

            is ErrorEvent -> {
                Log.d(
                    "APi_Error", "${result.message}"
                )
                val message = result.message ?: "Unknown error"
                statusState.value = UploadError(message)
            }

            else -> {}
        }
    }

    /** The template picked on the home or template screens, read by the sub-template screen and the photo sheet. */
    internal val selectedTemplate = errorLiveData

    /** The gender screen's picked face, the same value as [progressLiveData]. */
    internal val selectedImage = progressLiveData

    /** The face-swap source and target, the same values as the first and second image. */
    internal val sourceUri = firstImageUri
    internal val targetUri = secondImageUri

    /** The request steps of the face swap and the age change, the same LiveData as [eventLiveData]. */
    internal val resourceState = eventLiveData

    /** The running age change. */
    internal var processingJob: Job? = null

    /** The running image swap onto a template. */
    internal var activeJob: Job? = null

    /** The image-swap state, the same flow as [resultStateReadOnly]. */
    internal val resultStateFlow = resultStateReadOnly

    internal val movableStates = templateStateFlow

    /** Faces picked in the photo sheet. */
    internal val pickedPhotos = MutableLiveData<List<PickedGalleryPhoto?>?>()

    /** The result the preview shows, the same LiveData as [bitmapLiveData]. */
    internal val resultBitmap = bitmapLiveData
    internal val swapResultState = MutableLiveData<Any?>(IdleState())
    internal val downloadState = MutableLiveData<Any?>(IdleState())

    /** Keeps the face-swap result for the preview. */
    fun setSwappedBitmap(bitmap: Bitmap) {
        bitmapLiveData.value = bitmap
    }

    /** The sub-template screen's view of [resultState]. */
    internal val uiState: StateFlow<SwapUiState> = resultState.map { state ->
        when (state) {
            is ProcessingResult -> SwapUiState(isSwapComplete = true, restoredSwapImages = listOf(state.bitmap), selectedCategory = errorLiveData.value)
            is ProcessingError -> SwapUiState(error = state.message)
            else -> SwapUiState()
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SwapUiState())

    /** True while a gender change for the gender screen runs. */
    internal val isLoading = MutableStateFlow(false)

    /**
     * Read by the gender screen. Gender changes report through [statusState] instead, so this
     * stays null.
     */
    internal val swappedImage = MutableStateFlow<String?>(null)

    /**
     * Changes the picked face ([selectedImage]) to the gender of [modelName] ("male.pth" or
     * "female.pth"): [uploadImage] runs as [resultFlow], with [isLoading] set while it does, and
     * its result or error reaches the gender screen through [statusState].
     */
    suspend fun downloadTFLiteModel(modelName: String) {
        val imageData = progressLiveData.value?.imageBytes ?: return
        resultFlow?.cancelAndJoin()
        isLoading.value = true
        resultFlow = viewModelScope.launch {
            try {
                uploadImage(application, modelName, imageData)
            } finally {
                isLoading.value = false
            }
        }
    }

    /**
     * Asks the age changer for [bitmap] at the age [label] (baby, teen, adult, cool_old or old) as
     * [processingJob]; the bitmap is sent from a cache file, and the request's steps reach
     * [resourceState].
     */
    fun changeAge(context: ContextWrapper, bitmap: Bitmap, label: String) {
        processingJob?.cancel(null)
        processingJob = viewModelScope.launch {
            val file = withContext(Dispatchers.IO) {
                File(context.cacheDir, "age_source.jpg").also { file ->
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                }
            }
            TransformImageTask(this@DalriRoViewModel, Uri.fromFile(file), label)
        }
    }
}
