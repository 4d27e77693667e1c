/*
 * The two answers that ConfirmDialogAds reports back to the screen that showed it.
 */
package com.pelbevex.camera1080.editor.dialog;

/** Answers of {@link ConfirmDialogAds}. */
public interface IConfirm {

    void onDone();

    void onFinish();
}
