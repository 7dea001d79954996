package app.dalriro

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun TransformImageTask(
    vm: DalriRoViewModel,
    uri: Uri,
    key: String
) {
    // flowOn moves only the upstream repository work to IO, so each result reaches
    // GalbeRioClickHandler on the caller's dispatcher.
    vm.repository.submitImageGeneration(uri, key)
        .flowOn(Dispatchers.IO)
        .collect { result ->
            GalbeRioClickHandler(vm, result)
        }
}
