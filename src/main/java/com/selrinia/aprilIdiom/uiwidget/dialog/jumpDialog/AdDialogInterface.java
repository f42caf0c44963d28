package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog;

/**
 * Told when an ad cannot start.
 */
public interface AdDialogInterface {
    default void typeException() {
    }
}
