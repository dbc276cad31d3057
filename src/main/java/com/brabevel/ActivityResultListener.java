/*
 * Receives the activity results that SdkManager.onActivityResult passes on to its one listener.
 */
package com.brabevel;

import android.content.Intent;

public interface ActivityResultListener {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
