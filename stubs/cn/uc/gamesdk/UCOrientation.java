package cn.uc.gamesdk;

/** Stand-in: the orientation of the channel's screens. */
public enum UCOrientation {
	LANDSCAPE
}
