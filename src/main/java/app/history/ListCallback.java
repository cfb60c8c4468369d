/*
 * Single-method callback that hands a raw List result to onResult.
 */
package app.history;

import java.util.List;

public interface ListCallback {
    void onResult(List histories);
}
