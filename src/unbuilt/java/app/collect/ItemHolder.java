/*
 * Gives access to a built item through two accessors, getItem and takeItem.
 */
package app.collect;

import div.builder.DivItemBuilderResult;

public interface ItemHolder {
    DivItemBuilderResult getItem();

    DivItemBuilderResult takeItem();
}
