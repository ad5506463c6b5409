/*
 * Looks up the MIME type of a file extension in Android's shared MimeTypeMap and keeps no mapping
 * of its own.
 */
package com.sysatix.floating.search;

import android.webkit.MimeTypeMap;

/**
 * MIME types of file extensions, as the system's MimeTypeMap knows them.
 */
public class MimeTypes {

	/**
	 * For example "mp3" gives "audio/mpeg". An unknown or null extension gives null.
	 */
	public static String getMimeType(String extension) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
