package app.textstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/**
 * An animation view's saved state after its parent class's state: the animation name
 * [firstText], its progress [floatValue], whether it was playing [flag], the images folder
 * [secondText], and the repeat mode [firstNumber] and count [secondNumber] (read by ParcelCreator
 * for any kind above 25).
 */
class TextState : View.BaseSavedState {
    var firstText: String? = null
    var floatValue = 0f
    var flag = false
    var secondText: String? = null
    var firstNumber = 0
    var secondNumber = 0

    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(firstText)
        out.writeFloat(floatValue)
        out.writeInt(if (flag) 1 else 0)
        out.writeString(secondText)
        out.writeInt(firstNumber)
        out.writeInt(secondNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(26)
    }
}
