/*
 * Receives each output line of a ping run; stopped is true only on the final call.
 */
package ru.melmemex.ping.core;

public interface CmdDataListener {

    void onDataAvailable(String data, boolean stopped);
}
