package com.downloader;

/*
 * Stand-in for the PRDownloader library, which the package registries here do not serve: only the
 * members that RomMgr calls.
 */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
