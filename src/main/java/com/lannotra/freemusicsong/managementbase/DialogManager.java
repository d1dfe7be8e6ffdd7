/*
 * Keeps at most one loading dialog, one song menu and one confirm dialog, each in its own static
 * field, so any screen can close what another opened. Showing a dialog first closes the one of its
 * kind still held, and each close method dismisses and then forgets its dialog, so a second close,
 * or a close with nothing shown, does nothing. The song menu builds its rows from a table of
 * string ids and maps the chosen row back through that same table to the matching callback method.
 */
package com.lannotra.freemusicsong.managementbase;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionLibCallback;

/**
 * The app's shared dialogs: the loading dialog, the more-function menu of a song and the confirm
 * dialog. Each one is kept so that a later call, from any screen or the player, can close it.
 */
public class DialogManager {
    private static ProgressDialog progressDialog = null;
    private static MaterialDialog moreFunctionDialog = null;
    private static MaterialDialog alertDialog = null;

    /**
     * Entries of the more-function menu of a library song, in order; status 0 (a song in a list of
     * the user's own) adds the delete entry.
     */
    private static final int[] MORE_FUNCTION_LIB_ITEMS = {R.string.menu_add_to_playlist,
            R.string.menu_add_favorite, R.string.menu_more_songs, R.string.menu_goto_artist,
            R.string.menu_goto_album, R.string.menu_properties, R.string.menu_delete};

    public static void showSimpleProgressDialog(Context context) {
        closeProgressDialog();
        // The dialog is indeterminate and not cancellable, so the back key cannot dismiss it; it
        // stays up until closeProgressDialog runs.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true, false);
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showMoreFunctionLibDialog(Context context, String title, int status,
                                                 final IMoreFunctionLibCallback callback) {
        // Status 0 shows all seven rows; any other status drops only the last table entry,
        // menu_delete, leaving six rows, so delete cannot be chosen.
        int count = status == 0 ? MORE_FUNCTION_LIB_ITEMS.length : MORE_FUNCTION_LIB_ITEMS.length - 1;
        CharSequence[] items = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            items[i] = context.getString(MORE_FUNCTION_LIB_ITEMS[i]);
        }
        // Closing first means a menu still open is dismissed before the field is overwritten;
        // otherwise it would stay on screen with no reference left for closeMoreFunctionDialog to
        // reach.
        closeMoreFunctionDialog();
        moreFunctionDialog = new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes the rows shown, and those rows are a prefix of the table,
                        // so the table entry at which is the label picked; for example, which 5 is
                        // menu_properties. The default branch is reached only by menu_delete, the
                        // last entry.
                        switch (MORE_FUNCTION_LIB_ITEMS[which]) {
                            case R.string.menu_add_to_playlist:
                                callback.addToPlaylist();
                                break;
                            case R.string.menu_add_favorite:
                                callback.addToFavorite();
                                break;
                            case R.string.menu_more_songs:
                                callback.moreSongs();
                                break;
                            case R.string.menu_goto_artist:
                                callback.viewArtistRelate();
                                break;
                            case R.string.menu_goto_album:
                                callback.viewAlbumRelate();
                                break;
                            case R.string.menu_properties:
                                callback.viewInfo();
                                break;
                            default:
                                callback.deleteSong();
                                break;
                        }
                    }
                })
                .build();
        moreFunctionDialog.show();
    }

    public static void closeMoreFunctionDialog() {
        if (moreFunctionDialog != null) {
            moreFunctionDialog.dismiss();
            moreFunctionDialog = null;
        }
    }

    /**
     * An OK / Cancel question; closeAlertDialog closes it.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         MaterialDialog.ButtonCallback callback) {
        // As with the menu, an earlier question still open is dismissed before the field points to
        // the new one.
        closeAlertDialog();
        alertDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .callback(callback)
                .positiveText(R.string.ok)
                .positiveColor(context.getResources().getColor(R.color.dialog_positive))
                .negativeText(R.string.cancel)
                .build();
        alertDialog.show();
    }

    public static void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
