package ip1.u5.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Input implements Runnable {

    private BufferedReader input;
    private Client parent;

    public Input(Client parent, InputStream is) {
	this.parent = parent;
	input = new BufferedReader(new InputStreamReader(is));

	Thread t = new Thread(this);
        t.setDaemon(true);    // must be done before 'start()'
        t.start();
    }

    public void run() {
	SAXBuilder builder = new SAXBuilder(true);	
	Document doc;
	Element root;
	String n;
	String b;

	while (true) {
	    try {
		doc = builder.build(new StringReader(input.readLine()));
		root = doc.getRootElement();
		n = root.getChild("header").getChild("id").getChild("name").getText();
		b = root.getChild("body").getText();

		parent.appendMessage(n + ": " + b);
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
		Document document = new SAXBuilder(true).build(input);
		parent.appendMessage(document.toString());
	    } catch (JDOMException e) {
		System.out.println(e.getMessage());
	    }
	}
    }
}
