package cn.uc.gamesdk;

/** Stand-in: the style of the channel's login screen. */
public enum UCLoginFaceType {
	USE_WIDGET
}
