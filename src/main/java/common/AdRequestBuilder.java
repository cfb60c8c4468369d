/*
 * kind decides which members an instance serves. As a history store (20), every write and load is
 * launched on the static jobScope, and the jobs get this object to reach database. As an EnumSet
 * factory (23), construct reads the first type argument of arg. As ad-request data (22), only
 * extras is filled.
 */
package common;

import android.os.Bundle;

import app.history2.ClearHistoryJob;
import app.history2.DeleteHistoryJob;
import app.history2.InsertHistoryJob;


import instances.InstanceFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import loader.LoadRequest;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * One class for several roles, told apart by kind: 20 keeps the app's history database and runs
 * its jobs in the background, 22 collects the extras of an ad request, 23 builds an empty EnumSet
 * of the element type given.
 */
public final class AdRequestBuilder implements InstanceFactory {
    public final int kind;
    public final Object arg;

    // kind 20: the opened PingRoomDatabase
    public Object database;

    // kind 20: the history jobs run on the IO dispatcher one at a time, so that writes keep their order
    public static final CoroutineScope jobScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().limitedParallelism(1));

    // kind 22
    public Bundle extras;

    public AdRequestBuilder(int kind) {
        this(kind, null);
    }

    public AdRequestBuilder(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public void addExtrasBundle(Bundle bundle) {
        this.extras = bundle;
    }

    @Override
    public Object construct() {
        // arg must be a ParameterizedType such as EnumSet<Color>; its first argument, Color, must
        // be an enum class for noneOf to accept it.
        Type elementType = ((ParameterizedType) arg).getActualTypeArguments()[0];
        return EnumSet.noneOf((Class) elementType);
    }

    public void post(Runnable runnable) {
        // Wraps a plain Runnable so it runs on the same one-at-a-time queue as the history jobs.
        BuildersKt.launch(jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            runnable.run();
            return Unit.INSTANCE;
        });
    }

    public void put(LoadRequest request) {
        // The request is a suspending job; run receives the launched coroutine's continuation.
        BuildersKt.launch(jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> request.run(continuation));
    }

    public void insert(RoomHistory history) {
        // launch returns at once and the insert happens later on the job scope, so a caller on the
        // main thread is not blocked.
        BuildersKt.launch(jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new InsertHistoryJob(this, history).run(continuation));
    }

    public void delete(RoomHistory history) {
        BuildersKt.launch(jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteHistoryJob(this, history).run(continuation));
    }

    public void clear() {
        BuildersKt.launch(jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ClearHistoryJob(this).run(continuation));
    }
}
