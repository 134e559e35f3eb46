/*
 * Muxes one channel's H.264 frames into an MP4 file through jcodec in three steps: start, write
 * repeatedly, stop. Each frame is held back until the next one arrives, because its duration is
 * the gap to the next timestamp. muxer being null marks both "never started or failed" and
 * "already stopped", and in either state write and stop do nothing. A recording in which no IDR
 * frame ever arrived writes no frames and is deleted on stop.
 */
package com.lorbemex.suv.window;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.muxer.CodecMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one channel's H.264 access units (Annex-B, SPS and PPS in-band) into an MP4 file with
 * jcodec's muxer. Timestamps are the device's frame times in ms; a frame lasts until the next one,
 * so each frame is written when the next arrives.
 */
public final class MP4Record
{
    private File file;
    /**
     * Output channel for the file; it is closed in stop, or in start when the muxer cannot be set
     * up.
     */
    private SeekableByteChannel channel;
    private MP4Muxer muxer;
    private MuxerTrack track;
    private int frameDuration; // ms, for the last frame and for a time that does not move on
    /**
     * The one frame that has not been written yet, waiting for the next timestamp to fix its
     * duration.
     */
    private byte[] pendingData;
    private int pendingTime;
    /**
     * Presentation time of the next frame written, in ms, because frames use a timescale of 1000.
     */
    private long pts;
    /**
     * Count of frames handed to the track. 0 means none yet, which gates the IDR skip, the header
     * and the file deletion.
     */
    private int frameNo;

    /**
     * Creates path + ".mp4". A size of 0 (nothing decoded yet) is taken from the stream's SPS when
     * the file is finished. Returns 0, or -1 when the file cannot be created.
     */
    public final int start(String path, int width, int height, int frameRate)
    {
        try
        {
            file = new File(path + ".mp4");
            channel = NIOUtils.writableChannel(file);
            muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            // A known size gives a track with full video metadata; otherwise a bare H.264 track is
            // added.
            if (width > 0 && height > 0)
            {
                track = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(
                        new Size(width, height), ColorSpace.YUV420));
            }
            else
            {
                track = muxer.addTrack(new CodecMP4MuxerTrack(muxer.getNextTrackId(), MP4TrackType.VIDEO,
                        Codec.H264));
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The channel may still be null here if the file could not be opened.
            NIOUtils.closeQuietly(channel);
            muxer = null;
            return -1;
        }
        // Integer division: 25 fps gives 40 ms and 30 fps gives 33 ms.
        frameDuration = 1000 / frameRate;
        return 0;
    }

    /**
     * data is one access unit; timestamp is its time in ms. Recording starts mid-GOP, so frames
     * before the first IDR frame are skipped.
     */
    public final void write(byte[] data, int timestamp)
    {
        if (muxer == null)
            return;
        // Applies only while nothing has been accepted yet. Once one IDR frame is pending or
        // written, every later frame is taken.
        if (pendingData == null && frameNo == 0 && !H264Utils.isByteBufferIDRSlice(ByteBuffer.wrap(data)))
            return;
        // Example: frames at 1000 and 1040 ms. The first is written with duration 40 when the
        // second arrives, and the second then waits.
        if (pendingData != null)
            writePending(timestamp - pendingTime);
        pendingData = data;
        pendingTime = timestamp;
    }

    private void writePending(long duration)
    {
        // An unchanged or backward timestamp, such as a repeated 1040, would give 0 or less, so
        // the nominal frame duration is used.
        if (duration <= 0)
            duration = frameDuration;
        try
        {
            // The muxer turns the start codes into lengths and moves SPS and PPS into the header.
            track.addFrame(Packet.createPacket(ByteBuffer.wrap(pendingData), pts, 1000, duration,
                    frameNo, Packet.FrameType.UNKNOWN, null));
            pts += duration;
            frameNo++;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Cleared even when addFrame failed. That frame is dropped, and pts and frameNo stay as
        // they were.
        pendingData = null;
    }

    /**
     * Writes the last frame and the header and closes the file. Later calls do nothing. A file
     * that got no frame is deleted, as it holds no video.
     */
    public final void stop()
    {
        if (muxer == null)
            return;
        // The last frame has no successor, so it gets the nominal duration.
        if (pendingData != null)
            writePending(frameDuration);
        try
        {
            // The header is written only when at least one frame went in; otherwise the file is
            // deleted below.
            if (frameNo > 0)
                muxer.finish();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Set before closing, so a second stop or any later write returns at once.
        muxer = null;
        NIOUtils.closeQuietly(channel);
        if (frameNo == 0)
            file.delete();
    }
}
