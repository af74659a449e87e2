package com.calteto.syrifen_kernel.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the song titles of a SHOUTcast/Icecast stream on a background thread: asks for ICY
 * metadata, skips the icy-metaint audio bytes between two metadata blocks and broadcasts each new
 * StreamTitle to the app as "metadata_action" with the extra "metadata". One stream at a time.
 */
public class IcyMetadataParser implements Runnable {

    private static final String TAG = "IcyMetadataParser";
    private static IcyMetadataParser sCurrent;

    private final Context mContext;
    private final String mStreamUrl;
    private volatile boolean mStopped;
    private volatile HttpURLConnection mConnection;

    private IcyMetadataParser(Context context, String streamUrl) {
        mContext = context;
        mStreamUrl = streamUrl;
    }

    /**
     * Starts reading the titles of streamUrl, stopping any earlier stream's reader.
     */
    public static synchronized void start(Context context, String streamUrl) {
        stopRetrieving();
        sCurrent = new IcyMetadataParser(context.getApplicationContext(), streamUrl);
        new Thread(sCurrent, TAG).start();
    }

    public static synchronized void stopRetrieving() {
        if (sCurrent != null) {
            sCurrent.mStopped = true;
            HttpURLConnection connection = sCurrent.mConnection;
            if (connection != null) {
                // Closing the connection ends a read that is blocked on the stream.
                connection.disconnect();
            }
            sCurrent = null;
        }
    }

    @Override
    public void run() {
        String lastTitle = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mStreamUrl).openConnection();
            mConnection = connection;
            if (mStopped) {
                return;
            }
            connection.setRequestProperty("Icy-MetaData", "1");
            int metaInt = Integer.parseInt(connection.getHeaderField("icy-metaint"));
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            byte[] audio = new byte[metaInt];
            while (!mStopped) {
                in.readFully(audio);
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                String title = parseStreamTitle(new String(block, StandardCharsets.UTF_8));
                if (title != null && !title.isEmpty() && !title.equals(lastTitle) && !mStopped) {
                    lastTitle = title;
                    Intent intent = new Intent("metadata_action");
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("metadata", title);
                    mContext.sendBroadcast(intent);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!mStopped) {
                Log.w(TAG, "Stopped reading metadata of " + mStreamUrl, e);
            }
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
    }

    /**
     * The title in a block such as "StreamTitle='Artist - Song';StreamUrl='';", or null.
     */
    private static String parseStreamTitle(String metadata) {
        int start = metadata.indexOf("StreamTitle='");
        if (start < 0) {
            return null;
        }
        start += "StreamTitle='".length();
        int end = metadata.indexOf("';", start);
        if (end < 0) {
            end = metadata.lastIndexOf('\'');
        }
        return end < start ? null : metadata.substring(start, end).trim();
    }
}
