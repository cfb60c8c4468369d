package ping.service;

import api.PingApi;

/**
 * Stand-in for the server API client, which is not rebuilt: no API is set up.
 */
public final class ApiClient {
    public static PingApi api;
}
