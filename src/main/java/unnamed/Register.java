/*
 * Opens a session with the JAD's service and application ids and registers it, marking step 4 and
 * then step 5 on the client. A NotificationException goes to the client's error method with its
 * reason and message.
 */
package unnamed;

import com.brileza.client.ClientMainNokia;
import com.nokia.notifications.NotificationException;
import com.nokia.notifications.NotificationSessionFactory;

public final class Register implements Runnable
{
	private final ClientMainNokia m;

	public Register(ClientMainNokia m)
	{
		this.m = m;
	}

	public void run()
	{
		try
		{
			m.setStep((byte)4);
			m.session = NotificationSessionFactory.openSession(m, m.property("Notifications-Service-Id"),
					m.property("Notifications-Application-Id"), m);
			m.setStep((byte)5);
			m.session.registerApplication();
		}
		catch (NotificationException e)
		{
			m.error(e.getReason(), e.getMessage());
		}
	}
}
