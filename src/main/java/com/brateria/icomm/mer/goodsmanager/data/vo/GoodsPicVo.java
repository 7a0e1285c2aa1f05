/*
 * Plain holder for an image file's names, path, two URL strings, size and pixel width and height.
 * It has no logic: every field is read and written only through its own getter and setter, and no
 * field is derived from another. It extends SysResVo, so it carries whatever that response type
 * adds alongside these fields.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class GoodsPicVo extends SysResVo {

    private String fileName;
    private String fileRandomName;
    private String fileRealPath;
    private String fileSetUrl;
    /**
     * The int fields start at 0 and stay there until set, so a size, width or height of 0 can also
     * mean the value was never filled in.
     */
    private int fileSize;
    private int imgWidth;
    private int imgHeight;

    /**
     * Kept apart from fileSetUrl: each setter stores only its own value, so setting one URL leaves
     * the other unchanged.
     */
    private String fileSetUrlAbsolute;

    public String getFileSetUrlAbsolute() {
        return fileSetUrlAbsolute;
    }

    public void setFileSetUrlAbsolute(String fileSetUrlAbsolute) {
        this.fileSetUrlAbsolute = fileSetUrlAbsolute;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileRandomName() {
        return fileRandomName;
    }

    public void setFileRandomName(String fileRandomName) {
        this.fileRandomName = fileRandomName;
    }

    public String getFileRealPath() {
        return fileRealPath;
    }

    public void setFileRealPath(String fileRealPath) {
        this.fileRealPath = fileRealPath;
    }

    public String getFileSetUrl() {
        return fileSetUrl;
    }

    public void setFileSetUrl(String fileSetUrl) {
        this.fileSetUrl = fileSetUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
