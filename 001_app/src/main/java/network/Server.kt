package network

import app.ads3.AdHelper

/**
 * The servers the app talks to. Each one's address is two settings from remote config
 * (val_*_url and val_*_port), which the remote-config applier writes into the AdHelper fields read
 * here.
 */
enum class ServerKind(private val url: () -> String, private val port: () -> String) {
    FACE_SWAP({ AdHelper.faceSwapServerUrl }, { AdHelper.faceSwapServerPort }),
    IMAGE_SWAP({ AdHelper.imageSwapServerUrl }, { AdHelper.imageSwapServerPort }),
    TEMPLATES({ AdHelper.templateServerUrl }, { AdHelper.templateServerPort }),
    AGE_CHANGER({ AdHelper.ageChangerServerUrl }, { AdHelper.ageChangerServerPort }),
    GENDER_CHANGER({ AdHelper.genderChangerServerUrl }, { AdHelper.genderChangerServerPort });

    /** The server's current url setting (such as "http://127.0.0.1"). */
    val currentUrl: String get() = url()

    /** The server's current port setting (such as "8013"). */
    val currentPort: String get() = port()
}

/** Names the server an API method is sent to. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Server(val value: ServerKind)
