/*
 * Unpacks zip archives in three ways. extractZipFile keeps the archive's folder structure under
 * the target directory and stops on any entry that would resolve outside it. extractZipStream and
 * extractZipFileFlat drop folder paths and write every file straight into the target. The two
 * file-based methods read names as UTF-8 through the Apache Ant ZipFile and copy through one
 * buffer held by the instance. The stream method allocates chunks sized by bufferSize, logs each
 * failing entry and moves on.
 */
package com.talrotec.kyystuapp.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.tools.zip.ZipFile;

public class ZipExtractor {
	/**
	 * Allocated once in the constructor and reused by both file-based methods. bytesRead is
	 * likewise shared instance state.
	 */
	private byte[] buffer;
	private int bufferSize;
	private int bytesRead;

	public ZipExtractor() {
		this(512);
	}

	public ZipExtractor(int bufferSize) {
		this.bufferSize = bufferSize;
		this.buffer = new byte[this.bufferSize];
	}

	/**
	 * Changes only the chunk size that extractZipStream allocates. buffer keeps the length it was
	 * given at construction.
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * Replaces each character from U+0000 to U+0007 with a slash followed by that digit, so a
	 * U+0001 between a and b becomes a/1b.
	 */
	private String sanitizeName(String name) {
		if (name.indexOf("\0") != -1) {
			name = name.replace("\0", "/0");
		}
		if (name.indexOf("\1") != -1) {
			name = name.replace("\1", "/1");
		}
		if (name.indexOf("\2") != -1) {
			name = name.replace("\2", "/2");
		}
		if (name.indexOf("\3") != -1) {
			name = name.replace("\3", "/3");
		}
		if (name.indexOf("\4") != -1) {
			name = name.replace("\4", "/4");
		}
		if (name.indexOf("\5") != -1) {
			name = name.replace("\5", "/5");
		}
		if (name.indexOf("\6") != -1) {
			name = name.replace("\6", "/6");
		}
		if (name.indexOf("\7") != -1) {
			name = name.replace("\7", "/7");
		}
		return name;
	}

	/**
	 * Appending a separator to both paths makes the prefix test compare whole path segments. With
	 * dir /out, the file /outside/x fails because /outside/x/ does not start with /out/, while
	 * /out itself passes. Canonical paths resolve .. and symbolic links first.
	 */
	private boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		String path = file.getCanonicalPath();
		return (path + File.separator).startsWith(base);
	}

	public void extractZipFile(String zipFile, String toPath) throws IOException {
		ZipFile zipScr = new ZipFile(zipFile, "UTF-8");
		File baseDir = new File(toPath + File.separator);

		@SuppressWarnings("unchecked")
		Enumeration<org.apache.tools.zip.ZipEntry> entries = zipScr.getEntries();
		while (entries.hasMoreElements()) {
			org.apache.tools.zip.ZipEntry entry = entries.nextElement();
			String filename = sanitizeName(entry.getName());
			File file = new File(toPath + File.separator + filename);
			// The check runs on the resolved path of the sanitized name. The first escaping entry
			// stops the whole extraction, and files already written stay in place.
			if (!isInsideDir(baseDir, file)) {
				zipScr.close();
				throw new IOException("zip entry outside target directory: " + filename);
			}
			AppLogger.logInfo("file path:" + file.getAbsolutePath() + ", toPath:" + toPath + ", filename:"
					+ filename);
			if (entry.isDirectory())
				file.mkdirs();
			else {
				File parent = file.getParentFile();
				// Parents are created because an archive may list a file before its directory
				// entry, or with no directory entry at all.
				if (!parent.exists())
					parent.mkdirs();

				InputStream in = zipScr.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(file);
				while ((bytesRead = in.read(buffer)) > 0) {
					out.write(buffer, 0, bytesRead);
				}
				out.close();
			}
		}
		zipScr.close();
	}

	public void extractZipStream(InputStream inputStream, String targetDir) {
		AppLogger.logInfo("start unzip, targetDir=" + targetDir+", input="+inputStream);
		int LENGTH = bufferSize;// 定义缓存区
		try {

			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					byte data[] = new byte[LENGTH];
					int count;

					String entryName = entry.getName();
					// Backslashes are normalized so both separator styles flatten the same way:
					// docs\a.txt and docs/a.txt both become a.txt.
					if(entryName.indexOf("\\")>=0){
						entryName = entryName.replace("\\", "/");
					}
					int index = entryName.lastIndexOf("/");
					if(index!=-1){ //去除压缩包里文件夹的路径
						entryName = entryName.substring(index+1);
					}
					// 获取zip中的文件路径（包含文件名）
					File f = new File(targetDir + entryName);
					File p = new File(f.getParent());
					
					AppLogger.logInfo("file:"+f.getAbsolutePath()+", par dir:"+p.getAbsolutePath());

					// A directory entry such as docs/ reduces to an empty name, which makes f the
					// target itself. With an absolute targetDir ending in a slash, this match
					// skips the entry.
					if ((f.getAbsolutePath()+"/").equals(targetDir)) {
						continue;
					}

					// A plain file standing where the parent directory should be is deleted so
					// that mkdirs can succeed.
					if (p.exists() && !p.isDirectory()) {
						p.delete();
					}
					
					if (!p.exists()) {
						p.mkdirs();
					}
					// 往指定路径写入文件
					FileOutputStream fos = new FileOutputStream(f);
					BufferedOutputStream dest = new BufferedOutputStream(fos, LENGTH);

					while ((count = zis.read(data, 0, LENGTH)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					AppLogger.logError("exception happened", ex);
				}
			}

			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError("exception happened", e);
		}
	}

	public void extractZipFileFlat(String zipFile, String toPath) throws IOException {
		ZipFile zipScr = new ZipFile(zipFile, "UTF-8");

		@SuppressWarnings("unchecked")
		Enumeration<org.apache.tools.zip.ZipEntry> entries = zipScr.getEntries();
		while (entries.hasMoreElements()) {
			org.apache.tools.zip.ZipEntry entry = entries.nextElement();
			String filename = entry.getName();
			if(filename.indexOf("\\")>=0){
				filename = filename.replace("\\", "/");
			}
			int index = filename.lastIndexOf("/");
			// Only the last path segment is kept, so same-named files from different folders
			// overwrite each other, and the one listed last wins.
			if(index!=-1){
				filename = filename.substring(index+1);
			}
			filename = sanitizeName(filename);

			File file = new File(toPath + File.separator + filename);
			AppLogger.logInfo("file path:" + file.getAbsolutePath() + ", toPath:" + toPath + ", filename:"
					+ filename);
			// Directory entries flatten to an empty name, so this only makes sure toPath exists.
			if (entry.isDirectory())
				file.mkdirs();
			else {
				File parent = file.getParentFile();
				if (!parent.exists())
					parent.mkdirs();

				InputStream in = zipScr.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(file);
				while ((bytesRead = in.read(buffer)) > 0) {
					out.write(buffer, 0, bytesRead);
				}
				out.close();
			}
		}
		zipScr.close();
	}
}
