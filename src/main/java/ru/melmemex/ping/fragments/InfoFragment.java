/*
 * Shows whether the device is online, the connection type, the mobile protocol and the IP address,
 * and lets the user switch the ping notification and choose a pings count. onCreateView finds the
 * views, gives them one asset font and binds the checkbox and spinner to SettingsService, so every
 * change is saved at once. updateConnectivityInfo redraws the status rows on each resume and
 * whenever update() is called. The view fields are only assigned in onCreateView; a call before
 * that fails inside the try block and is reported rather than thrown.
 */
package ru.melmemex.ping.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import ru.melmemex.ping.core.utils.NetworkUtils;
import io.appmetrica.analytics.AppMetrica;

import ru.melmemex.ping.R;
import ru.melmemex.ping.adapters.PingArrayAdapter;
import ru.melmemex.ping.core.settings.SettingAttribute;
import ru.melmemex.ping.core.settings.SettingsService;
import ru.melmemex.ping.core.utils.NotificationUtils;

public class InfoFragment extends UpdatableFragment {

    private TextView connectionTv;
    private TextView connectionTypeTv;
    private TextView mobileConnectionTv;
    private TextView ipTv;
    private CheckBox notificationCb;
    private TextView pingsCountTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied here; the
        // fragment framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.info_fragment, null);
        // The font is loaded once and shared by all six views and the spinner adapter.
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "consola.ttf");
        connectionTv = (TextView) view.findViewById(R.id.connected_tv);
        connectionTypeTv = (TextView) view.findViewById(R.id.connection_type_tv);
        mobileConnectionTv = (TextView) view.findViewById(R.id.mobile_connection_type);
        ipTv = (TextView) view.findViewById(R.id.ip);
        notificationCb = (CheckBox) view.findViewById(R.id.notification_cb);
        pingsCountTv = (TextView) view.findViewById(R.id.pings_count_tv);
        connectionTv.setTypeface(typeface, Typeface.BOLD);
        connectionTypeTv.setTypeface(typeface, Typeface.BOLD);
        mobileConnectionTv.setTypeface(typeface, Typeface.BOLD);
        ipTv.setTypeface(typeface, Typeface.BOLD);
        notificationCb.setTypeface(typeface, Typeface.BOLD);
        pingsCountTv.setTypeface(typeface, Typeface.BOLD);

        // The saved state is applied before the listener is attached, so this initial check does
        // not trigger a save or a cancel.
        notificationCb.setChecked(SettingsService.getInstance().getBoolSetting(SettingAttribute.PING_NOTIFICATION));
        notificationCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsService.getInstance().saveBooleanSetting(SettingAttribute.PING_NOTIFICATION, isChecked);
                // Unchecking cancels the running ping notification at once. Checking shows nothing
                // now; PingFragment reads this setting again on every output line.
                if(!isChecked){
                    NotificationUtils.cancelNotification(getContext(), NotificationUtils.PING_NOTIFICATION_ID);
                }
            }
        });

        // The spinner shows the pings_counts entries, and the setting stores the selected index,
        // not the count. PingFragment turns a non-zero index back into the number from the same
        // array.
        PingArrayAdapter adapter = new PingArrayAdapter(getActivity(), R.layout.spinner_element,
                getResources().getStringArray(R.array.pings_counts));
        adapter.setTypeface(typeface);
        adapter.setDropDownViewResource(R.layout.dropdown_spinner_res);

        Spinner spinner = (Spinner) view.findViewById(R.id.pings_count_selector);
        spinner.setAdapter(adapter);
        // Restores the saved index. The spinner may still report this selection to the listener
        // below, which only saves the same index again.
        spinner.setSelection(SettingsService.getInstance().getIntSetting(SettingAttribute.PINGS_COUNT));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position, so reordering pings_counts changes what an already saved
                // setting means.
                SettingsService.getInstance().saveIntSetting(SettingAttribute.PINGS_COUNT, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Refreshes the status rows from current connectivity. Mobile is checked before Wi-Fi, so at
     * most one type row is shown. Any exception is reported through AppMetrica instead of
     * escaping the fragment.
     */
    public void updateConnectivityInfo() {
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // R.string.status is a format string that takes the connected or not connected
                // label.
                connectionTv.setText(String.format(getString(R.string.status), getString(R.string.connected)));
                // Mobile is checked first, so a device reported as both mobile and Wi-Fi shows
                // only the mobile rows.
                if(NetworkUtils.isConnectedMobile(getActivity())){
                    connectionTypeTv.setText(String.format(getString(R.string.type), "mobile"));
                    connectionTypeTv.setVisibility(View.VISIBLE);
                    String type = NetworkUtils.getConnectionType(getActivity());
                    mobileConnectionTv.setText(String.format(getString(R.string.protocol), type));
                    mobileConnectionTv.setVisibility(View.VISIBLE);
                } else {
                    // The protocol row is hidden in the non-mobile branch so a value left from an
                    // earlier mobile connection does not stay on screen.
                    mobileConnectionTv.setVisibility(View.GONE);
                    if(NetworkUtils.isConnectedWifi(getActivity())){
                        connectionTypeTv.setText(String.format(getString(R.string.type), "wi-fi"));
                        connectionTypeTv.setVisibility(View.VISIBLE);
                    } else {
                        // Online but neither mobile nor Wi-Fi: the type row is hidden rather than
                        // left showing an old type.
                        connectionTypeTv.setVisibility(View.GONE);
                    }
                }
                String ip = NetworkUtils.getIpAddress();
                // An empty string from getIpAddress means no address to show, and the row is
                // hidden.
                if(!"".equals(ip)){
                    ipTv.setText(String.format(getString(R.string.ip), ip));
                    ipTv.setVisibility(View.VISIBLE);
                } else {
                    ipTv.setVisibility(View.GONE);
                }
            } else {
                // Offline, every detail row is hidden and only the status line keeps a value.
                connectionTv.setText(String.format(getString(R.string.status), getString(R.string.not_connected)));
                connectionTypeTv.setVisibility(View.GONE);
                mobileConnectionTv.setVisibility(View.GONE);
                ipTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppMetrica.reportError("Ошибка в updateConnectivityInfo", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume, so the rows match the connection the user comes back to.
        updateConnectivityInfo();
    }

    @Override
    public void update() {
        // Same refresh for callers that hold this fragment as an UpdatableFragment.
        updateConnectivityInfo();
    }
}
