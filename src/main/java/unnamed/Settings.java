/*
 * One shared object that answers the quiet settings. quiet is kept in memory only, while
 * Quiet-Check and the numbered Setting- values are read from the JAD. Its show and hide calls do
 * nothing.
 */
package unnamed;

import teldetec.microedition.lcdui.MIDhack;

public final class Settings implements View
{
	private static final Settings instance = new Settings();

	private boolean quiet;

	public static Settings get()
	{
		return instance;
	}

	/** While set, ClientMainNokia.hideNotify puts the home screen back over the progress alert. */
	public boolean isQuiet()
	{
		return quiet;
	}

	public void setQuiet(boolean quiet)
	{
		this.quiet = quiet;
	}

	public boolean isQuietCheck()
	{
		return "true".equals(MIDhack.midlet.getAppProperty("Quiet-Check"));
	}

	public Integer getSetting(int n)
	{
		String s = MIDhack.midlet.getAppProperty("Setting-" + n);
		// A value that is not a number throws NumberFormatException.
		return s == null ? null : Integer.valueOf(s);
	}

	public void hideNotify()
	{
	}

	public void showNotify()
	{
	}
}
