package com.downloader;

/*
 * Stand-in for the PRDownloader library, which the package registries here do not serve: only the
 * members that RomMgr calls.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
