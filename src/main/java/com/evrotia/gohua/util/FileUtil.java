/*
 * Static file helpers for writing bitmaps and byte arrays, reading a whole file as UTF-8 text,
 * deleting files and marking directories for the media scanner. Both write methods go through
 * prepareFile, which removes the old file and creates parent directories and an empty file before
 * the stream opens. Errors are printed and turned into false or null returns instead of being
 * thrown.
 */
package com.evrotia.gohua.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashSet;

public final class FileUtil {
	/**
	 * Read once, when the class loads.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
	public static String zipMimeType = "application/zip";
	
	public static HashSet fileTypes = new FileTypeSet();
	/**
	 * Returns whatever compress reports, and false on any exception; closeQuietly covers the paths
	 * where the explicit close was not reached.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
		boolean result = false;
		FileOutputStream fos = null;
		try
		{
			prepareFile(filePath);
			fos = new FileOutputStream(filePath);
			result = bitmap.compress(format, 100, fos);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			closeQuietly(fos);
		}

		return result;
	}
	
	public static boolean fileExists(String filePath) {
		boolean exists = false;
		try {
			exists = new File(filePath).exists();
		} catch (Exception e) {
		}
		return exists;
	}

	
	/**
	 * Returns null for a null or empty path, a missing file or any read error; otherwise returns
	 * the full contents decoded as UTF-8.
	 */
	public static String readFile(String filePath) {
		String result = null;
		if(filePath != null && !"".equals(filePath)) {
			File logFile = new File(filePath);
			if(!logFile.exists()) {
				return null;
			}
			InputStream in = null;
			try {
				in = new FileInputStream(logFile);
				result = readStream(in, "UTF-8");
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	private static String readStream(InputStream input, String charEncoding) {
		StringWriter output = null;
		InputStreamReader reader = null;
		try {
			output = new StringWriter();
			reader = new InputStreamReader(input, charEncoding);
			copyReader(reader, output);
			return output.toString();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the underlying input stream.
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Copies in 4096-character chunks until read returns -1 and returns the number of characters
	 * copied.
	 */
	private static int copyReader(Reader input, Writer output) throws IOException {
        char[] buffer = new char[4 * 1024];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
	
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * An existing file is deleted so that it is recreated empty. When the path does not exist, a
	 * sibling with .png appended is removed instead. Missing parent directories are created, and
	 * failures are only printed, so the caller's stream open fails afterwards.
	 */
	private static File prepareFile(String filePath) {
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		} else {
			File pngFileCompatible = new File(filePath + ".png");
			if(pngFileCompatible.exists()) {
				pngFileCompatible.delete();
			}
		}
		if (!file.exists()) {
			try {
				File parentDir = file.getParentFile();
			    if (parentDir != null && !parentDir.exists()) {
			    	parentDir.mkdirs();
			    }			
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return file;
	}
	
	/**
	 * True only when write, flush and close all complete; any exception gives false.
	 */
	public static boolean saveBytes(byte[] data, String filePath) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File file = prepareFile(filePath);
			fos = new FileOutputStream(file);			
			fos.write(data); 
			fos.flush();  
	        fos.close(); 
	        result = true;
		}catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
		} catch (SecurityException e) {  
			result = false;
			e.printStackTrace();  
		} catch (IOException e) {  
			result = false;
			e.printStackTrace();  
		} catch (Exception e) {  
			result = false;
			e.printStackTrace();  
		} finally {
			closeQuietly(fos);
		}
		
		return result;
	}
	
	
	public static boolean deleteFile(String filePath) {
		boolean deleted = false;
		// Blank or whitespace-only paths and missing files return false without deleting anything.
		if(filePath != null && !"".equals(filePath.trim())) {
			File file = new File(filePath);
			if(file.exists()) {
				deleted = file.delete();
			}
		}
		return deleted;
	}
	
	public static void ensureNoMediaDir(String dirPath) {
		File noMediaDir = new File(dirPath);
		if(!noMediaDir.exists()) {
			noMediaDir.mkdirs();
		}
		// A .nomedia file tells the Android media scanner to skip this directory; creation errors
		// are ignored.
		File file = new File(dirPath, ".nomedia");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		}
	}

}
