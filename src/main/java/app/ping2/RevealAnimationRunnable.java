/*
 * Restores the ping button in two steps. Mode 0 sets its text and, 100 ms later, posts mode 1,
 * which animates the button back to its resting position and full opacity over 350 ms.
 */
package app.ping2;

import android.os.Handler;

public final class RevealAnimationRunnable implements Runnable
{
    public final int duration;
    public final PingFragment fragment;
    public final int mode;

    public RevealAnimationRunnable(PingFragment ping)
    {
        this.fragment = ping;
        this.duration = 350;
        this.mode = 1;
    }

    public RevealAnimationRunnable(PingFragment ping, int duration)
    {
        this.fragment = ping;
        this.duration = duration;
        this.mode = 0;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                // In mode 0 the duration field holds a string resource id, since setText(int)
                // looks up a resource.
                fragment.pingButton.setText(duration);
                new Handler().postDelayed(new RevealAnimationRunnable(fragment), 100L);
                break;
            default:
                fragment.pingButton.animate().translationY(0f).alpha(1).setDuration(duration);
                break;
        }
    }
}
