package unnamed;

import teldetec.microedition.lcdui.MIDhack;

/**
 * All three fields hold the one home screen.
 */
public abstract class b extends MIDhack
{
	public c a, b, c_2;
}
