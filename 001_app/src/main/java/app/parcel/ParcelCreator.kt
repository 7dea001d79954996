/*
 * Rebuilds 27 types from a Parcel behind one Creator, with `kind` choosing the type in both
 * createFromParcel and newArray; the two methods must map each kind to the same type. Many kinds
 * hand the parcel to the type's own constructor or CREATOR. The rest read fields here, and those
 * reads must match the writer's order and widths exactly, or every later field is misread. Any
 * kind outside 0 to 25, negatives included, yields TextState. The file-level suppression lets the
 * code reference library declarations that are not normally visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.parcel

import com.google.firebase.perf.util.Timer as TimeRange
import app.restore.RestoredState
import app.widget.ParcelableWithInt
import app.valuestate.ParcelableWithValue
import app.viewstate.IntState
import app.viewstate.FlagState
import app.savedstate.ParcelState
import app.pending.PendingIntentFlagHolder
import app.pending.PendingIntentHolder
import app.recycler.PositionState
import app.recycler.IntArrayItem
import app.recycler.ItemListState
import app.textstate.TextState
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.c0_2
import androidx.fragment.app.j0_2
import androidx.fragment.app.o0_2
import androidx.versionedparcelable.ParcelImpl

import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.m_2
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.metrics.Trace

/**
 * Shared creator for several parcelable types; [kind] selects which one is read or allocated.
 */
class ParcelCreator(
    val kind: Int
) : Parcelable.Creator<Any> {
    /**
     * Reads from the parcel's current position. Only kind 15 checks a header, so data laid out for
     * another kind is misread or throws.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                // Here and in several later kinds, the whole parcel goes to the constructor, which
                // reads its own fields; nothing is read in this method.
                return ParcelPayload(parcel)
            }
            1 -> {
                // Library types are delegated to their own public CREATOR, so their layout stays
                // whatever the library writes.
                return Trace.CREATOR.createFromParcel(parcel)
            }
            2 -> {
                return RestoredState(parcel)
            }
            3 -> {
                // Two longs, read in the order they were written.
                return TimeRange.CREATOR.createFromParcel(parcel)
            }
            4 -> {
                return ParcelImpl.CREATOR.createFromParcel(parcel)
            }
            5 -> {
                // The constructor consumes its fields first, then one more int is read; swapping
                // the two steps shifts every value.
                val parcelableWithInt = ParcelableWithInt(parcel)
                parcelableWithInt.intValue = parcel.readInt()
                return parcelableWithInt
            }
            6 -> {
                val parcelableWithValue = ParcelableWithValue(parcel)
                // readValue returns a value tagged with its own type. A written null stays null,
                // while a non-Int value fails the cast with ClassCastException.
                parcelableWithValue.savedValue = parcel.readValue(
                    ParcelableWithValue::class.java.getClassLoader()
                ) as Int?
                return parcelableWithValue
            }
            7 -> {
                return androidx.fragment.app.b_2(parcel)
            }
            8 -> {
                return androidx.fragment.app.c_2(parcel)
            }
            9 -> {
                // Reads a string, which may be null, then an int.
                val fragmentState = c0_2()
                fragmentState.who = parcel.readString()
                fragmentState.requestCode = parcel.readInt()
                return fragmentState
            }
            10 -> {
                // The fields are first reset to null and empty lists, then every one is
                // overwritten by the reads below. A list written as null therefore comes back
                // null, not empty.
                val fragmentManagerState = j0_2()
                fragmentManagerState.primaryNavActiveWho = null
                fragmentManagerState.backStackStateKeys = ArrayList()
                fragmentManagerState.backStackStates = ArrayList()
                fragmentManagerState.active = parcel.createStringArrayList()
                fragmentManagerState.added = parcel.createStringArrayList()
                // Nested elements are read through each element type's own CREATOR, so their
                // layouts are embedded in this one.
                fragmentManagerState.backStack = parcel.createTypedArray(
                    androidx.fragment.app.b_2.CREATOR
                )
                fragmentManagerState.backStackIndex = parcel.readInt()
                fragmentManagerState.primaryNavActiveWho = parcel.readString()
                fragmentManagerState.backStackStateKeys = parcel.createStringArrayList()
                fragmentManagerState.backStackStates = parcel.createTypedArrayList(
                    androidx.fragment.app.c_2.CREATOR
                )
                fragmentManagerState.launchedFragments = parcel.createTypedArrayList(
                    c0_2.CREATOR
                )
                return fragmentManagerState
            }
            11 -> {
                return o0_2(parcel)
            }
            12 -> {
                // The reads are three m_2 values, then one DateValidatorPointForward, then an int.
                // The constructor receives them as first, second, fourth, third, intArg. Read
                // order and argument order differ, so neither can change alone.
                val first = parcel.readParcelable<m_2>(m_2::class.java.getClassLoader())
                val second = parcel.readParcelable<m_2>(m_2::class.java.getClassLoader())
                val third = parcel.readParcelable<m_2>(m_2::class.java.getClassLoader())
                val fourth = parcel.readParcelable<DateValidatorPointForward>(
                    DateValidatorPointForward::class.java.getClassLoader()
                )
                val intArg = parcel.readInt()
                return com.google.android.material.datepicker.b_2(first, second, fourth, third, intArg)
            }
            13 -> {
                return DateValidatorPointForward.from(parcel.readLong())
            }
            14 -> {
                // Kotlin evaluates arguments left to right, so the first int read is the first
                // argument.
                return m_2.create(parcel.readInt(), parcel.readInt())
            }
            15 -> {
                var bundle: Bundle? = null
                // validateObjectHeader returns the position where this object ends, and the loop
                // reads field headers until then. It keeps field id 2 as the Bundle and skips any
                // other id, so unknown fields are tolerated. If field 2 never appears, the bundle
                // stays null. ensureAtEnd throws unless the position lands exactly on the end.
                val validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < validateObjectHeader) {
                    val readHeader = SafeParcelReader.readHeader(parcel)
                    if (SafeParcelReader.getFieldId(readHeader) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader)
                    } else {
                        bundle = SafeParcelReader.createBundle(parcel, readHeader)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader)
                return RemoteMessage(bundle)
            }
            16 -> {
                // The result code comes first, then an int marker. A marker of 0 means no Intent
                // was written and gives null; any other value means an Intent follows.
                return ActivityResult(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }
            17 -> {
                // The IntentSender is required, and !! throws NullPointerException if it was
                // written as null. The Intent may be null, and the two ints follow in constructor
                // order.
                return IntentSenderRequest(
                    parcel.readParcelable<IntentSender>(
                        IntentSender::class.java.getClassLoader()
                    )!!,
                    parcel.readParcelable<Intent>(
                        Intent::class.java
                            .classLoader
                    ),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }
            18 -> {
                // A single int makes up the whole state.
                val intState = IntState()
                intState.value = parcel.readInt()
                return intState
            }
            19 -> {
                val flagState = FlagState(parcel)
                // A byte where any nonzero value counts as true.
                flagState.flag = parcel.readByte().toInt() != 0
                return flagState
            }
            20 -> {
                return ParcelState(
                    parcel
                )
            }
            21 -> {
                return WrappedParcelable(
                    parcel
                )
            }
            22 -> {
                // The PendingIntent is loaded with PendingIntentHolder's class loader, and any
                // nonzero trailing int counts as true.
                return PendingIntentFlagHolder(
                    parcel.readParcelable<PendingIntent>(
                        PendingIntentHolder::class.java.getClassLoader()
                    ),
                    parcel.readInt() != 0
                )
            }
            23 -> {
                val positionState = PositionState()
                positionState.first = parcel.readInt()
                positionState.second = parcel.readInt()
                // Only exactly 1 counts as true, so a written 2 reads back false, unlike the
                // nonzero tests in kinds 19 and 22.
                positionState.flag = parcel.readInt() == 1
                return positionState
            }
            24 -> {
                val intArrayItem = IntArrayItem()
                intArrayItem.first = parcel.readInt()
                intArrayItem.second = parcel.readInt()
                intArrayItem.flag = parcel.readInt() == 1
                // The array is allocated and read only for a positive count; a count of 0 or less
                // leaves values as it was. readIntArray reads its own length prefix and throws if
                // it differs from count, so count must equal the written array length.
                val count = parcel.readInt()
                if (count > 0) {
                    intArrayItem.values = IntArray(count)
                    parcel.readIntArray(intArrayItem.values)
                }
                return intArrayItem
            }
            25 -> {
                val itemListState = ItemListState()
                itemListState.first = parcel.readInt()
                itemListState.second = parcel.readInt()
                // Two counted arrays follow, read the same way as in kind 24, but here each count
                // is stored even when it is 0 or negative.
                val firstCount = parcel.readInt()
                itemListState.firstCount = firstCount
                if (firstCount > 0) {
                    itemListState.firstValues = IntArray(firstCount)
                    parcel.readIntArray(itemListState.firstValues)
                }
                val secondCount = parcel.readInt()
                itemListState.secondCount = secondCount
                if (secondCount > 0) {
                    itemListState.secondValues = IntArray(secondCount)
                    parcel.readIntArray(itemListState.secondValues)
                }
                itemListState.firstFlag = parcel.readInt() == 1
                itemListState.secondFlag = parcel.readInt() == 1
                itemListState.thirdFlag = parcel.readInt() == 1
                // The final list is read with IntArrayItem's class loader, so its elements can be
                // IntArrayItem instances.
                itemListState.items = parcel.readArrayList(
                    IntArrayItem::class.java.getClassLoader()
                )
                return itemListState
            }
            else -> {
                // The fallback for every other kind. The constructor reads first, then a string, a
                // float, an int flag where only 1 is true, a string and two ints, in that fixed
                // order.
                val textState = TextState(parcel)
                textState.animationName = parcel.readString()
                textState.progress = parcel.readFloat()
                textState.isPlaying = parcel.readInt() == 1
                textState.imageAssetsFolder = parcel.readString()
                textState.repeatMode = parcel.readInt()
                textState.repeatCount = parcel.readInt()
                return textState
            }
        }
    }

    /**
     * Returns a null-filled array of the type that createFromParcel builds for the same kind; a
     * negative size throws NegativeArraySizeException.
     */
    override fun newArray(size: Int): Array<out Any?> {
        when (kind) {
            0 -> return arrayOfNulls<ParcelPayload>(size)
            1 -> return arrayOfNulls<Trace>(size)
            2 -> return arrayOfNulls<RestoredState>(size)
            3 -> return arrayOfNulls<TimeRange>(size)
            4 -> return arrayOfNulls<ParcelImpl>(size)
            5 -> return arrayOfNulls<ParcelableWithInt>(size)
            6 -> return arrayOfNulls<ParcelableWithValue>(size)
            7 -> return arrayOfNulls<androidx.fragment.app.b_2>(size)
            8 -> return arrayOfNulls<androidx.fragment.app.c_2>(size)
            9 -> return arrayOfNulls<c0_2>(size)
            10 -> return arrayOfNulls<j0_2>(size)
            11 -> return arrayOfNulls<o0_2>(size)
            12 -> return arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
            13 -> return arrayOfNulls<DateValidatorPointForward>(size)
            14 -> return arrayOfNulls<m_2>(size)
            15 -> return arrayOfNulls<RemoteMessage>(size)
            16 -> return arrayOfNulls<ActivityResult>(size)
            17 -> return arrayOfNulls<IntentSenderRequest>(size)
            18 -> return arrayOfNulls<IntState>(size)
            19 -> return arrayOfNulls<FlagState>(size)
            20 -> return arrayOfNulls<ParcelState>(size)
            21 -> return arrayOfNulls<WrappedParcelable>(size)
            22 -> return arrayOfNulls<PendingIntentFlagHolder>(size)
            23 -> return arrayOfNulls<PositionState>(size)
            24 -> return arrayOfNulls<IntArrayItem>(size)
            25 -> return arrayOfNulls<ItemListState>(size)
            else -> return arrayOfNulls<TextState>(size)
        }
    }
}
