/*
 * Tests the device editor against the DVR server from the base class: adding, editing and deleting
 * devices, filling the form from a scanned QR code, and refusing bad input. Saves run a connection
 * test and finish the screen only when it and any push-server request succeed; the token and
 * channel count are learned from the DVR. Results are read back after clearing DeviceCache's
 * static list. Two static helpers draw pictures for device icons and camera frames, and
 * DevListTest reuses them.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.Relicam.ujet.suv.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorbemex.suv.AppTestBase;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.zf.myzxing.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DevManagerTest extends AppTestBase
{
    /** Writes the matrix as a black-on-white picture; the format follows the file name. */
    static File picture(File f, BitMatrix m) throws Exception
    {
        // Draws one pixel per module, black where the matrix is set, so an empty eight-by-eight
        // matrix gives a white square.
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        // Creates the picture directory, which may not exist yet.
        f.getParentFile().mkdirs();
        // The extension names the ImageIO writer: frame.png is written as png, TOKEN0000001.jpg as
        // jpg.
        ImageIO.write(img, f.getName().substring(f.getName().lastIndexOf('.') + 1), f);
        return f;
    }

    /** The devices as they are on disk, by name. */
    private static Map<String, Device> onDisk() throws Exception
    {
        Field cache = DeviceCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        // Clears the static cache field so the following getCache call starts from a null cache.
        // Names then map to devices, and a later duplicate name replaces an earlier one.
        cache.set(null, null);
        Map<String, Device> byName = new HashMap<>();
        for (Device d : DeviceCache.getCache())
            byName.put(d.getName(), d);
        return byName;
    }

    /** Where the app keeps the picture of the device with this token. */
    static File imageOf(String token)
    {
        Context c = RuntimeEnvironment.getApplication();
        // For token T the path is the settings root path, then the show_dev_image string, then
        // /T.jpg.
        return new File(new PushSettings(c).getRootPath() + c.getString(R.string.show_dev_image) + "/" + token + ".jpg");
    }

    /**
     * EditText03 takes the address, EditText02 the port, EditText04 the user and EditText06 the
     * password, which is always pw.
     */
    private static void fill(DevManagerActivity a, String name, String address, int port, String user)
    {
        ((EditText) a.findViewById(R.id.device_name)).setText(name);
        ((EditText) a.findViewById(R.id.EditText03)).setText(address);
        ((EditText) a.findViewById(R.id.EditText02)).setText("" + port);
        ((EditText) a.findViewById(R.id.EditText04)).setText(user);
        ((EditText) a.findViewById(R.id.EditText06)).setText("pw");
    }

    private static DevManagerActivity open(int index)
    {
        return Robolectric.buildActivity(DevManagerActivity.class, new Intent().putExtra("device", index))
                .setup().get();
    }

    @Test
    public void addStoresTheDeviceWithTheDvrsChannelsAndId() throws Exception
    {
        // Three devices named Old0 to Old2, with addresses CAM000000000 to CAM000000002, are
        // already stored, so the new one makes four.
        for (int i = 0; i < 3; i++)
            store("Old" + i, "CAM00000000" + i, 6003, 0, null);
        DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
        fill(a, "Hall", "127.0.0.1", dvr.getPort(), "admin");
        a.findViewById(R.id.button_auto).performClick();
        a.findViewById(R.id.button4).performClick();

        waitFor(a::isFinishing, 10000);
        Map<String, Device> disk = onDisk();
        assertEquals(4, disk.size());
        // The form sets no token or channel count; ABCDEF123456 and 4 come from the DVR.
        assertEquals("ABCDEF123456", disk.get("Hall").getToken());
        assertEquals(4, disk.get("Hall").getChannel());
    }

    @Test
    public void scannedQrCodeFillsTheFormForAP2pDevice() throws Exception
    {
        // The QR code's ip is a device id, so the P2P layer is started before saving.
        WelcomeActivity.initP2P();
        String text = "{\"name\":\"Gate\",\"ip\":\"ABCDEF123456\",\"user\":\"admin\",\"pwd\":\"pw\",\"port\":"
                + dvr.getPort() + ",\"chl\":0}";
        File frame = picture(tmp.newFile("frame.png"), new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240));
        // CaptureActivity is pointed at the picture through this system property, which is set
        // before the scan starts.
        System.setProperty(CaptureActivity.FRAME_PROPERTY, frame.getPath());
        DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
        a.findViewById(R.id.button3).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's result is passed back by hand, because the two activities are built
        // separately.
        shadowOf(a).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals("Gate", ((EditText) a.findViewById(R.id.device_name)).getText().toString());
        assertEquals("ABCDEF123456", ((EditText) a.findViewById(R.id.EditText03)).getText().toString());
        a.findViewById(R.id.button4).performClick();
        waitFor(a::isFinishing, 15000);
        // The code says chl 0, yet the saved device has the DVR's 4 channels.
        assertEquals(4, onDisk().get("Gate").getChannel());
    }

    @Test
    public void saveRefusesAnEmptyNameAndANameOrAddressInUse() throws Exception
    {
        store("Hall", "127.0.0.1", 6003, 0, null);
        DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
        a.findViewById(R.id.button_auto).performClick();
        String[] names = { "", "Hall", "Yard" }, addresses = { "127.0.0.2", "127.0.0.2", "127.0.0.1" };
        int[] messages = { R.string.dev_name_non, R.string.device_exist_name, R.string.device_exist_ip };
        for (int i = 0; i < names.length; i++)
        {
            fill(a, names[i], addresses[i], 6003, "admin");
            a.findViewById(R.id.button4).performClick();
            assertEquals(a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // No new device is stored, and the screen stays open.
        assertEquals(1, DeviceCache.getCache().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedConnectionTestIsReportedAndTheDeviceShown() throws Exception
    {
        DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
        // The DVR does not accept the user intruder, so the test fails. The device is stored
        // anyway without a token, and the form is locked.
        fill(a, "Hall", "127.0.0.1", dvr.getPort(), "intruder");
        a.findViewById(R.id.button_auto).performClick();
        a.findViewById(R.id.button4).performClick();

        waitFor(() -> a.getString(R.string.connect_test_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.findViewById(R.id.device_name).isEnabled());
        assertEquals(null, onDisk().get("Hall").getToken());
    }

    @Test
    public void editSavesTheChangedDeviceAndTestsItAgain() throws Exception
    {
        store("Yard", "CAM000000001", 6003, 0, null);
        store("Hall", "127.0.0.1", dvr.getPort(), 0, null);
        DevManagerActivity a = open(1);
        // An opened device starts locked: the first button4 tap unlocks the form, and the second
        // saves.
        assertFalse(a.findViewById(R.id.device_name).isEnabled());
        a.findViewById(R.id.button4).performClick();
        ((EditText) a.findViewById(R.id.device_name)).setText("Porch");
        a.findViewById(R.id.button4).performClick();

        waitFor(a::isFinishing, 10000);
        Map<String, Device> disk = onDisk();
        assertEquals("[Porch, Yard]", new TreeSet<>(disk.keySet()).toString());
        // The renamed record stays a single entry and gets its token from the repeated connection
        // test.
        assertEquals("ABCDEF123456", disk.get("Porch").getToken());
    }

    @Test
    public void deleteRemovesDeviceAndImageButNotWhileItsChannelsAreOpen() throws Exception
    {
        store("Hall", "127.0.0.1", 6003, 0, "TOKEN0000001");
        File image = picture(imageOf("TOKEN0000001"), new BitMatrix(8));
        // Setting flag 0 marks the first device as having channels open, so editing is refused and
        // button3, the delete button, stays hidden.
        DeviceCache.flags.set(0, true);
        DevManagerActivity a = open(0);
        a.findViewById(R.id.button4).performClick();
        assertEquals(a.getString(R.string.nooperation_device), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.button3).isShown());

        DeviceCache.flags.set(0, false);
        a.findViewById(R.id.button4).performClick();
        a.findViewById(R.id.button3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Deletion completes asynchronously; then no record file or picture is left, and DevList
        // is started.
        waitFor(() -> DeviceCache.getCache().isEmpty(), 2000);
        assertEquals(0, new File(DeviceCache.directory).list().length);
        assertFalse(image.exists());
        assertEquals(DevList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedPushSwitchKeepsTheScreenOpenUntilThePushServerAnswers() throws Exception
    {
        new PushSettings(RuntimeEnvironment.getApplication()).setUserId(1);
        store("Hall", "127.0.0.1", dvr.getPort(), 0, null);
        DevManagerActivity a = open(0);
        a.findViewById(R.id.button4).performClick();
        // The switch is changed after the first button4 tap unlocks the form.
        a.findViewById(R.id.switchButton).performClick();
        a.findViewById(R.id.button4).performClick();

        // the connection test passes; the push server setting points at a closed port
        waitFor(() -> a.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A failed push request closes the progress dialog but leaves the screen open.
        assertFalse(a.progressDialog.isShowing());
        assertFalse(a.isFinishing());
    }
}
