package com.nearme.mcs.service;

/**
 * Stand-in for the push SDK's native process monitor (a JNI library that watches the push
 * process and keeps a ping line to the push server; neither the library nor the server is part
 * of this build). It starts no monitor, and its ping never reaches a server: every ping reports
 * "nothing new", so callers take their no-sync path.
 */
final class ProcessMonitor {

    private ProcessMonitor() {
    }

    /** Would start watching the process pid of packageName for the device deviceId; starts nothing. */
    static void init(int pid, String packageName, String deviceId) {
    }

    /** Would ping the push server; reports false (no answer, nothing to sync). */
    static boolean ping() {
        return false;
    }
}
