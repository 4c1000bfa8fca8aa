/*
 * Sends requests one at a time on a single background thread, over one socket that is opened on
 * first use and then reused. waitMessage queues the work. exchange writes one line and blocks for
 * one reply line. The callback then gets the parsed flag and body on that same thread. Any I/O
 * failure drops the socket, so the next request reconnects.
 */
package platform.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the passport server: one line a message, fields separated by tabs. A request is
 * "type, params..."; a reply is "type, flag, body". A failed exchange answers -20.
 */
public class MessageManager {
    /**
     * Used for both the connect and every read. A server that stays silent for 10 seconds causes
     * SocketTimeoutException, an IOException, which the caller receives as -20.
     */
    private static final int TIMEOUT = 10000;
    private static final MessageManager instance = new MessageManager();
    /**
     * A single thread keeps requests in first-in, first-out order; nothing in this class shuts it
     * down.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Socket socket;
    private BufferedReader in;

    public static MessageManager getInstance() {
        return instance;
    }

    public void waitMessage(final int type, final Object[] params, final MessageCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String[] reply;
                try {
                    // The server's reply must have three tab-separated fields with an integer
                    // flag, such as "3\t0\t{...}". Otherwise the exception escapes this task and
                    // the callback is not called.
                    reply = exchange(type, params);
                } catch (IOException e) {
                    // Resets before reporting, so a retry made from inside the callback opens a
                    // new connection.
                    restatSocket();
                    callback.operate(type, -20, null);
                    return;
                }
                callback.operate(type, Integer.parseInt(reply[1]), reply[2]);
            }
        });
    }

    /**
     * Synchronized with restatSocket, so a reset from another thread waits until the current
     * exchange returns.
     */
    private synchronized String[] exchange(int type, Object[] params) throws IOException {
        if (socket == null) {
            // If connect fails, socket stays non-null but unconnected until restatSocket clears
            // it; waitMessage does that on every IOException.
            socket = new Socket();
            socket.connect(new InetSocketAddress(GlobalConfig.SERVER_HOST, GlobalConfig.SERVER_PORT), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        }
        // Type 3 with params {"13800138000", 1} sends "3\t13800138000\t1\n". A param must not
        // contain a tab or newline, which would split it into separate fields or lines.
        StringBuilder line = new StringBuilder().append(type);
        for (Object p : params) {
            line.append('\t').append(p);
        }
        OutputStream out = socket.getOutputStream();
        out.write(line.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        String answer = in.readLine();
        // null means the server closed the stream. Throwing here sends it down the same reset and
        // -20 path as any other I/O failure.
        if (answer == null) {
            throw new IOException("connection closed");
        }
        // Limit 3 keeps tabs inside the body: "3\t0\ta\tb" gives ["3", "0", "a\tb"].
        return answer.split("\t", 3);
    }

    /** Drops the connection; the next message opens a new one. */
    public synchronized void restatSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // in is not cleared, but the next exchange replaces it along with the socket, because both
        // are created under the same null check.
        socket = null;
    }
}
