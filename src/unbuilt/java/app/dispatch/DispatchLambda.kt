/*
 * A single function object carries many unrelated callbacks, and an integer fixed at construction
 * picks which one runs. Each call casts both the stored captured object and the incoming argument
 * to the types that branch expects, so a mismatch between caseIndex, captured and the argument
 * fails with a ClassCastException. Some branches return a computed value such as a substring, a
 * Boolean, a string or a database cursor. Others only mutate the captured object or fan a value
 * out to listeners and return Unit. Any index not matched by a numbered branch falls through to
 * the RecyclerView pool assignment.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.datastore.core.Final
import androidx.datastore.core.SingleProcessDataStore
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.VariableCallbacks
import app.callbacks.VariableObservers
import app.completion.CompletionListener
import app.errors.ErrorDetailsView
import app.errors.ErrorModel
import app.errors.ErrorViewController
import app.errors.PanelCallback
import app.expressions.ExpressionSubscriptions
import app.images.ImageDrawable
import app.logging.BindingInfo
import app.logging.CloseableAction
import app.logging.CompositeLogId
import app.monitoring.ErrorMonitor
import app.observing.ErrorCountObserver
import app.ping.DivTextHelper
import app.pools.SharedViewPool
import app.scheduling.HandlerHolder
import app.state.ErrorCollectors
import app.storage.DatabaseAccess
import app.tags.DataTag
import app.values.FloatEntry
import app.variables.Variable
import app.views.ClickAction
import app.views.TextHolderView
import app.views.WrapperLayout
import app.widgets.GridContainer
import app.widgets.MarkableView
import app.widgets.Marker
import app.widgets.PathView
import com.google.android.gms.internal.ads.bG
import com.google.android.gms.internal.play_billing.C_2
import com.google.android.gms.internal.play_billing.d0_2
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer

class DispatchLambda(
    val caseIndex: Int,
    val captured: Any
) : (Any?) -> Any? {
    /**
     * The result type depends on the branch. Callers that read it must know which caseIndex they
     * built, because the value may be a String, a Boolean, a Cursor or Unit.
     */
    override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val it = p0 as IntRange
                return (captured as CharSequence).substring(it)
            }
            1 -> {
                val it = p0 as Variable
                val b = captured as ExpressionSubscriptions
                // The tag list is copied with toList, so the loop works on a snapshot even if a
                // listener changes the subscription maps while it runs. A variable with no
                // registered expressions yields null, and nothing happens.
                val tags = b.variableExpressions[it.name]?.toList()
                if (tags != null) {
                    for (tag in tags) {
                        // The cached value is dropped before observers run, so any observer that
                        // re-reads the expression forces it to be evaluated again.
                        b.cachedValues.remove(tag)
                        val listeners = b.expressionObservers[tag]
                        if (listeners != null) {
                            for (listener in listeners) {
                                listener.invoke()
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val it = p0 as FloatEntry
                val e = captured as ClosedRange<Float>
                // Returns true when the value lies outside the range. For the range 0.0..1.0, a
                // value of 1.5 gives true and 0.5 gives false.
                return !e.contains(it.value)
            }
            3 -> {
                val it = p0 as String
                for (l in (captured as VariableCallbacks).listeners) l(it)
                return Unit
            }
            4 -> {
                val it = p0 as String
                for (l in (captured as VariableObservers).listeners) l(it)
                return Unit
            }
            5 -> {
                (captured as CompletionListener).onComplete()
                return Unit
            }
            6 -> {
                val it = p0 as ClassSerialDescriptorBuilder
                // The element order here fixes the descriptor layout: "type" is index 0 and
                // "value" is index 1.
                it.element("type", String.serializer().descriptor)
                val descriptor = captured as PolymorphicSerializer<*>
                it.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + descriptor.baseClass.simpleName + ">",
                        SerialKind.CONTEXTUAL
                    )
                )
                it.annotations = emptyList()
                return Unit
            }
            7 -> {
                val th = p0 as Throwable?
                if (th != null) {
                    val downstreamFlow = (captured as SingleProcessDataStore<Any?>).downstreamFlow
                    val result = Final<Any?>(th)
                    downstreamFlow.value = result
                }
                val f = SingleProcessDataStore.activeFilesLock
                val it = captured as SingleProcessDataStore<*>
                // The removal happens under the shared lock because activeFiles is a static set
                // that other store instances also touch.
                synchronized(f) {
                    SingleProcessDataStore.activeFiles.remove(it.file.absolutePath)
                }
                return Unit
            }
            8 -> {
                val i = (p0 as Number).toInt()
                val h = captured as SerialDescriptor
                // Builds one "name: serialName" line for element i. An index out of range is
                // passed straight to the descriptor, which decides what to do with it.
                return h.getElementName(i) + ": " + h.getElementDescriptor(i).serialName
            }
            9 -> {
                val it = p0 as ClassSerialDescriptorBuilder
                it.annotations = emptyList()
                return Unit
            }
            10 -> {
                val i = (p0 as Number).toInt()
                val r = captured as SerialDescriptor
                return r.getElementName(i) + ": " + r.getElementDescriptor(i).serialName
            }
            11 -> {
                val r = captured as TripleSerializer<*, *, *>
                val it = p0 as ClassSerialDescriptorBuilder
                it.element("first", r.aSerializer.descriptor)
                it.element("second", r.bSerializer.descriptor)
                it.element("third", r.cSerializer.descriptor)
                return Unit
            }
            12 -> {
                val db = p0 as DatabaseAccess
                // Single quotes inside ids are doubled so they stay within the SQL string literals.
                val query = "\n" +
                    "    SELECT raw_json_id, raw_json_data\n" +
                    "    FROM raw_json\n" +
                    "    WHERE raw_json_id IN\n" +
                    " " + (captured as Set<*>).joinToString(
                        "', '",
                        "('",
                        "')"
                    ) { it.toString().replace("'", "''") }
                // The ids are already inlined in the text, so the selection-argument array is
                // empty. An empty set still produces the text "('')" inside the IN clause.
                return db.mDb.rawQuery(query, arrayOfNulls<String>(0))
            }
            13 -> {
                val it = p0 as CompositeLogId
                val idx = (captured as DataTag).id
                // True only when the log id's tag matches the captured tag's id.
                return if (it.tagId != idx) false else true
            }
            14 -> {
                val marks = p0 as Map<*, *>
                ((captured as HandlerHolder).handler as Handler).removeCallbacksAndMessages(marks)
                return Unit
            }
            15 -> {
                val v = p0 as View
                if (v !is PathView) {
                    // Any view that is not a PathView returns true. A PathView returns false
                    // whether or not it has a path, and only a non-null path is recorded.
                    return true
                }
                val pk = v.path
                if (pk != null) {
                    val map = captured as MutableMap<Any, View>
                    // A later view with the same path replaces the earlier entry in the map.
                    map.put(pk, v)
                }
                return false
            }
            16 -> {
                val it = p0 as Bitmap
                val m = (captured as ImageDrawable)
                // The new bitmap replaces any source reference and is flagged as changed. The
                // following invalidateSelf then redraws with it.
                m.bitmap = it
                m.source = null
                m.bitmapChanged = true
                m.invalidateSelf()
                return Unit
            }
            17 -> {
                // Clamp the long value into the Int range.
                val value = (p0 as Number).toLong()
                // For example, 5_000_000_000 becomes Int.MAX_VALUE, -5_000_000_000 becomes
                // Int.MIN_VALUE, and 7 stays 7.
                val i2 = if (value > Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else if (value < Int.MIN_VALUE) {
                    Int.MIN_VALUE
                } else {
                    value.toInt()
                }
                val l2 = captured as GridContainer
                val dVar = l2.grid
                // Zero and negative counts, including a clamped Int.MIN_VALUE, leave the column
                // count unchanged. The layout reset below still runs for them.
                if (i2 > 0) {
                    if (dVar.columnCount != i2) {
                        dVar.columnCount = i2
                        (dVar.cellCache as bG).d = null
                        (dVar.rowCache as bG).d = null
                        (dVar.columnCache as bG).d = null
                    }
                }
                // The reset and the cache clearing run on every call, even when the count was
                // unchanged or rejected, so each call leads to a fresh layout request.
                l2.layoutState = 0
                (dVar.cellCache as bG).d = null
                (dVar.rowCache as bG).d = null
                (dVar.columnCache as bG).d = null
                l2.requestLayout()
                return Unit
            }
            18 -> {
                // A true argument selects the default marker, and false clears it.
                val marker = if (p0 as Boolean) Marker.DEFAULT else null
                (captured as MarkableView).marker = marker
                return Unit
            }
            19 -> {
                val it = p0 as CharSequence
                val s = captured as TextHolderView
                s.applyText(it)
                // The text is applied to the view first and then remembered as the current text.
                s.currentText = it
                return Unit
            }
            20 -> {
                // setText returns Unit, so this branch also returns Unit.
                return (captured as TextView).setText(p0 as CharSequence, TextView.BufferType.NORMAL)
            }
            21 -> {
                return Unit
            }
            22 -> {
                return Unit
            }
            23 -> {
                val cardData = p0 as ErrorModel
                val h = captured as ErrorViewController
                val lastData = h.lastModel
                val parent = h.root
                val isMulti = cardData.showDetails
                // On the first call, or when the model switches between detail and counter mode,
                // both views are removed. The branch below then rebuilds only the one the new mode
                // needs.
                if (lastData == null || lastData.showDetails != isMulti) {
                    val firstView = h.counterView
                    if (firstView != null) {
                        parent.removeView(firstView)
                    }
                    h.counterView = null
                    val multiView = h.detailsView
                    if (multiView != null) {
                        parent.removeView(multiView)
                    }
                    h.detailsView = null
                }
                val textCount = cardData.warningCount
                val buttonCount = cardData.errorCount
                if (isMulti) {
                    if (h.detailsView == null) {
                        val context = parent.context
                        val multiLayout = ErrorDetailsView(context, PanelCallback(h, 0), PanelCallback(h, 1))
                        parent.addView(multiLayout, ViewGroup.LayoutParams(-1, -1))
                        h.detailsView = multiLayout
                    }
                    val multi = h.detailsView
                    if (multi != null) {
                        var text = cardData.warningDetails
                        val combined = cardData.errorDetails
                        // With both counts above zero, the two detail texts are joined with a
                        // blank line between them. With no warnings, only the error details are
                        // shown. With warnings but no errors, the warning details stay as they
                        // are.
                        if (buttonCount > 0 && textCount > 0) {
                            text = d0_2.l(combined, "\n\n", text)
                        } else if (textCount <= 0) {
                            text = combined
                        }
                        multi.detailsText.setText(text)
                    }
                } else {
                    val len = cardData.counterText().length
                    // An empty counter text removes the counter container instead of showing an
                    // empty badge.
                    if (len > 0) {
                        if (h.counterView == null) {
                            val context = parent.context
                            val tagView = AppCompatTextView(context)
                            tagView.setBackgroundResource(2131230907)
                            tagView.setTextSize(12.0f)
                            tagView.setTextColor(Color.BLACK)
                            tagView.setGravity(17)
                            tagView.setElevation(tagView.getResources().getDimension(2131165368))
                            tagView.setOnClickListener(ClickAction(7, h))
                            val metrics = parent.getContext().getResources().getDisplayMetrics()
                            val tagSize = C_2.K(24, metrics)
                            val lp = ViewGroup.MarginLayoutParams(tagSize, tagSize)
                            val margin = C_2.K(8, metrics)
                            lp.topMargin = margin
                            lp.leftMargin = margin
                            lp.rightMargin = margin
                            lp.bottomMargin = margin
                            // The badge is wrapped in its own container, so counterView holds the
                            // container. The badge is read back later as child 0.
                            val container = WrapperLayout(parent.context, null, 0)
                            container.addView(tagView, lp)
                            parent.addView(container, -1, -1)
                            h.counterView = container
                        }
                    } else {
                        val firstView = h.counterView
                        if (firstView != null) {
                            parent.removeView(firstView)
                        }
                        h.counterView = null
                    }
                    val container = h.counterView
                    // The safe cast leaves tagView null when the container is absent or its first
                    // child has a different type, and then the update is skipped.
                    val tagView = if (container != null) container.getChildAt(0) as? AppCompatTextView else null
                    if (tagView != null) {
                        tagView.setText(cardData.counterText())
                        // The background is chosen by the counts. There is one resource when both
                        // warnings and errors are present, another for warnings alone, and a third
                        // otherwise, which is the same one used when the badge is created.
                        val bg = if (textCount > 0 && buttonCount > 0) {
                            2131231128
                        } else if (textCount > 0) {
                            2131231127
                        } else {
                            2131230907
                        }
                        tagView.setBackgroundResource(bg)
                    }
                }
                // The stored model is what the next call compares against to decide whether the
                // views must be rebuilt.
                h.lastModel = cardData
                return Unit
            }
            24 -> {
                val shop = p0 as BindingInfo
                val helper = captured as DivTextHelper
                val macrosService = helper.monitor as ErrorMonitor
                val prevSubscription = macrosService.subscription as CloseableAction?
                if (prevSubscription != null) {
                    // The previous subscription is closed first, so the observer is never attached
                    // to two collectors at the same time.
                    prevSubscription.close()
                }
                val newSubscription = (macrosService.collectors as ErrorCollectors).getOrCreate(shop.tag, shop.data)
                val macroFlow = macrosService.observer as ErrorCountObserver
                newSubscription.observers.add(macroFlow)
                // The observer is also called directly with the current error and warning counts,
                // so it sees the state right away rather than waiting for the next change.
                newSubscription.notifyObservers()
                macroFlow.invoke(newSubscription.errors, newSubscription.warnings)
                // The returned action is kept so that the next binding can close it, which
                // detaches this observer.
                val property = CloseableAction(newSubscription, 1, macroFlow)
                macrosService.subscription = property
                return Unit
            }
            25 -> {
                val it = p0
                // Identity is compared to stop a collection that contains itself from recursing
                // while it is converted to text.
                return if (it === captured) "(this Collection)" else it.toString()
            }
            else -> {
                (p0 as RecyclerView).setRecycledViewPool(captured as SharedViewPool)
                return Unit
            }
        }
    }
}
