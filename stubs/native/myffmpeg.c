/*
 * Stand-in for libmyffmpeg, the video decoder, GL renderer and audio decoders behind
 * com.lorbemex.decoder.VideoDecoder, com.lorbemex.render.NativeGLRenderer (which loads it) and
 * com.lorbemex.decoder.AudioThread.
 * - VideoDecoder: decodes H.264 Annex-B access units (SPS/PPS in-band) with Debian's libavcodec and
 *   paints the current picture into an android.graphics.Bitmap through its Java setPixels.
 * - NativeGLRenderer: the host has no GL, so a render frame is a reference to a decoded picture and
 *   a renderer only keeps the frame it was last given to draw (freeing the one before) and its size.
 * - AudioThread: G.711 A-law and 4-bit IMA ADPCM to 16-bit little-endian mono PCM. ADPCM: no header,
 *   two samples a byte, the first in the low nibble; every payload starts from predictor 0, index 0.
 * Handles are ints: table slot + 1, so 0 is never a handle (and -1, NativeGLRenderer's clear mark,
 * neither).
 */
// link: -lavcodec -lavutil -lswscale -lpthread
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define DECODERS 64
#define FRAMES 4096
#define RENDERS 64

struct decoder
{
    pthread_mutex_t lock;
    AVCodecContext *context;
    AVFrame *picture, *next;  /* the current picture (once hasPicture), the one being received */
    struct SwsContext *scaler;
    int used, hasPicture, width, height;
};

struct render
{
    int used, width, height, frame;
};

static struct decoder decoders[DECODERS];
static AVFrame *frames[FRAMES];
static struct render renders[RENDERS];
static int nextFrame, nextRender;
static pthread_mutex_t tableLock = PTHREAD_MUTEX_INITIALIZER;
static pthread_once_t once = PTHREAD_ONCE_INIT;

static void initLocks(void)
{
    int i;
    for (i = 0; i < DECODERS; i++)
        pthread_mutex_init(&decoders[i].lock, NULL);
}

/* Locks and returns the decoder of a handle, or NULL (unlocked) if the handle names none. */
static struct decoder *lockDecoder(jint handle)
{
    struct decoder *d;
    if (handle < 1 || handle > DECODERS)
        return NULL;
    pthread_once(&once, initLocks);
    d = &decoders[handle - 1];
    pthread_mutex_lock(&d->lock);
    if (d->used)
        return d;
    pthread_mutex_unlock(&d->lock);
    return NULL;
}

/* profile 28 names H.264 (the old FFmpeg codec number); it is the only one the app opens. */
JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_initAVCWithPrivateData(JNIEnv *env, jobject self,
        jbyteArray data, jint width, jint height, jint profile)
{
    const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
    AVCodecContext *c = avcodec_alloc_context3(codec);
    int i, n;
    c->thread_count = 1;  /* one picture out per access unit, no frame-thread delay */
    c->flags |= AV_CODEC_FLAG_LOW_DELAY;
    c->width = width;
    c->height = height;
    if (data != NULL && (n = (*env)->GetArrayLength(env, data)) > 0)
    {
        c->extradata = av_mallocz(n + AV_INPUT_BUFFER_PADDING_SIZE);
        c->extradata_size = n;
        (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) c->extradata);
    }
    if (avcodec_open2(c, codec, NULL) < 0)
    {
        avcodec_free_context(&c);
        return 0;
    }
    pthread_once(&once, initLocks);
    pthread_mutex_lock(&tableLock);
    for (i = 0; i < DECODERS; i++)
    {
        pthread_mutex_lock(&decoders[i].lock);
        if (!decoders[i].used)
        {
            decoders[i].used = 1;
            decoders[i].context = c;
            decoders[i].picture = av_frame_alloc();
            decoders[i].next = av_frame_alloc();
            decoders[i].hasPicture = 0;
            decoders[i].width = width;
            decoders[i].height = height;
            pthread_mutex_unlock(&decoders[i].lock);
            break;
        }
        pthread_mutex_unlock(&decoders[i].lock);
    }
    pthread_mutex_unlock(&tableLock);
    if (i == DECODERS)
        avcodec_free_context(&c);
    return i < DECODERS ? i + 1 : 0;
}

/* Decodes one access unit; returns the picture handle (the decoder's own) if a picture came out. */
JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_decodeVideoFrame(JNIEnv *env, jobject self,
        jint handle, jbyteArray buffer, jint length)
{
    struct decoder *d = lockDecoder(handle);
    AVPacket *packet;
    int got = 0, n;
    if (d == NULL)
        return 0;
    n = (*env)->GetArrayLength(env, buffer);
    packet = av_packet_alloc();
    if (av_new_packet(packet, length < n ? length : n) == 0)
    {
        (*env)->GetByteArrayRegion(env, buffer, 0, packet->size, (jbyte *) packet->data);
        if (avcodec_send_packet(d->context, packet) == 0)
        {
            while (avcodec_receive_frame(d->context, d->next) == 0)
            {
                av_frame_unref(d->picture);
                av_frame_move_ref(d->picture, d->next);
                got = d->hasPicture = 1;
                d->width = d->picture->width;
                d->height = d->picture->height;
            }
        }
    }
    av_packet_free(&packet);
    pthread_mutex_unlock(&d->lock);
    return got ? handle : 0;
}

/* Paints the current picture, scaled to the bitmap's size, into the bitmap: 0, or -1 without one. */
JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_fillBitmap(JNIEnv *env, jobject self,
        jint handle, jobject bitmap)
{
    jclass c = (*env)->GetObjectClass(env, bitmap);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    struct decoder *d;
    uint8_t *argb[1];
    int stride[1] = { w * 4 };
    jintArray pixels;
    if (w <= 0 || h <= 0 || (d = lockDecoder(handle)) == NULL)
        return -1;
    if (!d->hasPicture)
    {
        pthread_mutex_unlock(&d->lock);
        return -1;
    }
    /* RGB32 is 0xAARRGGBB in native byte order: Android's ARGB_8888 colour ints. */
    d->scaler = sws_getCachedContext(d->scaler, d->picture->width, d->picture->height, d->picture->format,
            w, h, AV_PIX_FMT_RGB32, SWS_BILINEAR, NULL, NULL, NULL);
    argb[0] = malloc((size_t) w * h * 4);
    sws_scale(d->scaler, (const uint8_t *const *) d->picture->data, d->picture->linesize, 0,
            d->picture->height, argb, stride);
    pthread_mutex_unlock(&d->lock);
    pixels = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, pixels, 0, w * h, (jint *) argb[0]);
    free(argb[0]);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, c, "setPixels", "([IIIIIII)V"),
            pixels, 0, w, 0, 0, w, h);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

/* The current picture's size, or the size given to open before the first picture. */
static jint pictureSize(jint handle, int height)
{
    struct decoder *d = lockDecoder(handle);
    int n;
    if (d == NULL)
        return 0;
    n = height ? d->height : d->width;
    pthread_mutex_unlock(&d->lock);
    return n;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_getWidth(JNIEnv *env, jobject self, jint handle)
{
    return pictureSize(handle, 0);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_getHeight(JNIEnv *env, jobject self, jint handle)
{
    return pictureSize(handle, 1);
}

JNIEXPORT void JNICALL Java_com_lorbemex_decoder_VideoDecoder_closeAVCDecoder(JNIEnv *env, jobject self, jint handle)
{
    struct decoder *d = lockDecoder(handle);
    if (d == NULL)
        return;
    avcodec_free_context(&d->context);
    av_frame_free(&d->picture);
    av_frame_free(&d->next);
    sws_freeContext(d->scaler);
    d->scaler = NULL;
    d->used = 0;
    pthread_mutex_unlock(&d->lock);
}

/*
 * A render frame of the picture handle (a decoder's): a new reference to the picture's buffers, which
 * libavcodec never writes into while they are referenced, so it stays this picture. 0 if none.
 */
JNIEXPORT jint JNICALL Java_com_lorbemex_render_NativeGLRenderer_CreateYUVRenderFrame(JNIEnv *env, jclass cls,
        jint frameHandle)
{
    struct decoder *d = lockDecoder(frameHandle);
    AVFrame *f;
    int i, slot = 0;
    if (d == NULL)
        return 0;
    f = d->hasPicture ? av_frame_clone(d->picture) : NULL;
    pthread_mutex_unlock(&d->lock);
    if (f == NULL)
        return 0;
    pthread_mutex_lock(&tableLock);
    for (i = 0; i < FRAMES && slot == 0; i++, nextFrame = (nextFrame + 1) % FRAMES)
    {
        if (frames[nextFrame] == NULL)
        {
            frames[nextFrame] = f;
            slot = nextFrame + 1;
        }
    }
    pthread_mutex_unlock(&tableLock);
    if (slot == 0)
        av_frame_free(&f);
    return slot;
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_FreeYUVRenderFrame(JNIEnv *env, jclass cls,
        jint frameHandle)
{
    AVFrame *f = NULL;
    pthread_mutex_lock(&tableLock);
    if (frameHandle >= 1 && frameHandle <= FRAMES)
    {
        f = frames[frameHandle - 1];
        frames[frameHandle - 1] = NULL;
    }
    pthread_mutex_unlock(&tableLock);
    av_frame_free(&f);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_render_NativeGLRenderer_createRender(JNIEnv *env, jobject self)
{
    int i, slot = 0;
    pthread_mutex_lock(&tableLock);
    for (i = 0; i < RENDERS && slot == 0; i++, nextRender = (nextRender + 1) % RENDERS)
    {
        if (!renders[nextRender].used)
        {
            renders[nextRender] = (struct render) { 1, 0, 0, 0 };
            slot = nextRender + 1;
        }
    }
    pthread_mutex_unlock(&tableLock);
    return slot;
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_changeRect(JNIEnv *env, jobject self,
        jint renderHandle, jint width, jint height)
{
    pthread_mutex_lock(&tableLock);
    if (renderHandle >= 1 && renderHandle <= RENDERS && renders[renderHandle - 1].used)
    {
        renders[renderHandle - 1].width = width;
        renders[renderHandle - 1].height = height;
    }
    pthread_mutex_unlock(&tableLock);
}

/* Takes the frame: it becomes the render's shown picture and the one shown before is freed. */
JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_draw(JNIEnv *env, jobject self,
        jint renderHandle, jint frameHandle)
{
    int old = frameHandle;
    pthread_mutex_lock(&tableLock);
    if (renderHandle >= 1 && renderHandle <= RENDERS && renders[renderHandle - 1].used)
    {
        old = renders[renderHandle - 1].frame;
        renders[renderHandle - 1].frame = frameHandle;
    }
    pthread_mutex_unlock(&tableLock);
    Java_com_lorbemex_render_NativeGLRenderer_FreeYUVRenderFrame(env, NULL, old);
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_releaseRender(JNIEnv *env, jobject self,
        jint renderHandle)
{
    int old = 0;
    pthread_mutex_lock(&tableLock);
    if (renderHandle >= 1 && renderHandle <= RENDERS && renders[renderHandle - 1].used)
    {
        old = renders[renderHandle - 1].frame;
        renders[renderHandle - 1].used = 0;
    }
    pthread_mutex_unlock(&tableLock);
    Java_com_lorbemex_render_NativeGLRenderer_FreeYUVRenderFrame(env, NULL, old);
}

/* Writes each 16-bit sample of n to out, little-endian (AudioTrack's PCM_16BIT byte order). */
static jbyteArray pcmArray(JNIEnv *env, const short *pcm, int n)
{
    jbyteArray out = (*env)->NewByteArray(env, 2 * n);
    jbyte *b = malloc(2 * n + 1);
    int i;
    for (i = 0; i < n; i++)
    {
        b[2 * i] = pcm[i] & 0xff;
        b[2 * i + 1] = (pcm[i] >> 8) & 0xff;
    }
    (*env)->SetByteArrayRegion(env, out, 0, 2 * n, b);
    free(b);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_decoder_AudioThread_G711AlawDecoder(JNIEnv *env, jobject self,
        jbyteArray buffer)
{
    int n = (*env)->GetArrayLength(env, buffer), i, a, t, seg;
    jbyte *in = (*env)->GetByteArrayElements(env, buffer, NULL);
    short *pcm = malloc(2 * n + 2);
    jbyteArray out;
    for (i = 0; i < n; i++)
    {
        a = (in[i] & 0xff) ^ 0x55;
        seg = (a >> 4) & 7;
        t = (a & 15) << 4;
        t = seg == 0 ? t + 8 : (t + 0x108) << (seg - 1);
        pcm[i] = (a & 0x80) ? t : -t;
    }
    (*env)->ReleaseByteArrayElements(env, buffer, in, JNI_ABORT);
    out = pcmArray(env, pcm, n);
    free(pcm);
    return out;
}

static const int imaIndex[16] = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };
static const int imaStep[89] =
{
    7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97,
    107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
    876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428,
    4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350,
    22385, 24623, 27086, 29794, 32767
};

JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_decoder_AudioThread_adpcmDecoder(JNIEnv *env, jobject self,
        jbyteArray buffer)
{
    int n = (*env)->GetArrayLength(env, buffer), i, code, step, diff, predictor = 0, index = 0;
    jbyte *in = (*env)->GetByteArrayElements(env, buffer, NULL);
    short *pcm = malloc(4 * n + 2);
    jbyteArray out;
    for (i = 0; i < 2 * n; i++)
    {
        code = (in[i / 2] >> (i % 2 ? 4 : 0)) & 15;
        step = imaStep[index];
        diff = step >> 3;
        if (code & 4)
            diff += step;
        if (code & 2)
            diff += step >> 1;
        if (code & 1)
            diff += step >> 2;
        predictor += (code & 8) ? -diff : diff;
        predictor = predictor > 32767 ? 32767 : predictor < -32768 ? -32768 : predictor;
        index += imaIndex[code];
        index = index < 0 ? 0 : index > 88 ? 88 : index;
        pcm[i] = predictor;
    }
    (*env)->ReleaseByteArrayElements(env, buffer, in, JNI_ABORT);
    out = pcmArray(env, pcm, 2 * n);
    free(pcm);
    return out;
}
