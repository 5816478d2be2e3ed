package cn.uc.gamesdk;

/** Stand-in: thrown when a call is given, or finds, no listener. */
public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
