package unnamed;

import com.brileza.client.ClientMainNokia;
import com.nokia.notifications.NotificationException;
import com.nokia.notifications.NotificationSessionFactory;

public final class d implements Runnable
{
	private final ClientMainNokia m;

	public d(ClientMainNokia m)
	{
		this.m = m;
	}

	public void run()
	{
		try
		{
			m.a((byte)4);
			m.d = NotificationSessionFactory.openSession(m, m.b("Notifications-Service-Id"),
					m.b("Notifications-Application-Id"), m);
			m.a((byte)5);
			m.d.registerApplication();
		}
		catch (NotificationException e)
		{
			m.a(e.getReason(), e.getMessage());
		}
	}
}
