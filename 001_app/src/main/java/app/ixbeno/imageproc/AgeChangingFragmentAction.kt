/*
 * Performs one of four age-screen actions chosen by kind and returns its result, so one type
 * serves as list builder, navigation step, adapter factory and reset callback. Kind 0 returns the
 * five age items, kind 1 opens the preview tagged "age_changing", and kind 2 returns an AgeAdapter
 * over fragment.ageItems. Every other kind restores the screen to the original image. Kinds 1 and
 * above 2 return Unit.
 */
package app.ixbeno.imageproc

import android.os.Bundle
import android.util.Log
import android.view.View
import app.ixbeno.adapter.AgeAdapter
import app.ixbeno.model.AgeItem
import events.IdleEvent
import app.support.safeNavigate as navigateSafely
import utils.ViewAnimator
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment

class AgeChangingFragmentAction(private val fragment: AgeChangingFragment, private val kind:Int):()->Any? {
    override fun invoke(): Any? {
        return when(kind){
            0->{
                // Every bitmap is force-unwrapped, so childBitmap, teenBitmap, adultBitmap and
                // oldBitmap must all be set or this throws NullPointerException. The original
                // entry carries -1 where the others carry 8, 16, 30 and 60, and it starts as the
                // only selected item.
                arrayListOf(
                    AgeItem(fragment.childBitmap!!, fragment.getString(R.string.original), -1, true),
                    AgeItem(fragment.childBitmap!!, fragment.getString(R.string.baby_face), 8, false),
                    AgeItem(fragment.teenBitmap!!, fragment.getString(R.string.teen), 16, false),
                    AgeItem(fragment.adultBitmap!!, fragment.getString(R.string.adult), 30, false),
                    AgeItem(fragment.oldBitmap!!, fragment.getString(R.string.old), 60, false)
                )
            }
            1->{
                fragment.navigateSafely(
                    R.id.action_ageChangingFragment_to_previewFragment,
                    R.id.ageChangingFragment, Bundle().apply { putString("which", "age_changing") })
                Unit
            }
            2->{
                AgeAdapter(
                    fragment.requireContext(), fragment.ageItems
                )
            }
            else->{
                // IdleEvent is a state ResourceObserver ignores. The job is cancelled before the
                // original image is restored below.
                fragment.photoViewModel.resourceState.value = IdleEvent()
                fragment.photoViewModel.processingJob?.cancel(null)
                fragment.resetSelection()
                // Index 0 is the original entry from kind 0, so this selects it and clears every
                // other item.
                fragment.ageItems.forEachIndexed { index, ageItem ->
                    ageItem.selected = (index == 0) // set first as selected
                }
                fragment.originalBitmap?.let { original ->
                    Log.d("Age_Changing", "setting bitmap selected ")
                    fragment.binding?.previewImage?.setImageBitmap(original)
                }
                // hide tip only if shown
                if (fragment.binding?.tipBinding?.tipText?.visibility == View.VISIBLE) {
                    fragment.binding?.let { ViewAnimator.fadeOut(it.tipBinding.tipText) }
                }
                // The whole list is refreshed because any number of items may have changed their
                // selected flag.
                fragment.ageAdapter.notifyDataSetChanged()
                Unit
            }
        }

    }

}
