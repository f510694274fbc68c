package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * The application's MIDlet: shows the home screen and hands its commands to the subclass.
 */
public abstract class App extends Screens
{
	protected void startApp()
	{
		if (home == null)
		{
			home = errors = events = new Home(this);
			setView(Settings.get(), Settings.get());
		}
		display.setCurrent(home);
		started();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public final Displayable getHome()
	{
		return home;
	}

	public final String property(String key)
	{
		return getAppProperty(key);
	}

	/** Gives the home screen its data and the view of its show and hide calls; returns the old view. */
	public View setView(View data, View view)
	{
		return home.setView(data, view);
	}

	public abstract void started();

	public abstract void version();

	public abstract void enable(View data);

	public abstract void disable();

	public boolean isQuiet()
	{
		return Settings.get().isQuiet();
	}

	public void setQuiet(boolean quiet)
	{
		Settings.get().setQuiet(quiet);
	}

	public boolean isQuietCheck()
	{
		return Settings.get().isQuietCheck();
	}
}
