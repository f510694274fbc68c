package napi;

import java.util.Date;

import com.nokia.notifications.NotificationInfo;
import com.nokia.notifications.NotificationMessage;
import com.nokia.notifications.NotificationPayload;
import com.nokia.notifications.NotificationState;

/**
 * One message received from the enabler: "STATE state error", "INFO id" or
 * "MESSAGE serviceId time|- payload". Fields are split by spaces; the last one keeps its spaces.
 */
final class Message implements NotificationState, NotificationInfo, NotificationMessage, NotificationPayload {
	final String[] fields = new String[4];

	Message(String m) {
		int k = 0;
		for (int j; k < 3 && (j = m.indexOf(' ')) >= 0; m = m.substring(j + 1)) {
			fields[k++] = m.substring(0, j);
		}
		fields[k] = m;
	}

	public int getSessionState() {
		return Integer.parseInt(fields[1]);
	}

	public int getSessionError() {
		return Integer.parseInt(fields[2]);
	}

	public String getNotificationId() {
		return fields[1];
	}

	public String getFrom() {
		return fields[1];
	}

	public NotificationPayload getPayload() {
		return this;
	}

	public Date getTimestamp() {
		return "-".equals(fields[2]) ? null : new Date(Long.parseLong(fields[2]));
	}

	// the enabler sends no title and no sender information
	public String getTitle() {
		return null;
	}

	public String getSenderInformation() {
		return null;
	}

	public String getData() {
		return fields[3];
	}
}
