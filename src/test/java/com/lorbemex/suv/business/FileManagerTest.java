/*
 * Lays out screenshot and recording trees on disk under the app's file-manager root, then drives
 * FileManagerActivity and FileViewActivity through them. names() resolves the root and the
 * type-folder names before each test, and file() creates each file with its parents, so every path
 * is root + date + type + channel + name. Clicking a type row in the manager starts the file view
 * with a pathname extra, and the tests build the file view from that captured intent. Each
 * deletion goes through a confirmation dialog, and the looper is idled so the results can be
 * checked on disk and in the layouts.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.storage.PushSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screenshot and record files laid out as live view saves them: FileManager/date/type/device-channel/file. */
public class FileManagerTest extends AppTestBase
{
    /**
     * Filled by names() before each test. ch1 and ch2 begin and end with a slash, so they sit
     * between the type folder and the file name.
     */
    private String root, shot, rec, ch1, ch2;

    @Before
    public void names()
    {
        // The tests append date folders directly to this value, so they rely on it ending with a
        // separator.
        root = new PushSettings(RuntimeEnvironment.getApplication()).getFileManagerPath();
        // The type folder names come from string resources, so the tests follow whatever the
        // current locale resolves them to.
        shot = RuntimeEnvironment.getApplication().getString(R.string.save_screenshort);
        rec = RuntimeEnvironment.getApplication().getString(R.string.local_record);
        ch1 = "/Dev dvr1Channel 1/";
        ch2 = "/Dev dvr1Channel 2/";
    }

    @Test
    public void dateFoldersNewestFirstWithCountsAndSelectAllDeletes() throws Exception
    {
        // Two screenshots in two channels and an empty record folder on 20240101, one recording on
        // 20240315, and a date folder that holds only an empty screenshot folder.
        file("20240101/" + shot + ch1 + "1.jpg");
        file("20240101/" + shot + ch2 + "2.jpg");
        new File(root + "20240101/" + rec).mkdirs();
        file("20240315/" + rec + ch1 + "3.mp4");
        new File(root + "20231231/" + shot).mkdirs();

        // Building the activity scans the tree. The asserts show that dates come out newest first
        // and each type row shows its file count. They also show that empty type folders, and date
        // folders left empty, are removed from disk during the scan.
        FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        assertEquals(2, fm.items.size());
        assertEquals("20240315", fm.items.get(0).getTitle());
        assertEquals(rec + " (1)", label(fm, 0, 0));
        assertEquals("20240101", fm.items.get(1).getTitle());
        assertEquals(shot + " (2)", label(fm, 1, 0));
        assertFalse(new File(root + "20240101/" + rec).exists());
        assertFalse(new File(root + "20231231").exists());

        // Edit mode reveals the edit bar, and select all marks both date entries, so the delete
        // label carries the count 2.
        fm.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, fm.findViewById(R.id.editLayout).getVisibility());
        fm.findViewById(R.id.select_all).performClick();
        assertEquals(fm.getString(R.string.delete) + "（2）", ((TextView) fm.findViewById(R.id.delete)).getText());
        fm.findViewById(R.id.delete).performClick();
        // The confirmation is the latest dialog. Its positive button starts the deletion, and
        // idling the looper lets it finish before the root is checked for emptiness and the edit
        // bar for being hidden.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(fm.getString(R.string.delete_dialog_message), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new File(root).list().length);
        assertEquals(0, ((android.view.ViewGroup) fm.findViewById(R.id.mainlayout)).getChildCount());
        assertEquals(View.GONE, fm.findViewById(R.id.editLayout).getVisibility());
    }

    @Test
    public void folderFilesAsGridOrListOpenAndMultiDelete() throws Exception
    {
        // Three screenshots on 20240315 across two channels, plus one on 20240101, so the newest
        // date is entry 0.
        File a = file("20240315/" + shot + ch1 + "a.jpg");
        File b = file("20240315/" + shot + ch1 + "b.jpg");
        File c = file("20240315/" + shot + ch2 + "c.jpg");
        file("20240101/" + shot + ch1 + "z.jpg");
        // The controller is kept so the manager can be paused and resumed later, which lets the
        // test see what it does on resume.
        ActivityController<FileManagerActivity> fmc = Robolectric.buildActivity(FileManagerActivity.class).setup();
        FileManagerActivity fm = fmc.get();
        AbsListView types = fm.items.get(0).getView().findViewById(R.id.grid_titled);
        // Clicking the first type row of the newest date starts the file view, with the type
        // folder path as the pathname extra, ending in a slash.
        types.performItemClick(null, 0, 0);
        Intent open = shadowOf(fm).getNextStartedActivity();
        assertEquals(root + "20240315/" + shot + "/", open.getStringExtra("pathname"));

        // The file view groups files by channel folder: two groups here, the first titled with its
        // channel name and its file count.
        FileViewActivity fv = Robolectric.buildActivity(FileViewActivity.class, open).setup().get();
        assertEquals(2, fv.fileItems.size());
        assertEquals("Dev dvr1Channel 1  (2)", ((TextView) fv.fileItems.get(0).getView().findViewById(R.id.titleoffileview)).getText());
        AbsListView grid = fv.fileItems.get(0).getView().findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Getting the item view starts loading its thumbnail. The looper is idled briefly, then
        // the test polls until a bitmap arrives, so nothing depends on how long the load takes.
        // The width 16 is that of the JPEG file() writes.
        ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iconofgriditem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 5000);
        assertEquals(16, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // The menu item switches the groups from grid to list.
        shadowOf(fv).clickMenuItem(R.id.changgeviewmode);
        AbsListView list = fv.fileItems.get(0).getView().findViewById(R.id.list);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The test does not fix the list order of a and b, so ia is the position of a.jpg and 1 -
        // ia is that of b.jpg.
        int ia = "a.jpg".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nameoflistitem)).getText()) ? 0 : 1;
        assertEquals("b.jpg", ((TextView) list.getAdapter().getView(1 - ia, null, list).findViewById(R.id.nameoflistitem)).getText());
        // Clicking a.jpg must send a view intent with its file URI and an image type.
        list.performItemClick(null, ia, 0);
        Intent view = shadowOf(fv).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(a), view.getData());

        // The long click on the second group's title starts a selection holding c.jpg. Clicking
        // b.jpg then adds a second file, so the delete label shows 2.
        fv.fileItems.get(1).getView().findViewById(R.id.titleoffileview).performLongClick();
        list.performItemClick(null, 1 - ia, 0);
        assertEquals(fv.getString(R.string.delete) + "（2）", ((TextView) fv.findViewById(R.id.delete_fv)).getText());
        fv.findViewById(R.id.delete_fv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the deletion a.jpg stays and b.jpg is gone. Channel 2's folder is removed with its
        // last file, which leaves one group in the layout.
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertFalse(c.getParentFile().exists());
        assertEquals(1, ((android.view.ViewGroup) fv.findViewById(R.id.mainlayout_fv)).getChildCount());

        // Deleting the last group empties the date folder. Backing out of the file view and
        // resuming the manager then removes that date folder from disk.
        fv.fileItems.get(0).getView().findViewById(R.id.titleoffileview).performLongClick();
        fv.findViewById(R.id.delete_fv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fmc.pause().resume();
        assertFalse(new File(root + "20240315").exists());
        // Only the 20240101 entry is left, so select all counts 1.
        fmc.pause().resume();
        fm.findViewById(R.id.edit).performClick();
        fm.findViewById(R.id.select_all).performClick();
        assertEquals(fm.getString(R.string.delete) + "（1）", ((TextView) fm.findViewById(R.id.delete)).getText());

        // A recording opened directly by pathname gives a video type on click, where screenshots
        // give an image type.
        file("20240315/" + rec + ch1 + "d.mp4");
        FileViewActivity videos = Robolectric.buildActivity(FileViewActivity.class,
                new Intent().putExtra("pathname", root + "20240315/" + rec + "/")).setup().get();
        ((AbsListView) videos.fileItems.get(0).getView().findViewById(R.id.grid)).performItemClick(null, 0, 0);
        assertEquals("video/*", shadowOf(videos).getNextStartedActivity().getType());
    }

    @Test
    public void plainFilesBesideTheFoldersStayAndBackWorksWithoutAPath() throws Exception
    {
        // Plain files at the root, in a date folder and in a type folder must survive the scans.
        // The single group counted below shows that the file in the type folder does not become a
        // group.
        File[] plain = { file("notes.txt"), file("20240315/notes.txt"), file("20240315/" + shot + "/notes.txt") };
        file("20240315/" + shot + ch1 + "a.jpg");
        ActivityController<FileManagerActivity> fmc = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ((AbsListView) fmc.get().items.get(0).getView().findViewById(R.id.grid_titled)).performItemClick(null, 0, 0);
        FileViewActivity fv = Robolectric.buildActivity(FileViewActivity.class, shadowOf(fmc.get()).getNextStartedActivity()).setup().get();
        assertEquals(1, fv.fileItems.size());
        fmc.pause().resume();
        for (File f : plain)
            assertTrue(f.exists());

        // Built without an intent, so there is no pathname extra; back must still be handled and
        // return true.
        FileViewActivity none = Robolectric.buildActivity(FileViewActivity.class).setup().get();
        assertTrue(none.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** The label of a type row (e.g. "Screenshot (2)") in the given date entry. */
    private static String label(FileManagerActivity fm, int entry, int row)
    {
        // The row view is built by the grid's adapter on demand, so it can be read without a
        // layout pass.
        AbsListView grid = fm.items.get(entry).getView().findViewById(R.id.grid_titled);
        return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(R.id.name)).getText().toString();
    }

    /** A small real JPEG (or, for other names, a few bytes) at root + path. */
    private File file(String path) throws Exception
    {
        // Parents are created first so any nested path works. Names ending in .jpg get a real
        // 16x12 JPEG that can be decoded into a thumbnail, and any other name gets four bytes.
        File f = new File(root + path);
        f.getParentFile().mkdirs();
        if (path.endsWith(".jpg"))
            ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", f);
        else
            Files.write(f.toPath(), new byte[] {0, 0, 0, 1});
        return f;
    }
}
