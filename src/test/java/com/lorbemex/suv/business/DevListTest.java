/*
 * Checks the device list screen over two stored devices. Each row shows name, address, channels
 * and the device picture when one exists, and the search box filters rows. A tap opens the device
 * editor with the device's cache index, and a long press deletes the device along with its record
 * file and picture.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.DevManagerTest.imageOf;
import static com.lorbemex.suv.business.DevManagerTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.google.zxing.common.BitMatrix;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.storage.DeviceCache;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DevListTest extends AppTestBase
{
    private DevList list;
    private ListView rows;

    private void open() throws Exception
    {
        store("Hall", "127.0.0.1", 6003, 4, "TOKEN0000001");
        store("\u76d1\u63a7\u5ba4", "ABCDEF123456", 6003, 8, "ABCDEF123456"); // "jiankongshi"
        list = Robolectric.buildActivity(DevList.class).setup().get();
        rows = list.findViewById(R.id.listView1);
    }

    /**
     * Builds the row view straight from the adapter, so no layout pass is needed.
     */
    private String row(int i, int id)
    {
        View v = rows.getAdapter().getView(i, null, rows);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void search(String text)
    {
        ((EditText) list.findViewById(R.id.searchbar)).setText(text);
    }

    @Test
    public void listShowsEveryDeviceAndSearchOpensTheTappedOne() throws Exception
    {
        // Only Hall's token gets a picture, which its row icon shows as a bitmap.
        picture(imageOf("TOKEN0000001"), new BitMatrix(8));
        open();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Hall", row(0, R.id.textView1));
        assertEquals("127.0.0.1", row(0, R.id.textView2));
        assertEquals("4" + list.getString(R.string.channel), row(0, R.id.TextView3));
        ImageView icon = rows.getAdapter().getView(0, null, rows).findViewById(R.id.list_dev_image);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        search("Ha");
        assertEquals(1, rows.getAdapter().getCount());
        // Latin letters find the Chinese name, so search matches its romanised spelling too.
        search("jiank");
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DevManagerActivity.class.getName(), next.getComponent().getClassName());
        // The extra is 1, the device's place in the whole cache, not 0, its row in the filtered
        // list.
        assertEquals(1, next.getIntExtra("device", -1));
    }

    @Test
    public void longPressDeletesTheDeviceOfThatRow() throws Exception
    {
        File image = picture(imageOf("ABCDEF123456"), new BitMatrix(8));
        open();
        // After filtering, row 0 is the second device, so the long press must delete it and not
        // Hall at cache index 0.
        search("\u76d1");
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Deletion completes asynchronously; afterwards one record file is left and the deleted
        // device's picture is gone.
        waitFor(() -> DeviceCache.getCache().size() == 1, 2000);
        assertEquals("Hall", DeviceCache.getCache().get(0).getName());
        assertEquals(1, new File(DeviceCache.directory).list().length);
        assertFalse(image.exists());
        assertEquals("Hall", row(0, R.id.textView1));
    }
}
