/*
 * Groups image paths under one directory label. The first path added becomes the cover, and
 * getImagePaths hands out the stored list itself, so changes a caller makes to it change this
 * item.
 */
package com.brateria.icomm.model;

import java.util.ArrayList;

/**
 * 相册：目录路径、封面图片（第一张加入的图片）和目录中的图片
 */
public class PhotoItem {

	private String dirPath;

	private String imagePath;

	private ArrayList<String> imagePaths = new ArrayList<String>();

	public PhotoItem(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * 加入一张图片，第一张作为封面
	 */
	public void addImage(String path) {
		if (imagePath == null) {
			imagePath = path;
		}
		imagePaths.add(path);
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getImageCount() {
		return imagePaths.size();
	}

	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}
}
