package div;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the layout library's root view: its observers, and a component whose release
 * visitor clears a child's running animation.
 */
public class DivView extends FrameLayout {
    public final Object observerLock = new Object();
    public final List<Object> observers = new ArrayList<>();
    public final Component component = new Component();

    public DivView(Context context) {
        super(context);
    }

    public static final class Component {
        public Consumer<View> releaseVisitor() {
            return View::clearAnimation;
        }
    }
}
