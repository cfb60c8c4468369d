/*
 * A function object that takes any string and does nothing with it.
 */
package div.builder

object EmptyStringConsumer: Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
