package fontmatch;

import fonts.FontRequestResult;

/**
 * Stand-in for androidx core's TypefaceCompatBaseImpl style extractor: a font's weight and slant.
 */
public final class FontMatcher {
    public final int kind;

    public FontMatcher(int kind) {
        this.kind = kind;
    }

    public int weightOf(FontRequestResult font) {
        return font.weight;
    }

    public boolean isItalic(FontRequestResult font) {
        return font.italic;
    }
}
