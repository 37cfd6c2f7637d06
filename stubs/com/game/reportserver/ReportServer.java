// Stand-in for the studio's report server, which can't be had here: it listens on loopback,
// keeps and prints each posted body, and answers 200 (405 to anything but a POST). The JVM's
// http.proxyHost/http.proxyPort point the app's report URLs at it, so it takes requests in proxy
// form ("POST http://host:port HTTP/1.1").
package com.game.reportserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;

    public ReportServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    // closed by stop(), or a client that went away
                }
            }
        }, "ReportServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void handle(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        String requestLine = readLine(in);
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                // Only bodies with a Content-Length are read, so a chunked POST, which HTTP
                // servers accept, is stored here as an empty body.
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        String status = "405 Method Not Allowed";
        if (requestLine.startsWith("POST ")) {
            byte[] body = new byte[length];
            in.readFully(body);
            String text = new String(body, StandardCharsets.UTF_8);
            bodies.add(text);
            System.out.println("ReportServer got " + requestLine + " " + text);
            status = "200 OK";
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }
}
