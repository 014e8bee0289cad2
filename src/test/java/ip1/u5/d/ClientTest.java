/*
 * Tests Client against a ServerSocket on a free local port. Before each test a client is started
 * through Client.main, its connection is accepted as peer, and the showing ClientGUI is found.
 * Tests then set or read that window's private fields by reflection, and check what crosses the
 * connection in either direction.
 */
package ip1.u5.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs from the project's root, where message.dtd lies; the window needs a display (xvfb-run).
public class ClientTest {

    // Connections stay open until the JVM ends: a client that loses its connection ends the JVM.
    private static List<Socket> peers = new ArrayList<Socket>();

    private ServerSocket server;
    private Socket peer;    // the server's side of the connection
    private ClientGUI gui;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and binding to localhost keeps the listener on
        // this machine.
        server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        // A client that never connects or never writes makes accept or readLine throw after ten
        // seconds instead of hanging the test.
        server.setSoTimeout(10000);
        Client.main(new String[] {"localhost", String.valueOf(server.getLocalPort())});
        peer = server.accept();
        peer.setSoTimeout(10000);
        peers.add(peer);
        // Windows from earlier tests are disposed in closeWindow and no longer show, so only the
        // new window matches; if none matches, gui stays null and closeWindow throws.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ClientGUI && frame.isShowing()) {
                gui = (ClientGUI) frame;
            }
        }
    }

    @After
    public void closeWindow() throws Exception {
        gui.dispose();
        server.close();
    }

    @Test
    public void startTitlesTheWindowWithServerAndPort() {
        // The expected title has two spaces before "port".
        assertEquals("server: localhost,  port: " + server.getLocalPort(), gui.getTitle());
    }

    @Test
    public void skickaAndEnterSendTheFieldsAsOneMessageEach() throws Exception {
        BufferedReader lines = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        field("message", JTextField.class).setText("hej");
        field("postMessage", JTextField.class).setText("alla");
        field("name", JTextField.class).setText("Anna");
        field("email", JTextField.class).setText("anna@example.org");
        field("homepage", JTextField.class).setText("http://example.org");
        // doClick runs the button's action; the test then reads a single line from peer, so each
        // message must arrive as one line.
        field("sendButton", JButton.class).doClick();

        // SAXBuilder(true) validates the line against the DTD it names, so a message that breaks
        // message.dtd fails the test.
        Element root = new SAXBuilder(true).build(new StringReader(lines.readLine())).getRootElement();
        Element id = root.getChild("header").getChild("id");
        assertEquals("Anna", id.getChild("name").getText());
        assertEquals("anna@example.org", id.getChild("email").getText());
        assertEquals("http://example.org", id.getChild("homepage").getText());
        // The body joins the message and postMessage fields with a space: "hej" and "alla" give
        // "hej alla".
        assertEquals("hej alla", root.getChild("body").getText());
        // Sending clears the message field but keeps postMessage, so the next send of "igen" gives
        // "igen alla".
        assertEquals("", field("message", JTextField.class).getText());

        field("message", JTextField.class).setText("igen");
        // postActionEvent acts like pressing Enter in the message field.
        field("message", JTextField.class).postActionEvent();
        root = new SAXBuilder(true).build(new StringReader(lines.readLine())).getRootElement();
        assertEquals("igen alla", root.getChild("body").getText());
    }

    @Test
    public void receivedMessagesAreShownAndInvalidLinesSkipped() throws Exception {
        PrintWriter out = new PrintWriter(peer.getOutputStream(), true);
        out.println("not xml");
        // This message has no body element; the test expects both lines to be skipped.
        out.println("<?xml version=\"1.0\"?><!DOCTYPE message SYSTEM \"message.dtd\"><message><header>"
                + "<protocol><type>CTTP</type><version>1.0</version><command>MESS</command></protocol>"
                + "<id><name>Eve</name><email/><homepage/><host>h</host></id></header></message>");
        new Output(peer.getOutputStream(), "hej", "Anna", "", "");

        JTextArea messages = field("messages", JTextArea.class);
        // Polls at most 100 times at 100 ms, about ten seconds, until the received text appears.
        for (int i = 0; i < 100 && messages.getText().length() == 0; i++) {
            Thread.sleep(100);
        }
        // Exactly one entry is expected, formatted as name, colon, message and newline.
        assertEquals("Anna: hej\n", messages.getText());
    }

    @Test
    public void clientEndsWhenTheServerClosesTheConnection() throws Exception {
        // The client runs in its own JVM with the same classpath, so when it ends, this test run
        // goes on.
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Client.class.getName(), "localhost",
                String.valueOf(server.getLocalPort())).inheritIO().start();
        // Only this new client's connection is closed; the client from start stays connected to
        // peer.
        server.accept().close();
        boolean ended = client.waitFor(20, TimeUnit.SECONDS);
        client.destroy();
        assertTrue(ended);
        // The test expects exit code 5 from a client whose server closed the connection.
        assertEquals(5, client.exitValue());
    }

    /**
     * A wrong field name throws NoSuchFieldException, and a wrong type throws ClassCastException.
     */
    private <T> T field(String name, Class<T> type) throws Exception {
        Field field = ClientGUI.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(gui));
    }

}
