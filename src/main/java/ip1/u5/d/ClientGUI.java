/*
 * Provides the chat client's Swing window: a yellow, read-only message log on top and a form below
 * with message, name, email and homepage fields plus a send button. Pressing Enter in the message
 * field or clicking the button both reach sendMessage, which hands the joined text and the three
 * identity fields to the parent Client and then clears only the message field. The Client drives
 * the other direction by calling appendMessage for each incoming line and updateTitle for the
 * connection details. Closing the window calls the parent's exit.
 */
package ip1.u5.d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ClientGUI extends JFrame {

    /**
     * Owner of this window; every send and the window-close event are forwarded to it, so it must
     * be non-null before any of them fire.
     */
    private Client parent;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField message;
    private JTextField postMessage;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField email;
    private JTextField name;
    private JTextField homepage;
    private JPanel jPanel4;
    private JButton sendButton;
    private JScrollPane jScrollPane1;
    private JTextArea messages;

    /** Creates new form ClientGUI */
    public ClientGUI(Client parent) {
        this.parent = parent;
        initComponents();
        // Must come after initComponents, because messages is null until that method creates it.
        messages.setEditable(false);
    }

    /**
     * Builds the whole component tree and ends with pack, so the frame's size comes from the
     * preferred and minimum sizes set here.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        message = new JTextField();
        postMessage = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        email = new JTextField();
        name = new JTextField();
        homepage = new JTextField();
        jPanel4 = new JPanel();
        sendButton = new JButton();
        jScrollPane1 = new JScrollPane();
        messages = new JTextArea();
        GridBagConstraints gridBagConstraints1;
        GridBagConstraints gridBagConstraints2;
        GridBagConstraints gridBagConstraints3;

        getContentPane().setLayout( new GridBagLayout() );
        // Without this listener, closing the window would only hide the frame; routing it to
        // exitForm lets the parent end the program.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        jPanel2.setLayout( new GridBagLayout());
        jPanel2.setPreferredSize( new Dimension(200, 90));
        jPanel2.setMinimumSize( new Dimension(200, 90));
        jPanel3.setLayout( new GridBagLayout() );
        jPanel3.setPreferredSize( new Dimension(161, 168) );
        message.setHorizontalAlignment(JTextField.LEFT);
        // JTextField fires an ActionEvent when Enter is pressed, so typing a message and pressing
        // Enter sends it just like the button.
        message.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                messageActionPerformed(evt);
            }
        });
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
        // Only the message field gets horizontal weight, so on resize column 1 of the form absorbs
        // the extra width and the labels and postMessage keep their preferred widths.
        gridBagConstraints3.weightx = 1.0;
        jPanel3.add(message, gridBagConstraints3);



        // No fill is set for this field in column 2, so it stays near 80 pixels wide and can
        // shrink to 40 when space is short.
        postMessage.setPreferredSize( new Dimension(80, 21));
        postMessage.setMinimumSize( new Dimension(40, 21) );
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        jPanel3.add(postMessage, gridBagConstraints3);

        jLabel1.setText("Meddelande:");
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        jPanel3.add(jLabel1, gridBagConstraints3);

        jLabel2.setText("Namn:");
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        jPanel3.add(jLabel2, gridBagConstraints3);

        jLabel3.setText("email:");
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        jPanel3.add(jLabel3, gridBagConstraints3);

        jLabel4.setText("Hemsida:");
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        jPanel3.add(jLabel4, gridBagConstraints3);

        // Email, name and homepage share column 1 with the message field and the same 5-pixel left
        // inset, so all inputs line up to the right of their labels.
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
        jPanel3.add(email, gridBagConstraints3);

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
        jPanel3.add(name, gridBagConstraints3);



        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
        jPanel3.add(homepage, gridBagConstraints3);

        // The form grid takes all spare space inside jPanel2, while the button panel added next
        // has no weight and keeps its natural size.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        jPanel2.add(jPanel3, gridBagConstraints2);

        sendButton.setText("Skicka");
        sendButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        jPanel4.add(sendButton);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        jPanel2.add(jPanel4, gridBagConstraints2);

        // The form block sits in row 1 of the content pane with no weight, so a taller window goes
        // to the message log rather than the form.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(jPanel2, gridBagConstraints1);

        jScrollPane1.setPreferredSize( new Dimension(320, 120));
        jScrollPane1.setMinimumSize( new Dimension(320, 120));
        messages.setForeground(Color.blue);
        messages.setFont( new Font("Dialog", Font.BOLD, 14));
        messages.setBackground(Color.yellow);
        jScrollPane1.setViewportView(messages);
        // Both weights are 1.0, so the log area grows in both directions when the window is
        // resized.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        pack();
    }

    private void messageActionPerformed(ActionEvent evt) {
        sendMessage();
    }

    private void sendButtonActionPerformed(ActionEvent evt) {
    	sendMessage();
    }

    /**
     * Joins the two message fields with one space, e.g. "Hej" and "alla" become "Hej alla"; an
     * empty postMessage leaves a trailing space, as in "Hej ".
     */
    private void sendMessage() {
        parent.sendMessage(message.getText() + " " + postMessage.getText(), name.getText(), email.getText(), homepage.getText());
        // Name, email, homepage and postMessage keep their text, so only the message needs
        // retyping for the next send; focus returns to it for quick entry.
        message.setText("");
        message.requestFocus();
    }

    /** Exit the Application */
    final void exitForm(WindowEvent evt) {
        // The parent decides how to shut down; this form does nothing else on close.
        parent.exit();
    }

    /**
     * Adds one line to the log, ending it with a newline so the next call starts on its own line.
     */
    void appendMessage(String message) {
        messages.append(message + '\n');
        // Moving the caret to the end of the text makes the scroll pane follow it, keeping the
        // newest line in view.
        messages.setCaretPosition(messages.getText().length());
    }

    void updateTitle(String server, int port) {
	// Two spaces precede "port", e.g. ("localhost", 2000) gives "server: localhost,  port: 2000".
	setTitle("server: " + server + ",  port: " + port);
    }

}
