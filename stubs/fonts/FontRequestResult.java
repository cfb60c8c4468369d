package fonts;

/**
 * Stand-in for androidx core's FontsContractCompat.FontInfo: one font of a font request.
 */
public final class FontRequestResult {
    public int weight;
    public boolean italic;
}
