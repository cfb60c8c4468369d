/*
 * Continuation for RemoteConfigFetcher.fetchSettings: on resume, it saves the incoming value in
 * result, sets the top bit of label and re-enters fetchSettings with itself. The state and data
 * fields are left untouched here.
 */
package app.remoteconfig;

import coroutinestate.CoroutineState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoteConfigFetchContinuation extends ContinuationImpl {
    public CoroutineState state;
    public final RemoteConfigFetcher fetcher;
    public Object result;
    public Object data;
    public int label;
    public RemoteConfigFetchContinuation(RemoteConfigFetcher source, Continuation continuation) {
        super(continuation);
        this.fetcher = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetchSettings(this);
    }
}
