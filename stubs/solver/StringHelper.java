package solver;

/**
 * Stand-in for the Kotlin runtime's StringBuilder helper (shrunk name).
 */
public final class StringHelper {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
