package com.tools.gifapp;

/**
 * Contract for a settings control: a readiness check, a loading indicator and an error report.
 */
public interface SettingsListener {
    boolean isReady();

    void showLoading(boolean loading);

    void showError(int error);
}
