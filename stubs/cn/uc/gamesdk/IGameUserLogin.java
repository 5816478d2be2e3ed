package cn.uc.gamesdk;

/** Stand-in: the game's own account check, for the login with a game account. */
public interface IGameUserLogin {
	GameUserLoginResult process(String userName, String passWord);
}
