/*
 * Stand-in for the DVR, the recorder device that the app logs into over TCP, directly or through the P2P
 * service (stubs/native/p2pclient.c). It speaks the framing written at the top of stubs/native/OWSP.c:
 * it checks the account, streams the H.264 clip stubs/clip.h264 (or the file named by the system
 * property SUV_CLIP) in a loop at the clip's own frame rate, sends a G.711 A-law tone with live view
 * and when audio is asked for, takes talk audio and PTZ commands, keeps per-channel colour and alarm
 * state, its system and network settings and a table of recordings, and answers every request from
 * that state.
 * For the P2P stand-in it writes its id (and its DDNS name "<id>.dddns.org") with its port to the
 * directory file named by the system property or environment variable SUV_P2P_DIR (else
 * <java.io.tmpdir>/suv-p2p.dir).
 *
 * Start: java standin.DvrServer <port> <user> <password> <channels> <12-character id>
 * Tests: new DvrServer(0, "admin", "pw", 4, "DVR000000001"), then getPort(), getLog(), getPtzLog(),
 * getTalkAudio(), getRecordings(), addRecording(...), close().
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DvrServer implements Closeable
{
    /** The system property or environment variable naming the P2P directory file. */
    public static final String DIRECTORY = "SUV_P2P_DIR";
    /** Recording types, as the search's type mask counts them (bit 0 first). */
    public static final int SENSOR = 0, MOTION = 1, GENERAL = 2, MANUAL = 3;
    static final int SAMPLE_RATE = 8000, ALAW = 31257, PCM = 1, H264 = 0x34363248;

    private final ServerSocket server;
    private final String user, password, id;
    private final int channels;
    private final List<byte[]> frames = new ArrayList<>();
    private int width, height, frameRate, bitRate, keyInterval;
    /** Per channel: brightness, contrast, hue, saturation, sharpness (0..99). */
    private final int[][] colour;
    /** Per channel: armed (0 or 1) and mode (0 default, 1 home, 2 outside, 3 sleep). */
    private final int[][] alarm;
    /** Date format, time format, disk strategy, video format, language (1-based option numbers). */
    private final int[] system = { 1, 1, 1, 1, 1 };
    /** TCP, UDP, mobile and web ports; ip, netmask, gateway, dns and broadcast addresses. */
    private final int[] ports;
    private final byte[][] addresses;
    private int ipMode, protocol;
    private String pushAddress = "";
    private final List<Recording> recordings = new ArrayList<>();
    private final List<String> log = new ArrayList<>(), ptzLog = new ArrayList<>();
    private final ByteArrayOutputStream talk = new ByteArrayOutputStream();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<String> directoryLines = new ArrayList<>();
    private final Thread acceptor;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r ->
    {
        Thread t = new Thread(r, "dvr-stream");
        t.setDaemon(true);
        return t;
    });

    private static final class Recording
    {
        int channel, type;
        long start, end;
        String name;
    }

    public DvrServer(int port, String user, String password, int channels, String id) throws IOException
    {
        if (id.length() != 12)
            throw new IllegalArgumentException("the device id has 12 characters: " + id);
        this.user = user;
        this.password = password;
        this.channels = channels;
        this.id = id;
        loadClip(Files.readAllBytes(Paths.get(System.getProperty("SUV_CLIP", "stubs/clip.h264"))));
        colour = new int[channels][];
        alarm = new int[channels][2];
        for (int c = 0; c < channels; c++)
            colour[c] = new int[] { 50, 50, 50, 50, 50 };
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        byte[] ip = server.getInetAddress().getAddress(), mask = { (byte) 255, 0, 0, 0 }, cast = ip.clone();
        for (int i = 0; i < 4; i++)
            cast[i] |= ~mask[i];
        addresses = new byte[][] { ip, mask, ip.clone(), ip.clone(), cast };
        ports = new int[] { getPort(), getPort(), getPort(), 80 };
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        for (int c = 1; c <= channels; c++)
            for (int t = SENSOR; t <= MANUAL; t++)
                addRecording(c, t, new Date(today.getTimeInMillis() + ((t * 5 + c) % 24) * 3600000L), 30);
        register(true);
        acceptor = new Thread(this::accept, "dvr-accept " + id);
        acceptor.setDaemon(true);
        acceptor.start();
        long period = 1000 / frameRate;
        ticker.scheduleAtFixedRate(this::tick, period, period, TimeUnit.MILLISECONDS);
    }

    public static void main(String[] args) throws Exception
    {
        DvrServer dvr = new DvrServer(Integer.parseInt(args[0]), args[1], args[2], Integer.parseInt(args[3]), args[4]);
        System.out.println("DVR " + dvr.id + " on " + dvr.server.getInetAddress().getHostAddress() + ":" + dvr.getPort()
                + ", " + dvr.channels + " channels, clip " + dvr.width + "x" + dvr.height + " at " + dvr.frameRate + " fps");
        dvr.acceptor.join();
    }

    public int getPort()
    {
        return server.getLocalPort();
    }

    public String getId()
    {
        return id;
    }

    /** Every request handled, one line each, in order. */
    public synchronized List<String> getLog()
    {
        return new ArrayList<>(log);
    }

    /** The PTZ commands received, as "command <cmd> channel <channel>". */
    public synchronized List<String> getPtzLog()
    {
        return new ArrayList<>(ptzLog);
    }

    /** All talk audio received (8-bit PCM), in order. */
    public byte[] getTalkAudio()
    {
        return talk.toByteArray();
    }

    /** The file names of the recordings table. */
    public synchronized List<String> getRecordings()
    {
        List<String> names = new ArrayList<>();
        for (Recording r : recordings)
            names.add(r.name);
        return names;
    }

    /** Adds a recording of the given channel (1-based) and type; returns its file name. */
    public synchronized String addRecording(int channel, int type, Date start, int minutes)
    {
        Recording r = new Recording();
        r.channel = channel;
        r.type = type;
        r.start = start.getTime();
        r.end = r.start + minutes * 60000L;
        r.name = "ch" + channel + new SimpleDateFormat("-yyyyMMdd-HHmmss").format(start) + ".264";
        recordings.add(r);
        return r.name;
    }

    @Override
    public void close() throws IOException
    {
        ticker.shutdownNow();
        server.close();
        for (Link l : links)
            l.close();
        register(false);
    }

    private void accept()
    {
        try
        {
            while (true)
            {
                Link l = new Link(server.accept());
                links.add(l);
                l.start();
            }
        }
        catch (IOException e)
        {
            // the server socket was closed
        }
    }

    private void tick()
    {
        long now = System.currentTimeMillis();
        for (Link l : links)
        {
            try
            {
                l.tick(now);
            }
            catch (IOException e)
            {
                l.close();
            }
        }
    }

    /** Writes or removes this DVR's lines in the P2P directory: "<name> <host> <port>". */
    private void register(boolean add) throws IOException
    {
        synchronized (DvrServer.class)
        {
            String d = System.getProperty(DIRECTORY, System.getenv(DIRECTORY));
            Path p = d != null ? Paths.get(d) : Paths.get(System.getProperty("java.io.tmpdir"), "suv-p2p.dir");
            List<String> names = Arrays.asList(id, id + ".dddns.org"), lines = new ArrayList<>();
            if (add)
                for (String n : names)
                    directoryLines.add(n + " " + server.getInetAddress().getHostAddress() + " " + getPort());
            if (Files.exists(p))
                for (String line : Files.readAllLines(p))
                    if (!directoryLines.contains(line) && !(add && names.contains(line.split(" ")[0])))
                        lines.add(line);
            if (add)
                lines.addAll(directoryLines);
            Files.write(p, lines);
        }
    }

    private synchronized void note(String line)
    {
        log.add(line);
    }

    /** One connection: a logged-in app session, a P2P session link or a P2P port link. */
    private final class Link extends Thread
    {
        final Socket socket;
        volatile boolean loggedIn, audio;
        /** 0 nothing, 1 live view, 2 playback. */
        int streaming, channel, frame, sequence;
        long lastSent = System.currentTimeMillis();
        double phase;

        Link(Socket socket)
        {
            super("dvr-link " + socket.getPort());
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run()
        {
            try
            {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true)
                {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    handle(this, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
                }
            }
            catch (IOException | RuntimeException e)
            {
                close();
            }
        }

        synchronized void startStream(int mode)
        {
            streaming = mode;
            frame = 0;
            sequence = 0;
        }

        /** Sends the next frame (and audio) while streaming, else a heartbeat after 5 s of silence. */
        synchronized void tick(long now) throws IOException
        {
            if (streaming != 0)
            {
                byte[] f = frames.get(frame);
                frame = (frame + 1) % frames.size();
                sequence++;
                ByteBuffer head = le(16).put(0, (byte) channel).putInt(4, sequence)
                        .putInt(8, (sequence - 1) * 1000 / frameRate).putInt(12, f.length);
                send(record(8, head.array()), record(5, f));
            }
            if (audio || streaming == 1)
            {
                byte[] a = new byte[SAMPLE_RATE / frameRate];
                for (int i = 0; i < a.length; i++, phase += 2 * Math.PI * 440 / SAMPLE_RATE)
                    a[i] = alaw((int) (8000 * Math.sin(phase)));
                send(record(7, le(8).putInt(4, a.length).array()), record(6, a));
            }
            if (loggedIn && now - lastSent >= 5000)
                send(record(10, le(4).putInt(0, (int) (now / 1000)).array()));
        }

        synchronized void send(byte[]... records) throws IOException
        {
            int n = 0;
            for (byte[] r : records)
                n += r.length;
            ByteBuffer b = ByteBuffer.allocate(4 + n).putInt(n);
            for (byte[] r : records)
                b.put(r);
            OutputStream out = socket.getOutputStream();
            out.write(b.array());
            out.flush();
            lastSent = System.currentTimeMillis();
        }

        void close()
        {
            links.remove(this);
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }

    private static ByteBuffer le(int size)
    {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] record(int type, byte[] payload)
    {
        return le(8 + payload.length).putInt(type).putInt(payload.length).put(payload).array();
    }

    private static byte[] shortRecord(int type, int value)
    {
        return record(type, le(2).putShort(0, (short) value).array());
    }

    private static String str(ByteBuffer in)
    {
        byte[] b = bytes(in);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] bytes(ByteBuffer in)
    {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return b;
    }

    /** Event 18's payload (event 17 carries the same after its result): the id at 16, channels at 68. */
    private byte[] identity(int result)
    {
        ByteBuffer b = le(69).putShort(0, (short) result).put(68, (byte) channels);
        b.position(16);
        b.put(id.getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    private boolean validChannel(int c)
    {
        return c >= 1 && c <= channels;
    }

    private synchronized void handle(Link l, ByteBuffer in) throws IOException
    {
        int op = in.getInt();
        if (op != 1 && op != 17 && !l.loggedIn)
        {
            note("request " + op + " before login: ignored");
            return;
        }
        switch (op)
        {
        case 1:
        {
            String u = str(in), p = str(in);
            int c = in.getInt(), type = in.get();
            int result = !u.equals(user) || !p.equals(password) ? 0 : validChannel(c) ? 1 : 2;
            note("login " + u + " channel " + c + " type " + type + (result == 1 ? " ok" : " refused " + result));
            if (result != 1)
            {
                l.send(shortRecord(1, result));
                break;
            }
            l.loggedIn = true;
            l.channel = c;
            ByteBuffer info = le(40).put(0, (byte) c).put(2, (byte) 1).putInt(4, H264).putInt(8, bitRate)
                    .putShort(12, (short) width).putShort(14, (short) height).put(16, (byte) frameRate)
                    .put(17, (byte) 24).put(18, (byte) keyInterval).putInt(20, SAMPLE_RATE).putInt(24, SAMPLE_RATE * 8)
                    .putShort(28, (short) ALAW).putShort(30, (short) 1).putShort(32, (short) 16)
                    .putShort(34, (short) (SAMPLE_RATE / frameRate));
            l.send(record(4, info.array()), record(18, identity(0)));
            if (type == 0 || type == 1)
                l.startStream(1);
            break;
        }
        case 2:
            note("suspend channel " + in.getInt());
            l.startStream(0);
            l.audio = false;
            break;
        case 3:
        {
            int action = in.get();
            note("talk " + (action == 1 ? "start" : "stop") + " channel " + l.channel);
            l.audio = action == 1;
            if (action == 1)
                l.send(record(2, le(20).putInt(0, SAMPLE_RATE).putInt(4, SAMPLE_RATE * 8).putShort(8, (short) PCM)
                        .putShort(10, (short) 1).putShort(12, (short) 8).putShort(14, (short) 640).array()));
            break;
        }
        case 4:
            talk.write(bytes(in));
            break;
        case 5:
        {
            int cmd = in.get(), c = in.get();
            note("ptz command " + cmd + " channel " + c + " speed " + in.getInt());
            ptzLog.add("command " + cmd + " channel " + c);
            break;
        }
        case 6:
        {
            int c = in.getInt();
            l.audio = in.getInt() != 0;
            note("audio " + (l.audio ? "on" : "off") + " channel " + c);
            break;
        }
        case 7:
        {
            String name = str(in);
            in.get();
            int cmd = in.get();
            Recording found = null;
            for (Recording r : recordings)
                if (r.name.equals(name))
                    found = r;
            note("play " + name + " command " + cmd + (found == null ? ": no such recording" : ""));
            if (cmd == 1)
            {
                l.send(record(15, new byte[] { (byte) (found != null ? 1 : 0) }));
                if (found != null)
                {
                    l.channel = found.channel;
                    l.startStream(2);
                }
            }
            else if (cmd == 4)
                l.startStream(0);
            break;
        }
        case 8:
        {
            Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
            from.clear();
            to.clear();
            from.set(in.getInt(), in.getInt() - 1, in.getInt(), in.getInt(), in.getInt());
            to.set(in.getInt(), in.getInt() - 1, in.getInt(), in.getInt(), in.getInt(), 59);
            long mask = in.getLong();
            int types = in.getInt();
            List<Recording> found = new ArrayList<>();
            for (Recording r : recordings)
                if ((mask >> (r.channel - 1) & 1) != 0 && (types >> r.type & 1) != 0
                        && r.start <= to.getTimeInMillis() && r.end >= from.getTimeInMillis())
                    found.add(r);
            found.sort((a, b) -> Long.compare(a.start, b.start));
            note("search " + from.getTime() + " to " + to.getTime() + " channels " + Long.toBinaryString(mask)
                    + " types " + Integer.toBinaryString(types) + ": " + found.size());
            l.send(record(3, le(3).put(0, (byte) 1).putShort(1, (short) found.size()).array()));
            for (int i = 0; i < found.size(); i++)
            {
                Recording r = found.get(i);
                ByteBuffer b = le(330).put(r.name.getBytes(StandardCharsets.UTF_8));
                b.putInt(260, i + 1).putInt(264, (int) ((r.end - r.start) / 1000 * bitRate / 8)).putInt(268, 1 << r.type);
                putTime(b, 272, r.start);
                putTime(b, 300, r.end);
                b.put(328, (byte) r.channel);
                l.send(record(9, b.array()));
            }
            break;
        }
        case 9:
            note("get system");
            l.send(record(11, le(41).put(36, (byte) system[2]).put(37, (byte) system[3]).put(38, (byte) system[4])
                    .put(39, (byte) system[0]).put(40, (byte) system[1]).array()));
            break;
        case 10:
        {
            int[] v = new int[5];
            boolean ok = true;
            for (int i = 0; i < 5; i++)
                ok &= (v[i] = in.get()) >= 1;
            if (ok)
                System.arraycopy(v, 0, system, 0, 5);
            note("set system " + Arrays.toString(v) + (ok ? " ok" : " refused"));
            l.send(shortRecord(16, ok ? 1 : 0));
            break;
        }
        case 11:
        {
            note("get network");
            ByteBuffer b = le(72).putInt(0, ipMode);
            for (int i = 0; i < 5; i++)
            {
                b.position(i == 0 ? 4 : 36 + 4 * i);
                b.put(addresses[i]);
            }
            b.position(8);
            b.put(id.getBytes(StandardCharsets.US_ASCII));
            b.putShort(56, (short) ports[3]).putShort(58, (short) ports[0]).putShort(60, (short) ports[1])
                    .putShort(62, (short) channels);
            b.position(64);
            b.put(Arrays.copyOf(id.getBytes(StandardCharsets.US_ASCII), 6));
            b.put(70, (byte) protocol).put(71, (byte) ipMode);
            l.send(record(13, b.array()));
            break;
        }
        case 12:
        {
            int[] p = { in.getInt(), in.getInt(), in.getInt(), in.getInt() };
            byte[][] a = new byte[5][];
            boolean ok = true;
            for (int i = 0; i < 4; i++)
                ok &= p[i] > 0 && p[i] < 65536;
            for (int i = 0; i < 5; i++)
                ok &= (a[i] = bytes(in)).length == 4;
            int mode = in.get(), proto = in.get();
            if (ok)
            {
                System.arraycopy(p, 0, ports, 0, 4);
                System.arraycopy(a, 0, addresses, 0, 5);
                ipMode = mode;
                protocol = proto;
            }
            note("set network ports " + Arrays.toString(p) + " ip mode " + mode + (ok ? " ok" : " refused"));
            l.send(shortRecord(16, ok ? 1 : 0));
            break;
        }
        case 13:
        {
            int c = in.get();
            note("get colour channel " + c);
            if (!validChannel(c))
                l.send(shortRecord(16, 0));
            else
                l.send(record(12, le(10).put(4, (byte) c).put(5, (byte) colour[c - 1][1]).put(6, (byte) colour[c - 1][0])
                        .put(7, (byte) colour[c - 1][2]).put(8, (byte) colour[c - 1][3]).put(9, (byte) colour[c - 1][4])
                        .array()));
            break;
        }
        case 14:
        {
            int c = in.get();
            int[] v = new int[5];
            boolean ok = validChannel(c);
            for (int i = 0; i < 5; i++)
                ok &= (v[i] = in.get()) >= 0 && v[i] <= 99;
            if (ok)
                colour[c - 1] = v;
            note("set colour channel " + c + " " + Arrays.toString(v) + (ok ? " ok" : " refused"));
            l.send(shortRecord(16, ok ? 1 : 0));
            break;
        }
        case 15:
        {
            int c = in.get(), action = in.get(), mode = in.get();
            boolean ok = validChannel(c) && (action == 0 || action == 1) && mode >= 0 && mode <= 3;
            if (ok)
                alarm[c - 1] = new int[] { action, mode };
            note("alarm channel " + c + (action == 1 ? " arm" : " disarm") + " mode " + mode + (ok ? " ok" : " refused"));
            l.send(record(17, identity(ok ? 1 : 0)));
            break;
        }
        case 16:
        {
            pushAddress = str(in);
            bytes(in);
            note("alarm push to " + pushAddress + " every " + in.getInt() + " s " + (in.get() != 0 ? "on" : "off"));
            l.send(shortRecord(16, 1));
            break;
        }
        case 17:
        {
            String uid = str(in);
            boolean ok = uid.equals(id) || uid.equals(id + ".dddns.org");
            note("p2p link for " + uid + (ok ? " ok" : " refused"));
            l.send(shortRecord(100, ok ? 1 : 0));
            if (!ok)
                l.close();
            break;
        }
        default:
            note("unknown request " + op);
        }
    }

    private static void putTime(ByteBuffer b, int at, long millis)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int[] v = { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND) };
        for (int i = 0; i < 7; i++)
            b.putInt(at + 4 * i, v[i]);
    }

    /** G.711 A-law of a 16-bit sample. */
    static byte alaw(int pcm)
    {
        int sign = pcm >= 0 ? 0x80 : 0;
        int v = Math.min(pcm >= 0 ? pcm : -pcm - 1, 32767), exp = 7;
        for (int bit = 0x4000; (v & bit) == 0 && exp > 0; bit >>= 1)
            exp--;
        return (byte) ((sign | exp << 4 | (v >> (exp == 0 ? 4 : exp + 3)) & 15) ^ 0x55);
    }

    /** Splits the Annex-B clip into frames: every IDR frame carries SPS and PPS before it. */
    private void loadClip(byte[] clip) throws IOException
    {
        List<Integer> starts = new ArrayList<>();
        byte[] sps = null, pps = null;
        for (int i = 0; i + 2 < clip.length; i++)
            if (clip[i] == 0 && clip[i + 1] == 0 && clip[i + 2] == 1)
                starts.add(i + 3);
        for (int k = 0; k < starts.size(); k++)
        {
            int s = starts.get(k), e = k + 1 < starts.size() ? starts.get(k + 1) - 3 : clip.length;
            while (e > s && clip[e - 1] == 0)
                e--;
            byte[] nal = Arrays.copyOfRange(clip, s, e);
            int type = nal[0] & 31;
            if (type == 7)
                readSps(sps = nal);
            else if (type == 8)
                pps = nal;
            else if (type == 5 || type == 1)
            {
                ByteArrayOutputStream f = new ByteArrayOutputStream();
                for (byte[] n : type == 5 ? new byte[][] { sps, pps, nal } : new byte[][] { nal })
                {
                    f.write(new byte[] { 0, 0, 0, 1 });
                    f.write(n);
                }
                keyInterval += type == 5 ? 1 : 0;
                frames.add(f.toByteArray());
            }
        }
        if (frames.isEmpty() || frameRate <= 0 || (frames.get(0)[4] & 31) != 7)
            throw new IOException("the clip needs SPS with timing, PPS and an IDR frame first");
        keyInterval = frames.size() / keyInterval;
        bitRate = clip.length * 8 * frameRate / frames.size();
    }

    /** Reads the picture size and the frame rate (VUI timing) of a sequence parameter set. */
    private void readSps(byte[] nal)
    {
        ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
        for (int i = 1; i < nal.length; i++)
            if (!(i >= 3 && nal[i] == 3 && nal[i - 1] == 0 && nal[i - 2] == 0))
                rbsp.write(nal[i]);
        byte[] d = rbsp.toByteArray();
        int[] at = { 0 };
        java.util.function.IntUnaryOperator u = n ->
        {
            int v = 0;
            for (int i = 0; i < n; i++, at[0]++)
                v = v << 1 | (d[at[0] >> 3] >> (7 - (at[0] & 7)) & 1);
            return v;
        };
        java.util.function.IntSupplier ue = () ->
        {
            int zeros = 0;
            while (u.applyAsInt(1) == 0)
                zeros++;
            return (1 << zeros) - 1 + u.applyAsInt(zeros);
        };
        int profile = u.applyAsInt(8);
        u.applyAsInt(16);
        ue.getAsInt();
        if (Arrays.asList(100, 110, 122, 244, 44, 83, 86, 118, 128).contains(profile))
        {
            if (ue.getAsInt() == 3)
                u.applyAsInt(1);
            ue.getAsInt();
            ue.getAsInt();
            u.applyAsInt(2); // no scaling lists in the clips made as the README says
        }
        ue.getAsInt();
        int poc = ue.getAsInt();
        if (poc == 0)
            ue.getAsInt();
        else if (poc == 1)
        {
            u.applyAsInt(1);
            ue.getAsInt();
            ue.getAsInt();
            for (int i = ue.getAsInt(); i > 0; i--)
                ue.getAsInt();
        }
        ue.getAsInt();
        u.applyAsInt(1);
        int w = ue.getAsInt() + 1, h = ue.getAsInt() + 1, frameMbs = u.applyAsInt(1);
        if (frameMbs == 0)
            u.applyAsInt(1);
        u.applyAsInt(1);
        int[] crop = new int[4];
        if (u.applyAsInt(1) == 1)
            for (int i = 0; i < 4; i++)
                crop[i] = ue.getAsInt();
        width = w * 16 - 2 * (crop[0] + crop[1]);
        height = (2 - frameMbs) * (h * 16 - 2 * (crop[2] + crop[3]));
        if (u.applyAsInt(1) == 1)
        {
            if (u.applyAsInt(1) == 1 && u.applyAsInt(8) == 255)
                u.applyAsInt(32);
            if (u.applyAsInt(1) == 1)
                u.applyAsInt(1);
            if (u.applyAsInt(1) == 1 && u.applyAsInt(4) >= 0 && u.applyAsInt(1) == 1)
                u.applyAsInt(24);
            if (u.applyAsInt(1) == 1)
            {
                ue.getAsInt();
                ue.getAsInt();
            }
            if (u.applyAsInt(1) == 1)
            {
                long units = (long) u.applyAsInt(16) << 16 | u.applyAsInt(16), scale = (long) u.applyAsInt(16) << 16 | u.applyAsInt(16);
                frameRate = (int) (scale / (2 * units));
            }
        }
    }
}
