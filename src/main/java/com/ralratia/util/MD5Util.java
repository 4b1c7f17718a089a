/*
 * Hashes a file with MessageDigest in 8 KB chunks and renders the digest as hex.
 */
package com.ralratia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {
	/**
	 * @return the file's MD5 as 32 lower-case hex digits
	 */
	public static String getFileMD5String(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			digest.update(buffer, 0, len);
		}
		in.close();
		// Signum 1 keeps the 16 bytes non-negative, and %032x restores the leading zero digits
		// that the number itself drops.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}
