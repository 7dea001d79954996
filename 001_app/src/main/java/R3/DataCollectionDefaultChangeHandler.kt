package R3

import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler

/**
 * The data-collection-default-change handler the FCM auto-init (EditorHolder kind 5) subscribes;
 * [kind] is the selector of the merged class (22 here). It holds nothing to act on, so an event
 * changes nothing: the auto-init reads the setting again on each isEnabled().
 */
class DataCollectionDefaultChangeHandler(@JvmField val kind: Int) : EventHandler<Any> {
    override fun handle(event: Event<Any>) {
    }
}
