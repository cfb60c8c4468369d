package api;

/**
 * Stand-in for the app's server API for ping data, which is not rebuilt: it sends nothing.
 */
public interface PingApi {
}
