/*
 * Stand-in for the push server: the HTTP server (port 9999 in the field) that the app reaches through
 * SharedPreferences push_msg_sp key pushServAdd. It keeps in memory
 * the push users (UserRegister), the subscriptions per user, device and channel (Subscribe, GetSubscribe,
 * SubCancel), the cloud accounts with their passwords and devices (UserEnroll, UserLogin, DeviceCl) and
 * the alarms, and answers every request from that state. Alarms come from the device side through the
 * stand-in's own path /standin/alarm (or addAlarm); its reply holds the push platform message that the
 * SDK would deliver to each subscribed user (the host's part sends it as the SDK's broadcast).
 *
 * Start: java standin.PushServer <port>   (0 picks a free port; the port is printed)
 * Tests: new PushServer(0), getPort(), getAddress() (the value for pushServAdd), addAlarm(...),
 * getLog(), close().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers every request on the loopback address through handle, which decodes the query, calls the
 * synchronized answer to log it and pick the handler by path, and sends 404 for an unknown path or
 * 400 when a handler throws a RuntimeException or JSONException. The handlers read and change the
 * shared maps and lists under that one lock, as addAlarm and getLog also do. Subscriptions store a
 * type mask per device and channel: channelmask 5 sets channels 1 and 3, and an alarm of type 3
 * reaches a user only if that channel's mask has bit value 4, both in addAlarm's puids and in
 * GetAlarmDetail.
 */
public class PushServer implements Closeable
{
    /** A push user: the phone's platform id and what it registered with; subscriptions by device, channel. */
    private static final class User
    {
        String puid, pname, appname, imei, language;
        final Map<String, TreeMap<Integer, Integer>> subscriptions = new HashMap<>();
    }

    /** A cloud account; its devices by deviceID, in the order they were added. */
    private static final class Account
    {
        int id;
        String password, realName, sex, eMail;
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
    }

    private static final class Alarm
    {
        String devid, dateTime;
        int type, channel;
        long time;
    }

    private final HttpServer server;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private int nextUid = 1, nextAccountId = 1;

    public PushServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception
    {
        PushServer s = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("push server on " + s.getAddress());
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /** The base address the app is given (push_msg_sp, pushServAdd). */
    public String getAddress()
    {
        return "http://127.0.0.1:" + getPort();
    }

    /** Every request served so far: path and decoded query. */
    public synchronized List<String> getLog()
    {
        return new ArrayList<>(log);
    }

    /**
     * The device side reports an alarm (type 2..8, channel from 1) at time (ms; 0 = now). Returns the
     * reply of /standin/alarm: errorcode 0, the platform message {"title","custom_content"} and the
     * platform user ids ("puids") of the users subscribed to that type on that device and channel.
     */
    public synchronized String addAlarm(String devid, int type, int channel, long time) throws JSONException
    {
        Alarm a = new Alarm();
        a.devid = devid;
        a.type = type;
        a.channel = channel;
        a.time = time != 0 ? time : new Date().getTime();
        a.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.time));
        alarms.add(a);
        JSONArray puids = new JSONArray();
        for (User u : users.values())
        {
            if (subscribed(u, a))
            {
                puids.put(u.puid);
            }
        }
        JSONObject message = new JSONObject().put("title", "Alarm " + devid + " channel " + channel)
                .put("description", a.dateTime).put("custom_content", content(a).toString());
        return reply("errorcode", 0, "0").put("message", message.toString()).put("puids", puids).toString();
    }

    @Override
    public void close()
    {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException
    {
        int status = 200;
        String body;
        try
        {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            body = answer(ex.getRequestURI().getPath(), q);
            if (body == null)
            {
                status = 404;
                body = "no such path";
            }
        }
        catch (RuntimeException | JSONException e)
        {
            status = 400;
            body = "bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw)
    {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null)
        {
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private synchronized String answer(String path, Map<String, String> q) throws JSONException
    {
        log.add(path + " " + q);
        switch (path)
        {
            case "/ServiceInter/UserRegister":
                return userRegister(q).toString();
            case "/ServiceInter/Subscribe":
                return subscribe(q).toString();
            case "/ServiceInter/GetSubscribe":
                return getSubscribe(q).toString();
            case "/ServiceInter/GetAlarmDetail":
                return alarmDetail(q).toString();
            case "/ServiceInter/SubCancel":
                return subCancel(q).toString();
            case "/Users/UserEnroll":
                return userEnroll(q).toString();
            case "/Users/UserLogin":
                return userLogin(q).toString();
            case "/Users/DeviceCl":
                return deviceCl(q).toString();
            case "/standin/alarm":
                return addAlarm(q.get("devid"), Integer.parseInt(q.get("type")), Integer.parseInt(q.get("channel")),
                        q.containsKey("time") ? Long.parseLong(q.get("time")) : 0);
            default:
                return null;
        }
    }

    private static JSONObject reply(String key, int code, String reason) throws JSONException
    {
        return new JSONObject().put(key, code).put("reason", reason);
    }

    /** Same platform user id again: the same uid, with the new registration data. */
    private JSONObject userRegister(Map<String, String> q) throws JSONException
    {
        String puid = q.getOrDefault("puid", "");
        if (puid.isEmpty())
        {
            return reply("errorcode", 2, "no push platform user id");
        }
        int uid = 0;
        for (Map.Entry<Integer, User> e : users.entrySet())
        {
            if (e.getValue().puid.equals(puid))
            {
                uid = e.getKey();
            }
        }
        if (uid == 0)
        {
            uid = nextUid++;
            users.put(uid, new User());
        }
        User u = users.get(uid);
        u.puid = puid;
        u.pname = q.get("pname");
        u.appname = q.get("appname");
        u.imei = q.getOrDefault("imei", "");
        u.language = q.get("language");
        return reply("errorcode", 0, "0").put("uid", uid);
    }

    private User user(Map<String, String> q)
    {
        return users.get(Integer.valueOf(q.get("uid")));
    }

    /** Each entry sets the type mask of every channel in its channel mask (bit 0 = channel 1; 0 = off). */
    private JSONObject subscribe(Map<String, String> q) throws JSONException
    {
        User u = user(q);
        JSONArray entries = new JSONObject(q.get("subscribes")).getJSONArray("subscribes");
        JSONArray results = new JSONArray();
        int error = 0;
        for (int i = 0; i < entries.length(); i++)
        {
            JSONObject e = entries.getJSONObject(i);
            String devid = e.optString("devid");
            long channels = e.getLong("channelmask");
            int code = u == null ? 1 : channels == 0 ? 2 : 0;
            if (code == 0)
            {
                TreeMap<Integer, Integer> subs = u.subscriptions.computeIfAbsent(devid, k -> new TreeMap<>());
                for (int ch = 1; ch <= 64; ch++)
                {
                    if ((channels & (1L << (ch - 1))) != 0)
                    {
                        subs.put(ch, e.getInt("typemask"));
                    }
                }
            }
            error = error == 0 ? code : error;
            results.put(reply("errorcode", code, reasonOf(code)).put("devid", devid));
        }
        return reply("errorcode", error, reasonOf(error)).put("results", results);
    }

    private static String reasonOf(int code)
    {
        return code == 0 ? "0" : code == 1 ? "user not registered" : "no channel given";
    }

    /** Each entry lists the type mask of every channel in its channel mask (0 when not subscribed). */
    private JSONObject getSubscribe(Map<String, String> q) throws JSONException
    {
        User u = user(q);
        JSONArray entries = new JSONObject(q.get("getSubs")).getJSONArray("getSubs");
        JSONArray subscribes = new JSONArray();
        int error = 0;
        for (int i = 0; i < entries.length(); i++)
        {
            JSONObject e = entries.getJSONObject(i);
            String devid = e.optString("devid");
            long channels = e.getLong("channelmask");
            int code = u == null ? 1 : channels == 0 ? 2 : 0;
            JSONArray list = new JSONArray();
            for (int ch = 1; code == 0 && ch <= 64; ch++)
            {
                if ((channels & (1L << (ch - 1))) != 0)
                {
                    list.put(new JSONObject().put("channel", ch).put("typemask", maskOf(u, devid, ch)));
                }
            }
            error = error == 0 ? code : error;
            subscribes.put(reply("errorcode", code, reasonOf(code)).put("devid", devid).put("subscribe", list));
        }
        return reply("errorcode", error, reasonOf(error)).put("subscribes", subscribes);
    }

    /** The user's type mask for a device's channel, 0 when not subscribed. */
    private static int maskOf(User u, String devid, int channel)
    {
        TreeMap<Integer, Integer> subs = u.subscriptions.get(devid);
        Integer mask = subs == null ? null : subs.get(channel);
        return mask == null ? 0 : mask;
    }

    private static boolean subscribed(User u, Alarm a)
    {
        return (maskOf(u, a.devid, a.channel) & (1 << (a.type - 1))) != 0;
    }

    private static JSONObject content(Alarm a) throws JSONException
    {
        return new JSONObject().put("deviceID", a.devid).put("type", a.type).put("channel", a.channel)
                .put("dateTime", a.dateTime);
    }

    /** The alarms after startTime up to endTime (ms) that the user subscribes to, oldest first. */
    private JSONObject alarmDetail(Map<String, String> q) throws JSONException
    {
        User u = user(q);
        if (u == null)
        {
            return reply("errorcode", 1, reasonOf(1)).put("alarmDetails", new JSONArray());
        }
        long start = Long.parseLong(q.get("startTime")), end = Long.parseLong(q.get("endTime"));
        JSONArray details = new JSONArray();
        for (Alarm a : alarms)
        {
            if (a.time > start && a.time <= end && subscribed(u, a))
            {
                details.put(new JSONObject().put("type", String.valueOf(a.type)).put("channel", a.channel)
                        .put("datetime", a.dateTime).put("description", content(a).toString()));
            }
        }
        return reply("errorcode", 0, "0").put("alarmDetails", details);
    }

    /**
     * The phone (by imei) keeps push only for the devices it lists in DevMac ("a|b", "null" for none);
     * its subscriptions to any other device are cancelled (DevAlmNum, the list's length, is not needed).
     */
    private JSONObject subCancel(Map<String, String> q) throws JSONException
    {
        String macs = q.getOrDefault("DevMac", "").trim();
        List<String> keep = macs.isEmpty() || macs.equals("null") ? new ArrayList<String>()
                : Arrays.asList(macs.split("\\|"));
        int found = 0;
        for (User u : users.values())
        {
            if (u.imei.equals(q.getOrDefault("Imei", "")))
            {
                found++;
                u.subscriptions.keySet().retainAll(keep);
            }
        }
        return found == 0 ? reply("errorcode", 1, "imei not registered") : reply("errorcode", 0, "0");
    }

    /** errorCode 1: account created; 0: the name is taken; 2: no name or password. */
    private JSONObject userEnroll(Map<String, String> q) throws JSONException
    {
        String name = q.getOrDefault("userName", "");
        if (name.isEmpty() || q.getOrDefault("passWord", "").isEmpty())
        {
            return reply("errorCode", 2, "user name and password needed");
        }
        if (accounts.containsKey(name))
        {
            return reply("errorCode", 0, "user already exists");
        }
        Account a = new Account();
        a.id = nextAccountId++;
        a.password = q.get("passWord");
        a.realName = q.get("realName");
        a.sex = q.get("sex");
        a.eMail = q.get("eMail");
        accounts.put(name, a);
        return reply("errorCode", 1, "registered");
    }

    /** errorCode 1 with the account's devices and userID; 401 no name given, 402 unknown name, 403 wrong password. */
    private JSONObject userLogin(Map<String, String> q) throws JSONException
    {
        String name = q.getOrDefault("userName", "");
        Account a = accounts.get(name);
        if (name.isEmpty())
        {
            return reply("errorCode", 401, "no user name");
        }
        if (a == null)
        {
            return reply("errorCode", 402, "user name unknown");
        }
        if (!a.password.equals(q.get("passWord")))
        {
            return reply("errorCode", 403, "password wrong");
        }
        return reply("errorCode", 1, "logged in").put("devices", new JSONArray(a.devices.values())).put("userID", a.id);
    }

    private Account account(int id)
    {
        for (Account a : accounts.values())
        {
            if (a.id == id)
            {
                return a;
            }
        }
        return null;
    }

    /**
     * operation 2 adds the device (errorCode 603) or replaces the one with its deviceID (605); operation 1
     * removes it (604, or 606 when the account has no such device). 601: unknown userID; 602: unknown
     * operation.
     */
    private JSONObject deviceCl(Map<String, String> q) throws JSONException
    {
        Account a = account(Integer.parseInt(q.get("userID")));
        JSONObject device = new JSONObject(q.get("device"));
        String id = device.optString("deviceID");
        String op = q.get("operation");
        if (a == null)
        {
            return reply("errorCode", 601, "user unknown");
        }
        if ("2".equals(op))
        {
            boolean known = a.devices.containsKey(id);
            a.devices.put(id, device);
            return known ? reply("errorCode", 605, "device updated") : reply("errorCode", 603, "device added");
        }
        if ("1".equals(op))
        {
            return a.devices.remove(id) != null ? reply("errorCode", 604, "device removed")
                    : reply("errorCode", 606, "no such device");
        }
        return reply("errorCode", 602, "unknown operation");
    }
}
