/*
 * The listener for the Info tab's two switches. When a permission is needed, the notification
 * branch does not save the setting: it launches the fragment's permission request and lets the
 * result decide. Otherwise it calls onNotificationSettingChanged directly, which is also the path
 * for switching off. The other branch saves flag 7 and updates the bottom navigation at once.
 */
package app.ping2;

import android.Manifest;
import android.os.Build;
import android.widget.CompoundButton;

import ru.melmemex.ping.MainActivity;
import settings.LogSettings;
import ru.melmemex.ping.R;

/**
 * Kind 0 is the notifications switch, kind 1 the history saving switch, which also shows or hides
 * the History tab.
 */
public final class InfoToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final InfoFragment fragment;

    public InfoToggleListener(int kind, InfoFragment fragment)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (kind == 0)
        {
            // From Android 13 notifications need a runtime permission; its result turns the
            // setting on or off.
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            else
                fragment.onNotificationSettingChanged(isChecked);
        }
        else
        {
            LogSettings.instance.setFlag(7, isChecked);
            // requireActivity throws if the fragment is detached, and the cast holds only while
            // the Info tab lives in MainActivity.
            MainActivity activity = (MainActivity) fragment.requireActivity();
            activity.bottomNav.getMenu().findItem(R.id.nav_history).setVisible(isChecked);
        }
    }
}
