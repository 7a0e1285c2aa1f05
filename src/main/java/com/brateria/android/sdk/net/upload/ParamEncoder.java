/*
 * Turns an array of local file paths into the ordered part-name-to-path map that HttpClient.upload
 * sends as file parts.
 */
package com.brateria.android.sdk.net.upload;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 把本地文件路径编成上传用的文件表：part 名 -> 路径
 */
public class ParamEncoder {

    /** part 名的前缀，依次为 file0、file1 … */
    public static final String FILE_PART_PREFIX = "file";

    /**
     * 空的项（null 或 ""）跳过；其余按数组顺序编号，返回的表保持这个顺序，
     * 服务器按同样的顺序返回上传结果。例如 [a, null, b] 得到 {file0=a, file1=b}。
     */
    public static HashMap<String, String> encode(String[] paths) {
        // LinkedHashMap keeps insertion order even though the declared type is HashMap.
        HashMap<String, String> files = new LinkedHashMap<String, String>();
        // A null array gives an empty map, so the upload then carries only text fields.
        if (paths == null) {
            return files;
        }
        // Counts only the paths that are kept, so part names stay consecutive with no gaps.
        int index = 0;
        for (String path : paths) {
            if (path == null || path.length() == 0) {
                continue;
            }
            files.put(FILE_PART_PREFIX + index, path);
            index++;
        }
        return files;
    }
}
