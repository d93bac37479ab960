package com.ironsource.mediationsdk.logger;

/*
 * Stand-in for the ironSource LevelPlay SDK: only the members that IronAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to closed.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
