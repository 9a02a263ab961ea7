/*
 * Keeps a table of collected news items. addCacheList inserts one row per news id, checkIfCollect
 * tests whether a row exists, removeCacheList deletes it, and getCacheList reads every row back
 * into NewsCacheItemDataStruct objects. Reads go through the DBManager instance given to the
 * constructor, while inserts and deletes take a Context. Each item's album array is stored as one
 * comma-joined string and split back on reading.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.Cursor;

import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;

import java.util.ArrayList;
import java.util.List;

public class NewsCollectUtils {
    private final String COLLECT_TABLE_NAME = "app_collect_list";
    private final String COLLECT_SELECT_ALL_SQL = "select * from " + COLLECT_TABLE_NAME;
    private final String COLLECT_SELECT_ID_SQL = "select * from " + COLLECT_TABLE_NAME
            + " where news_id = ";

    private DBManager dbManager;

    public NewsCollectUtils(DBManager appDb) {
        dbManager = appDb;
    }

    /**
     * Returns null when the query yields no cursor; otherwise it returns one item per row, and an
     * empty list for an empty table.
     */
    public List<NewsCacheItemDataStruct> getCacheList() {
        List<NewsCacheItemDataStruct> lCollectList = new ArrayList<NewsCacheItemDataStruct>();
        Cursor collectCursor = dbManager.query(COLLECT_SELECT_ALL_SQL, COLLECT_TABLE_NAME);
        if (collectCursor == null) {
            lCollectList = null;
        } else {
            // Values are read by position, columns 1 through 7, so column 0 is not read.
            collectCursor.moveToFirst();
            for (int i = 0; i < collectCursor.getCount(); i++) {
                int iChannelId = collectCursor.getInt(1);
                int iNewsId = collectCursor.getInt(2);
                int iNewsType = collectCursor.getInt(3);
                String strNewsTitle = collectCursor.getString(4);
                String strNewsDesc = collectCursor.getString(5);
                String strNewsThumb = collectCursor.getString(6);
                String strNewsAlbum = collectCursor.getString(7);

                NewsCacheItemDataStruct collectItem = new NewsCacheItemDataStruct(iChannelId, iNewsId,
                        iNewsType, strNewsTitle, strNewsDesc, strNewsThumb,
                        parseAlbumString(strNewsAlbum));

                lCollectList.add(collectItem);
                collectCursor.moveToNext();
            }
            collectCursor.close();
        }
        return lCollectList;
    }

    /**
     * A missing cursor counts as not collected; any returned row counts as collected.
     */
    public Boolean checkIfCollect(int iNewsId) {
        final Cursor collectCursor = dbManager.query(COLLECT_SELECT_ID_SQL + iNewsId,
                COLLECT_TABLE_NAME);
        if (collectCursor == null) {
            return false;
        }
        int iCount = collectCursor.getCount();
        collectCursor.close();
        return iCount != 0;
    }

    /**
     * A null item or an id of 0 is ignored, and an id already stored is skipped, so this method
     * writes at most one row per news id. The stored channel id comes from the argument, not from
     * the item.
     */
    public void addCacheList(Context context, NewsCacheItemDataStruct newsItem, int iChannelId) {
        if (newsItem == null || newsItem.iNewsId == 0) {
            return;
        }

        if (checkIfCollect(newsItem.iNewsId)) {
            return;
        }

        DBManager.writeData(
                context,
                "insert into app_collect_list(channel_id,news_id,news_type,news_title,news_desc,news_thumb,news_album) values(?,?,?,?,?,?,?)",
                new Object[] { iChannelId, newsItem.iNewsId, newsItem.iNewsType,
                        newsItem.strNewsTitle, newsItem.strNewsDesc, newsItem.strNewsThumb,
                        getAlbumString(newsItem.strNewsAlbum) });
    }

    /**
     * Joins with commas and no trailing separator, e.g. {"a.jpg","b.jpg"} becomes "a.jpg,b.jpg"; a
     * null or empty array becomes "".
     */
    private String getAlbumString(String[] strAlbum) {
        if (strAlbum == null || strAlbum.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strAlbum.length; i++) {
            sb.append(strAlbum[i]);

            if (i + 1 < strAlbum.length) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Reverses getAlbumString: "a.jpg,b.jpg" gives {"a.jpg","b.jpg"}, while null or "" gives null
     * rather than an empty array.
     */
    private String[] parseAlbumString(String strData) {
        String[] strResult = null;
        if (strData == null || strData.length() == 0) {
            return strResult;
        }

        strResult = strData.split(",");
        return strResult;
    }

    /**
     * Skips id 0 and ids with no stored row, then deletes every row whose news_id matches.
     */
    public void removeCacheList(Context context, int iNewsId) {
        if (iNewsId == 0) {
            return;
        }

        if (!checkIfCollect(iNewsId)) {
            return;
        }

        dbManager.delete(context, "app_collect_list", "news_id=?",
                new String[] { String.valueOf(iNewsId) });
    }

}
