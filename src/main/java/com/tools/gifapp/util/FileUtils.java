/*
 * Holds static file helpers for deleting, creating, copying, saving a Bitmap as PNG, writing an
 * OkHttp response body to disk, and building paths. Cache and sticker folders live in app-private
 * storage from GifApp's Context.getDir, while gif output goes under a GifApp folder on external
 * storage. The helpers that change files report failure through a boolean and print stack traces
 * instead of throwing checked exceptions.
 */
package com.tools.gifapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.tools.gifapp.GifApp;
import com.tools.gifapp.datasource.GifImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

	/**
	 * 递归删除文件夹
	 */
	public static boolean deleteRecursively(String path) {
		// A path that does not exist counts as deleted and returns true.
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		if (file.isFile()) {
			return file.delete();
		}
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles != null) {
				for (File child : listFiles) {
					// Child results are ignored; if any child stays, deleting the non-empty folder
					// below returns false.
					deleteRecursively(child.getAbsolutePath());
				}
			}
		}
		return file.delete();
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 * @return 文件不存在或删除成功返回true,否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return true;
		} else if (file.isFile()) {
			return file.delete();
		}
		// A directory is never removed here and gives false.
		return false;
	}

	public static boolean saveBitmapAsPng(Bitmap bitmap, String path) {
		if (bitmap == null || bitmap.isRecycled()
				|| !createFile(path)) {
			return false;
		}
		BufferedOutputStream outputStream = null;
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(new File(path));
			// PNG is lossless, so the quality value 100 has no effect.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A failed save leaves no file to block the next one.
		if (!result) {
			new File(path).delete();
		}
		return result;
	}

	/**
	 * Returns false if the path exists, ends with a separator, its parent folders cannot be made,
	 * or createNewFile fails; e.g. /a/b/c.png with no /a/b first creates /a/b.
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			System.out.println("创建单个文件" + path + "失败，目标文件已存在！");
			return false;
		}
		if (path.endsWith(File.separator)) {
			System.out.println("创建单个文件" + path + "失败，目标文件不能为目录！");
			return false;
		}
		// 判断目标文件所在目录是否存在
		if (!file.getParentFile().exists()) {
			// 如果目标文件所在的目录不存在，则创建父目录
			System.out.println("目标文件所在目录不存在，准备创建它！");
			if (!file.getParentFile().mkdirs()) {
				System.out.println("创建目标文件所在目录失败！");
				return false;
			}
		}
		try {
			if (file.createNewFile()) {
				System.out.println("创建单个文件" + path + "成功！");
				return true;
			} else {
				System.out.println("创建单个文件" + path + "失败！");
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("创建单个文件" + path + "失败！" + e.getMessage());
			return false;
		}
	}

	/**
	 * Copies only a readable existing regular file, else returns false. The FileOutputStream
	 * truncates an existing target, so needdel only decides whether it is deleted first; the
	 * content is replaced either way.
	 */
	public static boolean copyFile(File sourceFile, File targetFile,
			Boolean needdel) {
		boolean isok = false;
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}
			if (targetFile.exists() && needdel) {
				targetFile.delete();
			}
			// 新建文件输入流并对它进行缓冲
			try {
				inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

				// 新建文件输出流并对它进行缓冲
				outBuff = new BufferedOutputStream(new FileOutputStream(
						targetFile));

				// 缓冲数组
				byte[] b = new byte[1024 * 8];
				int len;
				while ((len = inBuff.read(b)) != -1) {
					outBuff.write(b, 0, len);
				}
				// Set only after the whole source was read to end of stream.
				isok = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭流
				try {
					if (inBuff != null)
						inBuff.close();
					if (outBuff != null)
						outBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isok;
	}

	public static boolean fileExists(String path) {
		boolean result = false;
		try {
			// A null path gives false.
			if (path != null) {
				File file = new File(path);
				result = file.exists();
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static boolean writeStreamToFile(ResponseBody responseBody, File file) {
		InputStream input = null;
		OutputStream output = null;
		try {
			File dir = file.getParentFile();
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					return false;
				}
			}
			// An existing file is treated as already downloaded, and the body is not read. A failed
			// write deletes its file, so only a whole download is left.
			if (file.exists()) {
				return true;
			}
			input = responseBody.byteStream();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n = 0;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 关闭失败视为写入失败
				file.delete();
				// A return inside finally replaces the earlier return true, so a failed close
				// turns a finished download into false and removes the file.
				return false;
			}
		}
		// Reached only after an exception while opening, reading or writing the streams.
		file.delete();
		return false;
	}

	public static String getImageCacheDir() {
		// getDir creates the folder if it does not exist, so callers get a usable path.
		return GifApp.getInstance()
			.getDir("imagecache", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static String getVideoCacheDir() {
		return GifApp.getInstance()
			.getDir("videocache", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static boolean ensureDirectory(String dir) {
		File directory = new File(dir);
		// An existing path returns true even if it is a file, not a folder.
		return !directory.exists() ? directory.mkdirs() : true;
	}

	public static String getGifFileName(GifImage gif) {
		return gif.getGifId() + ".gif";
	}

	public static String getGifPath(GifImage gif) {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "GifApp" + File.separator
				+ getGifFileName(gif);
	}

	public static boolean isHttpUrl(String path) {
		// A plain prefix check, so https URLs match too; it is case-sensitive.
		return path.startsWith("http");
	}

	public static String getGifMakerDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "GifApp"
				+ File.separator
				+ "gifmaker";
	}


	public static void scanFile(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
		// A null MIME type array lets the scanner infer the type from the file extension.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, listener);
	}

	public static String getStickerDir() {
		// The Sticker folder sits inside imagecache and is not created here; createFile makes it
		// when the first PNG is saved.
		File dir = GifApp.getInstance().getDir("imagecache", Context.MODE_PRIVATE);
		return dir + "/Sticker";
	}
}
