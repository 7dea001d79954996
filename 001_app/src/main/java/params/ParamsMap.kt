package params

/** Crashlytics' custom-keys map (KeysMap): its keys and values [data]. */
interface ParamsMap {
    val data: Map<String, String>
}
