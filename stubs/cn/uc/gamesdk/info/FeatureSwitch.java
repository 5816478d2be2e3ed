package cn.uc.gamesdk.info;

/** Stand-in: two feature flags handed to the channel SDK at init. */
public class FeatureSwitch {
	private boolean first;
	private boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		return first + "/" + second;
	}
}
