package text.range

class CharProgressionIterator(first: Char, last: Char, @JvmField val step: Int) : Iterator<Char> {
    @JvmField
    val last: Int = last.code

    // True while elements remain.
    @JvmField
    var finished = if (step > 0) first <= last else first >= last

    @JvmField
    var next = if (finished) first.code else this.last

    override fun hasNext(): Boolean = finished

    override fun next(): Char {
        val value = next
        // Returning last ends iteration; any later call throws.
        if (value == last) {
            if (!finished) throw NoSuchElementException()
            finished = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
