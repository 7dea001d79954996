package eventcodec

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform

/** Crashlytics' JSON encoding of a report, as its transport sends it. */
object EventEncoding {
    @JvmField
    val encoder = Encoder()

    class Encoder {
        private val transform = CrashlyticsReportJsonTransform()

        fun encode(report: CrashlyticsReport): String = transform.reportToJson(report)
    }
}
