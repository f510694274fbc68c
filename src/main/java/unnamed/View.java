package unnamed;

/**
 * Data and view of the home screen: the view gets its show and hide calls, the data answers the
 * quiet settings.
 */
public interface View
{
	void hideNotify();

	void showNotify();

	boolean isQuiet();

	void setQuiet(boolean quiet);

	boolean isQuietCheck();
}
