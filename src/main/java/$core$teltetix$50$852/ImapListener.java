/*
 * Declares the callbacks an implementer receives as void notifications: transfer start, progress
 * by message number and part, and end, errors carrying a numeric code and a description, mailbox
 * listings, message information and parts, and firePITrail notices.
 */
package $core$teltetix$50$852;

public interface ImapListener {
	public void fireEndTransfer();

	public void fireError(int errorCode, String description);

	public void fireMailboxList(String mailbox, String flags, String attributes);

	public void fireMessageInfo(String messageSet, String messageId, String messageType, String line, String subpart,
			int size);

	public void fireMessagePart(String messageId, int lineCount, String contentType, String multiPartId, String name,
			String actionId, String textId);

	public void firePITrail(int messageNumber, String enabled);

	public void fireStartTransfer();

	public void fireTransfer(int messageNumber, String messagePart);
	
}
