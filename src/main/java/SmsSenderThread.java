import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Background thread that sends an SMS message via {@link MessageConnection}.
 * 
 * <p>After a successful send the thread stores flags through
 * {@link PurchaseCanvas}.</p>
 */
class SmsSenderThread extends Thread {

	private final PurchaseCanvas owner;

	/**
	 * @param owner the {@link PurchaseCanvas} that started this operation
	 */
	SmsSenderThread(PurchaseCanvas owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MessageConnection messageConnection = null;

		try {
			// Optional "sms://" scheme prefix for the address
			String smsAddress = "";
			if (SmsConfig.useSmsScheme) {
				smsAddress += "sms://";
			}

			if (PurchaseCanvas.getPendingMessage() != null) {
				smsAddress += PurchaseCanvas.getPendingMessage();
			} else {
				smsAddress += PurchaseCanvas.profileTable[PurchaseCanvas.getCurrentProfile()][11];
			}

			PurchaseCanvas.log("smsAdress: " + smsAddress);

			messageConnection = (MessageConnection) Connector.open(smsAddress);

			PurchaseCanvas.log("Connection opened - conn: " + messageConnection);
			TextMessage textMessage = (TextMessage) messageConnection.newMessage("text");
			PurchaseCanvas.log("TextMessage created - msg: " + textMessage);
			textMessage.setPayloadText(PurchaseCanvas.getAlternateText());

			try {
				Thread.sleep(200L);
			} catch (Exception ignored) {
			}

			messageConnection.send(textMessage);

			PurchaseCanvas.log("Message sent!");
			// Confirmation and the stored flags follow only a send that returned normally.
			PurchaseCanvas.setConfirmed(true);

			// Store flags after a successful send
			PurchaseCanvas.saveRecord(PurchaseCanvas.rmsKeys[0], "1");
			PurchaseCanvas.saveRecord(
					PurchaseCanvas.rmsKeys[2],
					PurchaseCanvas.getDefaultText());

			// This extra flag is written only when a game launch was requested.
			if (PurchaseCanvas.gameLaunchRequested) {
				PurchaseCanvas.saveRecord(PurchaseCanvas.rmsKeys[5], "1");
			}

			try {
				Thread.sleep(100L);
			} catch (Exception ignored) {
			}

		} catch (Throwable ex) {
			// Any Throwable, from the open through the record writes, ends here with confirmation
			// cleared.
			PurchaseCanvas.setConfirmed(false);
			PurchaseCanvas.setUiActive(false);
			PurchaseCanvas.setStoredText("SMS sent failed!");
			PurchaseCanvas.log(PurchaseCanvas.getStoredText());
		}

		// This runs on both paths. If the open failed, messageConnection is null, the call throws,
		// and the catch replaces the stored text.
		try {
			((Connection) messageConnection).close();
			PurchaseCanvas.log("Connection closed!");
		} catch (Exception ex) {
			PurchaseCanvas.setStoredText("Failed to close connection!");
			PurchaseCanvas.log(PurchaseCanvas.getStoredText());
		}

		// Reset UI state and finish
		PurchaseCanvas.awaitingInput = false;
		// The menu is shown again whatever the outcome.
		PurchaseCanvas.setMenuVisible(true);
		PurchaseCanvas.log("SMS Thread ended!");
	}
}
