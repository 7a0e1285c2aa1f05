package com.brateria.icomm.view;

/**
 * 照片工具
 */
public class PhotoUtils {

    /**
     * 把图片缩小到不超过maxWidth x maxHeight并写回原文件，同ImageUtil.compress
     *
     * @return 图片路径
     */
    public static String compressImageSize(String path, int maxWidth, int maxHeight) {
        return ImageUtil.compress(path, maxWidth, maxHeight);
    }
}
