/*
 * An animator listener that acts only at the animation's end. target is cast to PingFragment
 * there, so it must hold one, and GONE frees the hint's space instead of only hiding it.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ping2.PingFragment;

/**
 * Kind 7: once the Ping tab's hint has faded out, it is taken out of the layout.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((PingFragment) target).fadingView.setVisibility(View.GONE);
    }
}
