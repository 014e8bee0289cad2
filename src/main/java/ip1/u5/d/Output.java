/*
 * Sends one chat message as a single-line XML document with a DTD reference, on a new thread for
 * each message. The header carries fixed protocol values, the sender's name, email, homepage and
 * local host name, and the body carries the message text.
 */
package ip1.u5.d;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalAddException;
import org.jdom.output.XMLOutputter;

public class Output implements Runnable {

    private OutputStream output;
    private String message;
    private String name;
    private String email;
    private String homepage;
    
    public Output(OutputStream output, String message, String name, String email, String homepage) {
        this.output = output;
        this.message = message;
        this.name = name;
        this.email = email;
        this.homepage = homepage;
        // Starting the thread last means run sees every field already assigned.
        new Thread(this).start();
    }

    public void run() {
        try {
            Element root = new Element("message");
	    // The system id "message.dtd" is the one entity the receiving Input accepts, and its
	    // validation needs this DOCTYPE.
	    DocType dtd = new DocType("message", "message.dtd");
            Document doc = new Document(root, dtd);

            // Structure is message/header/(protocol, id) followed by message/body, which is the
            // path the reader walks to get the name and the body.
            root.addContent( new Element("header")
                  .addContent( new Element("protocol")
                      .addContent( new Element("type").addContent("CTTP"))
                      .addContent( new Element("version").addContent("1.0"))
                      .addContent( new Element("command").addContent("MESS")))
                   .addContent( new Element("id")
                      .addContent( new Element("name").addContent(name))
                      .addContent( new Element("email").addContent(email))
                      .addContent( new Element("homepage").addContent(homepage))
                      .addContent( new Element("host").addContent(InetAddress.getLocalHost().getHostName())))
              )
              .addContent( new Element("body").addContent(message));
	    XMLOutputter outputter = new XMLOutputter();
            // With no line separator the document stays on one line, so the reader's readLine
            // receives it whole.
            outputter.setLineSeparator("");
            StringWriter stringWriter = new StringWriter();
	    outputter.output(doc, stringWriter);
            // The autoflush PrintWriter flushes on println, pushing the message out immediately.
            new PrintWriter(output, true).println(stringWriter.toString());
        } catch (IllegalAddException e) {
	    System.out.println(e.getMessage());
	} catch (IOException e) {
	    System.out.println(e.getMessage());
	}
    }

}
