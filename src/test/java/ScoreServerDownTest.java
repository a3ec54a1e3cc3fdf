/*
 * Runs both score forms against a proxy port that accepts each connection and closes it 300 ms
 * later without replying. Global Score must end in an Alert and then a back prompt, and a submit
 * must leave "Connection Failed" on its form.
 */
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Both score forms with the score server out of reach: the proxy port takes each connection and
 * drops it after a while, unanswered, as an unreachable server does.
 */
public class ScoreServerDownTest
{
	@BeforeClass
	public static void noServer() throws Exception
	{
		final ServerSocket dropper = new ServerSocket(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + dropper.getLocalPort());
		Thread thread = new Thread(() -> {
			try
			{
				while (true)
				{
					Socket socket = dropper.accept();
					Thread.sleep(300);
					socket.close();
				}
			}
			catch (Exception ex)
			{
			}
		});
		// As a daemon, the dropper thread does not keep the JVM alive. Any error, such as the
		// socket closing, ends its loop.
		thread.setDaemon(true);
		thread.start();
	}

	@Test
	public void globalScoreGivesAnAlertAndABackPrompt() throws Exception
	{
		Phone.toMenu();
		Phone.choose(5, -5);
		Phone.press(-6);
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		Phone.waitFor(() -> Phone.current() instanceof HighScoreForm);
		Form form = (Form) Phone.current();
		// With no scores received, the form's only text is the prompt to go back.
		Phone.waitFor(() -> GlobalScoreTest.text(form).equals("Press \"Back\" to go back to the Main Menu."));
		GlobalScoreTest.command(form, "backCommand");
		assertEquals(6, Phone.page());
	}

	@Test
	public void aFailedSubmitLeavesConnectionFailed() throws Exception
	{
		ScoreEntryForm form = GlobalScoreTest.submitForm(90);
		((javax.microedition.lcdui.TextField) form.get(0)).setString("Cy");
		((javax.microedition.lcdui.TextField) form.get(2)).setString("Peru");
		GlobalScoreTest.command(form, "okCommand");
		// The form stays on screen and shows the failure. Cancel still returns to the canvas.
		Phone.waitFor(() -> GlobalScoreTest.text(form).equals("Connection Failed\n"));
		GlobalScoreTest.command(form, "cancelCommand");
		Phone.waitFor(() -> Phone.current() == Phone.midlet.canvas);
	}
}
