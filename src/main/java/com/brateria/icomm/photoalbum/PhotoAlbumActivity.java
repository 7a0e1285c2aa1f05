/*
 * Lets the user pick images from the device's media store. The album list is shown at once, while
 * a background thread scans the media store and groups paths into PhotoItem albums. The result is
 * applied on the UI thread. Tapping an album swaps the content view to a grid backed by
 * PhotoWallAdapter. The confirm button collects the checked positions into paths and finishes with
 * RESULT_OK. currentAlbum records which of the two screens is showing, and both back handling and
 * the scan callback decide what to do from it.
 */
package com.brateria.icomm.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.adapter.AlbumListAdapter;
import com.brateria.icomm.adapter.PhotoWallAdapter;
import com.brateria.icomm.common.widget.navigation.UINavigationBar;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相册选图：先列出相册，点开相册后在照片墙中勾选，最多选择"size"张。
 * 确定后以"image_list"返回所选图片的路径。
 */
public class PhotoAlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    // "最近照片"相册最多包含的图片数
    private static final int LATEST_IMAGE_COUNT = 100;

    /**
     * Read from the "size" extra, defaulting to 1, and passed to PhotoWallAdapter.
     */
    private int maxSelect;

    private ArrayList<PhotoItem> albums = new ArrayList<PhotoItem>();

    /**
     * Null while the album list shows and set while a photo wall shows.
     */
    private PhotoItem currentAlbum;

    private PhotoWallAdapter wallAdapter;

    /**
     * Becomes true once the background scan has delivered its result. Before that, an empty list
     * means "not loaded yet", not "no photos".
     */
    private boolean albumsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMetrics.loadMetrics(this);
        maxSelect = getIntent().getIntExtra("size", 1);
        // Shows the list right away with the still-empty albums, so the screen is not blank during
        // the scan.
        showAlbums();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhotoItem> result = scanAlbums();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // albums is replaced even when the view is not redrawn, so a later
                        // showAlbums uses the scan result.
                        albums = result;
                        albumsLoaded = true;
                        // Redraws only if the user is still on the album list and the activity is
                        // not closing.
                        if (currentAlbum == null && !isFinishing()) {
                            showAlbums();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 显示相册列表
     */
    private void showAlbums() {
        // Clearing these marks the album list as the current screen for onBackPressed and for the
        // scan callback.
        currentAlbum = null;
        wallAdapter = null;
        // The layout is inflated again on every call, so listeners and the adapter must be set up
        // each time.
        setContentView(R.layout.photo_album);
        UINavigationBar navigationBar = (UINavigationBar) findViewById(R.id.navigationBar);
        navigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.select_img_listView);
        // 读取完成后才显示"没有照片"的提示
        if (albumsLoaded) {
            listView.setEmptyView(findViewById(R.id.photo_album_empty_tv));
        }
        listView.setAdapter(new AlbumListAdapter(this, albums));
        listView.setOnItemClickListener(this);
    }

    /**
     * 点击相册，显示其中的照片
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes albums directly. This holds because showAlbums builds the list adapter
        // from the same albums list.
        showPhotoWall(albums.get(position));
    }

    private void showPhotoWall(PhotoItem album) {
        currentAlbum = album;
        setContentView(R.layout.photo_wall);
        UINavigationBar navigationBar = (UINavigationBar) findViewById(R.id.navigationBar);
        String dir = album.getDirPath();
        // Shows the last path segment: "/sdcard/DCIM/Camera" gives "Camera". The recent-photos
        // label has no separator, so lastIndexOf gives -1 and the whole label is kept.
        navigationBar.getTitleTextView().setText(dir.substring(dir.lastIndexOf(File.separator) + 1));
        navigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbums();
            }
        });
        navigationBar.getRightButton().setVisibility(View.VISIBLE);
        navigationBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        GridView gridView = (GridView) findViewById(R.id.photo_wall_grid);
        // The adapter receives the album's own path list, and confirmSelection depends on the grid
        // positions matching the indexes in getCheckedStates.
        wallAdapter = new PhotoWallAdapter(this, album.getImagePaths(), maxSelect);
        gridView.setAdapter(wallAdapter);
    }

    /**
     * 返回勾选的图片，按照片墙中的顺序
     */
    private void confirmSelection() {
        ArrayList<String> selected = new ArrayList<String>();
        SparseBooleanArray checkedStates = wallAdapter.getCheckedStates();
        ArrayList<String> images = currentAlbum.getImagePaths();
        for (int i = 0; i < images.size(); i++) {
            // Positions never set read as false, so only checked images are kept, in grid order.
            if (checkedStates.get(i)) {
                selected.add(images.get(i));
            }
        }
        // With nothing checked, the screen stays open and no result is set.
        if (selected.isEmpty()) {
            ToastUtil.show(this, "请至少选择一张照片");
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("image_list", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 照片墙中返回到相册列表
        if (currentAlbum != null) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 从媒体库读取图片，按所在目录分成相册，最前面是"最近照片"
     */
    private ArrayList<PhotoItem> scanAlbums() {
        ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();
        // The first album is labelled by a string resource rather than a directory path.
        PhotoItem latest = new PhotoItem(getString(R.string.latest_image));
        // LinkedHashMap keeps first-seen order, and rows arrive newest first, so the directory
        // albums end up ordered by their newest image.
        LinkedHashMap<String, PhotoItem> dirs = new LinkedHashMap<String, PhotoItem>();

        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by modification time, newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows whose file no longer exists on disk are skipped, so neither album
                    // counts them.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    // Rows come newest first, so this album holds the 100 most recent images.
                    if (latest.getImageCount() < LATEST_IMAGE_COUNT) {
                        latest.addImage(path);
                    }
                    String dirPath = new File(path).getParent();
                    PhotoItem album = dirs.get(dirPath);
                    if (album == null) {
                        album = new PhotoItem(dirPath);
                        dirs.put(dirPath, album);
                    }
                    album.addImage(path);
                }
            }
        } catch (RuntimeException e) {
            // Whatever was collected before the failure is still returned, because the list is
            // built after the finally block.
            Logger.error("读取相册失败：" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The recent-photos album is left out when no image was found, so an empty scan gives an
        // empty list.
        if (latest.getImageCount() > 0) {
            result.add(latest);
        }
        result.addAll(dirs.values());
        return result;
    }
}
