/*
 * Downloads an XML update description over HTTP and stores the entry for libFireJudge.so in
 * soFileDesc, which callers read after parse returns. parse decides which list to read. A files
 * tag suffixed with the local version, or the absence of a channels list, sends it to the plain
 * files list. A channels list that matches this package hands off to parseChannel, which downloads
 * a second document. parseChannel also decides test mode from a test element and the local
 * resource version, and writes the result to Device.isTestMode before choosing between the test
 * list and the files list.
 */
package com.ralratia.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class UpdateDesc {

    /**
     * Replaced with a fresh FileDesc at the start of every parse or parseChannel call, then set to
     * the first item whose fn is libFireJudge.so, if there is one.
     */
    FileDesc soFileDesc;

    // Reads the resource version stored as every fourth byte of data.rvd
    public String getResVersion() throws IOException {
        // Stays empty when the file cannot be opened, because the exception is caught;
        // parseChannel then falls back to verLocal. A file shorter than thirteen bytes yields -1
        // for each missing part, since read returns -1 at end of stream. For example, bytes
        // 1,0,0,0,2,0,0,0,3 give "1.2.3.-1".
        String rvd = "";
        String path = Device.getWriteablePath() + "/data.rvd";

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            in.mark(1);
            in.reset();
            int ret = in.read();
            // Each kept byte is an unsigned value from 0 to 255, written in decimal with dots
            // between the parts so that strToVer can split it.
            rvd += ret + ".";
            in.read();
            in.read();
            in.read();
            ret = in.read();
            rvd += ret + ".";
            in.read();
            in.read();
            in.read();
            ret = in.read();
            rvd += ret + ".";
            in.read();
            in.read();
            in.read();
            ret = in.read();
            rvd += ret;
        } catch (Exception io) {
            io.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return rvd;
    }

    public void parseChannel(String urlUpdate, String verLocal) throws Exception {
        this.soFileDesc = new FileDesc();
        HttpURLConnection conn = (HttpURLConnection) new URL(urlUpdate).openConnection();
        InputStream is = conn.getInputStream();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Every external DTD or entity is resolved to empty input instead of being fetched while
        // the downloaded document is parsed.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc;
        try {
            doc = builder.parse(is);
        } finally {
            is.close();
        }
        Element rootElement = doc.getDocumentElement();
        NodeList lists = rootElement.getElementsByTagName("files" + verLocal);
        boolean isTestModel = false;
        if (lists.getLength() == 0) {
            lists = rootElement.getElementsByTagName("test");
            String url_res_ver = "";
            String url_isOpen = "";
            if (lists.getLength() > 0) {
                Element itemElm = (Element) lists.item(0);
                // Missing attributes keep their empty defaults. isopen must be exactly "1" for
                // test mode.
                if (itemElm.hasAttribute("resMin")) {
                    url_res_ver = itemElm.getAttribute("resMin");
                }
                if (itemElm.hasAttribute("soMin")) {
                    itemElm.getAttribute("soMin");
                }
                if (itemElm.hasAttribute("isopen")) {
                    url_isOpen = itemElm.getAttribute("isopen");
                }
                String local_res_version = getResVersion();
                if (local_res_version.isEmpty()) {
                    local_res_version = VersionManager.verLocal.toStr();
                } else {
                    VersionDef desc = VersionManager.strToVer(local_res_version);
                    if (VersionManager.verLocal.is_high_to(desc)) {
                        local_res_version = VersionManager.verLocal.toStr();
                    }
                }
                VersionDef url_res_ver_def = VersionManager.strToVer(url_res_ver);
                VersionDef local_res_version_def = VersionManager.strToVer(local_res_version);
                if (url_isOpen.equals("1") && (local_res_version_def.is_high_to(url_res_ver_def) || local_res_version_def.is_equal_to(url_res_ver_def))) {
                    isTestModel = true;
                } else {
                    isTestModel = false;
                }
            } else {
                isTestModel = false;
            }
        }

        // Written on every call, including the versioned-files case, so a true value left by an
        // earlier call is cleared.
        Device.isTestMode = isTestModel;
        if (isTestModel) {
            lists = rootElement.getElementsByTagName("test");
        } else {
            lists = rootElement.getElementsByTagName("files");
        }
        if (lists.getLength() > 0) {
            Element mapElm = (Element) lists.item(0);
            NodeList items = mapElm.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                FileDesc fd = new FileDesc();
                Element itemElm = (Element) items.item(i);
                if (itemElm.hasAttribute("fn")) {
                    fd.fileName = itemElm.getAttribute("fn");
                }
                if (itemElm.hasAttribute("url")) {
                    fd.url = itemElm.getAttribute("url");
                }
                if (itemElm.hasAttribute("ver")) {
                    fd.version = VersionManager.strToVer(itemElm.getAttribute("ver"));
                }
                if (itemElm.hasAttribute("md5")) {
                    fd.md5 = itemElm.getAttribute("md5");
                }
                if (itemElm.hasAttribute("len")) {
                    // A len value that is not a decimal long throws NumberFormatException out of
                    // this method.
                    fd.len = Long.parseLong(itemElm.getAttribute("len"));
                }
                // The first item named libFireJudge.so wins and ends the method. Later items and
                // other file names are not stored.
                if (fd.fileName.equals("libFireJudge.so")) {
                    this.soFileDesc = fd;
                    return;
                }
            }
        }
    }

    public void parse(String urlUpdate, String verLocal)
            throws Exception {
        this.soFileDesc = new FileDesc();
        HttpURLConnection conn = (HttpURLConnection) new URL(urlUpdate).openConnection();
        InputStream is = conn.getInputStream();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc;
        try {
            doc = builder.parse(is);
        } finally {
            is.close();
        }
        Element rootElement = doc.getDocumentElement();
        NodeList lists = rootElement.getElementsByTagName("files" + verLocal);
        // Without a versioned files tag, a channels list routes by package name. The first channel
        // whose Name equals Device.getPackName() has its xml URL parsed by parseChannel, which
        // overwrites soFileDesc and Device.isTestMode.
        if (lists.getLength() == 0) {
            lists = rootElement.getElementsByTagName("channels");
            if (lists.getLength() > 0) {
                String packName = Device.getPackName();
                Element mapElm = (Element) lists.item(0);
                NodeList channels = mapElm.getElementsByTagName("channel");
                for (int i = 0; i < channels.getLength(); i++) {
                    Element channelElm = (Element) channels.item(i);
                    String url_pack_name = "";
                    String url_xml = "";
                    if (channelElm.hasAttribute("Name")) {
                        url_pack_name = channelElm.getAttribute("Name");
                    }
                    if (channelElm.hasAttribute("xml")) {
                        url_xml = channelElm.getAttribute("xml");
                    }
                    if (url_pack_name.equals(packName)) {
                        parseChannel(url_xml, verLocal);
                        // Returning here keeps this document's own files list from replacing the
                        // channel result.
                        return;
                    }
                }
            } else {
                rootElement.getElementsByTagName("files");
            }
        }
        // Reached when a versioned files tag exists, when there is no channels list, or when no
        // channel matched the package name. In every case the unsuffixed files list is read.
        lists = rootElement.getElementsByTagName("files");
        if (lists.getLength() > 0) {
            Element mapElm = (Element) lists.item(0);
            NodeList items = mapElm.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                FileDesc fd = new FileDesc();
                Element itemElm = (Element) items.item(i);
                if (itemElm.hasAttribute("fn")) {
                    fd.fileName = itemElm.getAttribute("fn");
                }
                if (itemElm.hasAttribute("url")) {
                    fd.url = itemElm.getAttribute("url");
                }
                if (itemElm.hasAttribute("ver")) {
                    fd.version = VersionManager.strToVer(itemElm.getAttribute("ver"));
                }
                if (itemElm.hasAttribute("md5")) {
                    fd.md5 = itemElm.getAttribute("md5");
                }
                if (itemElm.hasAttribute("len")) {
                    fd.len = Long.parseLong(itemElm.getAttribute("len"));
                }
                if (fd.fileName.equals("libFireJudge.so")) {
                    this.soFileDesc = fd;
                    return;
                }
            }
        }
    }
}
