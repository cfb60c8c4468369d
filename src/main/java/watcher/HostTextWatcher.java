package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.dispatch2.TaggedRunnable;
import app.ping2.PingFragment;

/**
 * Watches the host field: once it is emptied, the past hosts are loaded into its dropdown.
 */
public final class HostTextWatcher implements TextWatcher {
    public final int kind;
    public final Object fragment;

    public HostTextWatcher(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            ((PingFragment) fragment).hostInput.post(new TaggedRunnable(25, this));
        }
    }
}
