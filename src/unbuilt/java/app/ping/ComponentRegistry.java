/*
 * Builds one shared VariableController when the class loads, mapping ComponentRegistry,
 * EventRecord and EventWrapper to their encoders with DefaultEncoders as the fallback.
 */
package app.ping;

import config.VariableController;
import encoder.ValueEncoder;
import fallback.DefaultEncoders;
import model.EventRecord;
import model.EventWrapper;

import java.util.HashMap;

public abstract class ComponentRegistry {

    public static final VariableController registry;

    static {
        HashMap componentRegistrars = new HashMap();
        HashMap lazyInstanceMap = new HashMap();
        ValueEncoder delayed = DefaultEncoders.instance;
        componentRegistrars.put(ComponentRegistry.class, RegistryEncoder.INSTANCE);
        // Each class is removed from the lazy map right after it is registered, so a class never
        // sits in both maps.
        lazyInstanceMap.remove(ComponentRegistry.class);
        componentRegistrars.put(EventRecord.class, EventRecordEncoder.INSTANCE);
        lazyInstanceMap.remove(EventRecord.class);
        componentRegistrars.put(EventWrapper.class, EventWrapperEncoder.INSTANCE);
        lazyInstanceMap.remove(EventWrapper.class);
        // Both maps are passed as copies, so the local maps are not shared with the controller.
        registry = new VariableController(new HashMap(componentRegistrars), new HashMap(lazyInstanceMap), delayed, 7);
    }
}
