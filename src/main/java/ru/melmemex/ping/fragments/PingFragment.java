/*
 * Pings the host the user types and shows the output line by line through the shared PingService.
 * One click listener, set on the start text, its layout and the end icon, starts a run when none
 * is going and stops the current run otherwise. Output arrives through a CmdDataListener and is
 * moved to the UI thread. There it is appended to a scrolling text view, counted into sent and
 * lost packets from icmp_seq gaps, and mirrored into notifications when that setting is on. The
 * counters are static, so they outlive view recreation; attach() reconnects a newly built view to
 * a run that is already going.
 */
package ru.melmemex.ping.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ru.melmemex.ping.core.utils.NetworkUtils;
import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.List;

import ru.melmemex.ping.R;
import ru.melmemex.ping.core.CmdDataListener;
import ru.melmemex.ping.core.PingService;
import ru.melmemex.ping.core.settings.SettingAttribute;
import ru.melmemex.ping.core.settings.SettingsService;
import ru.melmemex.ping.core.utils.NotificationUtils;
import ru.melmemex.ping.core.utils.StringUtils;
import ru.melmemex.ping.sharedpreferences.MetaSaver;

public class PingFragment extends UpdatableFragment {
    private ImageView endIv;
    private EditText hostEt;
    private RelativeLayout startBtnLayout;
    private TextSwitcher startBtn;
    private TextView pingTv;
    private TextView centerPlaceHolder;
    private TextView hostTv;
    private ScrollView pingScroll;
    private AnimatedVectorDrawableCompat pingProgressIcon;
    private View.OnClickListener startClickListener;
    /**
     * Application context for notification calls. Unlike getContext(), it stays non-null after the
     * fragment detaches, and notifications can be posted from output callbacks.
     */
    private Context globalContext;
    /**
     * Marks that the result notification was already shown. Every click resets it, so each run
     * shows that notification at most once from this instance.
     */
    private boolean endWasShown = false;

    /**
     * Static, so every instance shares these counters and only a new start resets them. The other
     * two count lost packets and store the highest icmp_seq seen.
     */
    private static int totalCount = 0;
    private static int lostCount = 0;
    private static int lastSeq = 0;
    /**
     * Non-blank output lines, newest at index 0. The list keeps growing for the whole run, though
     * sharing uses only the three newest.
     */
    private List<String> lastMessages = new ArrayList<>(3);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ping_fragment, null);
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "consola.ttf");

        globalContext = getContext().getApplicationContext();
        pingScroll = (ScrollView) view.findViewById(R.id.ping_scroll);
        hostEt = (EditText) view.findViewById(R.id.host_et);
        hostTv = (TextView) view.findViewById(R.id.host_tv);
        endIv = (ImageView) view.findViewById(R.id.end_iv);
        startBtn = (TextSwitcher) view.findViewById(R.id.switcher);
        pingTv = (TextView) view.findViewById(R.id.ping_tv);
        centerPlaceHolder = (TextView) view.findViewById(R.id.center_placeholder);
        startBtnLayout = (RelativeLayout) view.findViewById(R.id.start_btn);

        hostEt.setTypeface(typeface);
        pingTv.setTypeface(typeface);
        hostTv.setTypeface(typeface, Typeface.BOLD);
        centerPlaceHolder.setTypeface(typeface, Typeface.BOLD);
        // Prefills the host saved by the last start.
        hostEt.setText(MetaSaver.getInstance().getLastHost());

        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.slide_in_left);
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.slide_out_right);

        // The TextSwitcher builds both of its text views from this factory, so each one gets the
        // bold font.
        startBtn.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView t = (TextView) getLayoutInflater().inflate(R.layout.start_button_textview, null);
                t.setTypeface(typeface, Typeface.BOLD);
                return t;
            }
        });

        // The label must keep the form start text plus " >", because the output listener compares
        // the current view's text with exactly that string.
        startBtn.setText(getText(R.string.start) + " >");
        // The same listener serves all three views. It chooses start or stop from the service
        // state, and it only uses the clicked view to hide the keyboard when the end icon was
        // tapped.
        startBtn.setOnClickListener(getStartClickListener());
        startBtnLayout.setOnClickListener(getStartClickListener());
        endIv.setOnClickListener(getStartClickListener());
        startBtn.setInAnimation(inAnimation);
        startBtn.setOutAnimation(outAnimation);

        // The icon starts as the start-to-stop animation. attach() may replace it with the
        // stop-to-start one, so endIv gets the drawable only after attach() has run.
        pingProgressIcon = AnimatedVectorDrawableCompat.create(getContext(),
                R.drawable.start_stop_anim);

        attach();
        endIv.setImageDrawable(pingProgressIcon);

        pingTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PingService pingService = PingService.getInstance();
                // Sharing is offered only after the run has stopped and at least three lines were
                // collected.
                if(pingService.isRunning() || lastMessages == null || lastMessages.size() < 3) {
                    return false;
                }
                for(String msg : lastMessages){
                    if(msg == null){
                        return false;
                    }
                }
                // Index 0 is the newest line, so this puts the three newest lines in output order,
                // oldest first.
                String text = lastMessages.get(2) + "\r\n"
                        + lastMessages.get(1) + "\r\n"
                        + lastMessages.get(0);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(shareIntent);
                // Returns false even after sharing, so the long click is not consumed.
                return false;
            }
        });

        return view;
    }

    private void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            AppMetrica.reportError("Произошла ошибка при скрытии клавиатуры", e);
        }
    }

    /**
     * Reconnects a recreated view to a running ping. Earlier output is not restored: the text is
     * cleared and only new lines appear. The counters are shared by every instance, so they go on.
     */
    private void attach() {
        PingService pingService = PingService.getInstance();
        if (pingService.isRunning()) {
            centerPlaceHolder.setVisibility(View.GONE);
            pingTv.setText("");
            String host = MetaSaver.getInstance().getLastHost();
            hostEt.setText(host);
            // The host field is locked while a run is going; a stop click or the end of output
            // unlocks it.
            hostEt.setEnabled(false);
            startBtn.setText(getString(R.string.stop) + " X");
            // A fresh listener tied to this instance, so output from the running ping now reaches
            // this view.
            pingService.attachListener(createListener());
            pingProgressIcon = AnimatedVectorDrawableCompat.create(getContext(),
                    R.drawable.stop_start_anim);
        }
    }

    private View.OnClickListener getStartClickListener() {
        // Built once and cached, so all three views share a single instance.
        if (startClickListener == null) {
            startClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endWasShown = false;
                    // Clears the result notification of an earlier run before starting or
                    // stopping.
                    if (SettingsService.getInstance().getBoolSetting(SettingAttribute.PING_NOTIFICATION)) {
                        NotificationUtils.cancelNotification(globalContext, NotificationUtils.PING_RESULT_NOTIFICATION_ID);
                    }
                    PingService pingService = PingService.getInstance();
                    if (!pingService.isRunning()) {
                        if (v == endIv) {
                            hideKeyboard(v);
                        }
                        pingProgressIcon = AnimatedVectorDrawableCompat.create(getContext(),
                                R.drawable.start_stop_anim);
                        if (pingProgressIcon != null) {
                            endIv.setImageDrawable(pingProgressIcon);
                            pingProgressIcon.start();
                        }
                        // A new run resets the shared counters and this instance's line buffer.
                        totalCount = 0;
                        lastSeq = 0;
                        lostCount = 0;
                        lastMessages.clear();

                        // Fades the placeholder and hides it when the fade ends; once it is gone
                        // it is not animated again.
                        if (centerPlaceHolder.getVisibility() != View.GONE) {
                            centerPlaceHolder.animate().setDuration(250).alpha(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    centerPlaceHolder.setVisibility(View.GONE);
                                }
                            });
                        }
                        pingTv.setText("");
                        String host = hostEt.getText().toString();
                        MetaSaver.getInstance().saveLastHost(host);
                        int pingsCount = SettingsService.getInstance().getIntSetting(SettingAttribute.PINGS_COUNT);
                        // Index 0 is passed on as 0. Any other index is replaced by its
                        // pings_counts entry parsed as a number, and an entry that fails to parse
                        // falls back to 0.
                        if (pingsCount != 0) {
                            try {
                                pingsCount = Integer.parseInt(getResources().getStringArray(R.array.pings_counts)[pingsCount]);
                            } catch (Exception e) {
                                Log.e("PingFragment", "Something wrong with settings: " + e.getMessage(), e);
                                pingsCount = 0;
                            }
                        }
                        // The host is passed exactly as typed and already saved for the next
                        // launch.
                        pingService.run(host, pingsCount, createListener());
                        hostEt.setEnabled(false);
                        startBtn.setText(getString(R.string.stop) + " X");
                    } else {
                        // Stop path: ends the run, clears the ongoing ping notification, unlocks
                        // the host field, restores the start label and plays the stop animation.
                        pingService.stop();
                        NotificationUtils.cancelNotification(getContext(), NotificationUtils.PING_NOTIFICATION_ID);
                        hostEt.setEnabled(true);
                        startBtn.setText(getText(R.string.start) + " >");
                        animateCancel();
                    }
                }
            };
        }
        return startClickListener;
    }

    private void animateCancel() {
        // Plays the stop-to-start animation on the end icon. If the drawable cannot be created,
        // the current icon stays as it is.
        pingProgressIcon = AnimatedVectorDrawableCompat.create(getContext(),
                R.drawable.stop_start_anim);
        if (pingProgressIcon != null) {
            endIv.setImageDrawable(pingProgressIcon);
            pingProgressIcon.start();
        }
    }

    private CmdDataListener createListener() {
        return new CmdDataListener() {
            @Override
            public void onDataAvailable(final String data, final boolean isEnd) {
                // Output that arrives while no activity is attached is dropped. A later attach()
                // clears the text anyway and shows only new lines.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The setting is read for every line, so switching it in InfoFragment
                        // takes effect during a run.
                        boolean showNotification =
                                SettingsService.getInstance().getBoolSetting(SettingAttribute.PING_NOTIFICATION);
                        String newLine = "\n";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            newLine = System.lineSeparator();
                        }
                        // Blank lines are neither shown nor stored for sharing.
                        if (!data.trim().equals("")) {
                            lastMessages.add(0, data);
                            pingTv.append(newLine + data);
                        }
                        // Posted so the scroll runs after the appended text is laid out and still
                        // reaches the real bottom.
                        pingTv.post(new Runnable() {
                            @Override
                            public void run() {
                                pingScroll.fullScroll(View.FOCUS_DOWN);
                            }
                        });

                        // The run is treated as finished on the UNREACHABLE message or when the
                        // service flags the last chunk.
                        if (PingService.UNREACHABLE.equals(data) || isEnd) {
                            hostEt.setEnabled(true);
                            // The label is set only when it differs, so the switcher does not play
                            // its slide animation for nothing.
                            if (!((TextView) startBtn.getCurrentView()).getText().toString().equals(getText(R.string.start) + " >")) {
                                startBtn.setText(getText(R.string.start) + " >");
                            }
                            animateCancel();
                            if (showNotification) {
                                showEnd();
                            }
                            // If the network is gone at the end of the run, a not connected note
                            // is appended to the output.
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                pingTv.append(getString(R.string.not_connected_upper));
                            }
                        } else {
                            // Lines that start with "ping" in any case are not counted.
                            if (data.toLowerCase().startsWith("ping")) {
                                return;
                            }
                            int currentSeq = StringUtils.extractIcmSeq(data);
                            if (currentSeq != StringUtils.ICMP_EXTRACT_ERROR) {
                                // Gaps in icmp_seq count as lost. For example, lastSeq 3 then seq
                                // 6 gives diff 3, so totalCount grows by 3 and lostCount by 2 (4
                                // and 5). A repeated or late seq changes neither.
                                int diff = currentSeq - lastSeq;
                                if (diff > 1) {
                                    lostCount += diff - 1;
                                    totalCount += diff;
                                } else if (diff == 1) {
                                    totalCount++;
                                }
                                // Keeps the highest seq, so a late reply does not pull lastSeq
                                // back and cause the next reply to be counted twice.
                                lastSeq = Math.max(currentSeq, lastSeq);
                                if (showNotification) {
                                    NotificationUtils.showPingNotification(globalContext,
                                            MetaSaver.getInstance().getLastHost(), totalCount, lostCount);
                                }
                            } else if (showNotification) {
                                // Any other line without an icmp_seq shows the result notification
                                // when notifications are on.
                                showEnd();
                            }
                        }
                    }
                });
            }
        };
    }

    private void showEnd() {
        // Shows the result at most once per run and then cancels the notification with ID 0.
        if (!endWasShown) {
            endWasShown = true;
            NotificationUtils.showPingResultNotification(globalContext, totalCount, lostCount);
            NotificationUtils.cancelNotification(globalContext, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // update() does nothing in this fragment, so resuming adds nothing beyond the base class.
        update();
    }

    @Override
    public void update() {
        //Do nothing
    }
}
