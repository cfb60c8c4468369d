/*
 * Sends named events and errors to both AppMetrica and Firebase Analytics, looks up feature flags
 * by name, and builds repeated padding strings. Each report method passes the name unchanged to
 * AppMetrica and a normalised name to Firebase. The Firebase instance is fetched from the
 * application context on every call. Padding reports an empty pattern as a warning through the
 * evaluation context's error collector instead of throwing.
 */
package app.analytics

import android.os.Bundle

import app.errors.ErrorCollector
import app.evaluation.EvaluationContext
import app.expression.ExpressionContext
import app.features.Feature
import app.features.FeatureFlag
import app.features.FeatureRegistry
import app.warning.WarningSender

import com.google.firebase.analytics.FirebaseAnalytics

import io.appmetrica.analytics.AppMetrica

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import ru.melmemex.ping.PingApplication

object Analytics {

    // Repeats the padding string up to the given length; an empty padding string only raises a warning
    fun buildPadding(
        evaluationContext: EvaluationContext,
        expressionContext: ExpressionContext,
        length: Int,
        padding: String,
    ): String {
        // Both an empty pattern and a non-positive length return an empty string, but only the
        // empty pattern is reported, so length 0 with "ab" returns silently.
        if (padding.isEmpty() || length <= 0) {
            if (padding.isEmpty()) {
                val warningSender = evaluationContext.warningSender as WarningSender
                val message = "Warning occurred while evaluating '${expressionContext.expression}': " +
                    "String for padding is empty."
                val errorCollector = warningSender.errorCollector as ErrorCollector
                errorCollector.warnings.add(Throwable(message))
                // notifyChanged runs after the add so that it sees the new warning.
                errorCollector.notifyChanged()
            }
            return ""
        }
        val stringBuilder = StringBuilder(length)
        for (index in 0 until length) {
            // The index wraps modulo the pattern length, so length 5 with "ab" gives "ababa", and
            // a longer pattern is cut, so length 2 with "xyz" gives "xy".
            stringBuilder.append(padding[index % padding.length])
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        AppMetrica.reportEvent(eventName)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(PingApplication.appContext)
        // Firebase gets the name lowercased with spaces turned into underscores, so "Open Screen"
        // becomes "open_screen".
        val name = eventName.lowercase(Locale.getDefault()).replace(" ", "_")
        mFirebaseAnalytics.logEvent(name, null)
    }

    @JvmStatic
    fun reportError(errorDescription: String, e: Exception) {
        AppMetrica.reportError(errorDescription, e)
        val bundle = Bundle()
        // The exception reaches Firebase only as one "Error" string made of its class name and
        // message.
        bundle.putString("Error", "${e.javaClass.name}: ${e.message}")
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(PingApplication.appContext)
        val name = errorDescription.lowercase(Locale.getDefault()).replace(" ", "_")
        mFirebaseAnalytics.logEvent(name, bundle)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun reportEventWithParams(eventName: String, eventParams: HashMap<*, *>) {
        val eventParamsFiltered = HashMap<String, Any>()
        val bundle = Bundle()
        // Values are read as Strings, and keys keep their spaces for AppMetrica but get
        // underscores in the Firebase bundle.
        for (entry in (eventParams as HashMap<String, String>).entries) {
            eventParamsFiltered[entry.key] = entry.value
            bundle.putString(entry.key.replace(" ", "_"), entry.value)
        }
        AppMetrica.reportEvent(eventName, eventParamsFiltered)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(PingApplication.appContext)
        val name = eventName.lowercase(Locale.getDefault()).replace(" ", "_")
        mFirebaseAnalytics.logEvent(name, bundle)
    }

    fun isFeatureEnabled(featureName: String): Boolean {
        // reading this field initialises the registry class before the lookup
        val registered = FeatureRegistry.first
        val features: Collection<Feature> = Collections.unmodifiableSet(FeatureFlag.all)
        val matching = HashSet<Feature>()
        for (feature in features) {
            if ((feature as FeatureFlag).name == featureName) {
                matching.add(feature)
            }
        }
        // An unknown name throws rather than returning false.
        if (matching.isEmpty()) {
            throw RuntimeException("Unknown feature $featureName")
        }
        // Several flags may share a name, and the first one that passes the check makes the result
        // true.
        for (feature in matching) {
            val flag = feature as FeatureFlag
            // A feature counts as enabled only when it is both supported and switched on.
            if (flag.isSupported() && flag.isEnabled()) {
                return true
            }
        }
        return false
    }
}
