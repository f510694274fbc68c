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

import unnamed.a;
import unnamed.bb;
import unnamed.d;
import unnamed.i;

/**
 * Bridges the notification session and installer callbacks to the rest of the application. The
 * fields checking, reported, requested, versionFetched, version, pendingId and state are touched
 * only under lock. Listener calls are made after the lock is released.
 */
public class ClientMainNokia extends a
    implements NotificationSessionListener, InstallListener, i, RequestListener {

	public NotificationSession d = null;

	private i view;

	private boolean checking = false;
	private String version;
	private boolean versionFetched = false;
	private boolean requested = false;
	private final i settings = bb.u();

	private final Object lock = new Object();
	private String pendingId = null;
	private boolean audioWasEnabled;
	private boolean reported = false;

	/**
	 * Last progress step set through a(byte). It is sent with every error report.
	 */
	private byte state = 0;

	public final void hideNotify()
	{
		view.hideNotify();
		if (settings.aA())
		{
			Display d = Display.getDisplay(this);
			Displayable cur = d.getCurrent();
			// Only an Alert that carries an indicator is replaced, and only when settings.aA()
			// holds.
			if (cur instanceof Alert && ((Alert)cur).getIndicator() != null)
			{
				d.setCurrent(a_());
			}
		}
	}

	public void infoReceived(NotificationInfo info)
	{
		a((byte)7);
		String id = info.getNotificationId();
		synchronized (lock)
		{
			pendingId = id;
		}
		c_2.f(id);

		// audio alerts stay on unless setting 37 is present and not positive
		Integer alertSetting = a.E().i(37);
		boolean audio = alertSetting == null || alertSetting.intValue() > 0;
		try
		{
			d.setAudioAlertEnabled(audio);
		}
		catch (NotificationException e)
		{
			a(e.getReason(), e.getMessage() + " AU:" + audio);
		}
	}

	public final void f()
	{
		if (g())
		{
			// the installer check runs unless setting 39 is present and not positive
			Integer checkSetting = a.E().i(39);
			if (checkSetting == null || checkSetting.intValue() > 0)
			{
				a((i) null);
			}
		}
	}

	public void installResult(int code)
	{
		boolean fete = false;
		boolean rep = false;
		String aVersion = null;
		// Decisions are snapshotted under the lock so that callbacks below run without holding it.
		synchronized (lock)
		{
			// The enabler version is read once. It is reported here only if i() asked earlier;
			// otherwise i() reports the cached value.
			if (!versionFetched)
			{
				versionFetched = true;
				version = NotificationSessionFactory.getNotificationsEnablerVersion();
				if (requested)
				{
					fete = true;
					aVersion = version;
				}
			}

			// reported makes the settings restore run at most once per check started by a(i). Code
			// 6 neither restores nor reports an error.
			if (checking && !reported && code != 6)
			{
				reported = true;
				rep = true;
			}
		}
		a((byte)3);

		if (fete) c_2.e(aVersion);

		if (rep)
		{
			settings.e(false);
			a.b(audioWasEnabled);
		}

		switch (code)
		{
			case 1:
			case 2:
				// Codes 1 and 2 start the follow-up thread only on the call that did the restore.
				if (rep)
				{
					new Thread(new d(this)).start();
				}
				break;
			case 6:
				break;
			default:
				a(code, "");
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
			if (args.length > 0) a.B().a(args);
		}
	}

	public final boolean g()
	{
		String arg0 = b("arg-0");
		// True when the launch property is "true" or arg-0 carries the "id=NNAId:" prefix.
		return ("true".equals(b("com.nokia.mid.mbe.launched")) || (arg0 != null && arg0.startsWith("id=NNAId:")));
	}

	public void messageReceived(NotificationMessage message)
	{
		String payload = message.getPayload().getData();

		Date timeStamp = message.getTimestamp();
		long time;
		// A missing timestamp is passed on as -1. A null payload is dropped.
		if (timeStamp == null) time = -1;
		else time = timeStamp.getTime();

		if (payload != null) c_2.a(payload, time);
	}

	public final i a(i data, i view)
	{
		this.view = view;
		// The given view is kept for show and hide forwarding, and this instance is handed to
		// super in its place.
		return super.a(data, this);
	}

	public final void i()
	{
		boolean r;
		boolean f;
		String v;
		synchronized (lock)
		{
			// Only the first request made before any version is known starts a check. Later calls
			// reuse the cached version, or leave reporting to installResult while a check is still
			// running.
			r = !requested && !versionFetched;
			requested = true;
			f = versionFetched;
			v = version;
		}
		if (r)
		{
			InstallerFactory.getInstaller().checkNapiEnabler(this, this);
		}
		else if (f)
		{
			c_2.e(v);
		}
	}

	public final void a(i data)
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
			a((byte)1);
			NotificationsEnablerInstaller ie = InstallerFactory.getInstaller();
			a((byte)2);
			if (data != null)
			{
				settings.e(data.ao());
			}
			// Audio is saved and switched off for the check. installResult restores it once.
			audioWasEnabled = a.A();
			if (audioWasEnabled)
			{
				a.b(false);
			}
			ie.checkAndUpdateNapiEnabler(this, a_(), this);
		}
		else if (id != null)
		{
			c_2.f(id);
		}
	}

	public final void showNotify()
	{
		view.showNotify();
	}

	public void stateChanged(NotificationState state)
	{
		int c1 = state.getSessionState();
		int cErr = state.getSessionError();

		// Session state 2 with error 0 or 14 requests the notification info. infoReceived then
		// records the id.
		if (c1 == 2 &&
				(cErr == 0 || cErr == 14))
		{
			try
			{
				a((byte)6);
				d.getNotificationInformation();
			}
			catch (NotificationException e)
			{
				a(e.getReason(), "");
			}
		}
		else if (cErr != 0)
		{
			a(cErr, "");
		}
	}

	public final void j()
	{
		synchronized (lock)
		{
			// Clearing both flags lets the next a(i) start a fresh installer run.
			checking = false;
			reported = false;
		}

		try
		{
			d.unregisterApplication();
		}
		catch (NotificationException e)
		{
			a(e.getReason(), "");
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
			b.a((short)149, null, e);
		}
	}

	/**
	 * Any error ends the current check so that a later a(i) can start again. The last progress
	 * step goes with the report.
	 */
	public final void a(int reason, String e)
	{
		synchronized (lock)
		{
			checking = false;
			reported = false;
		}
		c_2.a(reason, getState(), e);
	}

	private byte getState()
	{
		byte s;
		synchronized (lock)
		{
			s = state;
		}
		return s;
	}

	public final void a(byte s)
	{
		synchronized (lock)
		{
			state = s;
		}
	}
}
