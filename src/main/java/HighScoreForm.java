/*
 * Fetches a list of top scores over HTTP and shows it in a form. The constructor puts up a waiting
 * message and a Cancel command, then starts a thread. That thread's run reads the whole response,
 * passes it to showScores to parse and list, and swaps Cancel for Back. commandAction returns to
 * the game canvas on Cancel or Back and nulls the commands and the alert. run checks those nulls
 * to learn that the user has left before it touches the display.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class HighScoreForm extends  Form implements Runnable, CommandListener
{
	private XMountainATV_N240_320 midlet;
    private Command cancelCommand, backCommand;
    private Thread fetchThread;
    /**
     * Holds up to 11 name/score rows parsed from the response; column 0 is the name and column 1
     * the score.
     */
    private String[][] scoreRows;
	private String response;
    private Alert errorAlert;
    private HttpConnection connection;

   	HighScoreForm(XMountainATV_N240_320 midlet)
   	{
	   	super("Global Scorecard");
		this.midlet = midlet;
	    cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		backCommand = new Command("Back", Command.BACK, 2);
		
		append("Retrieving top 10 scores ... ");
	    addCommand(cancelCommand);
	    setCommandListener(this);
	    
	    errorAlert = new Alert("Connection Error");
	    errorAlert.setString("Couldn't retrieve data from the server.");
	    errorAlert.setType(AlertType.ERROR);
	    // Shown for one second, after which the display returns to this form.
	    errorAlert.setTimeout(1000);               
	    
        // The request starts as soon as the form is built, before the form is on the display.
        fetchThread = new Thread(this);
        fetchThread.start();
   	}
   
    
    public final void commandAction(Command c, Displayable d)
    {
        if ((c == cancelCommand) || (c == backCommand))
        {
            // Nulling these is the signal the fetch thread checks when it finishes.
            cancelCommand = null;
            errorAlert = null;
            backCommand = null;
            // Clears the GameCanvas score flags and selects page 6 before the canvas is shown
            // again.
            GameCanvas.waitCounter = 0;
            GameCanvas.scoreRequested = false;
            GameCanvas.scoreScreenOpened = false;
            GameCanvas.gameOverFlag = false;
            
            GameCanvas2.screenState = 0;
            GameCanvas.setPage(6);

            midlet.display.setCurrent(midlet.canvas);
        }
    }
    
    public final void run()
	{
		InputStream inputStream = null;
		try
		{
			scoreRows = new String[11][2];
	
			response = "";
		    
		    connection =  (HttpConnection) Connector.open("http://scores.example/hof/showscore.asp?game=XMountainATV&series=240&top=10");
		    		    
            System.out.println("Connection established " + connection);
		    
            inputStream = connection.openInputStream();
            
            System.out.println("line executed ");
            
		    connection.getType();
			// getLength returns -1 when the server sends no length, which leads to the
			// byte-by-byte branch below.
			int len = (int)connection.getLength();
			
			// An error status carries an error page, not scores.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP status " + connection.getResponseCode());
			
			 if(len > 0)
		    {
		    	byte[] data = new byte[len];
		    	int offset = 0;
		    	// read may return fewer bytes than requested, so the loop repeats until len bytes
		    	// have arrived or the stream ends.
		    	while (offset < len)
		    	{
		    		int count = inputStream.read(data, offset, len - offset);
		    		if (count == -1)
		    			break;
		    		offset += count;
		    	}
		    	for (int i = 0; i < data.length; i++) 
		    	{
			        // Bytes are cast to char one at a time; no charset decoding is done.
			        response += ((char)data[i]);
			    }
		    }
			else
            {
               int ch;
               while((ch = inputStream.read()) != -1)
               {
                    response += ((char)ch);
               }
            }
            
            showScores();

            // After Cancel the menu is shown and the commands are null: the form is left as it is.
            if (backCommand == null)
                return;
            removeCommand(cancelCommand);
	        addCommand(backCommand);
		}
		catch(Exception ex) 
		{
			// After Cancel nothing is shown, as the menu is back on the display.
			if (errorAlert == null)
				return;
			// The alert is shown over this form; after its timeout the form returns with the Back
			// prompt.
			midlet.display.setCurrent(errorAlert, this);
	        while(size() > 0)
				delete(size()-1);
			
			ex.printStackTrace();
			
			removeCommand(cancelCommand);
	        addCommand(backCommand);
			append("Press \"Back\" to go back to the Main Menu.");        
	    } 
		finally 
		{
         if(inputStream != null) 
         {
            try
            {
               inputStream.close();
            }
            catch(Exception ex) {}
         } 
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

    // parses "~~"-separated name/score pairs from the response and lists them
    private void showScores()
  {
	try
	{
	 	// Removes the waiting message added by the constructor.
	 	delete(0);
		int i=0;
		int j=0;
		scoreRows[i][j] = "";
		// The text is split at each "~~". The first piece of a pair goes to the name, the next to
		// the score, and then the row advances. For example, "Ann~~500~~Bob~~300" fills rows 0 and
		// 1 with Ann/500 and Bob/300.
		for (int pos = 0; pos < response.length(); pos++)
		{
			if (response.charAt(pos) == '~' && response.charAt(pos+1) == '~')
			{
				if(j == 1)
				{
					i++;
					j=0;
				}
				else
				{
					j++;
				}
				scoreRows[i][j] = "";
				// Skips the second '~' of the separator.
				pos++;
			}
			else
			{
				scoreRows[i][j] = scoreRows[i][j] + response.charAt(pos);
			}
		}
		  try
		  {                     
    		while(size() > 0)
				delete(size() -1);
		   }
           catch(Exception ex){}
           
            append("Top 10 scores\n");                  
				
           for(int k=0; k<10; k++)
           {
               // Rows that were never filled stay null. Empty names and the text "null" are
               // skipped too, and the printed number is the row index plus one, so skipped rows
               // leave gaps in the numbering.
               if(scoreRows[k][0] != null && scoreRows[k][0].length() != 0 && !scoreRows[k][0].equals("null"))
               {
                   
                  append("" + (k+1) + ". " + scoreRows[k][0] + " - " + scoreRows[k][1] + "\n");
               }
           }
           
		}
		catch(Exception e)
		{
		     // Any exception during parsing or listing is only logged, and items already appended
		     // stay on the form.
		     System.out.println("cud not format");
		}	
	}
}
