package com.garrebex.smartpbx.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the Asterisk Manager Interface (AMI), which cannot be installed here; for tests
 * only. It listens on 127.0.0.1, checks a Login against its own user and secret, answers the
 * command "module reload" with success and counts it, and answers any other command or action
 * as an error. Each reply is written at once; after a command reply or a failed login the
 * connection is closed.
 */
public class AmiStandIn implements AutoCloseable {

    private final int port;
    private final String username;
    private final String secret;
    private final AtomicInteger reloads = new AtomicInteger();
    private ServerSocket server;

    public AmiStandIn(int port, String username, String secret) {
        this.port = port;
        this.username = username;
        this.secret = secret;
    }

    /** Starts listening; connections are served one after another on a daemon thread. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "ami-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The number of "module reload" commands answered. */
    public int reloadCount() {
        return reloads.get();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        write(out, "Asterisk Call Manager/5.0.1\r\n");
        boolean loggedIn = false;
        while (true) {
            Map<String, String> action = readAction(in);
            if (action == null) {
                return;
            }
            String name = action.getOrDefault("action", "");
            if (name.equalsIgnoreCase("Login")) {
                if (username.equals(action.get("username")) && secret.equals(action.get("secret"))) {
                    loggedIn = true;
                    write(out, "Response: Success\r\nMessage: Authentication accepted\r\n\r\n");
                    continue;
                }
                write(out, "Response: Error\r\nMessage: Authentication failed\r\n\r\n");
                return;
            }
            if (loggedIn && name.equalsIgnoreCase("Command")) {
                String command = action.getOrDefault("command", "");
                if (command.equals("module reload")) {
                    reloads.incrementAndGet();
                    write(out, "Response: Follows\r\nPrivilege: Command\r\n--END COMMAND--\r\n\r\n");
                } else {
                    write(out, "Response: Follows\r\nPrivilege: Command\r\nNo such command '" + command
                            + "'\r\n--END COMMAND--\r\n\r\n");
                }
                return;
            }
            write(out, "Response: Error\r\nMessage: Permission denied\r\n\r\n");
            return;
        }
    }

    /** Header lines up to an empty line; keys in lower case. null at the end of the stream. */
    private static Map<String, String> readAction(BufferedReader in) throws IOException {
        Map<String, String> action = new HashMap<>();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isEmpty()) {
                if (action.isEmpty()) {
                    continue;
                }
                return action;
            }
            int colon = line.indexOf(':');
            if (colon > 0) {
                action.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return null;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
