/*
 * Shows a scaled splash screen while a background thread makes sure an up-to-date libFireJudge.so
 * is in the app's files directory, then loads it and switches to the GL view. downLoadSo, started
 * by startUpdate, extracts the copy packed in the APK if none exists and asks VersionManager for
 * the update description. When a different build is announced, it downloads the zip, extracts it
 * with upZipFile and checks its MD5. Worker threads never set minfo themselves; each message is
 * posted through runOnUiThread to updateProgress, which stores it and invalidates the view so
 * onDraw repaints. startUpdate2 separately mirrors Device.getUpdateString until stopUpdate is
 * called.
 */
package com.ralratia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxTypefaces;

public class UpdateView extends View {
    private static final String TAG = "UpdateView";
    private Bitmap bitmapBg = null;
    private Bitmap bitmapApp = null;
    private Bitmap bitmapText = null;
    private final Rect rtDst = new Rect();
    private final Paint paint = new Paint();
    private final Typeface tf;
    private String minfo = "...";
    private boolean mStoped = false;
    private String number = "";
    /**
     * Static, so the library load and view switch happen at most once per process, even across
     * several UpdateView instances.
     */
    private static boolean updated = false;

    public UpdateView(Context in_context) {
        super(in_context);
        minfo = TextManager.getText("UPDATE_TEXT_CKSO");
        bitmapBg = Device.getImageFromAssetsFile(TextManager.getText("update_bg"));
        bitmapApp = Device.getImageFromAssetsFile(TextManager.getText("update_logo"));
        bitmapText = Device.getImageFromAssetsFile(TextManager.getText("update_health"));
        tf =  Cocos2dxTypefaces.get(in_context, TextManager.getText("update_font"));
        Log.d(TAG, "UpdateView");
    }

    public void startUpdate() {
        new Thread() {
            public void run() {
                downLoadSo();
            }
        }.start();
    }

    public void startUpdate2() {
        new Thread() {
            public void run() {
                // Polls about thirty times a second, sleeping 33 ms between posts to the UI
                // thread, and keeps going until stopUpdate sets mStoped.
                while (!UpdateView.this.mStoped) {
                    try {
                        Thread.sleep(33L);
                        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateView.this.updateProgress(Device.getUpdateString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void stopUpdate() {
        this.mStoped = true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = canvas.getHeight();
        float width = canvas.getWidth();
        // Layout uses a 1280×720 design space scaled to the canvas width. A 1920×1200 canvas gives
        // a scale of 1.5 and a design area 1080 pixels tall, so y = (1200 − 1080) / 2 = 60 and the
        // background is centred with 60-pixel bands above and below.
        float scaleApp = width / 1280.0f;
        float x = 0.0f;
        float y = (height - (720.0f * scaleApp)) / 2.0f;
        float disSpace = y;
        if (bitmapBg != null) {
            float bmheight = this.bitmapBg.getHeight();
            float bmwidth = this.bitmapBg.getWidth();
            this.rtDst.set((int) x, (int) y, (int) ((scaleApp * bmwidth) + x), (int) ((scaleApp * bmheight) + y));
            canvas.drawBitmap(bitmapBg, null, this.rtDst, null);
        }
        // The logo and footer bitmaps are used without a null check, so both assets must load for
        // drawing to work.
        float appheight = this.bitmapApp.getHeight();
        float appwidth = this.bitmapApp.getWidth();
        float appX = (width - (appwidth * scaleApp)) / 2.0f;
        // Centres the logo together with 200 design units of space below it, which lifts the logo
        // 100 units above the true centre.
        float appY = (height - ((appheight + 200.0f) * scaleApp)) / 2.0f;
        this.rtDst.set((int) appX, (int) appY, (int) ((scaleApp * appwidth) + appX), (int) ((scaleApp * appheight) + appY));
        canvas.drawBitmap(this.bitmapApp, null, this.rtDst, null);
        float textheight = this.bitmapText.getHeight();
        float textwidth = this.bitmapText.getWidth();
        float textX = (width - (textwidth * scaleApp)) / 2.0f;
        // disSpace is the height of the band under the background, so this puts the footer image's
        // top edge 40 design units above the background's bottom edge.
        float textY = height - (disSpace + (40.0f * scaleApp));
        this.rtDst.set((int) textX, (int) textY, (int) ((scaleApp * textwidth) + textX), (int) ((scaleApp * textheight) + textY));
        canvas.drawBitmap(this.bitmapText, null, this.rtDst, null);
        float infoX = width / 2.0f;
        float infoY = height - (180.0f * scaleApp);
        this.paint.setTextSize(32.0f * scaleApp);
        this.paint.setTypeface(tf);
        this.paint.setColor(Color.RED);
        this.paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.minfo, infoX, infoY, this.paint);
    }

    /**
     * Copies one zip entry into soFile, creating the parent directory first and posting a
     * percentage after each chunk. For example, a 40000-byte entry shows 50 after 20000 bytes. It
     * returns false without extracting if the directory cannot be made. Otherwise it returns true
     * only when the file was newly created, the entry size is known and positive, and exactly that
     * many bytes were copied.
     */
    private boolean upZipFile(final String strZipFile, final String soFile, final String strFileName) throws Exception {
        final String s = soFile.substring(0, soFile.lastIndexOf('/'));
        final File fileDir = new File(s);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return false;
            }
        }
        final File zipFile = new File(strZipFile);
        final ZipFile zfile = new ZipFile(zipFile);
        final ZipEntry ze = zfile.getEntry(strFileName);
        final byte[] buf = new byte[16384];
        final File f = new File(soFile);
        // createNewFile returns false when the file already exists. The file is still overwritten,
        // but the method's result then reports failure.
        final boolean ret = f.createNewFile();

        final OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
        final InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
        final float total = ze.getSize();

        int progress = 0;

        int readLen;
        while ((readLen = is.read(buf)) != -1) {
            os.write(buf, 0, readLen);
            progress += readLen;
            // A final copy is needed because the Runnable runs later on the UI thread while
            // progress keeps changing.
            final int in_progress = progress;
            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String strprogress = String.format(TextManager.getText("UPDATE_TEXT_DESO"), in_progress / total * 100.0f);
                    updateProgress(strprogress);
                }
            });
            Thread.sleep(1L);
        }
        is.close();
        os.close();
        zfile.close();

        return ret && total > 0 && total == progress;
    }

    /**
     * Must run on the UI thread because it calls invalidate; every caller posts it with
     * runOnUiThread.
     */
    private void updateProgress(String in_info) {
        minfo = in_info;
        invalidate();
    }

    /**
     * Runs on the startUpdate worker thread. Any exception, including a null verLocal when
     * localVersion.xml could not be read, shows UPDATE_TEXT_CKSO_ERR and reports code "20". An MD5
     * mismatch reports "30", and a finished download reports "100". Only runs without those errors
     * reach onUpdateFinish.
     */
    private boolean downLoadSo() {
        final float total;
        boolean ret = false;
        try {
            final VersionManager vm = new VersionManager();
            // A minor version of 99 marks a debug build. All file and network work is skipped, and
            // the library bundled with the APK is loaded by name.
            final boolean isDebug = VersionManager.verLocal.minor == 99;

            if (!isDebug) {
                File fileSo = new File(vm.soPath);
                // When there is no local copy yet, the APK's bundled armeabi library is copied
                // into the files directory so it can be compared against the description.
                if (!fileSo.exists()) {
                    final ApplicationInfo applicationInfo = Cocos2dxActivity.getContext().getApplicationInfo();
                    upZipFile(applicationInfo.sourceDir, vm.soPath, "lib/armeabi/libFireJudge.so");
                }

                vm.getupDesc();
                // Null means the local library exists and its MD5 already matches the description,
                // so nothing is downloaded.
                String urlStr = vm.getTargetSoUrl();
                if (urlStr != null) {
                    number = VersionManager.verLocal.toStr();
                    SdkJniHelper.Updating(number);
                    URL url = new URL(urlStr);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    // getContentLength returns -1 when the server sends no length. The download is
                    // then skipped and the existing library is loaded.
                    total = conn.getContentLength();
                    if (total > 0.0f) {
                        File fileZip = new File(vm.zipPath);
                        InputStream input = conn.getInputStream();
                        if (fileZip.exists()) {
                            ret = fileZip.delete();
                        }
                        ret = fileZip.createNewFile();
                        OutputStream output = new FileOutputStream(fileZip);
                        byte[] buffer = new byte[4096];
                        int progress = 0;
                        while (true) {
                            int len = input.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            output.write(buffer, 0, len);
                            progress += len;
                            final int in_progress = progress;
                            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String strprogress = String.format(TextManager.getText("UPDATE_TEXT_DLSO"), total / 1024.0f / 1024.0f, in_progress / total * 100.0f);
                                    updateProgress(strprogress);
                                    if (in_progress == total) {
                                        SdkJniHelper.Updated(number, "100", true);
                                    }
                                }
                            });
                        }
                        output.flush();
                        output.close();
                        input.close();
                        conn.disconnect();

                        // The old library is deleted so that upZipFile can create it again. The
                        // replacement comes from a libFireJudge.so entry at the root of the zip,
                        // not from the lib/armeabi path used inside the APK.
                        ret = fileSo.delete();
                        upZipFile(fileZip.getAbsolutePath(), vm.soPath, "libFireJudge.so");
                        String md5s = MD5Util.getFileMD5String(fileSo);
                        // On a mismatch the method returns before onUpdateFinish, so the new file
                        // is never loaded.
                        if (!md5s.equals(vm.upDesc.soFileDesc.md5)) {
                            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateProgress(TextManager.getText("UPDATE_TEXT_DLSO_ERR"));
                                    SdkJniHelper.Updated(number, "30", false);
                                }
                            });
                            return ret;
                        }
                    }
                }
            }

            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUpdateFinish(isDebug);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgress(TextManager.getText("UPDATE_TEXT_CKSO_ERR"));
                    SdkJniHelper.Updated(number, "20", false);
                }
            });
        }
        return ret;
    }

    /**
     * Runs on the UI thread. Release builds load the library by absolute path from the files
     * directory, where downLoadSo placed it; debug builds load the APK's own copy by name.
     */
    private void onUpdateFinish(boolean isDebug)
    {
        if (!updated) {
            if (!isDebug) {
                String soPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + "/lib/armeabi/";
                System.load(soPath + "libFireJudge.so");
            }
            else {
                System.loadLibrary("FireJudge");
            }

            // 进入创建好的GL-view
            Cocos2dxActivity.getContext().beginSwitchToGlView();
            updated = true;
        }
    }
}
