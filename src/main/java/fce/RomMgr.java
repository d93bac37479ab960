/*
 * Manages ROM downloads and save-slot listings and reports results by calling named script
 * callbacks through ActivityUtil.callJS. init must run first: it sets up PRDownloader and creates
 * one storage folder per entry in EMAdapter.EMU. downloadGameNow starts a download keyed by
 * "type_id" and records it in downloads. The listener callbacks route back through the singleton
 * to onStartOrResume, onProgress, onDownloadComplete or onError, and the last two remove the key.
 * The static methods at the end are thin entry points that forward to the singleton or to
 * EMAdapter, and the setters store the callback names that later calls use.
 */
package fce;

import android.util.Log;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import fce.utils.ActivityUtil;
import fce.utils.EMAdapter;
import fce.utils.RetroLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RomMgr {
    /**
     * Lazily created by instance(); the download listeners reach this object through instance()
     * rather than a captured reference.
     */
    private static RomMgr _inst;

    /**
     * Names of the callbacks passed to ActivityUtil.callJS for start, progress, success and
     * failure; they stay null until setDownloadCallback runs.
     */
    String startCB;
    String progressCB;
    String successCB;
    String failCB;

    /**
     * Starts as empty and is replaced only by a non-empty value, so each of the two setters can
     * update one name without clearing the other.
     */
    String cbOpenRom = "";
    String cbSaveFiles = "";

    /**
     * Maps each active "type_id" key to the id PRDownloader returned, and acts as the duplicate
     * guard for downloadGameNow.
     */
    Map<String, Integer> downloads = new HashMap<String, Integer>();

    public static RomMgr instance() {
        if (_inst == null) {
            _inst = new RomMgr();
        }
        return _inst;
    }

    public void init() {
        // Database support lets PRDownloader keep download state between runs; both timeouts are
        // 30000 ms.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        PRDownloader.initialize(ActivityUtil.getContext(), config);

        for (int i = 0; i < EMAdapter.EMU.length; i++) {
            String folder = EMAdapter.getStorageFolder(EMAdapter.EMU[i]);
            RetroLog.log("Downloader::initStorage " + EMAdapter.EMU[i] + " : " + folder);

            // Missing folders are created with mkdirs, so later downloads and save listings have a
            // directory to use.
            File openFolder = new File(folder, "");
            if (!openFolder.exists()) {
                openFolder.mkdirs();
                RetroLog.log("Downloader::initStorage success !!!");
            }
        }
    }

    public void setDownloadCallback(String cbStart, String cbProgress, String cbSuccess, String cbFail) {
        startCB = cbStart;
        progressCB = cbProgress;
        successCB = cbSuccess;
        failCB = cbFail;
    }

    public void setRomCallback(String cbOpenRom, String cbSaveFiles) {
        // An empty argument means "keep the current value", which is how setOpenRomSuccess and
        // setGetSaveFilesCallback each pass "" for the other name.
        if (!cbOpenRom.isEmpty()) this.cbOpenRom = cbOpenRom;
        if (!cbSaveFiles.isEmpty()) this.cbSaveFiles = cbSaveFiles;
    }

    public void downloadGameNow(String id, String url, String type) {
        final String ID = getID(id, type);
        // A second request for the same type and id is ignored while the first is still in
        // downloads.
        if (isExistDownload(ID)) return;

        int downloadId = PRDownloader.download(url, EMAdapter.getStorageFolder(type), EMAdapter.getFileName(id, type))
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        RomMgr.instance().onStartOrResume(ID);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        RomMgr.instance().onProgress(ID, progress);
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    // Cancellation is reported the same way as an error, so the key is freed and
                    // the fail callback runs.
                    @Override
                    public void onCancel() {
                        RomMgr.instance().onError(ID);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        RomMgr.instance().onDownloadComplete(ID);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        RomMgr.instance().onError(ID);
                    }
                });
        // Registered only after start() returns, so a listener that fires before this line logs a
        // null download id.
        addDownload(ID, downloadId);
    }

    private void addDownload(String ID, int downloadId) {
        downloads.put(ID, downloadId);
    }

    private void removeDownload(String ID) {
        downloads.remove(ID);
    }

    private boolean isExistDownload(String ID) {
        if (downloads.containsKey(ID)) return true;
        return false;
    }

    private String getID(String id, String type) {
        // For example type "nes" and id "42" give "nes_42", so the same id under two types is
        // tracked separately.
        return type + "_" + id;
    }

    public void onStartOrResume(String ID) {
        Log.i("HM", "Start Download " + ID + " - " + downloads.get(ID));
        try {
            ActivityUtil.callJS(startCB, ID);
        } catch (Exception e) {
        }
    }

    public void onProgress(String ID, Progress progress) {
        RetroLog.log("Progress " + ID + "|" + downloads.get(ID) + " : " + progress.currentBytes + "/" + progress.totalBytes);
        try {
            // Integer percentage from long math, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25;
            // any exception here, including a zero total, skips this progress report silently.
            String percent = String.valueOf(progress.currentBytes * 100 / progress.totalBytes);
            JSONObject info = new JSONObject();
            info.put("id", ID);
            info.put("per", percent);
            ActivityUtil.callJS(progressCB, info.toString());
        } catch (Exception e) {
        }
    }

    public void onDownloadComplete(String ID) {
        RetroLog.log("onDownloadComplete " + ID + " - " + downloads.get(ID));
        try {
            // The key is removed before the callback, so the same game can be requested again even
            // if callJS throws.
            removeDownload(ID);
            ActivityUtil.callJS(successCB, ID);
        } catch (Exception e) {
        }
    }

    public void onError(String ID) {
        RetroLog.log("onError " + ID + " - " + downloads.get(ID));
        try {
            removeDownload(ID);
            ActivityUtil.callJS(failCB, ID);
        } catch (Exception e) {
        }
    }

    public void onRomSuccess() {
        ActivityUtil.callJS(cbOpenRom);
    }

    public String getCBSaveFiles() {
        return cbSaveFiles;
    }

    //===================== API =============================
    public static String getStorageFolder(String type) {
        // Any exception from EMAdapter is turned into an empty path.
        try {
            return EMAdapter.getStorageFolder(type);
        } catch (Exception e) {
            return "";
        }
    }

    public static int checkGameCanPlay(String id, String type) {
        // Returned as 1 or 0 instead of a boolean.
        return EMAdapter.isGameExist(id, type) ? 1 : 0;
    }

    public static void getSaveGameFiles(String id, String type) {
        RetroLog.log("getSaveGameFiles " + id + "|" + type);
        File parentDirectory = new File(EMAdapter.getStorageFolder(type));

        String ext = EMAdapter.getFileSaveExtension(type);
        try {
            JSONArray info = new JSONArray();
            // listFiles returns null when the folder is missing or unreadable; the resulting
            // exception is caught below, logged, and no callback is sent.
            for (File file : parentDirectory.listFiles()) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    // A file matches when its name contains both the id and the save extension
                    // anywhere, not only as prefix and suffix.
                    if (fileName.indexOf(id) > -1 && fileName.indexOf(ext) > -1) {
                        // The slot is the text between the last "_" and the last ".", e.g.
                        // "abc_2.sv" gives "2".
                        String slot_number = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                        JSONObject item = new JSONObject();
                        item.put("slot", slot_number);
                        // lastModified in milliseconds since the epoch, sent as a string.
                        item.put("date", String.valueOf(file.lastModified()));
                        info.put(item);
                    }
                }
            }

            JSONObject obj = new JSONObject();

            obj.put("saves", info);
            obj.put("id", id);
            obj.put("type", type);
            // The callback name comes from the singleton, so setGetSaveFilesCallback must have run
            // for the result to reach a named handler.
            ActivityUtil.callJS(RomMgr.instance().getCBSaveFiles(), obj.toString());
        } catch (Exception e) {
            RetroLog.log("getSaveFiles Error " + e.getMessage());
        }
    }

    public static void downloadGame(String id, String url, String type) {
        RomMgr.instance().downloadGameNow(id, url, type);
    }

    public static void deleteGame(String id, String type) {
        EMAdapter.deleteGame(id, type);
    }

    public static void setDownloaderCallback(String startCB, String progressCB, String successCB, String failCB) {
        RomMgr.instance().setDownloadCallback(startCB, progressCB, successCB, failCB);
    }

    public static void setOpenRomSuccess(String cbOpenRom) {
        RomMgr.instance().setRomCallback(cbOpenRom, "");
    }

    public static void setGetSaveFilesCallback(String cbSaveFiles) {
        RomMgr.instance().setRomCallback("", cbSaveFiles);
    }
}
