package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a shrunk ad SDK result collector: a(record) collects, i() closes the collection.
 */
public final class Rs {
    public final List<Ns> records = new ArrayList<>();
    public boolean closed;

    public void a(Ns record) {
        records.add(record);
    }

    public void i() {
        closed = true;
    }
}
