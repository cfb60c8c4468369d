package service;

import app.ui.holder.TaggedHolder;

/**
 * The one billing holder the screens share, so the store is connected once per process.
 */
public final class AdStateStore {
    public static final TaggedHolder holder = new TaggedHolder(10);
}
