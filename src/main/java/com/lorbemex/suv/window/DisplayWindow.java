/*
 * Drives one video pane for a device channel, a FrameLayout that stacks a GL surface, a
 * placeholder image and a CallStatusView overlay. connect records channels of devices whose
 * getP2p() is not 1 in ConnectionHelper's shared static lists, then opens a ConnectionHelper that
 * reports back through the listener methods here. A status whose type is neither 1 nor 2 starts
 * the decoder and audio threads, and onLoginSuccess stores the formats. The first video frame then
 * sets up decoding, audio playback and a render timer. Frames are filtered by sequence before
 * decoding, and releaseResources tears the whole session down before any reconnect.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorbemex.decoder.AudioCaptureThread;
import com.lorbemex.decoder.AudioThread;
import com.lorbemex.decoder.VideoDecodeThread;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.render.BasicGLSurfaceView;
import com.lorbemex.render.NativeGLRenderer;
import com.lorbemex.suv.business.WelcomeActivity;
import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.data.SystemConfig;
import com.lorbemex.suv.data.AudioPacket;
import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.data.ChannelInfo;
import com.lorbemex.suv.data.ColorConfig;
import com.lorbemex.suv.data.ConfigEvent;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.data.VideoFormat;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.net.ConnectionListener;
import com.lorbemex.suv.net.UpdateLookup;

import java.util.ArrayList;
import java.util.Timer;

public final class DisplayWindow implements UpdateLookup, ConnectionListener {
    private final String logTag;
    private FrameLayout container;
    BasicGLSurfaceView glView;
    private WindowEventListener listener;
    private ImageView placeholder;
    public CallStatusView overlay;
    /**
     * When paused, accepted frames are still recorded but no longer decoded; see onVideoFrame.
     */
    private boolean paused;
    public Device currentDevice;
    /**
     * This is the channel number passed to connect; together with currentDevice it identifies this
     * pane's slot in ConnectionHelper's lists.
     */
    public int connectId;
    private Context context;
    VideoDecodeThread decoderThread;
    private AudioThread audioThread;
    /**
     * The timer is non-null once the first frame has set up decoding, and onVideoFrame uses it as
     * its set-up-done flag.
     */
    private Timer frameTimer;
    private FileSaver recorder;
    private boolean listening;
    private boolean talking;
    public ConnectionHelper connection;
    private AudioCaptureThread audioCapture;
    private VideoFormat videoFormat;
    private AudioParams audioParams;
    /**
     * Native frame handles that releaseResources frees while holding this list's lock.
     */
    ArrayList<Integer> pendingHandles;
    public Handler uiHandler;
    String[] labels;
    int[] frameSizes;
    private Handler centerTextHandler;
    private Runnable clearCenterTextTask;
    /**
     * Sequence number of the last frame that passed the gate in onVideoFrame.
     */
    long lastFrameId;
    /**
     * True when a non-key frame was dropped and no frame has been accepted since.
     */
    boolean frameSkipped;

    public DisplayWindow(Context context, int placeholderId,
            WindowEventListener listener) {
        this.logTag = "DisplayWindow";
        this.decoderThread = null;
        this.listening = false;
        this.talking = false;
        this.uiHandler = new DisplayWindowHandler(this);
        // Overlay texts are picked by index: 0 for a snapshot, 2 for a disconnect status, 3 for
        // login, 4 and 5 for the snapshot outcome, and 7 and 8 as the device and channel prefixes.
        this.labels = new String[] { "SNAP", "RECORD", "UNCONNECT", "LOGIN_SECCESS", " OK", " FAILED", "RECORDING", "DEV", "CH", "VOICE", "WAIT..." };
        this.frameSizes = new int[0];
        this.centerTextHandler = new Handler();
        this.clearCenterTextTask = new ClearCenterTextRunnable(this);
        this.lastFrameId = 0L;
        this.frameSkipped = false;
        this.context = context;
        this.listener = listener;
        this.currentDevice = null;
        this.pendingHandles = new ArrayList<Integer>();
        this.glView = new BasicGLSurfaceView(this.context);
        this.glView
                .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.glView.initRenderer();
        this.container = new FrameLayout(this.context);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(this.glView);
        this.overlay = new CallStatusView(this.context, this.container);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        this.placeholder = new ImageView(this.context);
        this.placeholder.setLayoutParams(flp);
        this.placeholder.setBackgroundResource(placeholderId);
        // The GL view is added before the placeholder, so the placeholder draws above it when
        // shown; the placeholder starts hidden.
        this.container.addView(this.placeholder);
        hidePlaceholder();
    }

    @Override
    public final int onCommandResult(int code) {
        return 0;
    }

    @Override
    public final int onChannelData(AudioParams event) {
        // Each talk gets a fresh capture thread (a thread starts only once), and its listener is
        // set before capture starts.
        if (this.audioCapture != null)
            this.audioCapture.stopCapture();
        this.audioCapture = new AudioCaptureThread();
        this.audioCapture.setConnection(this.connection);
        this.audioCapture.startCapture(event);
        return 0;
    }

    @Override
    public final int onLoginResult(int code) {
        return 0;
    }

    @Override
    public final int onDeviceStatus(int code, int value) {
        return 0;
    }

    @Override
    public final int findStatus(int code, String text) {
        return 0;
    }

    @Override
    public final int onFileEvent(RecordFile response) {
        return 0;
    }

    @Override
    public final int onAudioPacket(AudioPacket data) {
        // toggleTalk also sets listening, so incoming audio plays during talk as well.
        if (this.listening)
            this.audioThread.playAudio(data.getData());
        return 0;
    }

    @Override
    public final int onLoginSuccess(ChannelInfo info) {
        // Both formats are kept until releaseResources, and onVideoFrame uses them for set-up on
        // the first frame.
        this.videoFormat = info.videoFormat;
        this.audioParams = info.audioParams;
        Log.e(logTag, "(1)mWidth=" + info.videoFormat.width + "mHeight" + info.videoFormat.height);
        Log.d(logTag, "mVideoDataFormat.mFramerate=" + info.videoFormat.frameRate);
        Log.d(logTag, "mVideoDataFormat.mBitrate=" + info.videoFormat.bitRate);
        Log.d(logTag, "mVideoDataFormat.mCodec=" + info.videoFormat.codec);
        // A device image thread is started only when a device is set and reports video enabled.
        if (this.currentDevice != null && this.currentDevice.isVideoEnabled()) {
            new DeviceImageThread(this).start();
        }
        return 0;
    }

    @Override
    public final int onConfigResponse(int code) {
        Log.e(logTag, "backCode = " + code);

        return 0;
    }

    @Override
    public final int onEventCode(int code) {
        Log.e(logTag, "playrecordresponse" + code);
        // Event code 1 also starts the decoder thread; startDecoder keeps an existing thread, so
        // both this path and the login status can call it.
        if (code == 1)
            this.startDecoder();
        return 0;
    }

    @Override
    public final int onColorConfig(ColorConfig reply) {
        return 0;
    }

    @Override
    public final int onVideoFrame(VideoFrame event) {
        // Set-up runs once per session: the timer is only created here and releaseResources clears
        // it, so the next session's first frame repeats the set-up.
        if (this.frameTimer == null) {
            // Frames are refused with -1 until the decoder thread exists and onLoginSuccess has
            // stored the formats.
            if (this.decoderThread != null && this.videoFormat != null) {
                Log.e(logTag, connectId + "setVideoParams:");
                // audioParams is set and cleared together with videoFormat, so it is non-null
                // here; a sampleRate of 0 skips audio playback.
                if (this.audioParams.sampleRate != 0
                        && null != this.audioThread) {
                    // A sampleRate outside 0..20000 aborts before the decoder and timer start, so
                    // every later frame also returns -1.
                    if (this.audioParams.sampleRate > 20000
                            || this.audioParams.sampleRate < 0) {
                        return -1;
                    }
                    this.audioThread.startPlayback(this.audioParams);
                }
                this.decoderThread.initDecoder(this.videoFormat.width, this.videoFormat.height,
                		VideoDecoder.defaultProfile);

                // The render period is 1000 / frameRate in whole ms, so 25 fps gives 40 ms and 30
                // fps gives 33 ms.
                this.frameTimer = new Timer();
                this.frameTimer.schedule(new FrameRenderTask(this), 0L,
                        (1000 / this.videoFormat.frameRate));
            } else
                return -1;
        }

        this.overlay.setActive(false);
        // Key frames always pass. A non-key frame passes only if its id is lastFrameId + 1 and no
        // non-key frame was dropped since. Example: with last 7, non-key frame 9 is dropped, and
        // the next key frame clears the flag.
        if ((event.getSequence() == (this.lastFrameId + 1)) && !this.frameSkipped
                || !event.isNonKeyFrame()) {
            this.lastFrameId = event.getSequence();
            this.frameSkipped = false;

            // Recording happens before the paused check, so a paused pane still records every
            // accepted frame.
            if (recorder != null) {
                recorder.writeRecordData(event.getData().clone(),
                        event.getTimestamp());
            }

            // Paused or decoder-less panes return -1 for accepted frames, while a dropped frame
            // below returns 0.
            if (!this.paused && this.decoderThread != null) {
                this.decoderThread.queueFrame(event);
                return 0;
            } else
                return -1;
        }
        this.frameSkipped = true;
        return 0;
    }

    @Override
    public final int findStatusWithCode(ConnectionHelper helper,
            int statusType, String statusCode) {
        // Statuses from an older ConnectionHelper are ignored, because connect builds a new one
        // after releaseResources drops the old one.
        if (helper == this.connection) {
            if (statusType == 1) {
                // statusCode must be numeric when the type is 1, or parseInt throws
                // NumberFormatException.
                switch (Integer.parseInt(statusCode)) {
                    default: {
                        // reset runs before currentDevice is cleared because releaseResources
                        // needs the device to free its slot; without that, connect would later
                        // return early for this channel.
                        this.reset();
                        if (this.listener != null)
                            this.listener.onChannelEvent(this, 1);
                        this.overlay.showStatus(this.labels[2] + ":" + statusCode);
                        this.currentDevice = null;
                        break;
                    }
                    case 109: {
                        // Code 109 reconnects the same device and channel: releaseResources drops
                        // the session and frees the slot, so connect's already-connected check
                        // passes.
                        this.releaseResources();
                        this.connect(this.currentDevice, this.connectId);
                        break;
                    }
                }
            } else if (statusType == 2) {
                this.releaseResources();
                this.connect(this.currentDevice, this.connectId);
                // releaseResources clears talking but not listening, so the overlay shows the
                // listen state again after the reconnect.
                if (this.listening)
                    this.overlay.setTalkState("1");
            } else {
                // Any other status type counts as login: the decoder and fresh audio threads
                // start, and the listener gets event 0.
                this.overlay.showStatus(this.labels[3]);
                this.startDecoder();
                this.audioThread = new AudioThread();
                this.audioCapture = new AudioCaptureThread();

                if (this.listener != null)
                    this.listener.onChannelEvent(this, 0);
            }
        }

        return 0;
    }

    @Override
    public final int findStatusByOption(ConnectionHelper helper, String text) {
        if (helper == this.connection)
            this.overlay.showStatus(text);
        return 0;
    }

    public final void toggleListening() {
        // Without a connected device the toggle is ignored; otherwise the overlay shows 1 while
        // listening and 0 when not.
        if (this.currentDevice == null)
            return;
        this.listening = !this.listening;
        if (this.listening)
            this.overlay.setTalkState("1");
        else
            this.overlay.setTalkState("0");
    }

    public final boolean captureSnapshot(String path) {
        if (null == this.currentDevice)
            return false;

        // A snapshot is taken only when the decoder thread reports a non-zero decodeResult, and
        // otherwise the overlay shows the failed text. True is returned in both cases while a
        // device is set, and the text clears after 500 ms.
        if (null != this.decoderThread && this.decoderThread.decodeResult != 0) {
            this.decoderThread.snapshot(path);
            this.overlay.setCenterText(this.labels[0] + this.labels[4]);
        } else
            this.overlay.setCenterText(this.labels[0] + this.labels[5]);

        centerTextHandler.postDelayed(clearCenterTextTask, 500L);
        return true;
    }

    public final void stopListening() {
        listening = false;
        this.overlay.setTalkState("0");
    }

    public final boolean startRecording(String filePath) {
        if (this.currentDevice == null || decoderThread == null
                || decoderThread.getDecoder() == null)
            return false;

        // Any running recording is stopped before a new FileSaver replaces it; the size comes from
        // the decoder and the frame rate from the stored format.
        if (this.recorder != null)
            this.recorder.stopRecord();
        this.recorder = new FileSaver(this.context);
        int width = this.decoderThread.getDecoder().getVideoWidth();
        int height = this.decoderThread.getDecoder().getVideoHeight();
        if (recorder.startRecord(filePath, width, height,
                this.videoFormat.frameRate) >= 0) {
            this.overlay.setVideoState("1");
            return true;
        }
        // A negative startRecord result leaves no recorder, so isRecordingToFile reports false.
        this.recorder = null;
        return false;
    }

    @Override
    public final int onConfigEvent(ConfigEvent event) {
        return 0;
    }

    public final boolean isListening() {
        return this.listening;
    }

    @Override
    public final int onStatusText(int code, String text) {
        return 0;
    }

    public final void toggleTalk() {
        if (this.currentDevice == null)
            return;
        this.talking = !this.talking;
        // Talk code 1 is sent when talk turns on and 2 when it turns off; the listening flag
        // follows.
        if (this.talking) {
            this.listening = true;
            this.connection.requestTalk((byte) 1);
        } else {
            this.listening = false;
            this.connection.requestTalk((byte) 2);
            if (this.audioCapture != null)
                this.audioCapture.stopCapture();
        }
    }

    @Override
    public final int onAlarmControlResponse(int code) {
        return 0;
    }

    public final void stopTalk() {
        // Talk code 2 is sent only if talk was on, but capture is stopped in either case.
        if (this.talking)
            this.connection.requestTalk((byte) 2);
        if (this.audioCapture != null)
            this.audioCapture.stopCapture();
        this.talking = false;
        this.listening = false;
    }

    @Override
    public final int onSystemConfig(SystemConfig event) {
        return 0;
    }

    public final boolean isTalking() {
        return this.talking;
    }

    public final void showPlaceholder() {
        this.placeholder.setVisibility(View.VISIBLE);
    }

    public final void hidePlaceholder() {
        this.placeholder.setVisibility(View.GONE);
    }

    public final boolean isConnected() {
        return this.currentDevice != null;
    }

    public final void pauseRendering() {
        this.paused = true;
    }

    public final void resumeRendering() {
        this.paused = false;
    }

    public final View getView() {
        return this.container;
    }

    public final Bitmap captureBitmap() {
        Bitmap bitmap = null;
        // Without a device or decoded output, a blank ARGB bitmap the size of the container is
        // returned; otherwise the bitmap is the size of the decoded video and is filled from the
        // decoder.
        if (this.currentDevice == null || decoderThread == null
                || decoderThread.decodeResult == 0) {
            bitmap = Bitmap.createBitmap(this.container.getWidth(),
                    this.container.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            VideoDecoder videodecoder = this.decoderThread.getDecoder();
            bitmap = Bitmap.createBitmap(videodecoder.getVideoWidth(),
                    videodecoder.getVideoHeight(), Bitmap.Config.ARGB_8888);

            if (videodecoder != null) {
                videodecoder.copyFrameToBitmap(bitmap);
            }
        }
        return bitmap;
    }

    public final boolean isRecordingToFile() {
        return this.recorder != null;
    }

    public final void stopFileRecording() {
        // This also works with no recording running, in which case only the overlay's video state
        // is set to 0.
        if (this.recorder != null)
            this.recorder.stopRecord();
        this.recorder = null;
        this.overlay.setVideoState("0");
    }

    /**
     * reset leaves currentDevice set; findStatusWithCode clears it afterwards on a disconnect.
     */
    public final void reset() {
        this.releaseResources();
        this.stopListening();
        this.overlay.reset();
        this.glView.clearScreen();
    }

    private void releaseResources() {
        // The session is released first, and clearing the formats and the timer makes onVideoFrame
        // refuse frames until the next login.
        if (this.connection != null) {
            this.connection.releaseSession();
            this.connection = null;
        }
        this.videoFormat = null;
        this.audioParams = null;
        if (this.frameTimer != null) {
            this.frameTimer.cancel();
            this.frameTimer = null;
        }
        if (null != this.decoderThread) {
            this.decoderThread.release();
            this.decoderThread = null;
        }
        if (null != this.audioThread)
            this.audioThread.release();
        if (null != this.audioCapture)
            this.audioCapture.stopCapture();
        // Talk ends with the session, and a P2P channel is marked free so that it can reconnect.
        this.talking = false;
        if (this.currentDevice != null && this.currentDevice.getP2p() != 1) {
            // The loop frees the slot whose request id equals connectId and whose device equals
            // currentDevice, so connect can claim it again.
            for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
                if (ConnectionHelper.requestIds.get(i) == this.connectId
                        && this.currentDevice.equals(ConnectionHelper.devices.get(i)))
                    ConnectionHelper.connectedFlags.set(i, false);
            }
        }
        synchronized (pendingHandles) {
            if (this.pendingHandles.size() > 0) {
                // Each native frame is freed before its handle is removed from the list.
                while (this.pendingHandles.size() > 0) {
                    NativeGLRenderer
                            .FreeYUVRenderFrame(this.pendingHandles.get(0));
                    this.pendingHandles.remove(0);
                }
            }
        }
        // The frame gate restarts here: afterwards a non-key frame passes only if its id is 1.
        this.stopFileRecording();
        this.lastFrameId = 0L;
        this.frameSkipped = false;
    }

	/*
     * 连接设备
	 */

    public final void connect(Device device, int channel) {
        // A null device is ignored.
        if (device != null) {
            System.out.println("startConnect  =" + channel);
            // -2 means no matching slot was found; a match replaces it with the slot index.
            int position = -2;

            // Offline devices are tracked in four parallel static lists in ConnectionHelper,
            // indexed together and counted by WelcomeActivity.connectionCount. All four must grow in
            // step with that count.
            if (device.getP2p() != 1) {
                for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
                    if ((ConnectionHelper.requestIds.get(i) == channel)
                            && ConnectionHelper.devices.get(i).equals(device)) {
                        if (ConnectionHelper.connectedFlags.get(i)) {
                            // An already-connected slot makes connect return without touching this
                            // pane, so the same device channel is not opened twice.
                            return;
                        }
                        ConnectionHelper.connectedFlags.set(i, true);
                        position = i;
                    }
                }

                // A new slot gets port -1 and starts connected, and the count is raised only after
                // all four lists have grown.
                if (position == -2) {
                    ConnectionHelper.requestIds.add(Integer.valueOf(channel));
                    ConnectionHelper.connectPorts.add(Integer.valueOf(-1));
                    ConnectionHelper.devices.add(device);
                    ConnectionHelper.connectedFlags.add(Boolean.valueOf(true));
                    WelcomeActivity.connectionCount++;
                }
            }

            this.glView.setBackgroundColor(Color.TRANSPARENT);
            this.currentDevice = device;
            this.connectId = channel;
            this.overlay.setActive(false);
            this.overlay.setNames(
                    this.labels[7] + ":" + device.getName() ,
                    this.labels[8] + ":" + this.connectId);
            // A fresh ConnectionHelper is made for each connect, and findStatusWithCode filters
            // its callbacks by identity.
            this.connection = new ConnectionHelper(this, 0);


            // With a null host the pane's state is set, but no connection is started.
            if (currentDevice.getHost() != null) {
                // a host without a dot is not an address and is resolved first
                if (!currentDevice.getHost().contains(".")) {
                    new ConnectWaitThread(this).start();
                } else {
                    connection.connectDevice(currentDevice,connectId);
                    connection.setListener(this);
                }
            }

        }
    }

    public final void resize(int windowCount, int width, int height) {
        // A zero width is ignored. The placeholder is 2 px smaller and centred, so a 320 x 240
        // pane gets a 318 x 238 placeholder with a 1 px edge.
        if (width == 0)
            return;
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                width, height);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                width - 2, height - 2);
        this.container.setLayoutParams(flp);
        this.glView.setLayoutParams(flp);
        lp2.gravity = Gravity.CENTER;
        this.placeholder.setLayoutParams(lp2);
        this.overlay.resize(windowCount, width, height);
    }

    private void startDecoder() {
        // A sink is built on every call but is only used when no decoder thread exists yet.
        YuvFrameSink yuvSink = new YuvFrameSink(this);
        if (null == this.decoderThread) {
            this.decoderThread = new VideoDecodeThread(yuvSink, this.context);
            this.decoderThread.start();
        }
    }
}
