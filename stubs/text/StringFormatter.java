package text;

/**
 * Stand-in for the Kotlin runtime's string concatenation helper.
 */
public final class StringFormatter {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
