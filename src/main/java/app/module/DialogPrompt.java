package app.module;

import android.app.Dialog;

/** A prompt waiting for an answer: the dialog it shows, cleared once a button answers. */
public class DialogPrompt {
    public Dialog dialog;
}
