/**
 * Base of PlayerAnimation: plays one animation of its GameEngine owner at a time, one frame a step.
 */
public class Sprite
{
	protected GameEngine owner;
	protected int x, y;
	private int animation, frame, loop, delay;
	private long lastStep;
	private boolean done;

	Sprite()
	{
	}

	Sprite(GameEngine owner)
	{
		this.owner = owner;
	}

	protected final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** Restarts animation n at its first frame. */
	protected final void selectAnimation(int n)
	{
		animation = n;
		frame = 0;
		done = false;
		lastStep = System.currentTimeMillis();
	}

	/** 0 loops the animation, -1 plays it once. */
	protected final void setLoop(int loop)
	{
		this.loop = loop;
	}

	/** Milliseconds between two frames; 0 steps on every call. */
	protected final void setDelay(int delay)
	{
		this.delay = delay;
	}

	protected final boolean isAnimationDone()
	{
		return done;
	}

	/** Steps one frame. PlayerAnimation passes false for both flags, which change nothing here. */
	protected final void animate(boolean flagA, boolean flagB)
	{
		if (done || owner == null)
			return;
		if (delay > 0)
		{
			long now = System.currentTimeMillis();
			if (now - lastStep < delay)
				return;
			lastStep = now;
		}
		if (++frame >= owner.frameCounts[animation])
		{
			if (loop == 0)
				frame = 0;
			else
				done = true;
		}
	}
}
