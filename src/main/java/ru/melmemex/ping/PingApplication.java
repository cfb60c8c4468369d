package ru.melmemex.ping;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.colorproperty.FontHolder;
import app.history.CacheHolder;

import ru.melmemex.ping.database.PingRoomDatabase;

import settings.LogSettings;

public class PingApplication extends Application {
    public static PingApplication instance;
    public static Context appContext;
    public static final Logger logger = new Logger();

    /**
     * In-memory trail of what the screens decided, newest last.
     */
    public static final class Logger {
        public final List<String> entries = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        LogSettings.instance.preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        FontHolder.load(this);
        CacheHolder.instance.cache.database = Room.databaseBuilder(this, PingRoomDatabase.class, "ping_database").build();
    }
}
