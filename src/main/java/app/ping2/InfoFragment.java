/*
 * Builds the info and settings screen. onCreateView binds every view, loads switch, spinner and
 * text-field values from LogSettings, attaches listeners, then decides whether the ad button stays
 * visible. updateConnectivityInfo fills in the connection type and device IP; it runs from
 * onResume and onStopPing, but only after viewCreated is set at the end of onCreateView. When no
 * network is found it sets showNoConnection, which onAttach uses to restore the offline message.
 * The notification permission result comes back through NotificationResultCallback into
 * onNotificationSettingChanged.
 */
package app.ping2;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import ru.melmemex.ping.core.utils.NetworkUtils;
import settings.SettingKeys;
import com.google.android.material.button.MaterialButton;

import app.analytics.Analytics;
import app.colorproperty.FontHolder;
import app.notify.UiHelper;
import history.TypefaceArrayAdapter;
import service.NumberRangeFilter;
import settings.LogSettings;
import playservices.ServicesHelper;
import preferences.PingPreferences;
import ru.melmemex.ping.PingApplication;
import ru.melmemex.ping.R;

public class InfoFragment extends BaseFragment
{
    public TextView connectivityText;
    public TextView titleText;
    public TextView ipAddressText;
    public TextView descriptionText;
    public TextView labelText;
    public TextView versionText;
    public TextView hintText;
    public TextView footerText;
    public TextView adsTitleText;
    public EditText packetSizeInput;
    public EditText ttlInput;
    public TextView moreLinkText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public MaterialButton actionButton;
    public TextView packetSizeLabel;
    public TextView ttlLabel;
    public LinearLayout ipLayout;
    public LinearLayout detailsLayout;
    public RelativeLayout infoContainer;

    public SwitchCompat notifySwitch;
    public SwitchCompat alertSwitch;
    public SwitchCompat autoScanSwitch;
    public SwitchCompat optionSwitch;

    /**
     * Set once the offline message has been shown; onAttach reapplies that text while it is true.
     */
    public boolean showNoConnection = false;
    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * activity result API requires; the granted flag is delivered to onNotificationSettingChanged.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationResultCallback(this));
    /**
     * Stays false until onCreateView has bound all views, which keeps updateConnectivityInfo from
     * touching null fields.
     */
    public boolean viewCreated = false;


    /**
     * Refreshes the connection details whenever a ping stops.
     */
    @Override
    public final void onStopPing()
    {
        updateConnectivityInfo();
    }

    /**
     * Acts only while the ad button is visible, so repeat calls do nothing. showInfo decides
     * whether the info container takes its place: it is true when ads are disabled and false when
     * the services check fails.
     */
    public final void hideAdBanner(boolean showInfo)
    {
        if (actionButton.getVisibility() == View.VISIBLE)
        {
            actionButton.setVisibility(View.GONE);

            if (showInfo)
                infoContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void onNotificationSettingChanged(boolean settingEnabled)
    {
        // Stores the choice under flag 1, the same flag notifySwitch reads in onCreateView.
        LogSettings.instance.setFlag(1, settingEnabled);
        if (!settingEnabled)
        {
            Analytics.reportEvent("Use notification setting disabled");
            // Disabling also removes notification 1 and hides the alert option, which depends on
            // notifications; enabling shows that option again.
            UiHelper.cancelNotification(requireContext(), 1);
            alertSwitch.setVisibility(View.GONE);
        }
        else
        {
            alertSwitch.setVisibility(View.VISIBLE);
            Analytics.reportEvent("Use notification setting enabled");
        }
    }

    public final void updateConnectivityInfo()
    {
        // Returns before onCreateView has finished, since every view field is still null then.
        if (!viewCreated)
            return;

        try
        {
            if (NetworkUtils.isNetworkAvailable(getActivity()))
            {
                // Active network is mobile data
                FragmentActivity mobileActivity = getActivity();
                NetworkInfo mobileInfo;
                // Each check queries the active network again. Only a connected network of the
                // exact type counts, so other types such as Ethernet make both flags false.
                boolean isMobile = NetworkUtils.isNetworkAvailable(mobileActivity)
                        && (mobileInfo = NetworkUtils.getActiveNetworkInfo(mobileActivity)) != null
                        && mobileInfo.isConnected() && mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE;

                // Active network is Wi-Fi
                FragmentActivity wifiActivity = getActivity();
                NetworkInfo wifiInfo;
                boolean isWifi = NetworkUtils.isNetworkAvailable(wifiActivity)
                        && (wifiInfo = NetworkUtils.getActiveNetworkInfo(wifiActivity)) != null
                        && wifiInfo.isConnected() && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI;
                StringBuilder result = new StringBuilder();

                // The text is visible for mobile or Wi-Fi; an available network of any other type
                // hides it and leaves it empty below.
                if (isMobile || isWifi)
                    connectivityText.setVisibility(View.VISIBLE);

                if (isMobile)
                {
                    // Builds text like "<mobile label>, <operator>, LTE". The subtype is dropped
                    // when the system reports it as UNKNOWN, and the operator is skipped when no
                    // TelephonyManager is returned.
                    result.append(getString(R.string.mobile_connection_info));
                    result.append(", ");
                    TelephonyManager tm = (TelephonyManager) PingApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        result.append(tm.getNetworkOperatorName());

                    NetworkInfo activeInfo = NetworkUtils.getActiveNetworkInfo(getActivity());
                    String subType = null;
                    if (activeInfo != null)
                    {
                        String subtypeName = activeInfo.getSubtypeName();
                        if (!subtypeName.equals("UNKNOWN"))
                            subType = subtypeName;
                    }
                    if (subType != null)
                    {
                        result.append(", ");
                        result.append(subType);
                    }
                }
                else if (isWifi)
                    result.append("Wi-Fi");
                else
                    connectivityText.setVisibility(View.GONE);

                connectivityText.setText(result.toString());

                String ipAddr = NetworkUtils.getIpAddress();
                // An empty address hides the IP row rather than showing a blank value.
                if (!"".equals(ipAddr))
                {
                    ipAddressText.setText(String.format(getString(R.string.device_ip_format), ipAddr));
                    ipLayout.setVisibility(View.VISIBLE);
                }
                else
                    ipLayout.setVisibility(View.GONE);

                // The details layout is hidden in both branches, whatever the connection state.
                detailsLayout.setVisibility(View.GONE);
            }
            else
            {
                // Setting text from a resource needs the fragment to be attached; the IP and
                // details rows are hidden either way.
                if (isAdded())
                {
                    showNoConnection = true;
                    connectivityText.setText(R.string.no_internet_connection);
                    connectivityText.setVisibility(View.VISIBLE);
                }
                ipLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // Any failure is reported and swallowed, so views updated before it keep their new
            // state.
            Analytics.reportError("Error in updateConnectivityInfo", e);
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // Reapplies the offline message when an earlier update found no network; any exception
            // here is reported rather than thrown.
            if (showNoConnection)
                connectivityText.setText(R.string.no_internet_connection);
        }
        catch (Exception e)
        {
            Analytics.reportError("Error on attach", e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied;
        // the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.info_fragment, null);

        Typeface typeface =  FontHolder.typeface;
        connectivityText = rootView.findViewById(R.id.no_internet_text);
        ipLayout = rootView.findViewById(R.id.ip_address_layout);
        detailsLayout = rootView.findViewById(R.id.connectivity_details_layout);
        ipAddressText = rootView.findViewById(R.id.ip_address_value);
        titleText = rootView.findViewById(R.id.connectivity_details_title);
        notifySwitch = rootView.findViewById(R.id.notify_in_background_option);
        alertSwitch = rootView.findViewById(R.id.make_alert_option);
        autoScanSwitch = rootView.findViewById(R.id.automatic_scan_option);
        optionSwitch = rootView.findViewById(R.id.manual_timestamp_option);
        descriptionText = rootView.findViewById(R.id.ping_options_text);
        labelText = rootView.findViewById(R.id.picker_label);
        versionText = rootView.findViewById(R.id.version_view);
        actionButton = rootView.findViewById(R.id.purchase_button);
        packetSizeLabel = rootView.findViewById(R.id.packet_size_label);
        packetSizeInput = rootView.findViewById(R.id.packet_size_value);
        ttlLabel = rootView.findViewById(R.id.ttl_label);
        ttlInput = rootView.findViewById(R.id.ttl_value);
        hintText = rootView.findViewById(R.id.info_hint_text);
        footerText = rootView.findViewById(R.id.ping_text);
        adsTitleText = rootView.findViewById(R.id.ds_purchase_text);
        moreLinkText = rootView.findViewById(R.id.more_button);
        // Each click target uses InfoClickListener with its own index: 0 for this link, 1 for the
        // action button, and 2 and 3 for the two icons.
        moreLinkText.setOnClickListener(new InfoClickListener(this, 0));
        leftIcon = rootView.findViewById(R.id.ping_left_image);
        rightIcon = rootView.findViewById(R.id.ping_right_image);
        infoContainer = rootView.findViewById(R.id.ping_info_layout);

        // Every text view, switch, input and the button use the shared FontHolder typeface in
        // bold.
        connectivityText.setTypeface(typeface, Typeface.BOLD);
        ipAddressText.setTypeface(typeface, Typeface.BOLD);
        titleText.setTypeface(typeface, Typeface.BOLD);
        notifySwitch.setTypeface(typeface, Typeface.BOLD);
        alertSwitch.setTypeface(typeface, Typeface.BOLD);
        autoScanSwitch.setTypeface(typeface, Typeface.BOLD);
        optionSwitch.setTypeface(typeface, Typeface.BOLD);
        descriptionText.setTypeface(typeface, Typeface.BOLD);
        labelText.setTypeface(typeface, Typeface.BOLD);
        packetSizeLabel.setTypeface(typeface, Typeface.BOLD);
        ttlLabel.setTypeface(typeface, Typeface.BOLD);
        versionText.setTypeface(typeface, Typeface.BOLD);
        actionButton.setTypeface(typeface, Typeface.BOLD);
        packetSizeInput.setTypeface(typeface, Typeface.BOLD);
        ttlInput.setTypeface(typeface, Typeface.BOLD);
        hintText.setTypeface(typeface, Typeface.BOLD);
        footerText.setTypeface(typeface, Typeface.BOLD);
        adsTitleText.setTypeface(typeface, Typeface.BOLD);
        moreLinkText.setTypeface(typeface, Typeface.BOLD);

        versionText.setText("v. 1.31");

        // Notification
        notifySwitch.setChecked(LogSettings.instance.isEnabled(1));
        notifySwitch.setOnCheckedChangeListener(new InfoToggleListener(0, this));
        // The alert option is visible only while background notifications are on, matching
        // onNotificationSettingChanged.
        alertSwitch.setVisibility(notifySwitch.isChecked() ? View.VISIBLE :  View.GONE);
        // Flags 2, 6 and 7 back the alert, auto-scan and manual timestamp switches. The alert and
        // auto-scan switches use ToggleListener, while the timestamp switch, like notifications,
        // uses InfoToggleListener with this fragment.
        alertSwitch.setChecked(LogSettings.instance.isEnabled(2));
        alertSwitch.setOnCheckedChangeListener(new ToggleListener(0));

        autoScanSwitch.setChecked(LogSettings.instance.isEnabled(6));
        autoScanSwitch.setOnCheckedChangeListener(new ToggleListener(1));

        optionSwitch.setChecked(LogSettings.instance.isEnabled(7));
        optionSwitch.setOnCheckedChangeListener(new InfoToggleListener(1, this));

        // Ping count
        TypefaceArrayAdapter pingsCountAdapter = new TypefaceArrayAdapter(requireActivity(), R.layout.typeface_spinner_item,
                getResources().getStringArray(R.array.ping_count_options));
        pingsCountAdapter.typeface = typeface;
        pingsCountAdapter.setDropDownViewResource(R.layout.preference_list_item);
        Spinner pingsSelectionSpinner = rootView.findViewById(R.id.ping_count_spinner);
        pingsSelectionSpinner.setAdapter(pingsCountAdapter);
        // The saved value is a list position, not a count; the default 0 selects the first entry
        // of ping_count_options.
        pingsSelectionSpinner.setSelection(LogSettings.instance.preferences.getInt("pings_count", 0));
        pingsSelectionSpinner.setOnItemSelectedListener(new PingCountSelectedListener());

        // Interval
        String[] pingIntervalOptions = new String[] { "0.2", "0.5", "1", "5", "10", "60" };
        TypefaceArrayAdapter intervalAdapter = new TypefaceArrayAdapter(requireActivity(), R.layout.typeface_spinner_item, pingIntervalOptions);
        intervalAdapter.typeface = typeface;
        intervalAdapter.setDropDownViewResource(R.layout.preference_list_item);
        Spinner intervalSelectionSpinner = rootView.findViewById(R.id.interval_value);
        intervalSelectionSpinner.setAdapter(intervalAdapter);
        // The stored interval is a string that must equal one of the option labels exactly.
        String intervalCustomVal = LogSettings.instance.preferences.getString(SettingKeys.keyOf(8),
                String.valueOf(SettingKeys.defaultOf(8)));
        int position = 0;

        // Finds the option whose text matches the stored value. For example, "5" selects position
        // 3, and a value with no match keeps position 0, the "0.2" entry.
        for (int i = 0; i < pingIntervalOptions.length; i++)
        {
            if (String.valueOf(pingIntervalOptions[i]).equals(String.valueOf(intervalCustomVal)))
            {
                position = i;
                break;
            }
        }

        intervalSelectionSpinner.setSelection(position);
        // The listener gets the same options array, so positions map back to the same labels.
        intervalSelectionSpinner.setOnItemSelectedListener(new IntervalSelectedListener(pingIntervalOptions));

        // Packet size
        int customVal = LogSettings.instance.preferences.getInt("packet_size", 56);
        // Packet size defaults to 56 and TTL to 64 when nothing is saved.
        packetSizeInput.setText(String.valueOf(customVal));
        // setFilters replaces any filters the layout defined, so this range filter is the only one
        // on the field.
        packetSizeInput.setFilters(new InputFilter[] { new NumberRangeFilter("57740") });
        packetSizeInput.addTextChangedListener(new PacketFieldWatcher(0));

        // TTL
        customVal = LogSettings.instance.preferences.getInt("ttl", 64);
        ttlInput.setText(String.valueOf(customVal));
        ttlInput.setFilters(new InputFilter[] { new NumberRangeFilter("255") });
        // Watcher index 0 is the packet size field and 1 is the TTL field.
        ttlInput.addTextChangedListener(new PacketFieldWatcher(1));

        actionButton.setOnClickListener(new InfoClickListener(this,1));
        // With ads disabled, the button is hidden and the info container is shown in its place.
        if (!PingPreferences.instance.isAdsEnabled())
        {
            PingApplication.logger.entries.add("InfoFragment: ads disabled");
            hideAdBanner(true);
        }
        else
        {
            PingApplication.logger.entries.add("InfoFragment: checking google play services available");
            int checkResult = ServicesHelper.instance.checkAvailability(requireContext(), ServicesHelper.requiredVersion);
            // 0 means the services are available
            if (checkResult == 0)
                PingApplication.logger.entries.add("InfoFragment: services available");
            else
                PingApplication.logger.entries.add("InfoFragment: ALERT! Services unavailable!");

            // Unavailable services hide the ad button without showing the info container.
            if (checkResult != 0)
                hideAdBanner(false);
        }

        leftIcon.setOnClickListener(new InfoClickListener(this,2));
        rightIcon.setOnClickListener(new InfoClickListener(this,3));
        // Set last, after every view is bound, so updateConnectivityInfo does its work only once
        // all fields exist.
        viewCreated = true;
        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Refreshes the connection details each time the screen comes back into view.
        updateConnectivityInfo();
    }
}
