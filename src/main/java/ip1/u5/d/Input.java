/*
 * Reads the server's stream on a background daemon thread, treating each text line as a complete
 * XML message, checking it against the local DTD, and passing "name: body" to the parent Client. A
 * closed stream or read error ends the program with status 5, while a line that fails to parse or
 * validate is printed and skipped.
 */
package ip1.u5.d;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Input implements Runnable {

    private BufferedReader input;
    private Client parent;

    // Lines come from the network: they may name no entity but the local message.dtd
    private EntityResolver messageDtdOnly = new EntityResolver() {
	// The systemId is compared as a URI with message.dtd resolved against the working directory;
	// returning null on a match lets the parser open it itself.
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
	    if (!new File("message.dtd").toURI().equals(URI.create(systemId))) {
		throw new SAXException("External entity not allowed: " + systemId);
	    }
	    return null;
	}
    };

    public Input(Client parent, InputStream is) {
	this.parent = parent;
	input = new BufferedReader(new InputStreamReader(is));

	Thread t = new Thread(this);
        // A daemon thread does not keep the JVM running once the other threads have ended.
        t.setDaemon(true);    // must be done before 'start()'
        t.start();
    }

    public void run() {
	// The true flag turns on DTD validation, so a line that does not match message.dtd raises
	// JDOMException.
	SAXBuilder builder = new SAXBuilder(true);	
	builder.setEntityResolver(messageDtdOnly);
	Document doc;
	Element root;
	String name;
	String body;

	while (true) {
	    try {
		// One line holds one document; the sender writes each message with no line breaks inside
		// it.
		String line = input.readLine();
		if (line == null) {
		    throw new EOFException("Connection closed by the server");
		}
		doc = builder.build(new StringReader(line));
		root = doc.getRootElement();
		// Takes the sender's name from message/header/id/name and the text from message/body.
		name = root.getChild("header").getChild("id").getChild("name").getText();
		body = root.getChild("body").getText();

		parent.appendMessage(name + ": " + body);
	    } catch (IOException e) {
		System.out.println(e.getMessage());
		System.exit(5);
	    } catch (JDOMException e) {
		System.out.println(e.getMessage());
	    }
	}
    }

 
    private class processInput implements Runnable {

	public processInput() {
	    System.out.println("Hiiiit 1");
	    new Thread(this).start();
	}

	public void run() {
	    try {
		SAXBuilder builder = new SAXBuilder(true);
		builder.setEntityResolver(messageDtdOnly);
		Document document = builder.build(input);
		parent.appendMessage(document.toString());
	    } catch (JDOMException e) {
		System.out.println(e.getMessage());
	    }
	}
    }
}
