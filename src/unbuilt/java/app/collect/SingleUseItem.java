package app.collect;

import div.builder.DivItemBuilderResult;

/**
 * getItem always returns the item, whether or not it has been taken.
 */
public final class SingleUseItem implements ItemHolder {
    public final DivItemBuilderResult item;
    public boolean taken;

    public SingleUseItem(DivItemBuilderResult divItemBuilderResult) {
        this.item = divItemBuilderResult;
    }

    @Override
    public final DivItemBuilderResult getItem() {
        return this.item;
    }

    // Hands out the item on the first call only; later calls return null.
    @Override
    public final DivItemBuilderResult takeItem() {
        if (this.taken) {
            return null;
        }
        this.taken = true;
        return this.item;
    }
}
