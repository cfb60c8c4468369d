package adrequest;

import com.google.android.gms.ads.AdRequest;

import common.AdRequestBuilder;

/**
 * Stand-in for the Google Mobile Ads request under the shrunk name the Ping tab uses.
 */
public final class AdRequestData extends AdRequest {
    public AdRequestData(AdRequestBuilder builder) {
        super(builder);
    }
}
