/*
 * Holds the app's version and update URL, read from the localVersion.xml asset, and drives the
 * update check. getupDesc downloads the description into upDesc, and getTargetSoUrl then compares
 * the local library's MD5 against it. verLocal is static and reassigned by every constructor call,
 * and UpdateDesc and UpdateView read it directly, so a VersionManager must exist before they use
 * it.
 */
package com.ralratia.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class VersionManager {
    private static final String TAG = "VersionManager";
    final UpdateDesc upDesc = new UpdateDesc();
    public static VersionDef verLocal = null;
    final String soPath;
    final String zipPath;

    private String urlUpdate;
    int pid;

    public VersionManager() {
        // Becomes null if the asset is missing or its version cannot be parsed, and the static
        // field is overwritten even then.
        verLocal = getLocalVer();

        soPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + "/lib/armeabi/libFireJudge.so";
        zipPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + "/lib/armeabi/libFireJudge.zip";
        Log.d(TAG, "UpdateView");
    }

    public void getupDesc()
            throws Exception {
        // urlUpdate is set only when getLocalVer parsed both a version and a url element.
        // Otherwise it stays null and opening the URL throws.
        this.upDesc.parse(this.urlUpdate, verLocal.toStr());
    }

    /**
     * Reads one char at a time in the platform charset. Any failure, including a missing file,
     * returns an empty string.
     */
    public static String getFileContent(String fileName) {
        String ret = "";
        try {
            FileReader file = new FileReader(fileName);
            StringBuilder buffer = new StringBuilder();
            while (true) {
                int ch = file.read();
                if (ch != -1) {
                    buffer.append((char) ch);
                } else {
                    ret = buffer.toString();
                    file.close();
                    return ret;
                }
            }
        } catch (Exception e) {
            return ret;
        }
    }

    private static boolean deleteFile(String fileName) {
        boolean delete;
        try {
            File f = new File(fileName);
            delete = f.delete();
        } catch (Exception e) {
            e.printStackTrace();
            delete = false;
        }
        return delete;
    }

    public static void writeFileContent(String fileName, String content)
            throws Exception {
        String srcContent = getFileContent(fileName);
        // Rewrites the file only when the content differs, deleting the old file first.
        if (content.compareTo(srcContent) != 0) {
            deleteFile(fileName);
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileName));
            out.write(content);
            out.flush();
            out.close();
        }
    }

    public static VersionDef strToVer(String strVer) {
        String[] verList = strVer.split("\\.");
        if (verList.length >= 4) {
            VersionDef def = new VersionDef();
            def.major = Integer.parseInt(verList[0]);
            def.minor = Integer.parseInt(verList[1]);
            def.patch = Integer.parseInt(verList[2]);
            def.build = Integer.parseInt(verList[3]);
            return def;
        }
        return null;
    }

    private VersionDef getLocalVer() {
        VersionDef def = null;
        try {
            InputStream is = Cocos2dxActivity.getContext().getResources().getAssets().open("localVersion.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList items = rootElement.getElementsByTagName("ver");
            if (items.getLength() > 0) {
                String strVer = items.item(0).getTextContent();
                def = strToVer(strVer);
            }
            if (def != null) {
                items = rootElement.getElementsByTagName("url");
                if (items.getLength() > 0) {
                    this.urlUpdate = items.item(0).getTextContent();
                    // When a marker file exists on the SD path, fj_release_version in the URL is
                    // replaced with fj_debug_version.
                    File debugModeFile = new File(Device.getSDPath() + "/.firejudge/debugMode_custom");
                    if(debugModeFile.exists()) {
                        this.urlUpdate = this.urlUpdate.replace("fj_release_version", "fj_debug_version");
                    }
                }
            }
            items = rootElement.getElementsByTagName("pid");
            if (items.getLength() > 0) {
                this.pid = Integer.parseInt(items.item(0).getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad pid after the url was read, discards the version, while
            // urlUpdate keeps whatever was set.
            def = null;
        }
        return def;
    }

    /**
     * Call after getupDesc. Returns the description's URL when the local library is missing or its
     * MD5 differs, and null when the two match.
     */
    public String getTargetSoUrl() throws Exception {
        File fileSo = new File(soPath);
        if (!fileSo.exists() || !MD5Util.getFileMD5String(fileSo).equals(upDesc.soFileDesc.md5)) {
            return upDesc.soFileDesc.url;
        }
        return null;
    }
}
