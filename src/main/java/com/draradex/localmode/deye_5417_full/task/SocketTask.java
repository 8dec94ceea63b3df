/*
 * Sends one request frame to the logger over TCP and reads one reply frame, off the main thread
 * via AsyncTask. doInBackground connects, writes the bytes given to the constructor, and reads
 * until the frame length from the reply header is reached; the socket is closed in a finally
 * block. onPostExecute then calls back success with the reply as a hex string, or fail when
 * nothing was read.
 */
package com.draradex.localmode.deye_5417_full.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketTask extends AsyncTask<String, String, String> {

    private static final String IP = "10.10.100.254"; // 10.10.100.254
    private static final int PORT = 8899;
    /**
     * Bounds connecting and also each read on the socket.
     */
    private static final int TIME_OUT = 5 * 1000;

    private Socket socket;
    private byte[] bytes;
    private TaskCallback callback;

    public SocketTask(byte[] bytes, TaskCallback callback) {
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Stays null when connecting, writing or reading throws, including on a read timeout, and
        // that leads to fail.
        String result = null;
        try {
            connect();
            write();
            result = read();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return result;
    }

    private void connect() throws IOException {
        socket = new Socket();
        // The system property "localmode.logger.address" ("host:port") points the task at another logger.
        String[] address = System.getProperty("localmode.logger.address", IP + ":" + PORT).split(":");
        InetSocketAddress socketAddress = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
        socket.connect(socketAddress, TIME_OUT);
        socket.setSoTimeout(TIME_OUT);
    }

    private void write() throws IOException {
        OutputStream outputStream = socket.getOutputStream();
        outputStream.write(bytes);
        outputStream.flush();
    }

    private String read() throws IOException {
        InputStream inputStream = socket.getInputStream();
        // A one-byte buffer, so the length header can be checked after each byte.
        byte[] allBytes = new byte[1];
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // There is no real cap until the header bytes have been read.
        int frameLength = Integer.MAX_VALUE;
        // read byte by byte until the frame is whole
        while (inputStream.read(allBytes) != -1) {
            builder.append(HexConversionUtils.bytesToHex(allBytes));
            count++;
            // Bytes 1-2 hold the data field's length, low byte first; the frame is 13 bytes
            // longer than that field.
            if (count == 2) {
                frameLength = allBytes[0] & 0xFF;
            } else if (count == 3) {
                // For example, bytes 0x0A then 0x00 give 13 + 0x000A = 23, so reading stops after
                // the 23rd byte.
                frameLength = 13 + (frameLength | (allBytes[0] & 0xFF) << 8);
            }
            if (count >= frameLength) {
                break;
            }
        }
        String result = builder.toString();
        result = result.replaceAll(" ", "");
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread; without a callback the result is discarded.
        if (callback == null) {
            return;
        }
        // Both null, from a failure, and empty, from a stream that ended at once, count as
        // failure.
        if (TextUtils.isEmpty(result)) {
            callback.fail();
        } else {
            callback.success(result);
        }
    }

    private void close() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
