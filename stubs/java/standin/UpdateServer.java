/*
 * Stand-in for the update server, the web host android.update.example that net/VersionCheckThread asks
 * for /m/app_updata.xml, and for the APK that the
 * XML names. The JVM reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>):
 * requests for the update host (or sent to it directly) are served on the paths below, requests for any
 * other host are passed on to that host unchanged. The XML advertises the version set on it; the APK is
 * an update package it builds itself: a zip with a binary AndroidManifest.xml (package
 * com.Relicam.ujet.suv, that version) signed with the JAR signature scheme (v1) by an RSA key it makes
 * once with a self-signed certificate; getCertificate() gives that certificate, the signature the
 * installed app must carry for the download to pass AppUpdater's check.
 *
 * Start: java standin.UpdateServer <port> [version]   (0 picks a free port; the port is printed)
 * Tests: new UpdateServer(0, "1.0.1"), getPort(), setVersion(..), getApk(), getCertificate(), getLog(),
 * close().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jdk.security.jarsigner.JarSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class UpdateServer implements Closeable
{
    public static final String HOST = "android.update.example", XML_PATH = "/m/app_updata.xml";
    public static final String PACKAGE = "com.Relicam.ujet.suv";

    private final HttpServer server;
    /** The signing key and its self-signed certificate, made once: the one "maker" of the app. */
    private static KeyPair key;
    private static X509Certificate certificate;
    private final List<String> log = new ArrayList<>();
    private String version;
    private byte[] apk;

    public UpdateServer(int port, String version) throws IOException, GeneralSecurityException
    {
        setVersion(version);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception
    {
        UpdateServer s = new UpdateServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "1.0.1");
        System.out.println("update server (HTTP proxy) on 127.0.0.1:" + s.getPort());
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /** The version (X.Y.Z) that the XML advertises and the APK carries; the APK is built anew. */
    public synchronized void setVersion(String version) throws IOException, GeneralSecurityException
    {
        this.version = version;
        this.apk = buildApk(version);
    }

    public synchronized String getVersion()
    {
        return version;
    }

    /** The APK served for the current version. */
    public synchronized byte[] getApk()
    {
        return apk.clone();
    }

    /** The signing certificate (DER), as android.content.pm.Signature takes it. */
    public static synchronized byte[] getCertificate() throws GeneralSecurityException
    {
        if (certificate == null)
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            key = generator.generateKeyPair();
            byte[] sha256WithRsa = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7,
                    0x0d, 1, 1, 0x0b}), new byte[] {5, 0});
            byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 4, 3}),
                    der(0x0c, "Update stand-in".getBytes(StandardCharsets.UTF_8)))));
            SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = new Date().getTime();
            byte[] tbs = der(0x30, der(0x02, BigInteger.valueOf(now).toByteArray()), sha256WithRsa, name,
                    der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                            der(0x17, utc.format(new Date(now + 3650 * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                    name, key.getPublic().getEncoded());
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key.getPrivate());
            signature.update(tbs);
            byte[] bits = signature.sign();
            byte[] bitString = new byte[bits.length + 1];
            System.arraycopy(bits, 0, bitString, 1, bits.length);
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, sha256WithRsa, der(0x03, bitString))));
        }
        return certificate.getEncoded();
    }

    /** A DER element: tag, length, then the parts. */
    private static byte[] der(int tag, byte[]... parts)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts)
        {
            body.writeBytes(part);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n >= 256)
        {
            out.write(0x82);
            out.write(n >> 8);
        }
        else if (n >= 128)
        {
            out.write(0x81);
        }
        out.write(n & 0xff);
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /** Every request seen: method and URI as sent. */
    public synchronized List<String> getLog()
    {
        return new ArrayList<>(log);
    }

    @Override
    public void close()
    {
        server.stop(0);
    }

    private static String apkPath(String version)
    {
        return "/m/suv_" + version + ".apk";
    }

    private void handle(HttpExchange ex) throws IOException
    {
        URI uri = ex.getRequestURI();
        synchronized (this)
        {
            log.add(ex.getRequestMethod() + " " + uri);
        }
        if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(HOST))
        {
            forward(ex, uri);
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type;
        synchronized (this)
        {
            if (uri.getPath().equals(XML_PATH))
            {
                body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<version>" + versionCode(version)
                        + "</version>\n<vercode>" + version + "</vercode>\n<url>http://" + (host == null ? HOST : host)
                        + apkPath(version) + "</url>\n<description_cn>新版本 " + version
                        + "</description_cn>\n<description_en>Version " + version + " is available.</description_en>\n"
                        + "</update>\n").getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            }
            else if (uri.getPath().equals(apkPath(version)))
            {
                body = apk;
                type = "application/vnd.android.package-archive";
            }
            else
            {
                body = ("no such file: " + uri.getPath()).getBytes(StandardCharsets.UTF_8);
                type = null;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
        send(ex, type == null ? 404 : 200, body);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    /** A request for another host goes on to that host as it came; its answer comes back (502 if none). */
    private static void forward(HttpExchange ex, URI uri) throws IOException
    {
        byte[] request = ex.getRequestBody().readAllBytes();
        // The connection keeps HttpURLConnection's default of following redirects, so a 3xx answer
        // from the other host is followed here and only the final answer is relayed, whereas a
        // standard HTTP proxy passes the redirect itself back to the client.
        HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
        try
        {
            conn.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((name, values) ->
            {
                if (!name.equalsIgnoreCase("Proxy-Connection") && !name.equalsIgnoreCase("Host"))
                {
                    values.forEach(v -> conn.addRequestProperty(name, v));
                }
            });
            if (request.length > 0)
            {
                conn.setDoOutput(true);
                conn.getOutputStream().write(request);
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            if (conn.getContentType() != null)
            {
                ex.getResponseHeaders().set("Content-Type", conn.getContentType());
            }
            send(ex, status, body);
        }
        catch (IOException e)
        {
            send(ex, 502, ("cannot reach " + uri.getHost() + ": " + e).getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            conn.disconnect();
        }
    }

    /** X.Y.Z gives X*10000 + Y*100 + Z. */
    private static int versionCode(String version)
    {
        int code = 0;
        for (String part : version.split("\\."))
        {
            code = code * 100 + Integer.parseInt(part.trim());
        }
        return code;
    }

    /** The update package: the manifest, then signed with the stand-in's key (JAR signing, v1 scheme). */
    private byte[] buildApk(String version) throws IOException, GeneralSecurityException
    {
        File unsigned = File.createTempFile("update-standin", ".apk");
        try
        {
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(unsigned.toPath())))
            {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(manifest(versionCode(version), version));
                zip.closeEntry();
            }
            getCertificate();
            JarSigner signer = new JarSigner.Builder(key.getPrivate(), CertificateFactory.getInstance("X.509")
                    .generateCertPath(Arrays.asList(certificate))).digestAlgorithm("SHA-256")
                    .signatureAlgorithm("SHA256withRSA").signerName("CERT").build();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipFile zf = new ZipFile(unsigned))
            {
                signer.sign(zf, out);
            }
            return out.toByteArray();
        }
        finally
        {
            unsigned.delete();
        }
    }

    /**
     * Android's binary XML for
     * &lt;manifest xmlns:android=".." android:versionCode=".." android:versionName=".." package=".."/&gt;:
     * string pool (UTF-16), resource map of the two android attributes, namespace and element chunks.
     */
    private static byte[] manifest(int code, String name)
    {
        String[] strings = {"versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android",
                "package", "manifest", name, PACKAGE};
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++)
        {
            offsets[i] = data.size();
            ByteBuffer b = ByteBuffer.allocate(4 + 2 * strings[i].length()).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) strings[i].length());
            for (char c : strings[i].toCharArray())
            {
                b.putChar(c);
            }
            data.write(b.array(), 0, b.capacity());
        }
        while (data.size() % 4 != 0)
        {
            data.write(0);
        }
        int poolSize = 28 + 4 * strings.length + data.size();
        int total = 8 + poolSize + 16 + 24 + (36 + 3 * 20) + 24 + 24;
        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(total);
        b.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0).putInt(0)
                .putInt(28 + 4 * strings.length).putInt(0);
        for (int offset : offsets)
        {
            b.putInt(offset);
        }
        b.put(data.toByteArray());
        // resource map: string 0 is android:versionCode, string 1 android:versionName
        b.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c);
        b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        b.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1);
        b.putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3).putShort((short) 0)
                .putShort((short) 0).putShort((short) 0);
        // attributes: namespace, name, raw value, typed value (size 8, 0, type, data); 0x10 int, 0x03 string
        b.putInt(3).putInt(0).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(code);
        b.putInt(3).putInt(1).putInt(6).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(6);
        b.putInt(-1).putInt(4).putInt(7).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(7);
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
        b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        return b.array();
    }
}
