/*
 * Continuation for SettingsLoader.loadSettings: resuming stores the value in result, sets the top
 * bit of label and calls loadSettings again with itself; the settings field is not touched here.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsLoadContinuation extends ContinuationImpl {
    public SettingsLoader settings;
    public final SettingsLoader loader;
    public Object result;
    public int label;
    public SettingsLoadContinuation(SettingsLoader settingsLoader, Continuation continuation) {
        super(continuation);
        this.loader = settingsLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.loader.loadSettings(this);
    }
}
