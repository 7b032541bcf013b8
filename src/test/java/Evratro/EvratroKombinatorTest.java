/*
 * Runs the MIDlet in MicroEmulator's headless host, fills the form and fires its commands to the
 * form's listener as the emulator's soft keys do. The exit test sorts last: one emulator a JVM.
 */
package Evratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the emulator once per class and keeps the MIDlet and its form in static fields that every
 * test uses. Results carry over between tests because the form is never rebuilt. izracunaj fills
 * the form and hands the command to pritisni, which calls the form's listener directly, then reads
 * the answer item.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EvratroKombinatorTest
{
	private static EvratroKombinator midlet;
	private static Form forma;

	@BeforeClass
	public static void pokreni() throws Exception
	{
		// Headless.main does not return while the MIDlet runs, so it gets its own thread. Marking
		// it daemon lets the JVM exit once the tests end.
		Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Evratro.EvratroKombinator"}));
		host.setDaemon(true);
		host.start();
		// Polls at most 200 times at 50 ms, about 10 seconds, until the MIDlet and its current
		// form both exist. On timeout the fields stay null and each test fails.
		for (int i = 0; i < 200 && (midlet == null || forma == null); ++i)
		{
			Thread.sleep(50);
			midlet = (EvratroKombinator) MIDletBridge.getCurrentMIDlet();
			forma = midlet == null ? null : (Form) Display.getDisplay(midlet).getCurrent();
		}
	}

	/**
	 * Item positions 0, 2, 3 and 5 are the choice group, n, k and the answer, matching the labels
	 * checked in aPocetak. vrsta 0, 1 or 2 picks combination, variation or permutation.
	 */
	private static String izracunaj(int vrsta, String n, String k) throws Exception
	{
		((ChoiceGroup) forma.get(0)).setSelectedIndex(vrsta, true);
		((TextField) forma.get(2)).setString(n);
		((TextField) forma.get(3)).setString(k);
		pritisni("Izracunaj");
		return ((StringItem) forma.get(5)).getText();
	}

	private static void pritisni(String oznaka) throws Exception
	{
		// Displayable does not expose getCommandListener publicly, so reflection opens it.
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		((CommandListener) listener.invoke(forma)).commandAction(new Command(oznaka, Command.OK, 0), forma);
	}

	@Test
	public void aPocetak()
	{
		assertEquals("Kombinator by Jovan Jovic", forma.getTitle());
		ChoiceGroup vrsta = (ChoiceGroup) forma.get(0);
		assertEquals(3, vrsta.size());
		assertEquals("Kombinacija", vrsta.getString(0));
		assertEquals("Varijacija", vrsta.getString(1));
		assertEquals("Permutacija", vrsta.getString(2));
		assertEquals("Unesite n:", forma.get(2).getLabel());
		assertEquals("Unesite k:", forma.get(3).getLabel());
		assertEquals("Resenje:", forma.get(5).getLabel());
	}

	@Test
	public void bKombinacija() throws Exception
	{
		assertEquals("10.0", izracunaj(0, "5", "2"));
		// C(30,15) = 155117520, which the answer shows in double form as 1.5511752E8.
		assertEquals("1.5511752E8", izracunaj(0, "30", "15"));
		assertEquals("1.0", izracunaj(0, "66", "66"));
	}

	@Test
	public void cVarijacija() throws Exception
	{
		assertEquals("20.0", izracunaj(1, "5", "2"));
	}

	@Test
	public void dPermutacija() throws Exception
	{
		// Here the answer depends only on n: 5! = 120 although k is 9, and below an empty k is
		// accepted.
		assertEquals("120.0", izracunaj(2, "5", "9"));
		assertEquals("5.109094217170944E19", izracunaj(2, "21", ""));
	}

	@Test
	public void ePravila()
	{
		assertEquals(1, midlet.Faktorijel(0), 0);
		assertEquals(1, midlet.Faktorijel(1), 0);
		assertEquals(1, midlet.Varijacije(0, 5), 0);
		assertEquals(0, midlet.Varijacije(201, 200), 0);
	}

	@Test
	public void fPraznoPolje() throws Exception
	{
		// Either empty field yields this message instead of a number.
		assertEquals("Unesite n i k", izracunaj(0, "", "2"));
		assertEquals("Unesite n i k", izracunaj(0, "5", ""));
	}

	@Test
	public void zIzadji() throws Exception
	{
		pritisni("Izadji");
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
