/*
 * Gives the SDK's dialogs one base type; every shown caller passes the common_dialog style id.
 */
package com.brabevel;

import android.app.Dialog;
import android.content.Context;

/** The SDK's dialogs: a Dialog with the given theme. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
