/*
 * Shows a screen with text in the app font and three buttons. Each button gets a
 * HistoryClickListener carrying the history id from the launching intent and its own action
 * number: 0, 1 or 2. openDetail forwards the same id to DetailActivity.
 */
package ru.melmemex.ping;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.colorproperty.FontHolder;

import app.ui.holder.TaggedHolder;

import listeners.HistoryClickListener;

import service.AdStateStore;

public class CanBeAdActivity extends AppCompatActivity {

    public static final int defaultHistoryId = 0;

    /**
     * Shared holder taken from AdStateStore, so this screen sees the same instance as other
     * screens that read it.
     */
    public final TaggedHolder adState = AdStateStore.holder;

    /**
     * Passes the key on under the same "key_history" extra name that onCreate reads.
     */
    public final void openDetail(final int historyKey) {
        final Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("key_history", historyKey);
        startActivity(intent);
        // finish() drops this screen from the back stack, so backing out of DetailActivity does
        // not return here.
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_be_ad);

        final TextView htmlText = findViewById(R.id.can_be_ad_text);
        final Typeface newFont = FontHolder.mainTypeface;
        htmlText.setTypeface(newFont);

        final Intent intent = getIntent();
        // An intent without the extra gives 0.
        final int historyId = intent.getIntExtra("key_history", 0);

        findViewById(R.id.close_button).setOnClickListener(new HistoryClickListener(this, historyId, 0));

        final Button btn = findViewById(R.id.buy_button);
        // 8 is the underline paint flag
        btn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | btn.getPaintFlags());
        btn.setOnClickListener(new HistoryClickListener(this, historyId, 1));

        findViewById(R.id.show_ad_button).setOnClickListener(new HistoryClickListener(this, historyId, 2));
    }
}
