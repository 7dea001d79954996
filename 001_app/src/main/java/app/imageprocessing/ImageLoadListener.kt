package app.imageprocessing

/**
 * Every branch of both callbacks is empty for every type value, so attaching this listener changes
 * no loading behaviour.
 */
class ImageLoadListener(private val type: Int) : h2.e_2 {

    override fun a(target: i2.g_2) {

        when (type) {

            0 -> {}

            1 -> {}

            2 -> {}

            else -> {}

        }

    }

    override fun b(dataSource: Int, resource: Any?, model: Any) {

        when (type) {

            0 -> {}

            1 -> {}

            2 -> {}

            else -> {}

        }

    }

}
