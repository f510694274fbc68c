package com.nokia.notifications;

import java.util.Date;

/**
 * One received notification. Only the timestamp is documented as possibly null.
 */
public interface NotificationMessage {
	String getFrom();
	
	NotificationPayload getPayload();
	
	/**
	 * @return the message timestamp, or {@code null} if it is not present.
	 */
	Date getTimestamp();
	
	String getTitle();
	
	String getSenderInformation();
}
