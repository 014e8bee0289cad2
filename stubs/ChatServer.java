// Stand-in for the chat server, which can't be had here: a plain relay on this machine.
// Every line that a connected client sends is written to every connected client, the sender included.
// Start: java stubs/ChatServer.java PORT

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ChatServer {

    private static List<PrintWriter> clients = new ArrayList<PrintWriter>();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        while (true) {
            final Socket socket = server.accept();
            new Thread(new Runnable() {
                public void run() {
                    relay(socket);
                }
            }).start();
        }
    }

    private static void relay(Socket socket) {
        PrintWriter out = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1"), true);
            synchronized (clients) {
                clients.add(out);
            }
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (clients) {
                    for (PrintWriter client : clients) {
                        client.println(line);
                    }
                }
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        synchronized (clients) {
            clients.remove(out);
        }
        try {
            socket.close();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

}
