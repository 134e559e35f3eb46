/*
 * Stand-in for libp2pclient, the P2P service client behind com.lorbemex.suv.net.P2PJNI. A device id is
 * looked up in a directory file that the stand-in DVR (stubs/java/standin/DvrServer.java) writes, one
 * "<id> <host> <port>" line per name. Its path is the system property SUV_P2P_DIR, else the environment
 * variable SUV_P2P_DIR, else <java.io.tmpdir>/suv-p2p.dir. A session (P2P_Create) and each of its ports
 * (P2P_Connect, numbers 0..127) are TCP links to that DVR; each link first sends the p2p hello of
 * stubs/native/OWSP.c with the id and needs the DVR's yes. Then P2P_Send and P2P_Recv move whole
 * framed packets (u32 big-endian length + body) over a port's link.
 */
// link: -lpthread
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define SESSIONS 64
#define PORTS 128

struct link
{
    int fd, busy, closed;
    pthread_mutex_t write;
};

struct session
{
    int used, control, last;
    struct link *ports[PORTS];
    char host[64], uid[64];
    int port;
};

static struct session sessions[SESSIONS];
static int initialised, lastSession;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int readFully(int fd, unsigned char *p, int n)
{
    while (n > 0)
    {
        int r = recv(fd, p, n, 0);
        if (r < 0 && errno == EINTR)
            continue;
        if (r <= 0)
            return -1;
        p += r;
        n -= r;
    }
    return 0;
}

static int writeFully(int fd, const unsigned char *p, int n)
{
    while (n > 0)
    {
        int r = send(fd, p, n, MSG_NOSIGNAL);
        if (r < 0 && errno == EINTR)
            continue;
        if (r <= 0)
            return -1;
        p += r;
        n -= r;
    }
    return 0;
}

/* Opens a link to host:port and says hello with the id; returns the socket, or -1. */
static int openLink(const char *host, int port, const char *uid)
{
    struct addrinfo hints = { 0 }, *ai;
    char service[16];
    unsigned char b[512], r[14];
    int fd, n = strlen(uid);
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (n > 400 || getaddrinfo(host, service, &hints, &ai) != 0)
        return -1;
    fd = socket(ai->ai_family, SOCK_STREAM, 0);
    if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0)
    {
        close(fd);
        fd = -1;
    }
    freeaddrinfo(ai);
    if (fd < 0)
        return -1;
    /* [u32 BE 6+n][u32 LE 17][u16 LE n][id]; the reply is one record 100 holding s16 1 for yes */
    b[0] = b[1] = 0;
    b[2] = (6 + n) >> 8;
    b[3] = 6 + n;
    b[4] = 17;
    b[5] = b[6] = b[7] = 0;
    b[8] = n;
    b[9] = n >> 8;
    memcpy(b + 10, uid, n);
    if (writeFully(fd, b, 10 + n) != 0 || readFully(fd, r, 14) != 0 || r[3] != 10 || r[4] != 100 || r[12] != 1)
    {
        close(fd);
        return -1;
    }
    return fd;
}

static struct session *sessionOf(int sid)
{
    return sid >= 0 && sid < SESSIONS && sessions[sid].used ? &sessions[sid] : NULL;
}

/* The link of an open port, held busy so that it stays until dropLink; NULL when there is none. */
static struct link *takeLink(int sid, int port)
{
    struct session *s;
    struct link *l = NULL;
    pthread_mutex_lock(&lock);
    s = sessionOf(sid);
    if (s != NULL && port >= 0 && port < PORTS && (l = s->ports[port]) != NULL)
        l->busy++;
    pthread_mutex_unlock(&lock);
    return l;
}

static void freeLink(struct link *l)
{
    close(l->fd);
    pthread_mutex_destroy(&l->write);
    free(l);
}

static void dropLink(struct link *l)
{
    pthread_mutex_lock(&lock);
    if (--l->busy == 0 && l->closed)
        freeLink(l);
    pthread_mutex_unlock(&lock);
}

/* Closes a port's link under the lock; a Recv blocked on it wakes up and returns null. */
static int closePort(struct session *s, int port)
{
    struct link *l = s->ports[port];
    if (l == NULL)
        return -1;
    s->ports[port] = NULL;
    l->closed = 1;
    shutdown(l->fd, SHUT_RDWR);
    if (l->busy == 0)
        freeLink(l);
    return 0;
}

static jstring property(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, name));
}

static void directoryPath(JNIEnv *env, char *path, int size)
{
    jstring p = property(env, "SUV_P2P_DIR"), q = p != NULL ? p : property(env, "java.io.tmpdir");
    const char *c;
    if (p == NULL && getenv("SUV_P2P_DIR") != NULL)
        snprintf(path, size, "%s", getenv("SUV_P2P_DIR"));
    else
    {
        c = (*env)->GetStringUTFChars(env, q, NULL);
        snprintf(path, size, p != NULL ? "%s" : "%s/suv-p2p.dir", c);
        (*env)->ReleaseStringUTFChars(env, q, c);
    }
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Init(JNIEnv *env, jobject self)
{
    int was;
    pthread_mutex_lock(&lock);
    was = initialised;
    initialised = 1;
    pthread_mutex_unlock(&lock);
    return was ? 10004 : 0;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Destroy(JNIEnv *env, jobject self, jint sid);

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1UnInit(JNIEnv *env, jobject self)
{
    int i, was;
    pthread_mutex_lock(&lock);
    was = initialised;
    initialised = 0;
    pthread_mutex_unlock(&lock);
    for (i = 0; i < SESSIONS; i++)
        if (sessionOf(i) != NULL)
            Java_com_lorbemex_suv_net_P2PJNI_P2P_1Destroy(env, self, i);
    return was ? 0 : -1;
}

JNIEXPORT jstring JNICALL Java_com_lorbemex_suv_net_P2PJNI_stringFromJNI(JNIEnv *env, jobject self)
{
    char path[512], text[600];
    int i, n = 0;
    directoryPath(env, path, sizeof path);
    pthread_mutex_lock(&lock);
    for (i = 0; i < SESSIONS; i++)
        n += sessions[i].used;
    pthread_mutex_unlock(&lock);
    snprintf(text, sizeof text, "%s, %d sessions, directory %s", initialised ? "up" : "down", n, path);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jobject JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1GetConnectInfo(JNIEnv *env, jobject self, jstring uid)
{
    char path[512], line[512], name[256], host[64], found[64] = "";
    const char *u;
    int port = 0, p;
    FILE *f;
    jclass c;
    jobject info;
    jbyteArray target;
    if (!initialised || uid == NULL)
        return NULL;
    directoryPath(env, path, sizeof path);
    if ((f = fopen(path, "r")) == NULL)
        return NULL;
    u = (*env)->GetStringUTFChars(env, uid, NULL);
    while (fgets(line, sizeof line, f) != NULL)
        if (sscanf(line, "%255s %63s %d", name, host, &p) == 3 && strcmp(name, u) == 0)
        {
            strcpy(found, host);
            port = p;
        }
    fclose(f);
    c = (*env)->FindClass(env, "com/lorbemex/suv/net/P2PConnectInfo");
    if (found[0] == 0 || c == NULL)
    {
        (*env)->ReleaseStringUTFChars(env, uid, u);
        return NULL;
    }
    info = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, c, "acIpAddr", "Ljava/lang/String;"), (*env)->NewStringUTF(env, found));
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "nPort", "I"), port);
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, c, "partner_ip", "Ljava/lang/String;"), (*env)->NewStringUTF(env, found));
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "partner_port", "I"), port);
    target = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, c, "target_uid", "[B"));
    if (target != NULL)
    {
        int n = strlen(u), max = (*env)->GetArrayLength(env, target);
        (*env)->SetByteArrayRegion(env, target, 0, n < max ? n : max, (const jbyte *) u);
    }
    (*env)->ReleaseStringUTFChars(env, uid, u);
    return info;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Create(JNIEnv *env, jobject self, jobject info, jstring uid)
{
    jclass c;
    jstring h;
    const char *hc, *u;
    char host[64], id[64];
    int port, fd, i, sid = -1;
    if (info == NULL || uid == NULL)
        return -1;
    c = (*env)->GetObjectClass(env, info);
    h = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, c, "acIpAddr", "Ljava/lang/String;"));
    port = (*env)->GetIntField(env, info, (*env)->GetFieldID(env, c, "nPort", "I"));
    if (h == NULL)
        return -1;
    hc = (*env)->GetStringUTFChars(env, h, NULL);
    snprintf(host, sizeof host, "%s", hc);
    (*env)->ReleaseStringUTFChars(env, h, hc);
    u = (*env)->GetStringUTFChars(env, uid, NULL);
    snprintf(id, sizeof id, "%s", u);
    (*env)->ReleaseStringUTFChars(env, uid, u);
    if ((fd = openLink(host, port, id)) < 0)
        return -1;
    pthread_mutex_lock(&lock);
    for (i = 1; i <= SESSIONS && sid < 0; i++)
        if (!sessions[(lastSession + i) % SESSIONS].used)
            sid = (lastSession + i) % SESSIONS;
    if (sid >= 0)
    {
        memset(&sessions[sid], 0, sizeof sessions[sid]);
        sessions[sid].used = 1;
        sessions[sid].control = fd;
        sessions[sid].last = -1;
        sessions[sid].port = port;
        strcpy(sessions[sid].host, host);
        strcpy(sessions[sid].uid, id);
        lastSession = sid;
    }
    pthread_mutex_unlock(&lock);
    if (sid < 0)
        close(fd);
    return sid;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Connect(JNIEnv *env, jobject self, jint sid)
{
    struct session *s;
    char host[64], uid[64];
    int port, fd, i, p = -1;
    pthread_mutex_lock(&lock);
    s = sessionOf(sid);
    if (s != NULL)
    {
        strcpy(host, s->host);
        strcpy(uid, s->uid);
        port = s->port;
    }
    pthread_mutex_unlock(&lock);
    if (s == NULL || (fd = openLink(host, port, uid)) < 0)
        return -1;
    pthread_mutex_lock(&lock);
    /* the next free number after the last one given, so that numbers differ from call to call */
    for (i = 1; i <= PORTS && p < 0 && sessionOf(sid) == s; i++)
        if (s->ports[(s->last + i) % PORTS] == NULL)
            p = (s->last + i) % PORTS;
    if (p >= 0)
    {
        s->ports[p] = calloc(1, sizeof(struct link));
        s->ports[p]->fd = fd;
        pthread_mutex_init(&s->ports[p]->write, NULL);
        s->last = p;
    }
    pthread_mutex_unlock(&lock);
    if (p < 0)
        close(fd);
    return p;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Send(JNIEnv *env, jclass cls, jint sid, jint port, jbyteArray data)
{
    struct link *l = takeLink(sid, port);
    jbyte *p;
    int r, n;
    if (l == NULL || data == NULL)
    {
        if (l != NULL)
            dropLink(l);
        return -1;
    }
    n = (*env)->GetArrayLength(env, data);
    p = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, p);
    pthread_mutex_lock(&l->write);
    r = writeFully(l->fd, (unsigned char *) p, n);
    pthread_mutex_unlock(&l->write);
    free(p);
    dropLink(l);
    return r;
}

/* Blocks until one whole framed packet has come and returns it, length prefix included; null once the
 * link is gone. The timeout and length arguments are not needed for that. */
JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Recv(JNIEnv *env, jobject self, jint sid, jint port, jint timeout, jint length)
{
    struct link *l = takeLink(sid, port);
    unsigned char head[4], *p = NULL;
    unsigned int n;
    jbyteArray a = NULL;
    if (l == NULL)
        return NULL;
    if (readFully(l->fd, head, 4) == 0)
    {
        n = (unsigned int) head[0] << 24 | head[1] << 16 | head[2] << 8 | head[3];
        p = n <= 512 * 1024 ? malloc(n + 4) : NULL;
        if (p != NULL && readFully(l->fd, p + 4, n) == 0)
        {
            memcpy(p, head, 4);
            a = (*env)->NewByteArray(env, n + 4);
            (*env)->SetByteArrayRegion(env, a, 0, n + 4, (jbyte *) p);
        }
        free(p);
    }
    dropLink(l);
    return a;
}

/* 1 while the session's own link to the device is up, 0 once the device has closed it, -1 for no session. */
JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1GetConnectStatus(JNIEnv *env, jobject self, jint sid)
{
    struct session *s;
    char c;
    int r = -1;
    pthread_mutex_lock(&lock);
    s = sessionOf(sid);
    if (s != NULL)
    {
        r = recv(s->control, &c, 1, MSG_PEEK | MSG_DONTWAIT);
        r = r > 0 || (r < 0 && (errno == EAGAIN || errno == EWOULDBLOCK)) ? 1 : 0;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Disconnect(JNIEnv *env, jobject self, jint sid, jint port)
{
    struct session *s;
    int r = -1;
    pthread_mutex_lock(&lock);
    s = sessionOf(sid);
    if (s != NULL && port >= 0 && port < PORTS)
        r = closePort(s, port);
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_suv_net_P2PJNI_P2P_1Destroy(JNIEnv *env, jobject self, jint sid)
{
    struct session *s;
    int i;
    pthread_mutex_lock(&lock);
    s = sessionOf(sid);
    if (s != NULL)
    {
        for (i = 0; i < PORTS; i++)
            closePort(s, i);
        shutdown(s->control, SHUT_RDWR);
        close(s->control);
        s->used = 0;
    }
    pthread_mutex_unlock(&lock);
    return s != NULL ? 0 : -1;
}
