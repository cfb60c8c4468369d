/*
 * sendSignal builds a kill command from the signal and the pid and blocks until that command ends;
 * for example, pid 4321 and signal 2 run kill -2 4321. An error in starting or waiting is printed
 * and swallowed, so the caller never sees it.
 */
package ru.melmemex.ping;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host stand-in, not part of the app: Android's {@code Process.sendSignal}, which Robolectric's own
 * shadow leaves doing nothing, delivers the signal to the process with the system {@code kill}, as
 * the device's kernel would. Registered for every run in {@code robolectric.properties}.
 */
@Implements(Process.class)
public class ShadowSignalingProcess extends ShadowProcess {
    @Implementation
    protected static void sendSignal(int pid, int signal) {
        try {
            new ProcessBuilder("kill", "-" + signal, String.valueOf(pid)).start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
