package unnamed;

import teldetec.microedition.lcdui.MIDhack;

/**
 * All three fields hold the one home screen.
 */
public abstract class Screens extends MIDhack
{
	public Home home, errors, events;
}
