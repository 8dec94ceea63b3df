/*
 * Sends one request frame to a logger over TCP on a background thread and returns the reply as a
 * hex string. doInBackground connects, writes the bytes and reads one frame, then closes the
 * socket in finally. An IOException leaves the result null. onPostExecute then runs on the main
 * thread and calls the TaskCallback: fail for a null or empty result, and success with the hex
 * text otherwise.
 */
package com.draradex.localmode.deye_5412_full.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketTask extends AsyncTask<String, String, String> {

    private static final String IP = "10.10.100.254";
    private static final int PORT = 8899;
    /**
     * This limits the connect and each blocking read on the socket.
     */
    private static final int TIME_OUT = 5 * 1000;

    private byte[] bytes;
    private TaskCallback callback;

    /**
     * Created in connect and released in close once the request ends.
     */
    private Socket socket;

    public SocketTask(byte[] data, TaskCallback taskCallback) {
        bytes = data;
        callback = taskCallback;
    }

    @Override
    protected String doInBackground(String... strings) {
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
        socket.setSoTimeout(TIME_OUT);
        // The system property "localmode.logger.address" ("host:port") points the task at another logger.
        String[] address = System.getProperty("localmode.logger.address", IP + ":" + PORT).split(":");
        // A value without a colon makes address[1] throw, and a port that is not a number throws
        // NumberFormatException; neither is an IOException, so the catch in doInBackground does
        // not handle them.
        SocketAddress socketAddress = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
        socket.connect(socketAddress, TIME_OUT);
    }

    private void write() throws IOException {
        OutputStream outputStream = socket.getOutputStream();
        outputStream.write(bytes);
        outputStream.flush();
    }

    private String read() throws IOException {
        InputStream inputStream = socket.getInputStream();

        byte[] tmp = new byte[1];
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // MAX_VALUE keeps the loop running until the two length bytes have been read.
        int frameLength = Integer.MAX_VALUE;

        // Read byte by byte until the frame is whole: bytes 1-2 hold the data field's length, low
        // byte first, and the frame is 13 bytes longer than that field.
        while (inputStream.read(tmp) != -1) {
            String str = HexConversionUtils.bytesToHex(tmp);
            builder.append(str);
            count++;
            if (count == 2) {
                frameLength = tmp[0] & 0xFF;
            } else if (count == 3) {
                // Shift binds tighter than OR, so the high byte goes above the low one. For
                // example, 0x0A then 0x00 gives 13 + 10 = 23, and reading stops after 23 bytes.
                frameLength = 13 + (frameLength | (tmp[0] & 0xFF) << 8);
            }
            // If the stream ends early, the partial frame read so far is returned.
            if (count >= frameLength) {
                break;
            }
        }

        String result = builder.toString();
        return result.replaceAll(" ", "");
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (callback == null) {
            return;
        }

        // TextUtils.isEmpty is true for null, so an IOException and an empty reply both lead to
        // fail.
        if (TextUtils.isEmpty(s)) {
            callback.fail();
        } else {
            callback.success(s);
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
