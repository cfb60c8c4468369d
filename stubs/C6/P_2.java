package C6;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Stand-in for kotlinx.coroutines' IO dispatcher under its shrunk name: a scope on the real one,
 * one job at a time so that history writes keep their order.
 */
public final class P_2 {

    public static final CoroutineScope b = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().limitedParallelism(1));
}
