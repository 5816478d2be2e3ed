package cn.uc.gamesdk;

/** Stand-in: thrown when the float button cannot be created. */
public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
