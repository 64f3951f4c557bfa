/*
 * Keeps a list of audio play items in memory and in an XML file in the user's cache directory. The
 * single instance reads the file once when created, and each add, remove or clear rewrites the
 * whole file from the list. Items are told apart by unitId, so addItem never stores the same unit
 * twice. The methods that change or search the list are synchronized on the instance.
 */
package com.talrotec.kyystuapp.data;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.parser.AudioPlayItemParser;
import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlayListStore {
	private static PlayListStore instance = null;

	private List<AudioPlayItem> items;
	private String fileName = "playList.xml";

	public static synchronized PlayListStore getInstance() {
		if (null == instance) {
			instance = new PlayListStore();
		}

		return instance;
	}

	private PlayListStore() {
		items = new ArrayList<AudioPlayItem>();
		String worksCacheDir = StoragePaths.getUserCacheDir();
		File file = new File(worksCacheDir + "/" + fileName);
		// With no file the list starts empty; a read or parse failure is logged and also leaves it
		// empty, since items are added only after a complete parse.
		if (file.exists()) {
			//parse
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				AudioPlayItemParser parser = new AudioPlayItemParser(fileInputStream);
				List<AudioPlayItem> parsedItems = parser.getItems();
				AppLogger.logInfo("load play list, size:" + parsedItems.size());
				items.addAll(parsedItems);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.logError("error", e);
			}
		}
	}

	/**
	 * Returns true and saves only when no stored item has the same unitId; a duplicate leaves list
	 * and file untouched and returns false.
	 */
	public synchronized boolean addItem(AudioPlayItem item) {
		boolean contains = false;
		for (int i = 0; i < items.size(); i++) {
			AudioPlayItem itemTemp = items.get(i);
			if (item.getUnitId() == itemTemp.getUnitId()) {
				contains = true;
			}
		}

		if (!contains) {
			items.add(item);
			save();

			return true;
		}

		return false;
	}

	/**
	 * Removes only the first item with this unitId, then saves; returns false without writing when
	 * none matches.
	 */
	public synchronized boolean removeItemById(long item) {
		boolean find = false;
		for (int i = 0; i < items.size(); i++) {
			AudioPlayItem itemTemp = items.get(i);
			if (item == itemTemp.getUnitId()) {
				items.remove(i);

				find = true;
				break;
			}
		}

		if (find) {
			save();
			return true;
		}

		//not found
		return false;
	}

	public synchronized boolean clear() {
		items.clear();
		save();

		return false;
	}

	public synchronized boolean containsItemId(long item) {
		boolean find = false;
		for (int i = 0; i < items.size(); i++) {
			AudioPlayItem itemTemp = items.get(i);
			if (item == itemTemp.getUnitId()) {
				find = true;
				break;
			}
		}

		return find;
	}

	private synchronized void save() {
		StringBuffer buffer = new StringBuffer();

		// The document is written as one line: a UTF-8 declaration, a playList root, and one item
		// element per entry in list order.
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<playList>");

		for (int i = 0; i < items.size(); i++) {
			AudioPlayItem itemTemp = items.get(i);
			buffer.append("<item>");
			buffer.append("<bookId>" + itemTemp.getBookId() + "</bookId>");
			// Text fields pass through escape so names holding "&", "<" or ">" keep the file
			// parseable; numeric ids are written as they are.
			buffer.append("<bookName>" + escape(itemTemp.getBookName()) + "</bookName>");
			buffer.append("<lessonId>" + itemTemp.getLessonId() + "</lessonId>");
			buffer.append("<lessonNo>" + escape(itemTemp.getLessonNo()) + "</lessonNo>");
			buffer.append("<lessonName>" + escape(itemTemp.getLessonName()) + "</lessonName>");
			buffer.append("<unitId>" + itemTemp.getUnitId() + "</unitId>");
			buffer.append("<unitName>" + escape(itemTemp.getUnitName()) + "</unitName>");
			buffer.append("<unitType>" + itemTemp.getFileLength() + "</unitType>");
			buffer.append("</item>");
		}

		buffer.append("</playList>");

		String worksCacheDir = StoragePaths.getUserCacheDir();
		File file = new File(worksCacheDir + "/" + fileName);
		FileOutputStream fos;
		try {
			// Opening the stream truncates the old file, so a completed write leaves exactly the
			// current list.
			fos = new FileOutputStream(file);
			fos.write(buffer.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a new list, so callers can add or remove without touching the stored list; the item
	 * objects themselves are shared.
	 */
	public List<AudioPlayItem> getItems() {
		List<AudioPlayItem> itemsCopy = new ArrayList<AudioPlayItem>();

		itemsCopy.addAll(items);

		return itemsCopy;
	}


	/** The text with XML's special characters escaped, so a name such as "A&B" keeps the file readable. */
	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
