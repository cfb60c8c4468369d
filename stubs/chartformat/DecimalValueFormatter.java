package chartformat;

/**
 * Stand-in for MPAndroidChart's DefaultValueFormatter: values with a fixed number of decimals.
 */
public final class DecimalValueFormatter {
    /**
     * Keeps digits only and formats nothing, unlike DefaultValueFormatter.
     */
    public final int digits;

    public DecimalValueFormatter(int digits) {
        this.digits = digits;
    }
}
