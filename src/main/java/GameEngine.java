/**
 * Owner of a Sprite: holds how many frames each of its animations has.
 */
public class GameEngine
{
	int[] frameCounts;

	GameEngine(int[] frameCounts)
	{
		this.frameCounts = frameCounts;
	}
}
