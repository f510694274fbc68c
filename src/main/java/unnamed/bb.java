package unnamed;

import teldetec.microedition.lcdui.MIDhack;

public final class bb implements i
{
	private static final bb u = new bb();

	private boolean quiet;

	public static bb u()
	{
		return u;
	}

	/** While set, ClientMainNokia.hideNotify puts the home screen back over the progress alert. */
	public boolean aA()
	{
		return quiet;
	}

	public void e(boolean quiet)
	{
		this.quiet = quiet;
	}

	public boolean ao()
	{
		return "true".equals(MIDhack.m.getAppProperty("Quiet-Check"));
	}

	public Integer i(int n)
	{
		String s = MIDhack.m.getAppProperty("Setting-" + n);
		return s == null ? null : Integer.valueOf(s);
	}

	public void hideNotify()
	{
	}

	public void showNotify()
	{
	}
}
