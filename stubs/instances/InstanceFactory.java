package instances;

/**
 * Stand-in for the JSON library's object constructor: builds one new instance.
 */
public interface InstanceFactory {
    Object construct();
}
