/*
 * Runs on the UI thread once the server accepts a HeartbeatManager event.
 */
package com.brabevel;

public interface EventCallback {
    void onDone();
}
