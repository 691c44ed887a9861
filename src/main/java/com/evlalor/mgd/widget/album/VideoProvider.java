/*
 * Reads local videos from MediaStore into LocalVideo objects, newest first. getList reads id,
 * title, path, duration and size for each row, and calls getThumbnail, which runs a second query
 * for that video's thumbnail and falls back to the video path. Both methods close their cursors in
 * finally.
 */
package com.evlalor.mgd.widget.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evlalor.mgd.model.im.LocalVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本机视频列表（MediaStore），按添加时间从新到旧；没有视频时返回空列表。
 */
public class VideoProvider {

    private Context mContext;

    public VideoProvider(Context context) {
        mContext = context;
    }

    public List<LocalVideo> getList() {
        List<LocalVideo> list = new ArrayList<>();
        // With a null context no query is made and an empty list comes back.
        if (mContext == null) {
            return list;
        }
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // A null cursor from the resolver also gives an empty list.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent; the exception ends the loop
                // and is handled below.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // One thumbnail query runs per video, so 100 videos cost 101 queries in total.
                list.add(new LocalVideo(id, title, path, duration, size, getThumbnail(id, path)));
            }
        } catch (Exception e) {
            // 无读取权限或媒体库不可用时返回已读到的部分
        } finally {
            // Closed on every path, including early returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 系统生成的缩略图路径；没有时用视频本身的路径（Glide 可从视频取帧）
     */
    private String getThumbnail(int videoId, String path) {
        Cursor cursor = null;
        try {
            // The id is bound as a selection argument against VIDEO_ID instead of being
            // concatenated into the query.
            cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    new String[]{String.valueOf(videoId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // If several thumbnails match, only the first row's path is used.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 没有缩略图
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when there is no matching row, the cursor is null or the query threw.
        return path;
    }
}
