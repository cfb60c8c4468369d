/*
 * Shows the saved ping output of one history entry, chosen by the "source_history_key" extra, and
 * lets the user share it as text or save it as a file and share that. onCreate launches a
 * coroutine job that loads the entry with the shared CacheHolder cache and hands the result to a
 * RunnableWrapper bound to this activity. The menu handlers work from the public history field.
 */
package ru.melmemex.ping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import common.AdRequestBuilder;

import app.history.CacheHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.history2.LoadHistoryByIdJob;

import ru.melmemex.ping.database.model.RoomHistory;

import wrappers.RunnableWrapper;

public class SourcePingActivity extends AppCompatActivity {

    public static final int defaultHistoryKey = 0;

    public RoomHistory history;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_ping);

        final Toolbar toolbar = findViewById(R.id.source_toolbar);
        setSupportActionBar(toolbar);

        final Intent intent = getIntent();
        // A missing extra gives key 0, and that key is passed on to the load job unchanged.
        final int historyKey = intent.getIntExtra("source_history_key", 0);

        final AdRequestBuilder cache = CacheHolder.instance.cache;

        // The wrapper receives this activity, which is how the loaded entry can reach it.
        RunnableWrapper adController = new RunnableWrapper(12, this);

        // Loads the history entry in the background and hands it to the wrapper
        BuildersKt.launch(
                AdRequestBuilder.jobScope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new LoadHistoryByIdJob(adController, cache, historyKey).run(continuation)
        );

        ActionBar actionBar = getSupportActionBar();
        // The toolbar was set as the action bar above, so getSupportActionBar() here returns that
        // toolbar's bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_source, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int selectedAction = item.getItemId();

        // The up arrow in the toolbar behaves like the back button.
        if (selectedAction == android.R.id.home) {
            onBackPressed();
        } else if (selectedAction == R.id.menu_share && history != null) {
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Both share actions do nothing until the history has been loaded.
            sendIntent.putExtra(Intent.EXTRA_TEXT, history.getSourcePing());
            sendIntent.setType("text/plain");

            startActivity(sendIntent);
        } else if (selectedAction == R.id.menu_save && history != null) {
            final File path = getFilesDir();
            // The name joins the host and the end timestamp. For example, host "example.com" with
            // ended 12345 gives "example.com_12345.txt".
            final File file = new File(path, history.getHost() + '_' + history.getEnded() + ".txt");
            try {
                if (file.exists()) file.delete(); //clear existing report
                // The stream opens in append mode, but the delete above normally leaves no old
                // content. If the delete fails, the new report is appended to the old one.
                final FileOutputStream stream = new FileOutputStream(file, true);
                // getBytes() encodes with the platform's default charset.
                stream.write(history.getSourcePing().getBytes());
                stream.close();

                final ShareCompat.IntentBuilder attacher = new ShareCompat.IntentBuilder(this);

                final String provider = "ru.melmemex.ping.fileprovider";
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws IllegalArgumentException for a file outside its configured paths, and
                // that lands in the catch block.
                final Uri uri = FileProvider.getUriForFile(getApplicationContext(), provider, file);

                attacher.setStream(null);
                if (uri != null) {
                    final ArrayList streams = new ArrayList<>();
                    attacher.setStream(uri);
                    streams.add(uri);
                }
                // The MIME type is guessed from the ".txt" file name, not from the contents.
                final String type = URLConnection.guessContentTypeFromName(file.getName());
                attacher.setType(type);
                attacher.startChooser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The superclass handler runs for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
