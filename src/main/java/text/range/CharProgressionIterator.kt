/*
 * Walks the characters from first toward last in increments of step, keeping the next code and a
 * flag for whether any elements remain.
 */
package text.range

class CharProgressionIterator(first: Char, last: Char, @JvmField val step: Int) : Iterator<Char> {
    @JvmField
    val last: Int = last.code

    // True while elements remain.
    @JvmField
    var hasMore = if (step > 0) first <= last else first >= last

    /**
     * An empty progression starts at last, so the first next() call matches last and throws.
     */
    @JvmField
    var next = if (hasMore) first.code else this.last

    override fun hasNext(): Boolean = hasMore

    override fun next(): Char {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
