/*
 * Builds paths for camera and crop photos under a DorneNo folder on external storage, or under the
 * app cache directory when storage is not mounted. Both creators share one helper that makes the
 * folder and names the file by the current second, so two calls within one second return the same
 * path.
 */
package com.dorneno.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Desc 用于自己应用内照片临时目录创建与获取
 *
 */
public class FileUtils {
	public static final String DIR_BASE = "DorneNo";
	public static final String CAMERA_PATH = "/"+DIR_BASE+"/" + "CameraImage/";
	public static final String CROP_PATH = "/"+DIR_BASE+"/" + "CropImage/";
	public static final String POSTFIX = ".png";

	/**
	 * 创建并返回相机拍照的文件
	 */
	public static File createCameraFile(Context context) {
		return createMediaFile(context, CAMERA_PATH);
	}

	/**
	 * 创建并返回裁剪存放的文件
	 */
	public static File createCropFile(Context context) {
		return createMediaFile(context, CROP_PATH);
	}

	private static File createMediaFile(Context context, String parentPath){
		final File root;
		root = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : context.getCacheDir();
		File folderDir = new File(root.getAbsolutePath()+parentPath);
		if (!folderDir.exists())
			if(folderDir.mkdirs()){
			}
		// Names come out as DorneNo_ then the time as yyyyMMdd_HHmmss, then .png; only the File
		// object is made, not the file itself.
		String today = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		String fileName = DIR_BASE+"_" + today;
		return new File(folderDir,fileName+POSTFIX);
	}

	/**
	 * 获取相机照片的目录
	 *
	 */
	public static String getCameraPath(Context context) {
		final File root;
		root = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : context.getCacheDir();
		// Uses the same root choice as createMediaFile, so this matches the parent folder of
		// createCameraFile's files.
		File folderDir = new File(root.getAbsolutePath()+CAMERA_PATH);
		if (!folderDir.exists() && folderDir.mkdirs()){
		}
		return folderDir.getPath();
	}

}
