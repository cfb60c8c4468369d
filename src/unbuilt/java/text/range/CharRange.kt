/*
 * An inclusive character range where every empty range, meaning first is greater than last, counts
 * as equal to every other.
 */
package text.range

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    fun contains(value: Char): Boolean = first <= value && value <= last

    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1 to match equals; for example, 'a'..'c' hashes to 31*97+99 =
     * 3106.
     */
    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            // Built once when the class loads; the instance is not kept.
            CharRange('\u0001', '\u0000')
        }
    }
}
