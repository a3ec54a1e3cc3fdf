/*
 * Checks the online score path from end to end: scores go in through the submit form and are read
 * back both by a direct HTTP request and through the Global Score form. The class setup points the
 * JVM's HTTP proxy at a local score server, so every request lands there, whether it comes from
 * the emulator or from fetch. ScoreServerDownTest reuses submitForm, command and text.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Both score forms against the score server stand-in, which the emulator reaches as its proxy. */
public class GlobalScoreTest
{
	@BeforeClass
	public static void server() throws Exception
	{
		// The port the server reports becomes the proxy port, so a URL with any host name reaches
		// this server.
		int port = ScoreServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** The submit offer's yes, as a game's end leads to it. */
	static ScoreEntryForm submitForm(int score) throws Exception
	{
		Phone.toMenu();
		GameCanvas.startEntry(score);
		// Page 65 is name entry, which a top-five score brings up. BACK skips saving and goes on
		// to the submit offer, where the left soft key says yes.
		if (Phone.page() == 65)
			Phone.press(-7);
		Phone.press(-6);
		return (ScoreEntryForm) Phone.current();
	}

	/**
	 * Finds the form's Command field by name through reflection and passes it to the form's own
	 * listener, just as choosing it on the phone would.
	 */
	static void command(Form form, String name) throws Exception
	{
		((CommandListener) form).commandAction((Command) Phone.get(form.getClass(), form, name), form);
	}

	static void submit(String nick, String country, int score) throws Exception
	{
		ScoreEntryForm form = submitForm(score);
		((TextField) form.get(0)).setString(nick);
		((TextField) form.get(2)).setString(country);
		// Field 0 holds the nick and field 2 the country. After OK the canvas comes back showing
		// the menu page.
		command(form, "okCommand");
		Phone.waitFor(() -> Phone.current() == Phone.midlet.canvas);
		assertEquals(6, Phone.page());
	}

	/** Global Score, OK, "getting score ...", then the form's lines once it has them. */
	static String globalScore(String waitFor) throws Exception
	{
		Phone.choose(5, -5);
		Phone.press(-6);
		Phone.waitFor(() -> Phone.current() instanceof HighScoreForm && text((Form) Phone.current()).contains(waitFor));
		return text((Form) Phone.current());
	}

	static String text(Form form)
	{
		StringBuffer lines = new StringBuffer();
		// Only StringItems are joined, so text fields add nothing to the result.
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem)
				lines.append(((StringItem) form.get(i)).getText());
		return lines.toString();
	}

	static String fetch(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;)
			body.write(b);
		in.close();
		return body.toString("UTF-8");
	}

	@Test
	public void submittedScoresAreListedHighestFirst() throws Exception
	{
		submit("Ann Lee", "France", 120);
		submit("\u00c9va", "Spain", 300);
		// The nick's space travels as an underscore, the letter as its UTF-8 bytes.
		assertEquals("\u00c9va~~300~~Ann_Lee~~120",
				fetch("http://scores.example/hof/showscore.asp?game=XMountainATV&series=240&top=10"));
		// Rows with an empty name are skipped, and the others keep their place.
		fetch("http://scores.example/hof/submitscore.asp?game=XMountainATV&series=240&name=&score=500");

		String list = globalScore("Ann_Lee - 120");
		// The empty-name row scored 500, so it ranks first, and numbering starts at 2: the 300 row
		// is 2 and the 120 row is 3. The tail is matched from "va" onwards, so the accented letter
		// is left out of the comparison.
		assertTrue(list, list.startsWith("Top 10 scores\n2. ") && list.endsWith("va - 300\n3. Ann_Lee - 120\n"));
		command((Form) Phone.current(), "backCommand");
		Phone.waitFor(() -> Phone.current() == Phone.midlet.canvas);
		assertEquals(6, Phone.page());
	}

	@Test
	public void anEmptyMandatoryFieldGivesAnAlertAndKeepsTheForm() throws Exception
	{
		ScoreEntryForm form = submitForm(80);
		((TextField) form.get(0)).setString("Bo");
		command(form, "okCommand");
		// Only the nick is filled in, so the empty country field raises an Alert, and then the
		// same form returns with its text kept.
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		Phone.waitFor(() -> Phone.current() == form);
		assertEquals("Bo", ((TextField) form.get(0)).getString());
		command(form, "cancelCommand");
		Phone.waitFor(() -> Phone.current() == Phone.midlet.canvas);
	}
}
