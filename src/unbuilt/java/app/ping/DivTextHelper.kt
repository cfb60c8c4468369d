/*
 * Groups unrelated helpers behind one class whose four public fields, target, cache, enabled and
 * owner, change meaning with the constructor that built the instance. One path reads and writes a
 * string in preferences under a fixed key, another assembles a VIEW intent with custom-tabs
 * extras, and two more batch TransitionChange or TransitionData items and apply or report them
 * against a DivView. Other methods resolve a messaging auto-init flag, diff boolean states, and
 * swap a Closeable bound to a root view. The static companion functions style a TextView from
 * already evaluated values and build radius and shadow objects through an ExpressionResolver.
 */
package app.ping

import app.analytics.TransitionManager
import app.analytics.TransitionSet
import app.binding.Closeable
import app.browser.ActivityOptionsCompat
import app.browser.ActivityOptionsFactory
import app.browser.LocaleProvider
import app.buffer.Buffer
import app.callbacks.Callback
import app.colorproperty.CornerRadii
import app.colorproperty.CornerRadius
import app.colorproperty.GradientNative
import app.colorproperty.RadialGradientNative
import app.common.Preconditions
import app.core.LineLimitState
import app.delegate.Delegate
import app.dispatch.DispatchLambda
import app.div.CornerRadiusDiv
import app.div.Dimension
import app.div.DivData2
import app.div.EnumDimension
import app.div.FixedCornerRadius
import app.div.FixedDimension
import app.div.HorizontalAlignment
import app.div.ShadowDiv
import app.div.SizeUnit
import app.div.TextDecoration
import app.div.TextEntity
import app.div.VariableCornerRadius
import app.div.VerticalAlignment
import app.ellipsis.EllipsisSetter
import app.events.EventBus
import app.expressions.ExpressionResolver
import app.gradient.EnumCornerRadiiImpl
import app.gradient.ExpressionCornerRadiusImpl
import app.gradient.FixedCornerRadiiImpl
import app.gradient.FixedCornerRadiusImpl
import app.handlers.Callback8
import app.lines.ClipContainer
import app.lines.LineRange
import app.lines.PreDrawListener
import app.loader.HostContext
import app.session.BrowserSession
import app.shadow.ShadowParams
import app.state.TransitionData
import app.text.GradientLayoutListener
import app.text.TextAnimator
import app.text.ViewLayoutListener
import app.transition.TransitionChange
import app.transition.TransitionListener
import app.transition.VisibilityChange
import app.view.AttachStateListener
import app.view.DivView
import app.view.LayoutChangeListener
import app.widget.DivTextView

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.internal.ads.Wi
import com.google.android.gms.internal.ads.bG
import com.google.android.gms.internal.play_billing.C_2
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Each instance should only be used through the methods that match its constructor. The other
 * methods cast the same fields to different types and would throw a ClassCastException, or a
 * NullPointerException on a null field.
 */
class DivTextHelper {
    /**
     * Holds the intent, DivView, preference key, Context, AtomicMarkableReference or current
     * DivData2, depending on the constructor. The auto-init and state-diff paths cast it to
     * EventBus or LongArray, which no constructor sets, so callers must assign it through the
     * public field.
     */
    @JvmField
    var target: Any? = null

    /**
     * Holds the cached preference value, the pending transition list, a file name, an
     * AtomicReference, the auto-init Boolean, the previous BooleanArray or the root ViewGroup,
     * depending on the path in use.
     */
    @JvmField
    var cache: Any? = null

    /**
     * Its meaning changes by path: a loaded-once flag for the stored value, the instant-apps
     * extra, a reentrancy guard for runGuarded, an initialized flag for auto-init, and a
     * has-new-data flag for computeStateDiff.
     */
    @JvmField
    var enabled: Boolean = false

    /**
     * Holds the HostContext, the DivView, the Callback, the Delegate, the lazily created
     * ActivityOptions, the last applied transitions, the current Closeable or the result IntArray.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Prepares the intent that buildCustomTabsIntent fills. With enabled set to true, the
     * instant-apps extra comes out true.
     */
    constructor() {
        target = Intent("android.intent.action.VIEW")
        cache = BrowserSession(20)
        enabled = true
    }

    /**
     * Kind 2 sets up transition batching: cache gathers pending changes and owner later holds the
     * last applied batch. Every other kind sets up binding reports, with owner as the DivView and
     * cache as the pending TransitionData list.
     */
    constructor(divView: DivView, kind: Int) {
        when (kind) {
            2 -> {
                target = divView
                cache = ArrayList<TransitionChange>()
                owner = ArrayList<TransitionChange>()
            }
            else -> {
                owner = divView
                cache = ArrayList<TransitionData>()
            }
        }
    }

    /**
     * The key is passed to Preconditions.checkNotEmpty before being stored in target. Both
     * stored-value methods read it from there.
     */
    constructor(notificationDataEntryPointAiProvider: HostContext, sharedPref: String) {
        owner = notificationDataEntryPointAiProvider
        Preconditions.checkNotEmpty(sharedPref)
        target = sharedPref
    }

    constructor(context: Context, fileName: String?, callback: Callback, enabled: Boolean) {
        target = context
        cache = fileName
        owner = callback
        this.enabled = enabled
    }

    /**
     * The buffer is 8192 when enabled and 1024 otherwise. It is wrapped with its mark cleared, and
     * the AtomicReference in cache starts out empty.
     */
    constructor(delegate: Delegate, enabled: Boolean) {
        owner = delegate
        cache = AtomicReference<Any?>(null)
        this.enabled = enabled
        val buffer = Buffer(if (enabled) 8192 else 1024)
        target = AtomicMarkableReference(buffer, false)
    }

    // Leaves every field at its default value.
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int)

    /**
     * Reads preferences only on the first call and caches the result, including null. A later call
     * then returns the cache without a read. If setStoredValue runs first, enabled is still false,
     * so the first call here reads preferences again.
     */
    fun getStoredValue(): String? {
        if (enabled) return cache as String?
        enabled = true
        cache = (owner as HostContext).preferences().getString(target as String, null)
        return cache as String?
    }

    /**
     * The write goes through apply(), and cache is updated at once, so a get that is already
     * cached returns the new value.
     */
    fun setStoredValue(value: String?) {
        val editor = (owner as HostContext).preferences().edit()
        editor.putString(target as String, value)
        editor.apply()
        cache = value
    }

    /**
     * Below API 26 the view is left as it is.
     */
    fun applyHyphenation(textView: TextView, textWithHyphens: String) {
        if (Build.VERSION.SDK_INT < 26) return

        // The current frequency is read so that the setter only runs when the value actually
        // changes.
        val splitByLineBreak = textView.hyphenationFrequency
        // Only a soft hyphen within the first ten characters turns hyphenation on.
        val shouldSplit = if (enabled && !TextUtils.indexOf(textWithHyphens, '\u00AD', 0, textWithHyphens.length.coerceAtMost(10)).let { it < 0 }
            ) {
            1
        } else {
            0
        }
        if (splitByLineBreak != shouldSplit) {
            textView.hyphenationFrequency = shouldSplit
        }
    }

    /**
     * While the view is not ready (C_2.l0 false or a layout pending), a ViewLayoutListener is
     * added instead of setting the shader now. Otherwise the shader is sized right away. Its
     * height is the content height: for example, a height of 100 with top padding 8 and bottom
     * padding 12 gives 80.
     */
    fun applyLinearGradient(textView: TextView, startOffset: Long, range: List<Int>) {
        if (!C_2.l0(textView) || textView.isLayoutRequested) {
            textView.addOnLayoutChangeListener(ViewLayoutListener(textView, startOffset, range, this))
        } else {
            textView.paint.shader = GradientNative.create(
                startOffset,
                range.toIntArray(),
                getAvailableWidth(this, textView),
                textView.height - textView.paddingBottom - textView.paddingTop,
            )
        }
    }

    /**
     * Uses the same readiness test as applyLinearGradient. It defers to a GradientLayoutListener,
     * or builds the radial shader at once from the available width and the content height.
     */
    fun applyRadialGradient(
        textView: TextView,
        centerX: CornerRadii,
        centerY: CornerRadius,
        radius: CornerRadius,
        range: List<Int>,
    ) {
        if (!C_2.l0(textView) || textView.isLayoutRequested) {
            textView.addOnLayoutChangeListener(GradientLayoutListener(textView, centerX, centerY, radius, range, this))
        } else {
            textView.paint.shader = RadialGradientNative.create(
                centerX,
                centerY,
                radius,
                range.toIntArray(),
                getAvailableWidth(this, textView),
                textView.height - textView.paddingBottom - textView.paddingTop,
            )
        }
    }

    /**
     * With no ellipsis set, U+2026 is both applied and stored, and no expressions are evaluated.
     * Otherwise every value is evaluated through the resolver taken from divView. A missing font
     * family or line height stays null.
     */
    fun bindEllipsis(textView: EllipsisSetter, divView: Wi, ellipsis: TextEntity) {
        val text = ellipsis.ellipsis
        if (text == null) {
            textView.applyEllipsis("\u2026")
            textView.ellipsisText = "\u2026"
            return
        }

        val resolver = divView.d as ExpressionResolver
        val ellipsisText = text.text.evaluate(resolver) as String
        val fontSize = (ellipsis.fontSize.evaluate(resolver) as Number).toLong()
        val fontSizeUnit = ellipsis.fontSizeUnit.evaluate(resolver) as SizeUnit
        val fontFamily = ellipsis.fontFamily?.evaluate(resolver) as String?
        val lineHeight = ellipsis.lineHeight?.evaluate(resolver) as Long?
        val images = text.images
        val ranges = text.ranges
        val actions = text.actions
        // Unlike bindTextView, this passes the ellipsis actions. onApplied is set inside apply,
        // before start() is called.
        TextAnimator(
            this,
            divView,
            textView,
            ellipsisText,
            fontSize,
            fontSizeUnit,
            fontFamily,
            lineHeight,
            ranges,
            actions,
            images,
        ).apply {
            this.onApplied = DispatchLambda(19, textView)
        }.start()
    }

    /**
     * Mirrors bindEllipsis for the main text, but passes null for actions and always starts a
     * TextAnimator.
     */
    fun bindTextView(textView: TextView, wi: Wi, text: TextEntity) {
        val resolver = wi.d as ExpressionResolver
        val textText = text.text.evaluate(resolver) as String
        val fontSize = (text.fontSize.evaluate(resolver) as Number).toLong()
        val fontSizeUnit = text.fontSizeUnit.evaluate(resolver) as SizeUnit
        val fontFamily = text.fontFamily?.evaluate(resolver) as String?
        val lineHeight = text.lineHeight?.evaluate(resolver) as Long?
        val images = text.images
        val ranges = text.ranges
        TextAnimator(
            this,
            wi,
            textView,
            textText,
            fontSize,
            fontSizeUnit,
            fontFamily,
            lineHeight,
            ranges,
            null,
            images,
        ).apply {
            this.onApplied = DispatchLambda(20, textView)
        }.start()
    }

    /**
     * Flushes the batch in cache. All transitions go into one set, and beginDelayedTransition is
     * called before any visibility changes, which are then set on each change's view. Each
     * VisibilityChange is also recorded in appliedChanges, where findTransitionsForView reads the
     * last one.
     */
    @Suppress("UNCHECKED_CAST")
    fun beginTransitions(viewGroup: ViewGroup, clear: Boolean) {
        // When clear is true, transitions already running on viewGroup are ended before the new
        // set begins.
        if (clear) TransitionManager.endTransitions(viewGroup)

        val transitionSet = TransitionSet()
        val transitions = cache as ArrayList<TransitionChange>
        for (change in transitions) {
            transitionSet.addTransition(change.transition)
        }
        transitionSet.addListener(TransitionListener(transitionSet, this))
        TransitionManager.beginDelayedTransition(viewGroup, transitionSet)

        for (change in transitions) {
            for (visibilityChange in change.changes) {
                val view = change.view
                view.visibility = visibilityChange.newVisibility
                change.appliedChanges.add(visibilityChange)
            }
        }

        (owner as ArrayList<TransitionChange>).apply {
            // The owner list is replaced by the whole batch. addAll copies the elements before the
            // pending list is cleared, so owner keeps the last applied changes.
            clear()
            addAll(transitions)
        }
        transitions.clear()
    }

    /**
     * Fills the intent in target and wraps it with the constant 5 and an options bundle. That
     * bundle is null below API 34 unless owner was already set.
     */
    fun buildCustomTabsIntent(): bG {
        with(target as Intent) {
            // An empty session binder is added only when no session extra is present, so one that
            // is already there is kept.
            if (!hasExtra("android.support.customtabs.extra.SESSION")) {
                putExtras(Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) })
            }

            putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", enabled)

            putExtras(Bundle())

            putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)

            if (Build.VERSION.SDK_INT >= 24) {
                val acceptLanguages = LocaleProvider.acceptLanguages()
                if (!TextUtils.isEmpty(acceptLanguages)) {
                    // An existing headers bundle is reused, so other headers stay. An
                    // Accept-Language header that is already set wins over the locale value.
                    val headers = if (this.hasExtra("com.android.browser.headers")) {
                        this.getBundleExtra("com.android.browser.headers")!!
                    } else {
                        Bundle()
                    }

                    if (!headers.containsKey("Accept-Language")) {
                        headers.putString("Accept-Language", acceptLanguages)
                        this.putExtra("com.android.browser.headers", headers)
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= 34) {
                // owner is created once and then reused by later calls, and it is configured again
                // each time.
                if (owner == null) {
                    owner = ActivityOptionsFactory.create()
                }
                ActivityOptionsCompat.configure(owner as ActivityOptions?, false)
            }
        }

        return bG(
            target as Intent,
            5,
            ((owner) as ActivityOptions?)?.toBundle(),
        )
    }

    /**
     * Reentrancy guard. A nested call while enabled is true returns without running function.
     * After function runs, flushPending runs while the flag is still set, so updateState calls
     * made inside function only queue their data. The single flush happens here.
     */
    fun runGuarded(function: () -> Unit) {
        if (enabled) return

        enabled = true
        function()

        flushPending()

        enabled = false
    }

    /**
     * Queues new transitions for the current data. If a different DivData2 arrives while older
     * data is still unflushed, the older pending items are dropped first. For example, A with [t1]
     * and then B with [t2] leaves only [t2].
     */
    @Suppress("UNCHECKED_CAST")
    fun updateState(divData: DivData2, newTransition: TransitionData, trigger: Boolean) {
        val newTransitions = newTransition.toList()
        val oldDiv = target as DivData2?
        val pending = cache as ArrayList<TransitionData>

        // oldDiv is null on the first call and after every flush, because flushPending resets
        // target. In that case the pending list is kept.
        if (oldDiv != null && divData != oldDiv) {
            pending.clear()
        }
        target = divData
        pending.addAll(newTransitions)
        newTransitions.forEach {
            (owner as DivView).run {
                div2Component.divLogger().logBinding(divTag.id, it, trigger)
            }
        }

        // Inside runGuarded the flag is true, so flushing is left to runGuarded.
        if (!enabled) flushPending()
    }

    /**
     * When the view has no children yet, the report waits. It hooks a layout listener, or runs
     * runGuarded with an empty body, which calls back here with the guard set. A second empty-view
     * pass then hits the guard and stops.
     */
    @Suppress("UNCHECKED_CAST")
    fun flushPending() {
        val divView = owner as DivView
        if (divView.childCount == 0) {
            if (!C_2.l0(divView) || divView.isLayoutRequested) {
                divView.addOnLayoutChangeListener(LayoutChangeListener(0, this))
            } else {
                runGuarded { }
            }
            return
        }

        (target as DivData2?)?.run {
            // The reporter gets an unmodifiable copy, so clearing pending right after does not
            // change what was reported. target is then reset, so the next updateState starts a
            // fresh batch.
            val pending = this@DivTextHelper.cache as ArrayList<TransitionData>
            divView.viewComponent.bindingReporter().report(
                this,
                Collections.unmodifiableList(ArrayList(pending)),
                divView.currentResolver(),
            )
            this@DivTextHelper.target = null
            pending.clear()
        }
    }

    /**
     * An explicit stored or manifest value wins. When there is none, the result falls back to
     * isDataCollectionEnabled().
     */
    @Synchronized
    fun isAutoInitEnabled(): Boolean {
        initAutoInit()
        return cache as Boolean? ?: (owner as FirebaseMessaging).a.isDataCollectionEnabled()
    }

    /**
     * Runs the lookup only once per instance. When no explicit value exists, it also subscribes a
     * listener on the bus's default executor.
     */
    @Synchronized
    fun initAutoInit() {
        if (enabled) {
            return
        }
        cache = readAutoInitEnabled()
        if (cache == null) {
            (target as EventBus).let { bus ->
                bus.subscribe(bus.defaultExecutor, Callback8(8))
            }
        }
        enabled = true
    }

    /**
     * Precedence is the "auto_init" preference, then the manifest meta-data flag (128 is
     * PackageManager.GET_META_DATA), then null. A NameNotFoundException also ends in null.
     */
    fun readAutoInitEnabled(): Boolean? {
        val firebaseApp = (owner as FirebaseMessaging).a
        firebaseApp.ensureNotDeleted()
        val applicationContext = firebaseApp.applicationContext
        val sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false)
        }

        try {
            val packageManager = applicationContext.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 128)
                if (applicationInfo != null) {
                    val bundle = applicationInfo.metaData
                    if (bundle != null && bundle.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * The root is always stored. Only when enabled is the previous Closeable closed and a new one
     * created for the root with the Delegate in target.
     */
    fun rebindRoot(root: ViewGroup) {
        cache = root
        if (!enabled) return

        (owner as Closeable?)?.close()
        owner = Closeable(root, (target as Delegate))
    }

    /**
     * Returns null unless new states were marked. Otherwise each entry is compared with the
     * previous state, using value > 0 as active. For example, previous [false, true] with new [5,
     * 0] gives [1, 2]. cache and owner must be at least as long as target.
     */
    @Synchronized
    fun computeStateDiff(): IntArray? {
        if (!enabled) return null
        val newStates = target as LongArray
        var i = 0
        // 1 = became active, 2 = became inactive, 0 = unchanged.
        newStates.forEach { newState ->
            val state = newState > 0
            val previousState = cache as BooleanArray
            if (state != previousState[i]) {
                (owner as IntArray)[i] = if (state) 1 else 2
            } else {
                (owner as IntArray)[i] = 0
            }
            previousState[i] = state
            i++
        }
        // Clearing the flag makes a repeat call return null until new states are marked. A clone
        // is returned, so callers cannot change owner.
        enabled = false
        return (owner as IntArray).clone()
    }

    companion object {
        /**
         * Gravity comes from C_2.P. Text alignment uses the ordinal: 1 gives center, 2 or 4 give
         * view end, and 0, 3 or any other ordinal give view start.
         */
        @JvmStatic
        fun applyTextAlignment(
            textView: TextView,
            horizontalAlignment: HorizontalAlignment,
            verticalAlignment: VerticalAlignment,
        ) {
            textView.gravity = C_2.P(horizontalAlignment, verticalAlignment)
            // Alignment entries are matched by their declaration order.
            textView.textAlignment = when (horizontalAlignment.ordinal) {
                1 -> View.TEXT_ALIGNMENT_CENTER
                2, 4 -> View.TEXT_ALIGNMENT_VIEW_END
                else -> View.TEXT_ALIGNMENT_VIEW_START
            }
        }

        @JvmStatic
        fun applyEllipsisLines(
            divTextView: DivTextView,
            minEllipsisLines: Long?,
            maxEllipsisLines: Long?,
        ) {
            // Before anything new is applied, any previous state loses its attach listener and is
            // reset.
            divTextView.lineLimitState?.run {
                val onAttachStateChangeListener = attachListener as AttachStateListener?
                if (onAttachStateChangeListener != null) {
                    (textView as TextView).removeOnAttachStateChangeListener(onAttachStateChangeListener)
                }
                attachListener = null

                reset()
            }

            // Limits outside the Int range saturate: 3,000,000,000 becomes Int.MAX_VALUE and
            // -3,000,000,000 becomes Int.MIN_VALUE.
            if (minEllipsisLines != null && maxEllipsisLines != null) {
                val changer = LineLimitState()
                changer.textView = divTextView
                val firstLimit = when (minEllipsisLines) {
                    in Int.MIN_VALUE..Int.MAX_VALUE -> minEllipsisLines.toInt()
                    else -> if (minEllipsisLines > 0) Int.MAX_VALUE else Int.MIN_VALUE
                }
                val secondLimit = when (maxEllipsisLines) {
                    in Int.MIN_VALUE..Int.MAX_VALUE -> maxEllipsisLines.toInt()
                    else -> if (maxEllipsisLines > 0) Int.MAX_VALUE else Int.MIN_VALUE
                }
                val lineRange = LineRange(firstLimit, secondLimit)
                if (changer.lineRange != lineRange) {
                    changer.lineRange = lineRange
                    // The pre-draw listener is added only while the view is attached. When it is
                    // detached, only the attach listener is registered here.
                    if (divTextView.isAttachedToWindow && changer.preDrawListener == null) {
                        val onPreDrawListener = PreDrawListener(0, changer)
                        val viewTreeObserver = divTextView.viewTreeObserver
                        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
                        changer.preDrawListener = onPreDrawListener
                    }
                    if (changer.attachListener == null) {
                        val onAttachStateChangeListener = AttachStateListener(3, changer)
                        divTextView.addOnAttachStateChangeListener(onAttachStateChangeListener)
                        changer.attachListener = onAttachStateChangeListener
                    }
                }

                divTextView.lineLimitState = changer
            } else {
                // Only one limit or neither is given. maxEllipsisLines is not read on this branch:
                // only minEllipsisLines, clamped, becomes the max lines, and with it null the
                // limit is Int.MAX_VALUE.
                val maxLines = if (minEllipsisLines != null) {
                    when (minEllipsisLines) {
                        in Int.MIN_VALUE..Int.MAX_VALUE -> minEllipsisLines.toInt()
                        else -> if (minEllipsisLines > 0) Int.MAX_VALUE else Int.MIN_VALUE
                    }
                } else {
                    Int.MAX_VALUE
                }
                divTextView.setMaxLines(maxLines)
            }
        }

        /**
         * ColorStateList uses the first state set that matches. Focused views get selTextColor,
         * and the empty set matches every other state. With selTextColor null, both entries equal
         * textColor.
         */
        @JvmStatic
        fun applyTextColor(textView: TextView, textColor: Int, selTextColor: Int?) {
            val state0 = intArrayOf(android.R.attr.state_focused)
            val state1 = intArrayOf()
            val states = arrayOf(state0, state1)
            val colors = intArrayOf(selTextColor ?: textColor, textColor)

            textView.setTextColor(ColorStateList(states, colors))
        }

        @JvmStatic
        fun applyStrikeThrough(textView: TextView, strikethrough: TextDecoration) {
            // Ordinal 0 clears the flag and 1 sets it, each leaving the other paint flags
            // untouched. Any other ordinal changes nothing.
            when (strikethrough.ordinal) {
                0 -> {
                    textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                1 -> {
                    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }

        @JvmStatic
        fun applyUnderline(textView: TextView, underline: TextDecoration) {
            // Works like applyStrikeThrough, but for the underline flag: ordinal 0 clears it, 1
            // sets it, and others leave it as it is.
            when (underline.ordinal) {
                0 -> {
                    textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
                1 -> {
                    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
        }

        @JvmStatic
        fun applyFontSize(textView: TextView, fontSize: Long, unit: SizeUnit, fontSizeMultiplier: Double) {
            // The size saturates to the Int range before it is applied with its unit and then with
            // the multiplier.
            val fontSizeInt = when (fontSize) {
                in Int.MIN_VALUE..Int.MAX_VALUE -> fontSize.toInt()
                else -> if (fontSize > 0) Int.MAX_VALUE else Int.MIN_VALUE
            }
            C_2.f(textView, fontSizeInt, unit)
            C_2.i(textView, fontSizeMultiplier, fontSizeInt)
        }

        @JvmStatic
        fun applyShadow(textView: TextView, shadow: ShadowParams?) {
            // With no shadow, clipping is restored on the parent and the view, and a zero-radius
            // layer removes any shadow. With a shadow, clipping is turned off so the shadow drawn
            // outside the bounds is not cut off.
            if (shadow == null) {
                val clippable = textView.parent as? ClipContainer
                clippable?.let {
                    it.setClipChildren(true)
                    it.setClipToPadding(true)
                }
                textView.setClipToOutline(true)
                textView.setShadowLayer(0F, 0F, 0F, 0)
            } else {
                val clippable = textView.parent as? ClipContainer
                clippable?.let {
                    it.setClipChildren(false)
                    it.setClipToPadding(false)
                }
                textView.setClipToOutline(false)
                textView.setShadowLayer(shadow.radius, shadow.offsetX, shadow.offsetY, shadow.color)
            }
        }

        /** Create a [CornerRadii] instance from [dimension]. */
        @JvmStatic
        fun createCornerRadii(dimension: Dimension, metrics: DisplayMetrics, resolver: ExpressionResolver): CornerRadii {
            // A fixed dimension is converted with the display metrics. An enum dimension maps
            // ordinals 0 to 3 to units 1 to 4, so ordinal 2 gives 3. Any other subtype or ordinal
            // throws NoWhenBranchMatchedException.
            return when (dimension) {
                is FixedDimension -> FixedCornerRadiiImpl(
                    C_2.L(dimension.value.value.evaluate(resolver) as Number, metrics),
                )
                is EnumDimension -> {
                    val unit = when ((dimension.value.type.evaluate(resolver) as Enum<*>).ordinal) {
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        3 -> 4
                        else -> throw NoWhenBranchMatchedException()
                    }
                    EnumCornerRadiiImpl(unit)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** Create a [CornerRadius] instance from [radius]. */
        @JvmStatic
        fun createCornerRadius(radius: CornerRadiusDiv, metrics: DisplayMetrics, resolver: ExpressionResolver): CornerRadius {
            // A fixed radius is converted with the display metrics. A variable radius keeps its
            // raw number as a float, without the metrics.
            return when (radius) {
                is FixedCornerRadius -> FixedCornerRadiusImpl(C_2.L(radius.value.value.evaluate(resolver) as Number, metrics))
                is VariableCornerRadius -> ExpressionCornerRadiusImpl((radius.value.value.evaluate(resolver) as Number).toDouble().toFloat())
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** Create a [ShadowParams] instance from shadow object. */
        @JvmStatic
        fun createShadow(shadow: ShadowDiv, resolver: ExpressionResolver, metrics: DisplayMetrics, textColor: Int): ShadowParams {
            // Blur and both offsets are converted with the display metrics before the ShadowParams
            // is built.
            val blurRadius = C_2.L(shadow.blur.evaluate(resolver) as Number, metrics)
            val offset = shadow.offset
            val xOffset = C_2.Q0(offset.x, metrics, resolver)
            val yOffset = C_2.Q0(offset.y, metrics, resolver)

            val shadowColor = Paint().apply {
                color = (shadow.color.evaluate(resolver) as Number).toInt()
                // Setting alpha after color replaces the shadow color's own alpha. The new alpha
                // is shadow.alpha times the text color's alpha byte: 0.5 with 0x80FFFFFF gives 0.5
                // × 128 = 64.
                alpha = ((shadow.alpha.evaluate(resolver) as Number).toDouble() * textColor.ushr(24)).toInt()
            }.color

            return ShadowParams(xOffset, yOffset, blurRadius, shadowColor)
        }

        /**
         * Gradient width is the smaller of the content width and the measured text width. For
         * example, width 300 with 10 and 10 padding gives 280, text measuring 150.7 gives 150, and
         * the result is 150.
         */
        @JvmStatic
        fun getAvailableWidth(something: DivTextHelper, textView: TextView) =
            Math.min(
                textView.width - textView.paddingRight - textView.paddingLeft,
                textView.paint.measureText(textView.text.toString()).toInt(),
            )

        @JvmStatic
        fun findTransitionsForView(view: View, allTransitions: ArrayList<TransitionChange>): ArrayList<VisibilityChange> {
            val viewTransitions = ArrayList<VisibilityChange>()
            allTransitions.forEach { change ->
                val viewTransition = if (change.view == view) {
                    change.appliedChanges.lastOrNull() as VisibilityChange?
                } else {
                    null
                }
                if (viewTransition != null) viewTransitions.add(viewTransition)
            }

            return viewTransitions
        }

    }

}
