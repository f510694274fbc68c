package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * The application's MIDlet: shows the home screen and hands its commands to the subclass.
 */
public abstract class a extends b
{
	protected void startApp()
	{
		if (a == null)
		{
			a = b = c_2 = new c(this);
			a(bb.u(), bb.u());
		}
		d.setCurrent(a);
		f();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public final Displayable a_()
	{
		return a;
	}

	public final String b(String key)
	{
		return getAppProperty(key);
	}

	/** Gives the home screen its data and the view of its show and hide calls; returns the old view. */
	public i a(i data, i view)
	{
		return a.a(data, view);
	}

	public abstract void f();

	public abstract void i();

	public abstract void a(i data);

	public abstract void j();

	public boolean aA()
	{
		return bb.u().aA();
	}

	public void e(boolean quiet)
	{
		bb.u().e(quiet);
	}

	public boolean ao()
	{
		return bb.u().ao();
	}
}
