/*
 * Plain holder for one listed file's name, source URL, version, MD5 and byte length.
 */
package com.ralratia.util;

/**
 * One item of the update description.
 */
class FileDesc {
    String fileName;
    String url;
    VersionDef version;
    String md5;
    long len;
}
