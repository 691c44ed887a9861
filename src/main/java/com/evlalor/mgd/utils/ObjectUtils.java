/*
 * Static helpers for strings, lists and files, plus instance methods for deleting files and
 * directories. The string helpers mostly turn null or empty input into "" and cut text at the last
 * occurrence of a separator. getFileEndName feeds JudgeFileType, which maps an extension to a
 * voice or image label. calculateVoiceTime relies on getAmrDuration, which walks a file frame by
 * frame to estimate its length in milliseconds. DeleteFolder chooses between deleteFile and
 * deleteDirectory, and deleteDirectory recurses through both.
 */
package com.evlalor.mgd.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

public class ObjectUtils {


	/**
	 * 逐个字符复制names
	 * 
	 * @param names
	 * @return
	 */
	public static String stringToAscii(String names) {

		// Null and empty input both give "".
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		StringBuffer sBuffer = new StringBuffer();
		char chars[] = names.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			sBuffer.append(chars[i]);
		}
		return String.valueOf(sBuffer.toString());
	}

	/**
	 * 将逗号分隔的字符编码转换为字符串
	 * 
	 * @param names
	 * @return
	 */
	public static String asciiToString(String names) {

		if (TextUtils.isEmpty(names)) {
			return "";
		}
		StringBuffer sbuffer = new StringBuffer();
		// Each comma-separated piece must be a plain decimal integer. For example, "72,105" gives
		// "Hi", while a piece with spaces or letters throws NumberFormatException to the caller.
		String ss[] = names.split(",");
		for (int i = 0; i < ss.length; i++) {
			char c = (char) Integer.parseInt(ss[i]);
			sbuffer.append(c);
		}
		return sbuffer.toString();
	}

	/**
	 * 保留arrayList的原始顺序去除重复
	 * 
	 * @param list
	 *            要去除重复的列表
	 * @return 不重复且有原有顺序的列表
	 */
	public static ArrayList<?> removeDuplicateWithOrder(ArrayList<?> list) {
		// The set only records what has been seen: add returns false for an element equal to an
		// earlier one, so only first occurrences reach newList. For example, [a, b, a, c] becomes
		// [a, b, c]. The input list is left unchanged.
		Set<Object> set = new LinkedHashSet<Object>();
		ArrayList<Object> newList = new ArrayList<Object>();
		for (Iterator<?> iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * 保留list的原始顺序去除重复
	 *
	 * @param list
	 *            要去除重复的列表
	 * @return 不重复且有原有顺序的列表
	 */
	public static LinkedList<?> removeDuplicateWithOrder(LinkedList<?> list) {
		// Follows the same first-occurrence rule as the ArrayList version and returns a new
		// LinkedList.
		Set<Object> set = new LinkedHashSet<Object>();
		LinkedList<Object> newList = new LinkedList<Object>();
		for (Iterator<?> iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	public static String getFileEndName(String fileName) {
		if (fileName==null){
			return  "";
		}else {
			// With no dot, lastIndexOf gives -1, so the cut starts at 0 and the whole name is
			// returned. "Photo.JPG" gives "jpg" and "README" gives "readme".
			return fileName.substring(fileName.lastIndexOf(".") + 1,fileName.length()).toLowerCase(Locale.ENGLISH);

		}
		
	}

	public static String getFileEndName(File fileName) {
		return fileName.getName().substring(fileName.getName().lastIndexOf(".")+1,fileName.getName().length()).toLowerCase(Locale.ENGLISH);
	}
	/**
	 * 自动分割String字符串
	 * 
	 * @param url
	 * @param str
	 * @return
	 */
	public static String getDivision(String url, String str) {

		if (url==null){
			return "";
		}

		// The cut starts one character after the last position where str is found, so "a/b/C.png"
		// with "/" gives "c.png". When str is absent, the whole url is returned in lower case.
		return url.substring(url.lastIndexOf(str) + 1,url.length()).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 自动分割String字符串
	 * 
	 * @param url
	 * @param str
	 * @return
	 */
	public static String getFrontDivision(String url, String str) {

		if (url==null){
			return "";
		}

		int index = url.lastIndexOf(str);
		// Keeps what comes before the last str, so "a/b/c" with "/" gives "a/b". Without a match,
		// the whole url is kept.
		return url.substring(0, index < 0 ? url.length() : index).toLowerCase(Locale.ENGLISH);
	}

	public static String getLastwords(String url, String str) {

		String[] lastValue = null;

		try {
			// The separator is read as a regular expression and trailing empty pieces are kept, so
			// "a/b/" gives "". An empty url gives an empty array and a null url throws; both end
			// in the catch, and the method returns null.
			lastValue = TextUtils.split(url, str);

			return lastValue[lastValue.length - 1 < 0 ? 0 : lastValue.length-1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String calculateVoiceTime(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "0";
		}
		long duration = 0;
		try {
			// Milliseconds become whole seconds, then are clamped into 1 to 60: 75000 ms gives
			// "60" and 500 ms gives "1". A missing file or a read error gives "0".
			duration = getAmrDuration(file) / 1000;

			if (duration > 60) {

				return "60";
			}else if (duration<1){

				 return  "1";

			}
			return duration + "";

		} catch (IOException e) {
			return "0";
		}
	}

	/**
	 * 描述：获取amr格式音频文件的时长.
	 *
	 * @param file
	 *            the file
	 * @return the amr duration
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static long getAmrDuration(File file) throws IOException {

		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");
			long length = file.length();// 文件的长度
			// Reading starts at byte 6. Each step reads one frame header byte, uses its bits 3 to
			// 6 as an index into packedSize, and jumps over that many bytes plus the header byte.
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;

			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// Reached when the position equals the file length or the read otherwise
					// fails. duration is then replaced by this size estimate before the frame time
					// is added. If a jump lands past the end, the loop exits instead with duration
					// still at -1.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}

			// 帧耗时20ms
			duration += frameCount * 20;
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}

	/**
	 * 根据文件后缀返回语音或图片标识，其他类型原样返回
	 * 
	 * @param fileName
	 * @return
	 */
	public static String JudgeFileType(String fileName) {

		
		if(null==fileName){
			
			return "";
		}
		
		
		
		String type = fileName;
		// The extension check ignores case because getFileEndName lower-cases the name. "song.MP3"
		// gives the voice label, while "doc.pdf" is returned unchanged as "doc.pdf".
		fileName = getFileEndName(fileName);

		if ((fileName.equals("m4a") || fileName.equals("mp3")
				|| fileName.equals("mid") || fileName.equals("xmf")
				|| fileName.equals("ogg") || fileName.equals("wav") || fileName
				.equals("amr"))) {

			type = "[语音]";
		} else if (fileName.equals("jpg") || fileName.equals("gif")
				|| fileName.equals("png") || fileName.equals("jpeg")
				|| fileName.equals("bmp")) {

			type = "[图片]";
		}

		return type;
	}

	/**
	 * 判断str是否为空值，或nul或null 是的话返回空值
	 * 
	 * @param str
	 */
	public static String isStrempty(String str) {

		// Only the exact lower-case texts "null" and "nul" count as empty; "NULL" is returned as
		// it is.
		if (TextUtils.isEmpty(str) || (str.equals("null")) || (str.equals("nul"))) {

			return "";
		}
		return str;
	}
	
	
	public static boolean FileExisted(String fileName){
		
		File file=new File(fileName);
		return file.exists();
	}


	/**
	 * 删除单个文件
	 * @param   filePath    被删除文件的的绝对路径
	 * @return  是否删除成功
	 */
	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile())
			return file.delete();
		return false;
	}
	/**
	 * 删除指定目录及目录中的所有内容
	 * @param   directory    被删除目录的的绝对路径
	 * @return  是否删除成功
	 */
	public boolean deleteDirectory(String directory) {
		// The separator is appended so that "dir" and "dir/" name the same directory.
		if (!directory.endsWith(File.separator))
			directory = directory + File.separator;

		File dirFile = new File(directory);
		if ((!dirFile.exists()) || (!dirFile.isDirectory()))
			return false;

		boolean flag = true;
		File[] files = dirFile.listFiles();
		// Deletion is depth first: files are removed and subdirectories are handled by recursion.
		// The first failure stops the loop, and anything already deleted stays gone.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;

		// Runs last because File.delete fails on a directory that still has entries.
		return dirFile.delete();
	}


	public boolean DeleteFolder(String sPath) {

		boolean flag = false;
		File file = new File(sPath);
		// A missing path returns false instead of throwing.
		if (!file.exists()) {  // 判断目录或文件是否存在
			return flag;
		} else {
			if (file.isFile()) {  // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else {  // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}
}
