/*
 * Declares no members of its own and only extends e6.c_2.
 */
package app.ui.callbacks;

public interface ResultCallback extends e6.c_2 {
}
