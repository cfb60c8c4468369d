/*
 * Suspend lambda that takes an error message and a continuation. invoke builds a fresh instance
 * through create, stores the message on it and runs its body at once with Unit. The body rethrows
 * a failed result, then logs the message at error level under the SessionConfigFetcher tag and
 * returns Unit.
 */
package app.remoteconfig;

import android.util.Log;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConfigFetchErrorLogger extends SuspendLambda implements Function2 {
    public Object message;

    public ConfigFetchErrorLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConfigFetchErrorLogger configFetchErrorLogger = new ConfigFetchErrorLogger(2, continuation);
        configFetchErrorLogger.message = obj;
        return configFetchErrorLogger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a String, or the cast throws ClassCastException.
        ConfigFetchErrorLogger configFetchErrorLogger = (ConfigFetchErrorLogger) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        configFetchErrorLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) message));
        return Unit.INSTANCE;
    }
}
