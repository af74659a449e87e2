/*
 * Gives each helper one WebSocket for its chat id, built from ApiManager's socket URL. Each text
 * frame is decoded with Gson into a PollEvent and dispatched by its event name to the
 * NowPlayingView given to connect. disconnect closes the client and drops it, so a later connect
 * builds a fresh one.
 */
package com.calteto.syrifen_kernel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Live polls and contests of a station chat: a WebSocket whose text frames
 * {"event": "poll_started" | "poll_stopped" | "poll_updated", "data": <poll or contest>} reach the
 * view's callbacks, on the socket's thread.
 */
public class PollsSocketHelper {

    private static final String TAG = "PollsSocketHelper";

    private final String mChatId;
    private WebSocketClient mClient;

    public PollsSocketHelper(String chatId) {
        mChatId = chatId;
    }

    /**
     * Does nothing for a station without a chat.
     */
    public void connect(NowPlayingView view) throws URISyntaxException {
        // For a null or empty chat id no client is made, so a later disconnect does nothing.
        if (TextUtils.isEmpty(mChatId)) {
            return;
        }
        Gson gson = new Gson();
        mClient = new WebSocketClient(new URI(ApiManager.getSocketUrl(mChatId))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.d(TAG, "Connected to chat " + mChatId);
            }

            @Override
            public void onMessage(String message) {
                // Gson fills the private fields by matching the JSON keys "event" and "data".
                PollEvent event = gson.fromJson(message, PollEvent.class);
                // Any other event name is ignored.
                switch (event.event) {
                    case "poll_started":
                        view.onPollStarted(event.data);
                        break;
                    case "poll_stopped":
                        view.onPollStopped(event.data);
                        break;
                    case "poll_updated":
                        view.onPollUpdated(event.data);
                        break;
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "Disconnected from chat " + mChatId + ": " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "Poll socket of chat " + mChatId, ex);
            }
        };
        // java_websocket's connect returns at once; the handshake and all callbacks run later on
        // the client's own thread.
        mClient.connect();
    }

    public void disconnect() {
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }

    /**
     * The JSON shape of one frame; the field names must stay equal to its keys.
     */
    private static class PollEvent {
        private String event;
        private Datum data;
    }
}
