/*
 * A form lets the user pick combinations, variations or permutations and enter n and k, then shows
 * the count as a decimal string. The constructor builds and shows the form, so startApp does
 * nothing. commandAction parses the fields and dispatches on the selected index to the counting
 * helpers.
 */
package Evratro;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class EvratroKombinator extends MIDlet implements CommandListener
{
	private Form mLista;
	private ChoiceGroup mVrsta;
	private TextField nField, kField;
	private StringItem rItem;
	private long n, k;
	private double rez;
		
	public EvratroKombinator()
	{
		KreirajGUI();
	}
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
	}
	
	protected void pauseApp()
	{
	}
	
	protected void startApp() throws MIDletStateChangeException
	{
		
	}
	
	public void KreirajGUI()
	{
		mLista = new Form("Kombinator by Jovan Jovic");
		Display.getDisplay(this).setCurrent(mLista);
		mLista.addCommand(new Command("Izracunaj", Command.OK, 0));
		mLista.addCommand(new Command("Izadji", Command.EXIT, 0));
		mLista.setCommandListener(this);
		String[] elementi = {"Kombinacija", "Varijacija", "Permutacija"};
	    Image[] slike = new Image[3];
		// The null images make the choices text only, and their order (0, 1, 2) is what the switch
		// in commandAction relies on.
		mVrsta = new ChoiceGroup("Izaberite:", Choice.EXCLUSIVE, elementi, slike);
		mLista.append(mVrsta);
		mLista.append(new Spacer(0, 5));
		nField = new TextField("Unesite n:", "", 9, TextField.NUMERIC);
		mLista.append(nField);
		kField = new TextField("Unesite k:", "", 9, TextField.NUMERIC);
		mLista.append(kField);
		mLista.append(new Spacer(0, 5));
		rItem = new StringItem("Resenje:", "");
		mLista.append(rItem);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command.getLabel() == "Izracunaj")
		{
			try
			{
				switch(mVrsta.getSelectedIndex())
				{
				case 0:
					k = Long.parseLong(kField.getString());
					n = Long.parseLong(nField.getString());
					rez = Kombinacije(k, n);
					rItem.setText(Double.toString(rez));	
					break;
				case 1:
					k = Long.parseLong(kField.getString());
					n = Long.parseLong(nField.getString());
					rez = Varijacije(k, n);
					rItem.setText(Double.toString(rez));	
					break;
				case 2:
					// Permutations use only n, so k is ignored.
					n = Long.parseLong(nField.getString());
					rez = Faktorijel(n);
					rItem.setText(Double.toString(rez));
					break;
							
				}
			}
			catch (NumberFormatException e)
			{
				// An empty n or k field cannot be parsed.
				rItem.setText("Unesite n i k");
			}
		}
		else if(command.getLabel() == "Izadji")
		{
			notifyDestroyed();
		}
	}
	
	
	
	public double Faktorijel(long x)
	{
		double result=1;
		// For x of 1 or less the loop never runs and the result is 1, while results past 20!
		// overflow long, so they are counted in double, which stays infinite past 170!.
		for(long i=2;i<=x && !Double.isInfinite(result);++i)
		{
			result*=i;
		}
		return result;
	}
	
	// product n * (n-1) * ... * (n-k+1)
	public double Varijacije(long nK, long nN)
	{
		double r = 1;
		// With k = 0 the loop is empty and gives 1, and n = 5, k = 2 gives 5 * 4 = 20.
		// For 0 <= n < k one factor is 0, so 0 is returned before the product can turn infinite.
		if (nN >= 0 && nK > nN)
		{
			return 0;
		}
		for(long i = nN; i >= nN - nK + 1 && !Double.isInfinite(r); --i)
		{
			r *= i;
		}
		return r;
	}
	
	public double Kombinacije(long nK, long nN)
	{
		// Any k consecutive integers are divisible by k!, so the quotient is rounded to a whole count: n
		// = 5, k = 2 gives 20 / 2 = 10.
		return Math.floor(Varijacije(nK, nN) / Faktorijel(nK) + 0.5);
	}
}
