/*
 * Stand-in for libOWSP, the device protocol codec behind com.lorbemex.suv.net.OWSPSession. It builds
 * every request the app sends to a DVR and parses the DVR's replies into OWSPSession$ReturnData
 * events. The framing below is the contract with the stand-in DVR (stubs/java/standin/DvrServer.java)
 * and with the P2P stand-in (stubs/native/p2pclient.c), which tunnels the same packets.
 *
 * Every packet, both ways: u32 big-endian N, then N bytes of body. Numbers inside a body are
 * little-endian; str = u16 length + UTF-8 bytes; bytes = u16 length + bytes.
 * Reply body: one or more records [u32 event type][u32 payload length][payload]. The payloads are laid
 * out as OWSPSession.handleData reads them (events 1-19; 10 is a heartbeat that the app ignores).
 * Request body: [u32 opcode][arguments]:
 *    1 login           str user, str password, i32 channel, u8 connect type (0 preview, 2 search and
 *                      playback, 3 settings): ok -> events 4 and 18 (preview then streams frames, 8+5);
 *                      refused -> event 1 (0 wrong account, 2 no such channel)
 *    2 suspend         i32 channel (stop the stream on this link)
 *    3 talk            u8 1 start / 2 stop -> event 2 on start; the DVR's audio follows (7+6) while on
 *    4 talk audio      bytes samples (8-bit PCM), s16 count, u8 stream, i32 minute
 *    5 ptz             u8 command, u8 channel, i32 speed, i32 x, i32 y
 *    6 audio request   i32 channel, i32 1 on / 0 off
 *    7 play record     str file name, u8 channel, u8 1 start / 4 stop, i32 x5 -> event 15, then frames
 *    8 search          i32 start y, m, d, h, min, end y, m, d, h, min, i64 channel mask (bit n-1 =
 *                      channel n), i32 type mask -> event 3 (u8 1, u16 count), then one event 9 each
 *    9 get system      -> event 11
 *   10 set system      u8 date format, time format, disk strategy, video format, language -> event 16
 *   11 get network     -> event 13
 *   12 set network     i32 tcp port, udp port, mobile port, web port, bytes ip, netmask, gateway, dns,
 *                      broadcast, u8 ip mode, u8 protocol -> event 16
 *   13 get colour      u8 channel -> event 12 (event 16 with 0 for no such channel)
 *   14 set colour      u8 channel, brightness, contrast, hue, saturation, sharpness -> event 16
 *   15 alarm control   u8 channel, u8 1 arm / 0 disarm, u8 mode -> event 17
 *   16 alarm push      str address, bytes key, i32 period, u8 on -> event 16
 *   17 p2p hello       str device id (sent by p2pclient.c first on each tunnel link) -> record 100, s16 1
 *                      if the id is the DVR's, else 0
 */
// link: -lpthread
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

struct session
{
    int type;
    int count, next, cap;
    int *events; /* triples: event type, offset, length */
};

static struct session **sessions;
static int sessionCount;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct session *sessionOf(JNIEnv *env, jobject self)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mNativeSession", "I");
    int i = (*env)->GetIntField(env, self, f);
    struct session *s;
    pthread_mutex_lock(&lock);
    s = i >= 0 && i < sessionCount ? sessions[i] : NULL;
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT void JNICALL Java_com_lorbemex_suv_net_OWSPSession_nativeOpen(JNIEnv *env, jobject self, jint type)
{
    struct session *s = calloc(1, sizeof *s);
    int i;
    s->type = type;
    pthread_mutex_lock(&lock);
    sessions = realloc(sessions, (sessionCount + 1) * sizeof *sessions);
    i = sessionCount++;
    sessions[i] = s;
    pthread_mutex_unlock(&lock);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mNativeSession", "I"), i);
}

static unsigned int le32(const unsigned char *p)
{
    return p[0] | p[1] << 8 | p[2] << 16 | (unsigned int) p[3] << 24;
}

/* Queues one event per record of the framed packet in buf; returns the count, or -1 for a bad frame. */
JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_OWSPSession_handleMessage(JNIEnv *env, jobject self, jbyteArray buf, jint len)
{
    struct session *s = sessionOf(env, self);
    unsigned char *p;
    long end, pos = 4;
    if (s == NULL || len < 4 || (*env)->GetArrayLength(env, buf) < len)
        return -1;
    p = malloc(len);
    (*env)->GetByteArrayRegion(env, buf, 0, len, (jbyte *) p);
    end = 4 + ((long) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]);
    s->count = s->next = 0;
    while (end <= len && pos + 8 <= end && pos + 8 + (long) le32(p + pos + 4) <= end)
    {
        if (s->count * 3 + 3 > s->cap)
        {
            s->cap = s->cap * 2 + 48;
            s->events = realloc(s->events, s->cap * sizeof(int));
        }
        s->events[s->count * 3] = le32(p + pos);
        s->events[s->count * 3 + 1] = pos + 8;
        s->events[s->count * 3 + 2] = le32(p + pos + 4);
        s->count++;
        pos += 8 + le32(p + pos + 4);
    }
    free(p);
    return pos == end && s->count > 0 ? s->count : -1;
}

JNIEXPORT jobject JNICALL Java_com_lorbemex_suv_net_OWSPSession_getEvent(JNIEnv *env, jobject self)
{
    struct session *s = sessionOf(env, self);
    jclass c;
    jobject r;
    int *e;
    if (s == NULL || s->next >= s->count)
        return NULL;
    e = s->events + 3 * s->next++;
    c = (*env)->FindClass(env, "com/lorbemex/suv/net/OWSPSession$ReturnData");
    if (c == NULL)
        return NULL;
    r = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, c, "eventType", "I"), e[0]);
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, c, "offset", "I"), e[1]);
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, c, "length", "I"), e[2]);
    return r;
}

/* Request writer: 4 bytes kept for the length, then the opcode and the arguments. */
struct writer
{
    unsigned char *p;
    int n, cap;
};

static void put(struct writer *w, const void *d, int n)
{
    if (w->n + n > w->cap)
    {
        w->cap = (w->n + n) * 2 + 64;
        w->p = realloc(w->p, w->cap);
    }
    memcpy(w->p + w->n, d, n);
    w->n += n;
}

static void putInt(struct writer *w, long long v, int size)
{
    unsigned char b[8];
    int i;
    for (i = 0; i < size; i++)
        b[i] = (unsigned char) (v >> (8 * i));
    put(w, b, size);
}

static void start(struct writer *w, int opcode)
{
    w->p = NULL;
    w->n = w->cap = 0;
    putInt(w, 0, 4);
    putInt(w, opcode, 4);
}

static void putStr(JNIEnv *env, struct writer *w, jstring s)
{
    const char *c = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
    int n = c == NULL ? 0 : strlen(c);
    putInt(w, n, 2);
    put(w, c, n);
    if (c != NULL)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

static void putBytes(JNIEnv *env, struct writer *w, jbyteArray a, int max)
{
    int n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
    if (max >= 0 && n > max)
        n = max;
    putInt(w, n, 2);
    if (n > 0)
    {
        if (w->n + n > w->cap)
        {
            w->cap = (w->n + n) * 2;
            w->p = realloc(w->p, w->cap);
        }
        (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) w->p + w->n);
        w->n += n;
    }
}

static jbyteArray finish(JNIEnv *env, struct writer *w)
{
    int body = w->n - 4;
    jbyteArray a;
    w->p[0] = body >> 24;
    w->p[1] = body >> 16;
    w->p[2] = body >> 8;
    w->p[3] = body;
    a = (*env)->NewByteArray(env, w->n);
    (*env)->SetByteArrayRegion(env, a, 0, w->n, (jbyte *) w->p);
    free(w->p);
    return a;
}

#define BUILDER(name, ...) JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_suv_net_OWSPSession_##name(JNIEnv *env, jobject self __VA_ARGS__)

BUILDER(buildLogin, , jstring user, jstring password, jint channel)
{
    struct session *s = sessionOf(env, self);
    struct writer w;
    start(&w, 1);
    putStr(env, &w, user);
    putStr(env, &w, password);
    putInt(&w, channel, 4);
    putInt(&w, s == NULL ? 0 : s->type, 1);
    return finish(env, &w);
}

BUILDER(channelSuspend, , jint channel)
{
    struct writer w;
    start(&w, 2);
    putInt(&w, channel, 4);
    return finish(env, &w);
}

BUILDER(talkReq, , jbyte action)
{
    struct writer w;
    start(&w, 3);
    putInt(&w, action, 1);
    return finish(env, &w);
}

BUILDER(audioInfoAndData, , jbyteArray audio, jshort count, jbyte stream, jint minute)
{
    struct writer w;
    start(&w, 4);
    putBytes(env, &w, audio, count);
    putInt(&w, count, 2);
    putInt(&w, stream, 1);
    putInt(&w, minute, 4);
    return finish(env, &w);
}

BUILDER(ptzCrl, , jbyte command, jbyte channel, jint speed, jint x, jint y)
{
    struct writer w;
    start(&w, 5);
    putInt(&w, command, 1);
    putInt(&w, channel, 1);
    putInt(&w, speed, 4);
    putInt(&w, x, 4);
    putInt(&w, y, 4);
    return finish(env, &w);
}

BUILDER(audioReq, , jint channel, jint on)
{
    struct writer w;
    start(&w, 6);
    putInt(&w, channel, 4);
    putInt(&w, on, 4);
    return finish(env, &w);
}

BUILDER(playRecord, , jstring name, jbyte channel, jbyte command, jint a, jint b, jint c, jint d, jint e)
{
    struct writer w;
    start(&w, 7);
    putStr(env, &w, name);
    putInt(&w, channel, 1);
    putInt(&w, command, 1);
    putInt(&w, a, 4);
    putInt(&w, b, 4);
    putInt(&w, c, 4);
    putInt(&w, d, 4);
    putInt(&w, e, 4);
    return finish(env, &w);
}

BUILDER(searchFile, , jint y0, jint mo0, jint d0, jint h0, jint mi0, jint y1, jint mo1, jint d1, jint h1, jint mi1,
        jlong channels, jint types)
{
    struct writer w;
    int t[10] = { y0, mo0, d0, h0, mi0, y1, mo1, d1, h1, mi1 }, i;
    start(&w, 8);
    for (i = 0; i < 10; i++)
        putInt(&w, t[i], 4);
    putInt(&w, channels, 8);
    putInt(&w, types, 4);
    return finish(env, &w);
}

BUILDER(getSystemConfig, )
{
    struct writer w;
    start(&w, 9);
    return finish(env, &w);
}

BUILDER(setSystemConfig, , jbyte dateFormat, jbyte timeFormat, jbyte diskStrategy, jbyte videoFormat, jbyte language)
{
    struct writer w;
    start(&w, 10);
    putInt(&w, dateFormat, 1);
    putInt(&w, timeFormat, 1);
    putInt(&w, diskStrategy, 1);
    putInt(&w, videoFormat, 1);
    putInt(&w, language, 1);
    return finish(env, &w);
}

BUILDER(getNetWorkConfig, )
{
    struct writer w;
    start(&w, 11);
    return finish(env, &w);
}

BUILDER(setNetWorkConfig, , jint tcpPort, jint udpPort, jint mobilePort, jint webPort, jbyteArray ip, jbyteArray netmask,
        jbyteArray gateway, jbyteArray dns, jbyteArray broadcast, jbyte ipMode, jbyte protocol)
{
    struct writer w;
    start(&w, 12);
    putInt(&w, tcpPort, 4);
    putInt(&w, udpPort, 4);
    putInt(&w, mobilePort, 4);
    putInt(&w, webPort, 4);
    putBytes(env, &w, ip, -1);
    putBytes(env, &w, netmask, -1);
    putBytes(env, &w, gateway, -1);
    putBytes(env, &w, dns, -1);
    putBytes(env, &w, broadcast, -1);
    putInt(&w, ipMode, 1);
    putInt(&w, protocol, 1);
    return finish(env, &w);
}

BUILDER(getColorConfig, , jbyte channel)
{
    struct writer w;
    start(&w, 13);
    putInt(&w, channel, 1);
    return finish(env, &w);
}

BUILDER(setColorConfig, , jbyte channel, jbyte brightness, jbyte contrast, jbyte hue, jbyte saturation, jbyte sharpness)
{
    struct writer w;
    start(&w, 14);
    putInt(&w, channel, 1);
    putInt(&w, brightness, 1);
    putInt(&w, contrast, 1);
    putInt(&w, hue, 1);
    putInt(&w, saturation, 1);
    putInt(&w, sharpness, 1);
    return finish(env, &w);
}

BUILDER(alarmControl, , jbyte channel, jbyte action, jbyte mode)
{
    struct writer w;
    start(&w, 15);
    putInt(&w, channel, 1);
    putInt(&w, action, 1);
    putInt(&w, mode, 1);
    return finish(env, &w);
}

BUILDER(alarmPushConfig, , jstring address, jbyteArray key, jint period, jbyte on)
{
    struct writer w;
    start(&w, 16);
    putStr(env, &w, address);
    putBytes(env, &w, key, -1);
    putInt(&w, period, 4);
    putInt(&w, on, 1);
    return finish(env, &w);
}
