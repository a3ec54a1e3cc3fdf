/*
 * Collects a nick, an optional e-mail address and a country, then sends them with the final score
 * as an HTTP query. commandAction checks the two starred fields and starts a thread. That thread's
 * run shows a summary, builds the URL with encode and sends it. On success it returns to the game
 * canvas; on failure it leaves a failure message on the form. Cancel returns to the canvas.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreEntryForm extends Form
	implements Runnable, CommandListener
{
	private XMountainATV_N240_320 midlet;
    private TextField nickField;
    private TextField emailField;
    private TextField countryField;
    private Thread submitThread;
    private HttpConnection connection;
    private Alert errorAlert;
    private Command okCommand, cancelCommand;
   
	ScoreEntryForm(XMountainATV_N240_320 midlet)
	{
		super("Global Scorecard");
		this.midlet = midlet;
		
        errorAlert = new Alert("Global Scorecard");
        errorAlert.setString("Please enter mandatory fields marked with '*'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
		
		// The nick is limited to 10 characters, and the e-mail and country to 50 each; the e-mail
		// field uses the EMAILADDR constraint.
		nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
		emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
		countryField = new TextField("* Enter your Country:", "", 50, TextField.ANY);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);	
	
		append(nickField);
		append(emailField);
		append(countryField);
		
		addCommand(okCommand);
		addCommand(cancelCommand);
        setCommandListener(this);
        
	}

    public final void commandAction(Command c, Displayable d)
    {
        if (c == okCommand)
        {
        	// An empty nick or country shows the alert over the form and nothing is sent; the
        	// e-mail address may be empty.
        	if(nickField.getString().equals("") || countryField.getString().equals(""))
        	{
				midlet.display.setCurrent(errorAlert, this);
				return;
        	}
            submitThread = new Thread(this);
            submitThread.start();
			// OK is removed so a second press cannot start another submission.
			removeCommand(okCommand);                     
        }
        else if (c == cancelCommand)
        {
            cancelCommand = null;
        	okCommand = null;
            nickField = null;
            emailField = null;
            countryField = null;
            
            // Same return path as a successful submission: screen state 0, page 6, then the
            // canvas.
            GameCanvas2.screenState = 0;
            GameCanvas.setPage(6);

            midlet.display.setCurrent(midlet.canvas);
        }
    }
    
    
    public final void run()
    {
		try
		{
			System.out.println(this.size());
			// Replaces the text fields with a summary of what is being sent.
			while(this.size() > 0)
       			delete(this.size() -1);
			append("\nsubmitting your score...");
			append("\nNick " + nickField.getString() +
			"\nScore " + GameCanvas.finalScore + 
			"\ne-mail Address " + emailField.getString() +
			"\nCountry " + countryField.getString() + 
			"\n");

			// Spaces in the nick become underscores before encoding. The score sent is
			// GameCanvas.finalScore.
			connection = (HttpConnection) Connector.open("http://scores.example/hof/submitscore.asp?game=XMountainATV&name=" + 
			encode(nickField.getString().replace(' ', '_')) + "&score=" + GameCanvas.finalScore + "&series=240" + "&email=" + encode(emailField.getString()) +
			"&country=" + encode(countryField.getString()));
			System.out.println("Connection accepted " + connection);
			// getResponseCode moves the connection out of setup, so this call sends the request.
			// Unlike getLength, it throws when the server cannot be reached. The response body is
			// never read. An error status means the score was not taken.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP status " + connection.getResponseCode());

		  // On success the form is cleared, its references are dropped and the display returns to
		  // the canvas.
		  while(this.size() > 0)
       			delete(this.size() -1);
       			
		removeCommand(okCommand);
        okCommand = null;
        cancelCommand = null;
        nickField = null;
        emailField = null;
        countryField = null;
        
        GameCanvas2.screenState = 0;
        GameCanvas.setPage(6);

        midlet.display.setCurrent(midlet.canvas); 
            
		} 
		catch(Exception ex) 
		{  
               System.out.println("Exception caught " + ex);
			ex.printStackTrace();			
                	 
            // On failure the Cancel command is still on the form, so the user leaves through it.
            while(this.size() >= 1)				
    			delete(this.size()-1);
			append("Connection Failed\n");
	    } 
		finally 
		{
         if(connection != null) 
         {
            try
            {
               connection.close();
            }
            catch(Exception ex) {}
         } 
	    }      
    }

    // percent-encodes a value for use in a URL query string
    private static String encode(String value) throws UnsupportedEncodingException
    {
        // Works on UTF-8 bytes. Letters, digits, '-', '_' and '.' are kept, and every other byte
        // is written as % plus two uppercase hex digits: a space becomes %20 and "é" (bytes C3 A9)
        // becomes %C3%A9.
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int k = 0; k < bytes.length; k++)
        {
            // Masking with 0xFF turns signed bytes into 0 to 255, so bytes above 127 index the hex
            // table correctly.
            int ch = bytes[k] & 0xFF;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.')
            {
                out.append((char) ch);
            }
            else
            {
                out.append('%');
                // High nibble first, then the low nibble.
                out.append("0123456789ABCDEF".charAt(ch >> 4));
                out.append("0123456789ABCDEF".charAt(ch & 0xF));
            }
        }
        return out.toString();
    }
	
}
