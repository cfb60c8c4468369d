/*
 * Forwards native session queries to a delegate held in an AtomicReference that starts empty.
 * While it is empty, getSessionFile returns the shared noOpSession and both has-checks return
 * false. Once a delegate of this same type is stored, each call reads the reference afresh and
 * defers to it. The constructor registers a RunnableWrapper for this object with the
 * DeferredRegistrar, and deferOpenSession queues a D3_2 task holding the session id, timestamp and
 * callback with that same registrar.
 */
package app.nativesession;

import callbacks.RunnableWrapper;

import android.util.Log;

import com.google.android.gms.internal.play_billing.d0_2;
import com.yandex.mobile.ads.impl.D3_2;

import java.util.concurrent.atomic.AtomicReference;

import deferred.DeferredRegistrar;

import sessiondata.OpenSessionCallback;

public final class DeferredNativeSession {
  public static final NativeSession noOpSession = new NativeSession();
  public final AtomicReference delegate;
  public final DeferredRegistrar registrar;

  public DeferredNativeSession(DeferredRegistrar deferredRegistrar) {
    AtomicReference atomicReference = new AtomicReference(null);
    this.delegate = atomicReference;
    registrar = deferredRegistrar;
    deferredRegistrar.register(new RunnableWrapper(24, this));
  }

  public final NativeSession getSessionFile(String sessionId) {
    DeferredNativeSession deferredNativeSession = (DeferredNativeSession) delegate.get();
    return deferredNativeSession == null ? noOpSession : deferredNativeSession.getSessionFile(sessionId);
  }

  public final boolean hasAnyNativeSession() {
    DeferredNativeSession deferredNativeSession = (DeferredNativeSession) delegate.get();
    return deferredNativeSession != null && deferredNativeSession.hasAnyNativeSession();
  }

  public final boolean hasNativeSession(String sessionId) {
    DeferredNativeSession deferredNativeSession = (DeferredNativeSession) delegate.get();
    return deferredNativeSession != null && deferredNativeSession.hasNativeSession(sessionId);
  }

  public final void deferOpenSession(String sessionId, long timestamp, OpenSessionCallback openSessionCallback) {
    String message = d0_2.u("Deferring native open session: ", sessionId);
    // Priority 2 is Log.VERBOSE, so the message is built every time but logged only when verbose
    // logging is enabled for the FirebaseCrashlytics tag.
    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
      Log.v("FirebaseCrashlytics", message, null);
    }
    D3_2 task = new D3_2(sessionId, timestamp, openSessionCallback);
    registrar.register(task);
  }
}
