package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stands in the place of MIDlet, and loads the capture settings.
 */
public abstract class MIDhack extends MIDlet
{
	public static Display display;
	public static MIDhack midlet;

	public MIDhack()
	{
		midlet = this;
		display = Display.getDisplay(this);
		SettingsForm.load();
	}
}
