package unnamed;

/**
 * Data and view of the home screen: the view gets its show and hide calls, the data answers the
 * quiet settings.
 */
public interface i
{
	void hideNotify();

	void showNotify();

	boolean aA();

	void e(boolean quiet);

	boolean ao();
}
