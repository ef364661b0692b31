/*
 * Before each test, two 800x600 JPEGs are written under the app's external files dir and listed as
 * rows of a MatrixCursor. Media, registered under the media store authority, serves those rows.
 * TestSelectPhotoFragment then opens in a CommonActivity, which serves as the host. openAlbum taps
 * a host button, takes the album CommonActivity it started and waits for the album's grid. Picks
 * are tapped through AppDriver, and returnResult hands the finished album's result to the host by
 * hand.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.gx.tjyc.AppDriver;
import com.gx.tjyc.R;
import com.gx.tjyc.base.CommonActivity;
import com.gx.tjyc.base.FragmentNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.gx.tjyc.AppDriver.next;
import static com.gx.tjyc.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the media store through the album, opened as TestSelectPhotoFragment opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumFragmentTest {

    /** The device's media store: the pictures the test wrote. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates shares the test's cursor; each
         * setup replaces it.
         */
        public static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query ignores its arguments and returns the same cursor, rewound before the first
         * row so that each reader starts at row one.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity host;

    @Before
    public void picturesAndHost() throws Exception {
        // _data holds the file's path and _size its length in bytes.
        Media.rows = new MatrixCursor(new String[]{"_id", "_data", "_size"});
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        addPicture(new File(root, "DCIM/a.jpg"), Color.RED);
        addPicture(new File(root, "Download/b.jpg"), Color.BLUE);
        // Registered after both rows exist, so the first query sees them.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentNavigator.startFragment(start, TestSelectPhotoFragment.class);
        host = next(CommonActivity.class);
    }

    public static void addPicture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // _id follows the row count, giving 1 and then 2; the size is read after the file is
        // written.
        Media.rows.addRow(new Object[]{Media.rows.getCount() + 1, file.getAbsolutePath(), file.length()});
    }

    private Activity openAlbum(int button) {
        AppDriver.tap(host.findViewById(button));
        Activity album = next(CommonActivity.class);
        final GridView grid = (GridView) album.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 3); // the camera cell, then the two pictures
        return album;
    }

    private static void tap(Activity album, int position) {
        GridView grid = (GridView) album.findViewById(R.id.gridView);
        // getChildAt counts visible children only, so the first visible position is subtracted.
        // Position 0 is the camera cell, 1 is a.jpg and 2 is b.jpg, in row order.
        AppDriver.tapRow(grid, grid.getChildAt(position - grid.getFirstVisiblePosition()));
    }

    /** The album's result goes back to the screen that asked for it. */
    private void returnResult(Activity album) {
        // The album must already be finishing, having set its result.
        assertTrue(album.isFinishing());
        // The host receives the result as the reply to the intent that started the album.
        shadowOf(host).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void multiSelectReturnsThePickedPicturesToTheOpener() {
        Activity album = openAlbum(R.id.tv_select_multi);
        tap(album, 2);
        tap(album, 1);
        // Two pictures picked out of a limit of 9.
        assertEquals("完成(2/9)", ((TextView) album.findViewById(R.id.tv_done)).getText().toString());
        tap(album, 2); // a second tap takes a picture out again
        AppDriver.tap(album.findViewById(R.id.tv_done));

        // select_result carries the picks as a serialized ArrayList of Resource.
        ArrayList<Resource> picked = (ArrayList<Resource>) shadowOf(album).getResultIntent().getSerializableExtra("select_result");
        assertEquals(1, picked.size());
        // Position 2 went out again, so only a.jpg, from position 1, remains.
        assertTrue(picked.get(0).getFilePath().endsWith("a.jpg"));
        returnResult(album);
        RecyclerView shown = (RecyclerView) host.findViewById(R.id.rv_recyclerView);
        assertEquals(2, shown.getAdapter().getItemCount()); // the picture and the add cell
    }

    @Test
    public void cropReturnsOnePictureOfTheAskedSize() {
        Activity album = openAlbum(R.id.tv_select_crop);
        // In crop mode a single tap returns at once, with no done button.
        tap(album, 2);
        Resource cropped = (Resource) shadowOf(album).getResultIntent().getSerializableExtra("select_result");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the bounds, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getFilePath(), bounds);
        // The 800x600 picture comes back cropped to 400x400.
        assertEquals(400, bounds.outWidth);
        assertEquals(400, bounds.outHeight);
        returnResult(album);
    }
}
