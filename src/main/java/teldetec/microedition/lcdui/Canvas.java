package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Image;

/**
 * Stands in the place of the MIDP Canvas: the settings key opens the capture settings, and the
 * capture key saves what the canvas shows, wait ms later.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas implements Runnable
{
	static int jiekey, setkey;
	static long wait;

	protected void keyPressed(int keyCode)
	{
		if (keyCode == setkey)
		{
			new SettingsForm(this);
		}
		else if (keyCode == jiekey)
		{
			new Thread(this).start();
		}
	}

	public void run()
	{
		try
		{
			Thread.sleep(wait);
			Image image = Image.createImage(getWidth(), getHeight());
			paint(image.getGraphics());
			Capture.save(image);
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}
}
