/*
 * Builds its views in code: a clear button, an empty-list text and a RecyclerView that takes the
 * remaining height. onCreateView also starts an interstitial load with this fragment as the
 * callback, registers a PingPresenter with the database's invalidation tracker and asks for the
 * first load. onDestroyView removes that observer, so updates stop with the view. Loads run on the
 * shared job scope and report to the presenter's onResult.
 */
package app.ping2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.FullScreenAd;

import adrequest.AdRequestData;

import app.colorproperty.FontHolder;
import app.history.CacheHolder;
import app.history2.LoadHistoryListJob;
import app.ping.PingRunnable;


import common.AdRequestBuilder;

import history.HistoryAdapter;

import java.util.ArrayList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ru.melmemex.ping.R;
import ru.melmemex.ping.database.PingRoomDatabase;

/**
 * The History tab: the stored runs, newest on top, under a button that clears them all. While the
 * view exists the list follows every change of the history table. A record's details open through
 * pendingAction, after the interstitial when one is loaded.
 */
public final class ServiceBinding extends BaseFragment implements FullScreenAd.LoadCallback {
    public final ArrayList histories = new ArrayList();
    public RecyclerView list;
    public HistoryAdapter adapter;
    public TextView emptyText;
    public PingPresenter presenter;
    public PingRunnable pendingAction;
    public FullScreenAd adLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // This fragment is the callback, so the result arrives in onAdLoaded or onAdFailedToLoad
        // below.
        FullScreenAd.load(activity, "ca-app-pub-0000000000000000/0000000000",
                new AdRequestData(new AdRequestBuilder(22)), this);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button clearButton = new Button(activity);
        clearButton.setText(R.string.clear_history);
        clearButton.setTypeface(FontHolder.typeface);
        // Clearing goes through the job queue. The list empties later, when the invalidation
        // tracker reports the change, not at this line.
        clearButton.setOnClickListener(v -> CacheHolder.instance.cache.clear());
        emptyText = new TextView(activity);
        emptyText.setText(R.string.history_empty);
        emptyText.setTypeface(FontHolder.typeface);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HistoryAdapter(histories, activity, this);
        list.setAdapter(adapter);
        layout.addView(clearButton);
        layout.addView(emptyText);
        // A height of 0 with weight 1 makes the list fill whatever space the button and text
        // leave.
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The presenter must exist before refresh, because the load job reports to it.
        presenter = new PingPresenter(this);
        ((PingRoomDatabase) CacheHolder.instance.cache.database).getInvalidationTracker().addObserver(presenter);
        // The first load; every later load comes from a table change.
        refresh();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Without removing the observer, the tracker would keep calling refresh for a view that no
        // longer exists.
        super.onDestroyView();
        ((PingRoomDatabase) CacheHolder.instance.cache.database).getInvalidationTracker().removeObserver(presenter);
    }

    public void refresh() {
        // Each call queues a new LoadHistoryListJob on the shared job scope, where it runs one at
        // a time with the history writes.
        BuildersKt.launch(AdRequestBuilder.jobScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) ->
                new LoadHistoryListJob(presenter, CacheHolder.instance.cache).run(continuation));
    }

    /**
     * A run is the Ping tab's; there is none to stop here.
     */
    @Override
    public void onStopPing() {
    }

    @Override
    public void onAdLoaded(FullScreenAd ad) {
        adLoader = ad;
        // The record waiting behind the ad opens once the ad is closed.
        ad.onClosed = () -> {
            // With no record waiting, closing the ad does nothing more.
            if (pendingAction != null) {
                pendingAction.run();
            }
        };
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // null marks that no interstitial is ready.
        adLoader = null;
    }
}
