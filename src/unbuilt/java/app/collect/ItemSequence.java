/*
 * Iterable over the items of a DivData between a start and an end provider, resolving expressions
 * with the given resolver. Each call to iterator makes a new ItemIterator over this sequence.
 */
package app.collect;

import div.data.DivData;
import div.expression.ExpressionResolver;
import app.ui.callbacks.Provider;

import java.util.Iterator;

import iteration.IterableSource;

public final class ItemSequence implements IterableSource {
    public final int count;
    public final Provider end;
    public final ExpressionResolver expressionResolver;
    public final DivData itemsData;
    public final Provider start;

    public ItemSequence(DivData divData, ExpressionResolver expressionResolver, Provider provider, Provider provider2, int i) {
        this.itemsData = divData;
        this.expressionResolver = expressionResolver;
        this.start = provider;
        this.end = provider2;
        this.count = i;
    }

    /**
     * Returns a copy with only the start replaced, and the original is left unchanged.
     */
    public final ItemSequence withStart(Provider provider) {
        return new ItemSequence(this.itemsData, this.expressionResolver, provider, this.end, this.count);
    }

    @Override
    public final Iterator iterator() {
        return new ItemIterator(this, this.itemsData, this.expressionResolver);
    }
}
