package P3

import com.google.firebase.DataCollectionDefaultChange
import com.google.firebase.events.EventHandler
import com.google.firebase.events.Subscriber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Firebase's event bus (package-private in firebase-components) with the members the FCM auto-init
 * (EditorHolder kind 5) calls: [a] subscribes a handler to data-collection-default changes on the
 * executor given, usually [c], the bus's default executor.
 */
class k_2(@JvmField val c: Executor) : Subscriber {
    private val handlers = HashMap<Class<*>, ConcurrentHashMap<EventHandler<Any>, Executor>>()

    fun a(executor: Executor, handler: EventHandler<*>) {
        subscribe(DataCollectionDefaultChange::class.java, executor, handler as EventHandler<in DataCollectionDefaultChange>)
    }

    @Synchronized
    override fun <T : Any?> subscribe(type: Class<T>, executor: Executor, handler: EventHandler<in T>) {
        handlers.getOrPut(type) { ConcurrentHashMap() }[handler as EventHandler<Any>] = executor
    }

    override fun <T : Any?> subscribe(type: Class<T>, handler: EventHandler<in T>) {
        subscribe(type, c, handler)
    }

    @Synchronized
    override fun <T : Any?> unsubscribe(type: Class<T>, handler: EventHandler<in T>) {
        val typeHandlers = handlers[type] ?: return
        typeHandlers.remove(handler as EventHandler<Any>)
        if (typeHandlers.isEmpty()) {
            handlers.remove(type)
        }
    }
}
