/*
 * Source of session settings: a suspending fetch, collection and sampling values, and a settings
 * flow.
 */
package app.remoteconfig;

import kotlin.coroutines.Continuation;

public interface SessionConfigSource {
    Object fetchSettings(Continuation continuation);

    Boolean isCollectionEnabled();

    B6.a_2 getSettingsFlow();

    Double getSamplingRate();
}
