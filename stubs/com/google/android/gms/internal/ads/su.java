package com.google.android.gms.internal.ads;

/**
 * Stand-in for the shrunk ad client that sizes adaptive banners; MainActivity computes the size
 * itself.
 */
public final class su {
}
