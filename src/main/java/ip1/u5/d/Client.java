/*
 * Connects to a chat server at the given host and port, then opens a ClientGUI window titled with
 * them and hands the socket's input stream to Input. Its package-private methods send a message
 * through a new Output on the socket, append text to the window, or close the socket and end the
 * JVM.
 */
package ip1.u5.d;

import java.io.IOException;
import java.net.Socket;

public class Client {

    private Socket socket;
    private ClientGUI gui;

    /**
     * The socket is opened before the window is built, so an unreachable server throws IOException
     * before any window appears.
     */
    public Client(String server, int port) throws IOException {
        socket = new Socket(server, port);
        gui = new ClientGUI(this);
        gui.updateTitle(server, port);
        gui.setVisible(true);
        new Input(this, socket.getInputStream());
    }

    public static void main(String[] args) throws IOException {
        // Expects the host as args[0] and the port as args[1].
        new Client(args[0], Integer.parseInt(args[1]));
    }

    void sendMessage(String message, String name, String email, String homepage) {
        try {
            new Output(socket.getOutputStream(), message, name, email, homepage);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    void appendMessage(String message) {
        gui.appendMessage(message);
    }

    void exit() {
        try {
            socket.close();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        System.exit(0);
    }

}
