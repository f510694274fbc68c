package com.brileza.client;

import com.nokia.notifications.NotificationException;
import com.nokia.notifications.NotificationInfo;
import com.nokia.notifications.NotificationMessage;
import com.nokia.notifications.NotificationSession;
import com.nokia.notifications.NotificationSessionFactory;
import com.nokia.notifications.NotificationSessionListener;
import com.nokia.notifications.NotificationState;
import com.nokia.notifications.installer.InstallListener;
import com.nokia.notifications.installer.InstallerFactory;
import com.nokia.notifications.installer.NotificationsEnablerInstaller;

import java.util.Date;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.App;
import unnamed.Settings;
import unnamed.Register;
import unnamed.View;

/**
 * Bridges the notification session and installer callbacks to the rest of the application. The
 * fields checking, reported, requested, versionFetched, version, pendingId and step are touched
 * only under lock. Listener calls are made after the lock is released.
 */
public class ClientMainNokia extends App
    implements NotificationSessionListener, InstallListener, View, RequestListener {

	public NotificationSession session = null;

	private View view;

	private boolean checking = false;
	private String version;
	private boolean versionFetched = false;
	private boolean requested = false;
	private final View settings = Settings.get();

	private final Object lock = new Object();
	private String pendingId = null;
	private boolean audioWasEnabled;
	private boolean reported = false;

	/**
	 * Last progress step set through setStep. It is sent with every error report.
	 */
	private byte step = 0;

	public final void hideNotify()
	{
		view.hideNotify();
		if (settings.isQuiet())
		{
			Display d = Display.getDisplay(this);
			Displayable cur = d.getCurrent();
			// Only an Alert that carries an indicator is replaced, and only when settings.isQuiet()
			// holds.
			if (cur instanceof Alert && ((Alert)cur).getIndicator() != null)
			{
				d.setCurrent(getHome());
			}
		}
	}

	public void infoReceived(NotificationInfo info)
	{
		setStep((byte)7);
		String id = info.getNotificationId();
		synchronized (lock)
		{
			pendingId = id;
		}
		events.showId(id);

		// audio alerts stay on unless setting 37 is present and not positive
		Integer alertSetting = home.getSettings().getSetting(37);
		boolean audio = alertSetting == null || alertSetting.intValue() > 0;
		try
		{
			session.setAudioAlertEnabled(audio);
		}
		catch (NotificationException e)
		{
			error(e.getReason(), e.getMessage() + " AU:" + audio);
		}
	}

	public final void started()
	{
		if (launched())
		{
			// the installer check runs unless setting 39 is present and not positive
			Integer checkSetting = home.getSettings().getSetting(39);
			if (checkSetting == null || checkSetting.intValue() > 0)
			{
				enable(null);
			}
		}
	}

	public void installResult(int code)
	{
		boolean reportVersion = false;
		boolean restore = false;
		String aVersion = null;
		// Decisions are snapshotted under the lock so that callbacks below run without holding it.
		synchronized (lock)
		{
			// The enabler version is read once. It is reported here only if version() asked earlier;
			// otherwise version() reports the cached value.
			if (!versionFetched)
			{
				versionFetched = true;
				version = NotificationSessionFactory.getNotificationsEnablerVersion();
				if (requested)
				{
					reportVersion = true;
					aVersion = version;
				}
			}

			// reported makes the settings restore run at most once per check started by enable. Code
			// 6 neither restores nor reports an error.
			if (checking && !reported && code != 6)
			{
				reported = true;
				restore = true;
			}
		}
		setStep((byte)3);

		if (reportVersion) events.showVersion(aVersion);

		if (restore)
		{
			settings.setQuiet(false);
			home.setSound(audioWasEnabled);
		}

		switch (code)
		{
			case 1:
			case 2:
				// Codes 1 and 2 start the follow-up thread only on the call that did the restore.
				if (restore)
				{
					new Thread(new Register(this)).start();
				}
				break;
			case 6:
				break;
			default:
				error(code, "");
				break;
		}
	}

	public void invocationRequestNotify(ContentHandlerServer server)
	{
		Invocation invocation;
		String[] args;
		// getRequest(false) does not wait. A request with no arguments is ignored.
		if ((invocation = server.getRequest(false)) != null && (args = invocation.getArgs()) != null)
		{
			if (args.length > 0) home.getScreen().showArgs(args);
		}
	}

	public final boolean launched()
	{
		String arg0 = property("arg-0");
		// True when the launch property is "true" or arg-0 carries the "id=NNAId:" prefix.
		return ("true".equals(property("com.nokia.mid.mbe.launched")) || (arg0 != null && arg0.startsWith("id=NNAId:")));
	}

	public void messageReceived(NotificationMessage message)
	{
		String payload = message.getPayload().getData();

		Date timeStamp = message.getTimestamp();
		long time;
		// A missing timestamp is passed on as -1. A null payload is dropped.
		if (timeStamp == null) time = -1;
		else time = timeStamp.getTime();

		if (payload != null) events.showMessage(payload, time);
	}

	public final View setView(View data, View view)
	{
		this.view = view;
		// The given view is kept for show and hide forwarding, and this instance is handed to
		// super in its place.
		return super.setView(data, this);
	}

	public final void version()
	{
		boolean check;
		boolean fetched;
		String v;
		synchronized (lock)
		{
			// Only the first request made before any version is known starts a check. Later calls
			// reuse the cached version, or leave reporting to installResult while a check is still
			// running.
			check = !requested && !versionFetched;
			requested = true;
			fetched = versionFetched;
			v = version;
		}
		if (check)
		{
			InstallerFactory.getInstaller().checkNapiEnabler(this, this);
		}
		else if (fetched)
		{
			events.showVersion(v);
		}
	}

	public final void enable(View data)
	{
		boolean firstRequest;
		String id;
		synchronized (lock)
		{
			// Only the first call starts an installer run. Repeat calls during a run resend the
			// notification id received so far, if any.
			firstRequest = !checking;
			id = pendingId;
			checking = true;
		}
		if (firstRequest)
		{
			setStep((byte)1);
			NotificationsEnablerInstaller installer = InstallerFactory.getInstaller();
			setStep((byte)2);
			if (data != null)
			{
				settings.setQuiet(data.isQuietCheck());
			}
			// Audio is saved and switched off for the check. installResult restores it once.
			audioWasEnabled = home.isSound();
			if (audioWasEnabled)
			{
				home.setSound(false);
			}
			installer.checkAndUpdateNapiEnabler(this, getHome(), this);
		}
		else if (id != null)
		{
			events.showId(id);
		}
	}

	public final void showNotify()
	{
		view.showNotify();
	}

	public void stateChanged(NotificationState state)
	{
		int sessionState = state.getSessionState();
		int err = state.getSessionError();

		// Session state 2 with error 0 or 14 requests the notification info. infoReceived then
		// records the id.
		if (sessionState == 2 &&
				(err == 0 || err == 14))
		{
			try
			{
				setStep((byte)6);
				session.getNotificationInformation();
			}
			catch (NotificationException e)
			{
				error(e.getReason(), "");
			}
		}
		else if (err != 0)
		{
			error(err, "");
		}
	}

	public final void disable()
	{
		synchronized (lock)
		{
			// Clearing both flags lets the next enable start a fresh installer run.
			checking = false;
			reported = false;
		}

		try
		{
			session.unregisterApplication();
		}
		catch (NotificationException e)
		{
			error(e.getReason(), "");
		}
	}

	protected void startApp()
	{
		super.startApp();
		try
		{
			// Registers this class for the content type with the "open" action. Any failure is
			// reported with code 149 and startup continues.
			Registry reg = Registry.getRegistry(getClass().getName());
			String[] types = new String[] { "application/vnd.facebook.com" };
			String[] actions = new String[] { "open" };
			ContentHandlerServer ch = reg.register(getClass().getName(),
					types, null, actions, null, null, null);
			ch.setListener(this);
		}
		catch (Exception e)
		{
			errors.showError((short)149, null, e);
		}
	}

	/**
	 * Any error ends the current check so that a later enable can start again. The last progress
	 * step goes with the report.
	 */
	public final void error(int reason, String e)
	{
		synchronized (lock)
		{
			checking = false;
			reported = false;
		}
		events.showError(reason, getStep(), e);
	}

	private byte getStep()
	{
		synchronized (lock)
		{
			return step;
		}
	}

	public final void setStep(byte s)
	{
		synchronized (lock)
		{
			step = s;
		}
	}
}
