package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stands in the place of MIDlet, and loads the capture settings.
 */
public abstract class MIDhack extends MIDlet
{
	public static Display d;
	public static MIDhack m;

	public MIDhack()
	{
		m = this;
		d = Display.getDisplay(this);
		SettingsForm.a();
	}
}
