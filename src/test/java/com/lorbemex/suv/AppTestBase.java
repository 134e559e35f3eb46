/*
 * Robolectric base class that gives each test its own directories and an empty device cache before
 * it runs, and closes the DVR server after it. store adds a device the way the app stores one.
 * waitFor drives the main looper while the code under test works on other threads.
 */
package com.lorbemex.suv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DvrServer;

/**
 * Base of the app's tests: a fresh device store and P2P directory per test, the push server setting on
 * this machine, and the stand-in DVR (user admin, password pw, 4 channels) on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected DvrServer dvr;

    @Before
    public void resetApp() throws Exception
    {
        // The P2P directory file lives in the per-test temporary folder, so tests do not see each
        // other's entries.
        System.setProperty(DvrServer.DIRECTORY, tmp.newFile("p2p.dir").getPath());
        DeviceCache.directory = tmp.newFolder("device").getPath();
        // Sets the private static cache to null through reflection, so devices stored by an
        // earlier test do not carry over into this one.
        Field cache = DeviceCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        // flags runs parallel to the cache list, so it is emptied together with it.
        DeviceCache.flags.clear();
        dvr = new DvrServer(0, "admin", "pw", 4, "ABCDEF123456");
        // The push server setting points at this machine (a closed port) unless a test starts the stand-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("push_msg_sp", 0).edit()
                .putString("pushServAdd", "http://127.0.0.1:9").commit();
    }

    @After
    public void stopDvr() throws Exception
    {
        // Closed after every test, so the next test can bind its own server.
        dvr.close();
    }

    /** Stores a device as the add screen does: cache entry, in-use flag, record file. */
    protected static Device store(String name, String host, int port, int channels, String token) throws Exception
    {
        Device d = new Device();
        d.setName(name);
        d.setHost(host);
        d.setIp(host);
        d.setPort("" + port);
        d.setUser("admin");
        d.setPassword("pw");
        d.setChannel(channels);
        // Each stored device is marked as P2P, with the token passed in.
        d.setP2p(1);
        d.setToken(token);
        DeviceCache.getCache().add(d);
        // One flag is added per cache entry, in the same order, to keep the two lists aligned.
        DeviceCache.flags.add(false);
        DeviceCache.saveRecord(d);
        return d;
    }

    /** Idles the main looper until the condition holds; fails after the given milliseconds. */
    protected static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException
    {
        // The deadline is fixed once, so the total wait is at most about millis plus one poll.
        long end = System.currentTimeMillis() + millis;
        while (true)
        {
            // Runs the main looper's pending tasks, so posted callbacks and UI updates happen
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // The condition is checked before the deadline, so a condition that holds at the last
            // poll still passes.
            assertTrue("condition not met in " + millis + " ms", System.currentTimeMillis() < end);
            // The short sleep lets background threads make progress between polls.
            Thread.sleep(20);
        }
    }
}
