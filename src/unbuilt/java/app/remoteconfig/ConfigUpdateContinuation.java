/*
 * Continuation for ConfigUpdater.update: when resumed, it stores the value in result, sets the top
 * bit of label and calls update again with null arguments and itself.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigUpdateContinuation extends ContinuationImpl {
    public Object result;
    public final ConfigUpdater updater;
    public int label;

    public ConfigUpdateContinuation(ConfigUpdater configUpdater, Continuation continuation) {
        super(continuation);
        this.updater = configUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.updater.update(null, null, this);
    }
}
