/*
 * Abstract fragment base whose subclasses must supply an onStopPing callback.
 */
package app.ping2;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment
        extends Fragment {
    public abstract void onStopPing();
}
