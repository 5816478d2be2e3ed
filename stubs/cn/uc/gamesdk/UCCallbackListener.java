package cn.uc.gamesdk;

/** Stand-in for the channel SDK's result listener. */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
