package cn.uc.gamesdk;

/** Stand-in: the channel SDK's log level. */
public enum UCLogLevel {
	DEBUG
}
