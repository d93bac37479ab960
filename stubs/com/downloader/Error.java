package com.downloader;

/*
 * Stand-in for the PRDownloader library, which the package registries here do not serve: only the
 * members that RomMgr calls.
 */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
