package x;

/**
 * Stand-in for androidx core's FontResourcesParserCompat.FontFamilyFilesResourceEntry (shrunk
 * name): a font family read from resources.
 */
public final class f_2 {
}
