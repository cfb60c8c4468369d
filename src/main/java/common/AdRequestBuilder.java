package common;

import android.os.Bundle;

import app.history2.ClearHistoryJob;
import app.history2.DeleteHistoryJob;
import app.history2.InsertHistoryJob;

import C6.P_2;
import C6.y_2;

import instances.InstanceFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import kotlin.Unit;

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
        Type elementType = ((ParameterizedType) arg).getActualTypeArguments()[0];
        return EnumSet.noneOf((Class) elementType);
    }

    public void post(Runnable runnable) {
        y_2.l(P_2.b, null, 0, (scope, continuation) -> {
            runnable.run();
            return Unit.INSTANCE;
        }, 3);
    }

    public void put(LoadRequest request) {
        y_2.l(P_2.b, null, 0, (scope, continuation) -> request.run(continuation), 3);
    }

    public void insert(RoomHistory history) {
        y_2.l(P_2.b, null, 0, (scope, continuation) -> new InsertHistoryJob(this, history).run(continuation), 3);
    }

    public void delete(RoomHistory history) {
        y_2.l(P_2.b, null, 0, (scope, continuation) -> new DeleteHistoryJob(this, history).run(continuation), 3);
    }

    public void clear() {
        y_2.l(P_2.b, null, 0, (scope, continuation) -> new ClearHistoryJob(this).run(continuation), 3);
    }
}
