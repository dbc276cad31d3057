/*
 * Receives the player's choice from ExitDialog's confirm and cancel buttons.
 */
package com.brabevel;

public interface ExitListener {
    void onConfirm();

    void onCancel();
}
