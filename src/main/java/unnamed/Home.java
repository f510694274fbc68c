/*
 * Shows the application's events as lines of black text on white, drawing only the newest lines
 * that fit, and turns its commands into calls on the App. Show and hide calls go to the view set
 * by setView. The sound flag decides whether a message also plays a sound. Through the capture
 * Canvas it extends, key presses can also open the capture settings or save a capture.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import teldetec.microedition.lcdui.MIDhack;

/**
 * The home screen: a line of text for each event, newest last.
 */
public final class Home extends teldetec.microedition.lcdui.Canvas implements CommandListener
{
	private final Command on = new Command("Notifications on", Command.SCREEN, 1);
	private final Command off = new Command("Notifications off", Command.SCREEN, 2);
	private final Command version = new Command("Version", Command.SCREEN, 3);

	private final App m;
	private final Vector lines = new Vector();
	private View data, view;
	/**
	 * Cleared by setSound; while it is false, showMessage adds its line silently.
	 */
	private boolean sound = true;

	Home(App m)
	{
		this.m = m;
		addCommand(on);
		addCommand(off);
		addCommand(version);
		addCommand(new Command("Exit", Command.EXIT, 1));
		setCommandListener(this);
	}

	View setView(View data, View view)
	{
		// The views must be set before the screen is first shown, or showNotify has no view to
		// call.
		View old = this.view;
		this.data = data;
		this.view = view;
		return old;
	}

	public void commandAction(Command command, Displayable d)
	{
		if (command == on)
		{
			m.enable(data);
		}
		else if (command == off)
		{
			m.disable();
		}
		else if (command == version)
		{
			m.version();
		}
		else
		{
			// Any other command, here only Exit, ends the MIDlet.
			m.notifyDestroyed();
		}
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		// With a height of 100 and a 20-pixel font, 5 lines fit; with 8 lines, drawing starts at
		// index 3.
		int h = g.getFont().getHeight();
		// the newest lines that fit
		for (int k = Math.max(0, lines.size() - getHeight() / h), y = 0; k < lines.size(); k++, y += h)
		{
			g.drawString((String)lines.elementAt(k), 0, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void showNotify()
	{
		view.showNotify();
	}

	protected void hideNotify()
	{
		view.hideNotify();
	}

	private void line(String s)
	{
		lines.addElement(s);
		repaint();
	}

	public void showId(String id)
	{
		line("Notification id: " + id);
	}

	public void showVersion(String version)
	{
		line("Enabler version: " + version);
	}

	public void showMessage(String payload, long time)
	{
		line("Message at " + time + ": " + payload);
		if (sound)
		{
			// Uses the shared display that MIDhack keeps.
			AlertType.INFO.playSound(MIDhack.display);
		}
	}

	public void showError(int reason, byte step, String text)
	{
		line("Notifications error " + reason + " at step " + step + ": " + text);
	}

	/**
	 * The Object argument is not shown.
	 */
	public void showError(short code, Object o, Exception e)
	{
		line("Error " + code + ": " + e);
	}

	public void showArgs(String[] args)
	{
		StringBuffer s = new StringBuffer("Open:");
		for (int k = 0; k < args.length; k++)
		{
			s.append(' ').append(args[k]);
		}
		line(s.toString());
	}

	public boolean isSound()
	{
		return sound;
	}

	public void setSound(boolean sound)
	{
		this.sound = sound;
	}

	public Home getScreen()
	{
		return this;
	}

	public Settings getSettings()
	{
		return Settings.get();
	}
}
