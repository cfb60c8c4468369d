/*
 * Keeps two untyped slots, primary and secondary, and a boolean flag, and gives them a meaning
 * that depends on the kind chosen by the constructor. Each method casts the slots to the types its
 * own kind stores, so calling it on a holder of another kind throws. Several kinds use primary as
 * a lock and lazily create the object in secondary under that lock. The flag marks a one-shot or
 * in-progress state: an error already reported, initialization done, or a queue drain underway.
 * Kind 11 instead selects an instance factory for a reflected type.
 */
package app.ui.holder

import access.ReflectionHelper
import actions.PendingAction
import adutil.AdExecutors
import adutil.AdLog
import androidx.activity.result.c_2
import browser.BrowserSession
import callbacks.TaggedCallback
import creators.TaggedCreator
import factories.TaggedFactory
import failures.FailingConstructor
import flags.FlagRegistry
import formatting.ValueFormatter
import instances.ContainerFactory
import instances.InstanceFactory
import instances.MapFactory
import instances.OrderedFactory
import instances.ReflectionUtils
import messages.MessageFactory
import observers.ViewObserver
import wrappers.RunnableWrapper
import startup.StartupTask
import tasks.TaggedTask
import text.EllipsisSetter
import typeinfo.TypeReference
import common.AdRequestBuilder
import div.DivView
import session.SessionData

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Binder

import com.android.billingclient.api.b_2
import com.android.billingclient.api.h
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.internal.ads.Cn
import com.google.android.gms.internal.ads.D5_2
import com.google.android.gms.internal.ads.Dn
import com.google.android.gms.internal.ads.E5_2
import com.google.android.gms.internal.ads.No
import com.google.android.gms.internal.ads.Ns
import com.google.android.gms.internal.ads.Rs
import com.google.android.gms.internal.ads.Yz
import com.google.android.gms.internal.ads.Z5_2
import com.google.android.gms.internal.ads.fd
import com.google.android.gms.internal.ads.p7_2
import com.google.android.gms.internal.ads.px
import com.google.android.gms.internal.ads.s7_2

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap

import ru.melmemex.ping.PingApplication

class TaggedHolder : px {

    /**
     * Depending on kind this holds a lock object, a creators map, a wrapped view or source, or a
     * client stored by connect. Methods that lock on it throw when it is null.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Depending on kind, this is set at construction or created on first use under the primary
     * lock, as addListener and addCallback do.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * It is set once an error is reported, once initialize succeeds, or while notifyListeners
     * drains. For kind 11 it enables the fallback factory.
     */
    @JvmField
    var flag = false

    // Selects which of the merged roles this instance plays
    @JvmField
    val kind: Int

    /**
     * Kind 2 and unlisted kinds get a fresh lock object in primary. Kinds 4 and 10 leave primary
     * null, so methods that lock on primary throw for them.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                primary = Any()
                secondary = null
                flag = false
            }

            4 -> secondary = AdExecutors.background
            7 -> {
                primary = ArrayList<Any?>()
                secondary = Yz.b
                flag = false
            }

            10 -> {
                secondary = HashMap<Any?, Any?>()
                flag = false
            }

            else -> primary = Any()
        }
    }

    /**
     * Kind 4 stores the background executor and queues a StartupTask for this holder and the
     * context on it right away.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        if (kind == 4) {
            val executor = AdExecutors.background
            secondary = executor
            executor.execute(
                StartupTask(
                    this,
                    20,
                    context
                )
            )
        } else {
            primary = Any()
        }
    }

    constructor(source: Cn, listener: fd) {
        this.kind = 5
        primary = source
        secondary = listener
        flag = false
    }

    constructor(rs: Rs, ns: Ns, notifyAfter: Boolean) {
        this.kind = 6
        primary = rs
        secondary = ns
        flag = notifyAfter
    }

    constructor(textView: EllipsisSetter) {
        this.kind = 1
        primary = textView
    }

    /**
     * Any kind other than 9 registers a ViewObserver of this holder under the view's observerLock
     * and leaves primary null.
     */
    constructor(div2View: DivView, kind: Int) {
        this.kind = kind
        if (kind == 9) {
            primary = div2View
            secondary = ArrayList<Any?>()
        } else {
            val observer = ViewObserver(this)
            secondary = observer
            val lock = div2View.observerLock
            synchronized(lock) {
                div2View.observers.add(observer)
            }
        }
    }

    /**
     * Because flag starts true, createInstanceCreator can fall back to TaggedFactory(25, cls).
     */
    constructor(filters: List<*>, creators: Map<*, *>) {
        this.kind = 11
        primary = creators
        flag = true
        secondary = filters
    }

    /**
     * The task runs at once only when primary holds a client whose a() returns true. Otherwise it
     * is wrapped and handed to connect.
     */
    fun runWhenReady(purchase: h) {
        val holder8 = TaggedCallback(15)
        val task = TaggedTask(this, purchase, holder8, 10)
        val client: b_2? =
            primary as b_2?
        if (client != null && client.a()) {
            task.run()
        } else {
            connect(RunnableWrapper(15, task))
        }
    }

    /**
     * Looks up the creators map by exact type and then by raw class, then chooses a factory by the
     * class's shape. The checks go from most to least specific, so their order decides the result.
     */
    fun createInstanceCreator(typeReference: TypeReference): InstanceFactory {
        val type: Type = typeReference.type

        val creators = primary as Map<*, *>

        c_2.y(creators[type])
        val cls: Class<*> = typeReference.rawType

        c_2.y(creators[cls])
        if (EnumSet::class.java.isAssignableFrom(cls)) {
            return AdRequestBuilder(23, type)
        }
        if (cls == EnumMap::class.java) {
            return TaggedFactory(26, type)
        }
        ReflectionUtils.applyFilters(secondary as List<*>)
        // Only concrete classes try a no-arg constructor, because interfaces also carry the
        // abstract modifier. For example, ArrayList returns TaggedFactory(27, ctor) here and never
        // reaches the collection checks.
        if (!Modifier.isAbstract(cls.modifiers)) {
            val declaredConstructor: Constructor<*>? = try {
                cls.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                val accessor = ReflectionHelper.accessor
                val message: String? = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e2: Exception) {
                    "Failed making constructor '" + ReflectionHelper.describe(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e2.message
                }
                if (message != null) {
                    return FailingConstructor(message, 7)
                }
                return TaggedFactory(27, declaredConstructor)
            }
        }
        // SortedSet must be tested before Set because every SortedSet is a Set. For example, List
        // matches none of these and gets OrderedFactory(0).
        if (Collection::class.java.isAssignableFrom(cls)) {
            if (SortedSet::class.java.isAssignableFrom(cls)) {
                return ValueFormatter(29)
            }
            if (Set::class.java.isAssignableFrom(cls)) {
                return TaggedCreator(29)
            }
            if (Queue::class.java.isAssignableFrom(cls)) {
                return ContainerFactory(0)
            }
            return OrderedFactory(0)
        }
        if (Map::class.java.isAssignableFrom(cls)) {
            // ConcurrentNavigableMap comes first because it is both a ConcurrentMap and a
            // SortedMap.
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(cls)) {
                return MapFactory(0)
            }
            if (ConcurrentMap::class.java.isAssignableFrom(cls)) {
                return ContainerFactory(1)
            }
            if (SortedMap::class.java.isAssignableFrom(cls)) {
                return OrderedFactory(1)
            }
            // For Map<Integer, String> the key class is Integer, so the result is MapFactory(1).
            // String keys or a raw Map fall through to ContainerFactory(2).
            if (type is ParameterizedType) {
                val keyType: Type = type.actualTypeArguments[0]
                Objects.requireNonNull(keyType)
                val canonical: Type = ReflectionUtils.canonicalize(keyType)
                val keyClass: Class<*> = ReflectionUtils.rawType(canonical)
                canonical.hashCode()
                if (!String::class.java.isAssignableFrom(keyClass)) {
                    return MapFactory(1)
                }
            }
            return ContainerFactory(2)
        }
        // Interfaces and abstract classes that are not collections or maps get a factory that
        // carries the instantiation message.
        val error: String? = instantiationError(cls)
        if (error != null) {
            return MessageFactory(error, 0.toByte())
        }
        // Concrete classes without a usable no-arg constructor end here.
        if (flag) {
            return TaggedFactory(25, cls)
        }
        return FailingConstructor(
            "Unable to create instance of " + cls + "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.",
            6
        )
    }

    /**
     * Runs the action immediately only if flag is set and primary already holds a client.
     * Otherwise it builds a new client, replaces primary with it, and passes the action to b()
     * inside a No.
     */
    fun connect(action: PendingAction) {
        if (flag && primary as b_2? != null) {
            action.perform()
        } else {
            val application = PingApplication.instance
            val runnable = RunnableWrapper(14, this)

            val browserSession = BrowserSession(16)

            // The check runs before primary is replaced, so a missing application leaves the
            // holder unchanged.
            if (application == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }

            val client = b_2(browserSession, application, runnable)
            primary = client

            client.b(No(this, action, false))
        }
    }

    /**
     * Returns null until addCallback or initialize has created the object in secondary.
     */
    fun getActivity(): Activity? {
        synchronized(primary!!) {
            val d5Var = secondary as D5_2? ?: return null

            return d5Var.b
        }
    }

    /**
     * This method, reportErrorResult and reportError(i, str) share the flag, so whichever runs
     * first sends the only result. For code 3 the message ends with ", code: 3".
     */
    @Synchronized
    fun reportError(i: Int) {
        if (flag) {
            return
        }
        flag = true
        val errorMessage =
            "Error from: " + (primary as Cn).a + ", code: " + i
        sendResult(
            zze(i, errorMessage, "undefined", null, null)
        )
    }

    /**
     * The queue is created on first use and drained by notifyListeners under the same lock.
     */
    fun addListener(listener: QueuedTask) {
        synchronized(primary!!) {
            if (secondary == null) {
                secondary = ArrayDeque<QueuedTask>()
            }
            (secondary as ArrayDeque<QueuedTask>).add(listener)
        }
    }

    override fun toString(): String {
        if (kind != 11) {
            return super.toString()
        }

        return (primary as Map<*, *>).toString()
    }

    fun getApplication(): Application? {
        synchronized(primary!!) {
            val d5Var = secondary as D5_2? ?: return null

            return d5Var.c
        }
    }

    /**
     * When a drain is already running, a nested or concurrent call returns at once and the running
     * loop takes over its work. Each entry is polled under the lock but dispatched outside it, so
     * entries added during dispatch are drained by the same loop. The flag clears only when poll
     * finds the queue empty.
     */
    fun notifyListeners(action: SessionData) {

        synchronized(primary!!) {
            if (secondary == null || flag) {
                return
            }
            flag = true
        }
        while (true) {
            val listener = synchronized(primary!!) {
                val next = (secondary as ArrayDeque<QueuedTask>).poll()
                if (next == null) {
                    flag = false
                    return
                }
                next
            }
            listener.dispatch(action)
        }
    }

    @Synchronized
    fun reportErrorResult(error: zze) {
        if (flag) {
            return
        }
        flag = true
        sendResult(error)
    }

    /**
     * A non-null str replaces the default message.
     */
    @Synchronized
    fun reportError(i: Int, str: String?) {
        if (flag) {
            return
        }
        val reported = true
        flag = reported
        val errorMessage = str
            ?: ("Error from: " + (primary as Cn).a + ", code: " + i)
        sendResult(
            zze(i, errorMessage, "undefined", null, null)
        )
    }

    /**
     * Success path for kind 6: marks ns with true, hands it to rs, and calls rs.i() only when
     * notifyAfter was set.
     */
    override fun m(o: Any?) {
        val ns = secondary as Ns
        ns.a0(true)
        val rs = primary as Rs
        rs.a(ns)
        if (flag) {
            rs.i()
        }
    }

    /**
     * Callbacks can be registered before initialize runs, because the D5_2 is created here on
     * first use.
     */
    fun addCallback(callback: E5_2) {
        synchronized(primary!!) {
            if (secondary == null) {
                secondary = D5_2()
            }
            (secondary as D5_2).a(callback)
        }
    }

    @Synchronized
    fun notifyReady() {
        (secondary as fd).b(null)
    }

    /**
     * The flag is set only after a successful run. A context that is not an Application logs a
     * warning and leaves a later call free to retry.
     */
    fun initialize(context: Context) {
        synchronized(primary!!) {
            if (flag) {
                return
            }
            var applicationContext: Context? = context.applicationContext
            if (applicationContext == null) {
                applicationContext = context
            }
            val application: Application? = applicationContext as? Application
            if (application == null) {
                AdLog.warn("Can not cast Context to Application")
                return
            }
            if (secondary == null) {
                secondary = D5_2()
            }
            val d5Var2 = secondary as D5_2
            // The j field prevents registering the same D5_2 for lifecycle callbacks twice.
            if (!d5Var2.j) {
                application.registerActivityLifecycleCallbacks(d5Var2)
                if (context is Activity) {
                    d5Var2.c(context)
                }
                d5Var2.c = application

                // A registry value that is not a Long or null makes this cast throw.
                val flagKey: p7_2 = s7_2.J0
                d5Var2.k = FlagRegistry.instance.flags.a(flagKey) as Long?

                d5Var2.j = true
            }
            flag = true
        }
    }

    /**
     * Failure path for kind 6: acts only when ns.o() is true, records the throwable, and marks ns
     * with false before the same hand-off as m.
     */
    override fun r(e: Throwable?) {
        val ns: Ns = secondary as Ns
        if (ns.o()) {
            ns.b(e)
            ns.a0(false)
            val rs = primary as Rs
            rs.a(ns)
            if (flag) {
                rs.i()
            }
        }
    }

    /**
     * The s7_2.P4 value must be a non-null Boolean, or the cast throws. True sends code 3 in the
     * Dn and false sends code 1.
     */
    @Synchronized
    fun sendResult(error: zze?) {
        val bool = FlagRegistry.instance.flags.a(s7_2.P4)

        val i = if (bool as Boolean) 3 else 1
        val dn = Dn(i, error)
        (secondary as fd).c(dn)
    }

    fun removeCallback(callback: E5_2) {
        synchronized(primary!!) {
            val d5Var = secondary as D5_2?
            d5Var?.b(callback)
        }
    }

    companion object {
        @JvmStatic
        fun instantiationError(c: Class<*>): String? {
            val modifiers: Int = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + c.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + c.name
            }
            return null
        }

        @JvmStatic
        fun findRemoveAdsPurchase(list: List<h>?): h? {
            list?.let {
                for (purchase in list) {
                    for (str in purchase.a()) {
                        if (str == "remove_ads") {
                            return purchase
                        }
                    }
                }
                return null
            }
            return null
        }

        @JvmStatic
        fun release(holder: TaggedHolder) {
            synchronized(holder.primary!!) {
                val e: Z5_2? = (holder.secondary as Z5_2?)
                e?.let {
                    it.g()
                    holder.secondary = null
                    Binder.flushPendingCommands()
                    return
                }
                return
            }
        }
    }
}
