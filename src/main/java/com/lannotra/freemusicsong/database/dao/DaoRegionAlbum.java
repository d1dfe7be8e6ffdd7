/*
 * Maintains tb_region_album_playtubefree, which ties online albums to a region, an artist, a genre
 * and an album type, along with an order value. It reads AlbumOnline lists by joining that table
 * with tb_album_online_playtubefree. Rows are written as a batch through
 * convertRegionAlbumToValues and removed in bulk by region, by region plus genre, by artist, or
 * all at once. These deletes skip the pre-query, so they return the raw delete count. Each select
 * filters the link table, groups by album id so an album linked several times appears once, and
 * orders by the stored order value ascending.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.RegionAlbum;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoRegionAlbum extends DaoBase {


    public DaoRegionAlbum(Context context) {
        super(context);
    }

    /**
     * Sets no id column. The value of getIdNation is stored in region_id_playtubefree, so nation
     * and region ids are the same value in this table.
     */
    public ContentValues convertRegionAlbumToValues(RegionAlbum row) {
        ContentValues value = new ContentValues();
        value.put("albumId_playtubefree", row.getIdAlbum());
        value.put("order_song_album_playtubefree", row.getOrder());
        value.put("region_id_playtubefree", row.getIdNation());
        value.put("artistId_playtubefree", row.getIdArtist());
        value.put("idGenreSong_playtubefree", row.getIdGenre());
        value.put("typeAlbum_playtubefree", row.getTypeAlbum());

        return value;
    }

    /**
     * Inserts all rows as one batch. Returns -1 if the session fails, otherwise whatever
     * dbConnection.insert returns.
     */
    public long insertRowCollection(List<RegionAlbum> rows) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (RegionAlbum row : rows) {
            valuesList.add(convertRegionAlbumToValues(row));
        }
        long id = dbConnection.insert("tb_region_album_playtubefree", null, valuesList);

        dbConnection.closeSession();
        return id;
    }

    public int deleteAll() {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting all song");
        int count = dbConnection.delete("tb_region_album_playtubefree", null, null);

        dbConnection.closeSession();
        return count;
    }

    /**
     * A null idNation returns -1 before any session opens. Otherwise the int delete count is
     * widened to long.
     */
    public long deleteAllByIdNation(String idNation) {

        long res = -1;
        if (idNation == null)
            return res;

        if (!dbConnection.openSession()) {
            return -1;
        }

        res = dbConnection.delete("tb_region_album_playtubefree", "region_id_playtubefree=?", new String[]{idNation});

        dbConnection.closeSession();
        return res;
    }

    /**
     * Only idNation is checked for null. idGenre goes through String.valueOf, which returns a
     * non-null String unchanged and turns null into the text "null".
     */
    public long deleteAllByIdNationIdGenre(String idNation, String idGenre) {

        long res = -1;
        if (idNation == null)
            return res;

        if (!dbConnection.openSession()) {
            return -1;
        }

        res = dbConnection.delete("tb_region_album_playtubefree", "region_id_playtubefree=? AND idGenreSong_playtubefree=?", new String[]{idNation, String.valueOf(idGenre)});

        dbConnection.closeSession();
        return res;
    }

    /**
     * Only the empty string is caught: "" returns -1 with no session. A null idArtist makes
     * equalsIgnoreCase return false, so it goes on to the delete.
     */
    public long deleteAllByArtistId(String idArtist) {

        long res = -1;
        if ("".equalsIgnoreCase(idArtist))
            return res;

        if (!dbConnection.openSession()) {
            return -1;
        }

        res = dbConnection.delete("tb_region_album_playtubefree", "artistId_playtubefree=?", new String[]{idArtist});

        dbConnection.closeSession();
        return res;
    }


    /**
     * idNation is bound, but typeAlbum is concatenated into the SQL as a number: type 2 adds "and
     * ra.typeAlbum_playtubefree=2". The extra ra.region_id_playtubefree column follows a.* in each
     * row the converter reads.
     */
    public ArrayList<AlbumOnline> selectAllAlbumsByRegionAlbum(String idNation, int typeAlbum) {
        ArrayList<AlbumOnline> list = new ArrayList<AlbumOnline>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            String query = "select a.*, ra.region_id_playtubefree"
                    + " from "
                    + "tb_album_online_playtubefree a, "
                    + "tb_region_album_playtubefree ra"
                    + " where a.albumId_playtubefree = ra.albumId_playtubefree"
                    + " and ra.region_id_playtubefree = ?"
                    + " and ra.typeAlbum_playtubefree=" + typeAlbum
                    + " group by a.albumId_playtubefree"
                    + " order by ra.order_song_album_playtubefree asc";

            Cursor c = dbConnection.rawQuery(query, new String[]{idNation});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        // Rows the converter returns as null are skipped.
                        AlbumOnline row = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {

        }
        dbConnection.closeSession();
        return list;
    }


    /**
     * Nation and genre are both bound, and the album type is fixed at 3 in the SQL instead of
     * coming from a parameter.
     */
    public ArrayList<AlbumOnline> selectAllAlbumsByGenreAndNation(String idNation, String idGenre) {
        ArrayList<AlbumOnline> list = new ArrayList<AlbumOnline>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            String query = "select a.*, ra.region_id_playtubefree"
                    + " from "
                    + "tb_album_online_playtubefree a, "
                    + "tb_region_album_playtubefree ra"
                    + " where a.albumId_playtubefree = ra.albumId_playtubefree"
                    + " and ra.region_id_playtubefree = ?"
                    + " and ra.idGenreSong_playtubefree = ?"
                    + " and ra.typeAlbum_playtubefree=3"
                    + " group by a.albumId_playtubefree"
                    + " order by ra.order_song_album_playtubefree asc";

            Cursor c = dbConnection.rawQuery(query, new String[]{idNation, idGenre});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        AlbumOnline row = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {

        }
        dbConnection.closeSession();
        return list;
    }

    /**
     * Filters by artist and by album type, with the type concatenated into the SQL as in
     * selectAllAlbumsByRegionAlbum.
     */
    public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist, int typeAlbum) {
        ArrayList<AlbumOnline> list = new ArrayList<AlbumOnline>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            String query = "select a.*, ra.region_id_playtubefree"
                    + " from "
                    + "tb_album_online_playtubefree a, "
                    + "tb_region_album_playtubefree ra"
                    + " where a.albumId_playtubefree = ra.albumId_playtubefree"
                    + " and ra.artistId_playtubefree = ?"
                    + " and ra.typeAlbum_playtubefree=" + typeAlbum
                    + " group by a.albumId_playtubefree"
                    + " order by ra.order_song_album_playtubefree asc";

            Cursor c = dbConnection.rawQuery(query, new String[]{idArtist});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        AlbumOnline row = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {

        }
        dbConnection.closeSession();
        return list;
    }

    /**
     * Same artist query without the type filter, so it returns albums of every type linked to the
     * artist.
     */
    public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist) {
        ArrayList<AlbumOnline> list = new ArrayList<AlbumOnline>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            String query = "select a.*, ra.region_id_playtubefree"
                    + " from "
                    + "tb_album_online_playtubefree a, "
                    + "tb_region_album_playtubefree ra"
                    + " where a.albumId_playtubefree = ra.albumId_playtubefree"
                    + " and ra.artistId_playtubefree = ?"
                    + " group by a.albumId_playtubefree"
                    + " order by ra.order_song_album_playtubefree asc";

            Cursor c = dbConnection.rawQuery(query, new String[]{idArtist});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        AlbumOnline row = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {

        }
        dbConnection.closeSession();
        return list;
    }

}
